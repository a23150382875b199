/*
 * Hosts one of two fragments, exchange or recharge, in fragment_container, and tapping the action
 * text swaps between them. The action text always names the other mode, and the bar title follows
 * the mode shown. onCreate opens in recharge mode.
 */
package com.beldevio.yh.personal.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.personal.fragment.BtwExchangeFragment;
import com.beldevio.yh.personal.fragment.BtwRechargeFragment;
import com.beldevio.yh.widget.NavigationBar;

public class MyBtwActivity extends MyBaseActivity {

    enum BtwKind {
        exhange,
        recharge
    }


    private NavigationBar navigationBar;
    private TextView actionText;
    /**
     * Null until onCreate calls switchKind; the action-text listener reads it to choose the
     * opposite mode.
     */
    BtwKind kind;

    private void switchKind(BtwKind kind) {
        // Each switch builds a new fragment and replaces the old one, so the previous fragment's
        // state is not carried over.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (kind == BtwKind.exhange) {
            actionText.setText(R.string.recharge);
            ft.replace(R.id.fragment_container, new BtwExchangeFragment());
            navigationBar.setTitle(R.string.btw_purpose);
        } else {
            actionText.setText(R.string.alert_exchange);
            ft.replace(R.id.fragment_container, new BtwRechargeFragment());
            navigationBar.setTitle(R.string.my_btw);
        }
        // kind is set before commit, so the click listener sees the new mode even though the
        // transaction itself runs later.
        this.kind = kind;
        ft.commit();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_btw);

        navigationBar = (NavigationBar) findViewById(R.id.tool_bar);
        actionText = (TextView) findViewById(R.id.action_text);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kind == BtwKind.exhange) {
                    switchKind(BtwKind.recharge);
                } else {
                    switchKind(BtwKind.exhange);
                }
            }
        });

        switchKind(BtwKind.recharge);
    }
}
