/*
 * Handles one login attempt per tap through two chained network calls: the token request, then,
 * only if it succeeds, the book list request for the chosen subject. Results land on the shared
 * CApp instance in order (userDto, then rsTeachSubject, then bookPagingVo), so HomeActivity starts
 * with all three set. Each failure path dismisses the loading dialog and shows the error text,
 * leaving the form in place for another try.
 */
package com.galvovex.stbpad.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvovex.stbpad.BaseActivity;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.controller.homeworkmark.HwMarkMainFragment;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.galvovex.stbpad.utils.TShow;
import com.galvovex.stbpad.widget.ChangePasswordDialog;
import com.galvovex.stbpad.widget.LoadingDialog;
import com.galvovex.stbpad.widget.PasswordHintDialog;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.BookPagingVo;
import com.renrenor.api.model.RsTeachSubject;
import com.renrenor.api.model.UserDto;
import com.renrenor.api.module.Arrange;
import com.renrenor.api.module.SSOApi;
import com.renrenor.www.common.ACache;

import java.util.List;

/**
 * Launcher. Logs in, picks the current subject, loads its book list and opens HomeActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText accountEdit, passwordEdit;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = findViewById(R.id.login_account);
        passwordEdit = findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String loginId = accountEdit.getText().toString().trim();
        // A new dialog is built on every tap, and the callbacks dismiss whichever one this field
        // holds when they run.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The login id is trimmed but the password is sent exactly as typed, so leading or
        // trailing spaces stay part of it.
        new SSOApi(this).getAccessToken(loginId, passwordEdit.getText().toString(), new ResResult<UserDto>() {
            @Override
            public void succeed(UserDto obj) {
                CApp.getIns().userDto = obj;
                ACache cache = ACache.get(LoginActivity.this);
                // The login id is cached before the initial-password check, so it is kept even
                // when the user is sent off to change the password.
                cache.put("name", loginId);
                // An initial password must be changed first. ChangePasswordDialog only closes on
                // success, so the user stays here and logs in again with the new password.
                if (obj.isInitPwdFlg()) {
                    loadingDialog.dismiss();
                    new PasswordHintDialog(LoginActivity.this, new PasswordHintDialog.CallBack() {
                        @Override
                        public void callBack() {
                            new ChangePasswordDialog(LoginActivity.this).showDialog();
                        }
                    }).showDialog();
                    return;
                }
                // The subject last used by this teacher (saved by HwMarkMainFragment), else the
                // first one.
                List<RsTeachSubject> subjects = obj.getTeacherUserDto().getTeachSubjectList();
                // The first subject is set before the search, so a subject is in place when the
                // teacher or the saved code does not match.
                CApp.getIns().rsTeachSubject = subjects.get(0);
                String lastTeacher = cache.getAsString(HwMarkMainFragment.LastTeacher);
                if (lastTeacher != null && lastTeacher.equals(obj.getTeacherUserDto().getTeacherUuid())) {
                    String lastKemu = cache.getAsString(HwMarkMainFragment.LastKemu);
                    for (RsTeachSubject subject : subjects) {
                        // The loop does not stop at a match, so if two subjects share a short code
                        // the last one wins; a missing saved code never matches.
                        if (subject.getTeachKemuShort().equals(lastKemu)) {
                            CApp.getIns().rsTeachSubject = subject;
                        }
                    }
                }
                new Arrange(LoginActivity.this).getBookListByTeachKemuShort(CApp.getIns().rsTeachSubject.getTeachKemuShort(), new ResResult<BookPagingVo>() {
                    @Override
                    public void succeed(BookPagingVo books) {
                        loadingDialog.dismiss();
                        CApp.getIns().bookPagingVo = books;
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        // Finishing removes this screen from the back stack, so Back from
                        // HomeActivity does not return to the login form.
                        finish();
                    }

                    @Override
                    public void fail(String error) {
                        loadingDialog.dismiss();
                        TShow.show(error);
                    }
                });
            }

            @Override
            public void fail(String error) {
                loadingDialog.dismiss();
                TShow.show(error);
            }
        });
    }
}
