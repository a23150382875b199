/*
 * Offers two buttons: one opens RegisterAct and the other opens BindBtwAct. onClick tells them
 * apart by view id.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

public class BindAct extends BaseActivity implements OnClickListener{

	Button registerButton,bindBtwButton;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_register_layout);
		
		initViews();
	}

	void initViews()
	{
		registerButton	= (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		
		bindBtwButton	= (Button) findViewById(R.id.btn_bind);
		bindBtwButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks from any other view fall through the switch and do nothing.
		switch(v.getId())
		{
			case R.id.btn_register:
			{
				Intent i = new Intent(this,RegisterAct.class);
				// RegisterAct receives IV_IS_LEVELUP_VIEW set to true, while BindBtwAct starts
				// with no extras.
				i.putExtra("IV_IS_LEVELUP_VIEW", true);
				startActivity(i);
				break;
			}
			case R.id.btn_bind:
			{
				startActivity(new Intent(this,BindBtwAct.class));
				break;
			}
		}
	}
}
