/*
 * Shows a centred, untitled dialog with cancel and confirm buttons, and reports only the confirm
 * choice through a single-method callback. Each showDialog call builds a new Dialog from the
 * cache_dialog layout, wires both buttons to dismiss it, and sizes the window from fixed design
 * dimensions before showing it.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvovex.stbpad.R;
import com.renrenor.www.common.Common;

public class CacheDialog {
    private Dialog dialog;
    private Context mContext;
    private CallBack mCallBack;

    public CacheDialog(Context context, CallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void showDialog() {
        // Each call creates a new Dialog and overwrites the field, so the click listeners below
        // dismiss whichever dialog was built most recently.
        dialog = new Dialog(mContext, R.style.BottomViewTheme_Defalut);
        dialog.setCanceledOnTouchOutside(false);
        // requestFeature has to come before setContentView; Android throws if it is called after
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.cache_dialog, null);
        dialog.setContentView(contentView);

        dialog.findViewById(R.id.cance_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.confirm_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback runs, so the callback sees
                        // it already closed.
                        dialog.dismiss();
                        mCallBack.callBack();
                    }
                });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // Both sizes are given in design units and converted for the current screen by Common.
        p.height = Common.designYConvert(430, mContext);
        p.width = Common.designXConvert(840, mContext);
        p.gravity = Gravity.CENTER_VERTICAL;
        window.setWindowAnimations(R.style.BottomToTopAnim);
        // Edits to p take effect only once the params are passed back through setAttributes.
        window.setAttributes(p);
        dialog.show();
    }

    public interface CallBack {
        void callBack();
    }


}
