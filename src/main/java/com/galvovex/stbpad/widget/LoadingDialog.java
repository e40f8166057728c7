package com.galvovex.stbpad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.renrenor.www.widget.DialogFactory;

/**
 * The app's non-cancellable loading dialog (DialogFactory's def_loading layout). Safe to show
 * or dismiss while the activity is finishing: nothing happens then.
 */
public class LoadingDialog {

    private final Context context;
    private final Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
        this.dialog = DialogFactory.createLoadingDialog(context);
    }

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (!dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached together with its activity
            e.printStackTrace();
        }
    }
}
