/*
 * Phone-binding form with phone, code and password fields, a get-code link and a submit button.
 * One TextWatcher class, attached to all three fields, enables the button only while every field
 * has text and moves focus forward as the phone and code reach full length. When the phone has at
 * least 11 characters, the get-code link starts a 60-second TimeCount; it disables the link and
 * shows the seconds left until it finishes.
 */
package com.galvovex.stbpad.controller.person;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.TShow;

/**
 * 个人信息和设置-手机绑定
 */
public class PhoneBindFragment extends BaseFragment implements View.OnClickListener {

    EditText changeIdPhone;
    EditText changeCodeVerify;
    EditText changeIdPassword;
    TextView changeGetCode;
    Button changeIdBtn;

    Dialog loadingDialog;
    private TimeCount time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_binding, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 60000 ms in total, ticking every 1000 ms. Created once per view and reused by each
        // getCode.
        time = new TimeCount(60000, 1000);
        changeIdPhone = view.findViewById(R.id.change_id_phone);
        changeIdPhone.addTextChangedListener(new OnTextChanged());
        changeCodeVerify = view.findViewById(R.id.change_code_verify);
        changeCodeVerify.addTextChangedListener(new OnTextChanged());
        changeIdPassword = view.findViewById(R.id.change_id_password);
        changeIdPassword.addTextChangedListener(new OnTextChanged());

        changeGetCode = view.findViewById(R.id.change_getCode);
        changeIdBtn = view.findViewById(R.id.change_id_btn);

        changeGetCode.setOnClickListener(this);
        changeIdBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_id_btn:
                goChange();
                break;

            case R.id.change_getCode:
                getCode();
                break;
        }
    }

    public void getCode() {
        String phoneString = changeIdPhone.getText().toString();

        // Only the length is checked: any text of 11 or more characters passes.
        if (changeIdPhone.getText().length() < 11) {
            TShow.show("输入号码不足11位");
            return;
        }
        time.start();
    }

    public void goChange() {
        String codeVerify = changeCodeVerify.getText().toString();
        String phoneString = changeIdPhone.getText().toString();
        String passwordString = changeIdPassword.getText().toString();

        // Same 11-character minimum as getCode.
        if (changeIdPhone.getText().length() < 11) {
            TShow.show("输入号码不足11位");
            return;
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the link text and makes it tappable again.
            changeGetCode.setText("获取");
            changeGetCode.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            changeGetCode.setEnabled(false);
            // Whole seconds left, rounded down: 45300 ms shows 45秒. The link is disabled again on
            // every tick.
            changeGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private class OnTextChanged implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The button needs all three fields non-empty. Clearing any one field disables it
            // again and restores the normal background.
            if (TextUtils.isEmpty(changeCodeVerify.getText())
                || TextUtils.isEmpty(changeIdPhone.getText()) || TextUtils.isEmpty(changeIdPassword.getText())) {
                changeIdBtn.setEnabled(false);
                changeIdBtn.setBackgroundResource(R.drawable.button_normal);
            } else {
                changeIdBtn.setEnabled(true);
                changeIdBtn.setBackgroundResource(R.drawable.button_pressed);
            }

            // Focus moves to the code once the phone being typed has 11 characters, and to the
            // password once the code also has 6.
            if (changeIdPhone.getText().length() == 11 && changeIdPhone.hasFocus()) {
                changeCodeVerify.requestFocus();
            }

            if (changeCodeVerify.getText().length() == 6
                && changeIdPhone.getText().length() == 11) {
                changeIdPassword.requestFocus();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
