/*
 * Lets the user change their password: the button is enabled only while all three fields are
 * non-empty, and a click runs goChange. That method checks that the two new entries match, that
 * the new one has at least 6 characters and that it is not "123456", then sends the old and new
 * password with the user's guuid through SSOApi. A loading dialog covers the request; success
 * finishes the activities through CApp and opens LoginActivity, failure clears the old-password
 * field and shows the server's error.
 */
package com.galvovex.stbpad.controller.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.utils.TShow;
import com.galvovex.stbpad.widget.LoadingDialog;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.UserPasswordDto;
import com.renrenor.api.module.SSOApi;

public class ChangePassWordFragment extends BaseFragment implements View.OnClickListener {

    EditText oldPwd, newPwd, confirmPwd;
    Button changeIdBtn;
    SSOApi ssoApi;
    /**
     * Created just before the request and dismissed in whichever callback runs.
     */
    LoadingDialog loadingDialog ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ssoApi=new SSOApi(this);
        oldPwd = view.findViewById(R.id.old_password);
        // Each field gets its own watcher instance, but every instance tests all three fields, so
        // typing in any one of them re-evaluates the button.
        oldPwd.addTextChangedListener(new OnTextChanged());
        newPwd = view.findViewById(R.id.new_password);
        newPwd.addTextChangedListener(new OnTextChanged());
        confirmPwd = view.findViewById(R.id.confirm_password);
        confirmPwd.addTextChangedListener(new OnTextChanged());
        changeIdBtn = view.findViewById(R.id.change_id_btn);
        changeIdBtn.setOnClickListener(this);
    }

    private class OnTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace counts as content here, since TextUtils.isEmpty only tests for zero
            // length.
            if (!TextUtils.isEmpty(oldPwd.getText()) && !TextUtils.isEmpty(newPwd.getText()) && !TextUtils.isEmpty(confirmPwd.getText())) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_id_btn:
                goChange();
                break;
        }
    }

    public void goChange() {
        UserPasswordDto userPasswordDto = new UserPasswordDto();
        // The match test runs before the length tests, so "abc" against "abd" reports a mismatch
        // rather than a too-short password.
        if (!newPwd.getText().toString().equals(confirmPwd.getText().toString())) {
            TShow.show("新密码两次输入不一致,请重新输入");
        } else {
            String oldPassWord = oldPwd.getText().toString() ;
            String newPassWord = newPwd.getText().toString();
            // Length counts characters: "12345" (5) is rejected here, while "123456" passes this
            // test and is caught by the next one.
            if(newPassWord.length()<6){
                TShow.show("密码至少6位，请核对");
            }else if("123456".equals(newPassWord)){
                TShow.show("当前密码设置过于简单，请修改密码");
            }else {
                userPasswordDto.setPassword(oldPassWord);
                userPasswordDto.setNewPassword(newPassWord);
                userPasswordDto.setUserUuid(CApp.getIns().userDto.getGuuid());

                loadingDialog=new LoadingDialog(getActivity());
                loadingDialog.show();
                ssoApi.updateUserPassword(userPasswordDto, new ResResult<String>() {
                    @Override
                    public void succeed(String obj) {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        // Clears the activity stack through CApp before starting LoginActivity
                        // with a push-left animation, then toasts the server's message.
                        CApp.getIns().finishAllActivity();
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        TShow.show(obj);
                    }
                    @Override
                    public void fail(String error) {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        // Only the old-password field is cleared; both new entries stay, so a
                        // retry needs just the old password retyped.
                        oldPwd.setText("");
                        TShow.show(error);
                    }
                });
            }
        }
    }
}
