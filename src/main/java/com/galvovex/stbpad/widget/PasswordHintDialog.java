/*
 * Shows a modal hint dialog with cancel and confirm buttons and reports confirmation through the
 * CallBack given to the constructor. Each showDialog builds a new dialog, which touching outside
 * cannot close. Cancel only dismisses the dialog, while confirm dismisses it and then calls the
 * callback.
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

/**
 * 密码提示 Dialog
 */

public class PasswordHintDialog {

    private Context mContext;
    private Dialog dialog;
    private CallBack mCallBack;

    public PasswordHintDialog(Context context, CallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void showDialog() {
        dialog = new Dialog(mContext, R.style.BottomViewTheme_Defalut);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.password_hint_dialog, null);
        dialog.setContentView(contentView);

        // The buttons are looked up through the dialog, which works only after setContentView
        // above has installed the layout.
        dialog.findViewById(R.id.cance_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mCallBack.callBack();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The size is set from design dimensions converted by Common.
        p.height = Common.designYConvert(430, mContext);
        p.width = Common.designXConvert(840, mContext);
        p.gravity = Gravity.CENTER_VERTICAL;
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setAttributes(p);

        dialog.show();
    }


    /**
     * Invoked once per confirm click, after the dialog has been dismissed.
     */
    public interface CallBack{
        void callBack();
    }
}
