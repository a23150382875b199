/*
 * Shows a full-screen dialog with a remote image loaded by Picasso, a close icon and a button that
 * opens a stored URL in WebActivity. The constructor inflates the layout and wires the views at
 * once, so the listeners are in place before the dialog is shown. onCreate then attaches that same
 * view and stretches the window to the display size. The button passes the URL as the "url" extra,
 * starts the activity from the constructor's context, then dismisses the dialog.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.WebActivity;
import com.squareup.picasso.Picasso;

public class AdvertisementDialog extends Dialog {
	Context context;
	private View contentView = null;
	private Button employButton;
	private  String imageUrl;
	private ImageView imageView;
	private ImageView closeView;
	String url;
	public interface EmployCardListener{
		public void onEmploy();
	}
	public AdvertisementDialog(Context context, String imageUrl, String url) {
		super(context, R.style.customDialog);
		this.context = context;
		this.imageUrl = imageUrl;
		this.url = url;
		// Inflated with a null parent because it only becomes the dialog content later, in
		// onCreate.
		contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_advertisement, null);
		initViews(contentView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// The window matches the whole display in pixels, for example 1080 x 1920, and is anchored
		// to the bottom.
		wl.height = display.heightPixels;
		wl.width = display.widthPixels;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	private void initViews(View contentView) {
		closeView = (ImageView) contentView.findViewById(R.id.close);
		imageView = (ImageView) contentView.findViewById(R.id.image);
		// fit() scales the image to the ImageView's measured size; default_bg shows while loading
		// and no_default_bg shows if the load fails.
		Picasso.with(context).load(imageUrl)
				.fit()
				.centerCrop() .placeholder(R.drawable.default_bg)
				.error(R.drawable.no_default_bg)
				.into(imageView);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


		employButton = (Button) contentView.findViewById(R.id.employ);
		employButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts WebActivity from the context given to the constructor, and closes the
				// dialog right after starting it.
				Intent intent = new Intent(context,WebActivity.class);
				intent.putExtra("url",url);
				context.startActivity(intent);
				dismiss();

			}
		});
		
	}
}
