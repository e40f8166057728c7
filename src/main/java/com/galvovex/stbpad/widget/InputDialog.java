/*
 * Wraps a reusable dialog with a text field and OK and Cancel buttons. The constructor builds and
 * sizes the dialog once, so showDialog, setCntent, getContent and setOKListener all work on the
 * same views, and the text stays between shows. Cancel dismisses the dialog, while OK does only
 * what the listener given to setOKListener does.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galvovex.stbpad.R;
import com.renrenor.www.common.Common;

public class InputDialog {
    private Dialog dialog;
    private Context context;
    private Button okBtn;
    private Button cancelBtn;
    EditText editText;

    public  InputDialog(Context context){
        this.context = context;
        dialog = new Dialog(context, R.style.BottomViewTheme_Defalut);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View convertView = LayoutInflater.from(context).inflate(R.layout.input_dialog, null);
        dialog.setContentView(convertView);
        cancelBtn = convertView.findViewById(R.id.cancel);
        okBtn = convertView.findViewById(R.id.ok);
        editText = convertView.findViewById(R.id.input);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
            }
        });
        Window wm = dialog.getWindow();
        WindowManager.LayoutParams p = wm.getAttributes();
        // The size comes from design dimensions converted by Common, not from a fraction of the
        // screen.
        p.height = Common.designYConvert(760, context);
        p.width = Common.designXConvert(1256, context);
        p.gravity = Gravity.CENTER_VERTICAL;
        wm.setWindowAnimations(R.style.BottomToTopAnim);
        wm.setAttributes(p);
    }

    public void showDialog(){
        dialog.show();
    }

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCntent(String text) {
        // Null or empty text is ignored, so this never clears the field. Otherwise the cursor
        // moves to the end; for example, "abc" puts it at 3.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }
    public String getContent(){
        return editText.getText().toString();
    }
    public void setOKListener(View.OnClickListener listener){
        // A null listener leaves the current one in place. To close the dialog, the listener must
        // call doDismiss itself.
        if(listener != null){
            okBtn.setOnClickListener(listener);
        }
    }
}
