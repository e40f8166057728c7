/*
 * Collects the old password and the new one entered twice, then sends a change request through
 * SSOApi. All three fields use the same TextWatcher logic, which enables the change button only
 * while every field is non-empty. goChange checks locally that the two new entries match, that the
 * length is 6 to 16 and that the value is not one rejected weak password. It then builds a
 * UserPasswordDto with the current user's uuid. On success the dialog closes and shows the
 * server's message; on failure only the old-password field is cleared. The class passes itself to
 * SSOApi as the IRestart handler, which forwards to the application's restart.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.UserPasswordDto;
import com.renrenor.api.module.SSOApi;
import com.renrenor.api.restartinterface.IRestart;
import com.renrenor.www.common.Common;

public class ChangePasswordDialog implements IRestart {
    private Dialog dialog;
    private Context mContext;
    /**
     * These views are assigned only in showDialog, so goChange and the watcher depend on
     * showDialog having run first.
     */
    EditText oldPwd, newPwd, confirmPwd;
    SSOApi ssoApi;
    Button changeIdBtn;

    public ChangePasswordDialog(Context context) {
        mContext = context;
    }

    public void showDialog() {
        dialog = new Dialog(mContext, R.style.BottomViewTheme_Defalut);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_change_password, null);
        dialog.setContentView(contentView);
        // SSOApi receives this object as its IRestart, which is how restart() below can be
        // reached.
        ssoApi = new SSOApi(this);
        changeIdBtn = dialog.findViewById(R.id.change_id_btn);
        oldPwd = dialog.findViewById(R.id.old_password);
        oldPwd.addTextChangedListener(new OnTextChanged());
        newPwd = dialog.findViewById(R.id.new_password);
        newPwd.addTextChangedListener(new OnTextChanged());
        confirmPwd = dialog.findViewById(R.id.confirm_password);
        confirmPwd.addTextChangedListener(new OnTextChanged());
        // The cancel button is forced visible here, whatever state the layout gives it.
        dialog.findViewById(R.id.cance_btn).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.cance_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.change_id_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goChange();
                    }
                });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // Integer arithmetic gives half the screen height and three fifths of the width, e.g. a
        // 1920x1080 screen yields a 1152x540 dialog.
        p.height = Common.getScreenH(mContext) / 2;
        p.width = Common.getScreenW(mContext) * 3 / 5;
        p.gravity = Gravity.CENTER_VERTICAL;
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setAttributes(p);
        dialog.show();
    }

    public void goChange() {
        UserPasswordDto userPasswordDto = new UserPasswordDto();
        // The match check comes first; on a mismatch only a message is shown and no request is
        // sent. The length checks that follow read only the new password, which is enough because
        // the confirmation equals it.
        if (!newPwd.getText().toString()
                .equals(confirmPwd.getText().toString()))
            TShow.show("新密码两次输入不一致,请重新输入");
        else {
            String oldPassWord = oldPwd.getText().toString();
            String newPassWord = newPwd.getText().toString();
            // Length is counted in chars: 5 is rejected, 6 and 16 are accepted, and 17 is
            // rejected.
            if (newPassWord.length() < 6) {
                TShow.show("密码至少6位，请核对");
                return;
            } else if (newPassWord.length() > 16) {
                TShow.show("密码最多16位，请核对");
                return;
            } else if ("123456".equals(newPassWord)) {
                TShow.show("当前密码设置过于简单，请修改密码");
                return;
            }

            userPasswordDto.setPassword(oldPassWord);
            userPasswordDto.setNewPassword(newPassWord);
            // Requires CApp's userDto to be set, meaning a user is logged in.
            userPasswordDto.setUserUuid(CApp.getIns().userDto.getGuuid());
            ssoApi.updateUserPassword(userPasswordDto, new ResResult<String>() {
                @Override
                public void succeed(String s) {
                    dialog.dismiss();
                    TShow.show(s);
                }

                @Override
                public void fail(String error) {
                    // Clearing the old password fires the watcher, which disables the change
                    // button again until that field is refilled; the new entries are kept.
                    oldPwd.setText("");
                    TShow.show(error);
                }
            });
        }
    }

    @Override
    public void restart() {
        CApp.getIns().restart();
    }


    /**
     * Each field gets its own instance, but every instance checks all three fields, so the result
     * does not depend on which field changed.
     */
    private class OnTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // TextUtils.isEmpty counts only zero length as empty, so a field holding only spaces
            // still enables the button.
            if (!TextUtils.isEmpty(oldPwd.getText())
                    && !TextUtils.isEmpty(newPwd.getText())
                    && !TextUtils.isEmpty(confirmPwd.getText())) {
                changeIdBtn.setEnabled(true);
                changeIdBtn.setBackgroundResource(R.drawable.button_pressed);
            } else {
                changeIdBtn.setEnabled(false);
                changeIdBtn.setBackgroundResource(R.drawable.button_normal);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
