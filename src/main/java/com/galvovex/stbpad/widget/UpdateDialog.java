/*
 * Shows a modal, untitled update prompt with a version name and a description, sized to the screen
 * and centered. Both buttons share one listener that dismisses the dialog and then forwards the
 * click to the caller, who can tell the buttons apart by the view passed in.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.stbpad.R;
import com.renrenor.www.common.Common;

public class UpdateDialog {

	TextView version;

	TextView content;
	private Context context;
	private Dialog dialog;
	private int bitmapId;
	private ImageView imageView;
	/**
	 * Lives on the instance, so each new showDialog starts the check image from the last toggled
	 * state.
	 */
	private boolean isChecked;

	public UpdateDialog(Context context) {
		super();
		this.context = context;
	}

	public void showDialog(String versionName, String versionDescription,
			View.OnClickListener onClickListener) {

		dialog = new Dialog(context, R.style.BottomViewTheme_Defalut);
		// The back key does not close the dialog, so the two buttons are what dismiss it.
		dialog.setCancelable(false);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.update_dialog, null);
		dialog.setContentView(convertView);
		imageView = convertView.findViewById(R.id.check_box);

		bitmapId = isChecked ? R.drawable.update_check_press
				: R.drawable.update_check;
		imageView.setImageResource(bitmapId);

		convertView.findViewById(R.id.check_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Picks the image for the new state from the old flag and only then flips
						// the flag, so these steps must stay in this order.
						bitmapId = isChecked ? R.drawable.update_check
								: R.drawable.update_check_press;
						imageView.setImageResource(bitmapId);
						if (isChecked) {
							isChecked = false;
						} else {
							isChecked = true;
						}
					}
				});
		convertView.findViewById(R.id.check_layout).setVisibility(View.GONE);

		version = convertView
				.findViewById(R.id.update_version_name);

		version.setText(versionName);
		content = convertView.findViewById(R.id.content);
		versionDescription=Common.toDBC(versionDescription);
		content.setText(versionDescription);
		final View.OnClickListener callerListener = onClickListener;
		// Either button closes the dialog, then the caller's listener handles the click.
		View.OnClickListener closingListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callerListener != null) {
					callerListener.onClick(v);
				}
			}
		};
		convertView.findViewById(R.id.cancle).setOnClickListener(closingListener);
		convertView.findViewById(R.id.upgrade).setOnClickListener(closingListener);

		Window wm = dialog.getWindow();
		WindowManager.LayoutParams p = wm.getAttributes();
		// Multiplies before dividing so integer math keeps precision; a screen 1200 pixels tall
		// and 1920 wide gives a dialog 480 tall and 1152 wide.
		p.height = Common.getScreenH(context) * 2 / 5;
		p.width = Common.getScreenW(context) * 3 / 5;
		p.gravity = Gravity.CENTER;
		wm.setWindowAnimations(R.style.BottomToTopAnim);
		wm.setAttributes(p);
		dialog.show();
	}

}
