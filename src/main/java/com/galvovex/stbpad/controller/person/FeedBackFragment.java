/*
 * Shows a feedback text box with a counter of characters left out of 150, which turns red once the
 * text goes over the limit. The watcher's afterTextChanged keeps number current, and the submit
 * handler reads it to warn when the limit is exceeded. The add-image label only shows a toast.
 */
package com.galvovex.stbpad.controller.person;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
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

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {

    EditText feed_back_edit;
    /**
     * num is the fixed limit, and number is the limit minus the current length; number stays 0
     * until the first edit, so an untouched box never triggers the over-limit warning.
     */
    int num = 150 , number = 0;
    TextView feed_back_addimg, feed_back_num;
    Button change_id_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_back, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feed_back_edit = view.findViewById(R.id.feed_back_edit);
        feed_back_addimg = view.findViewById(R.id.feed_back_addimg);
        feed_back_addimg.setOnClickListener(this);
        feed_back_num = view.findViewById(R.id.feed_back_num);
        change_id_btn = view.findViewById(R.id.change_id_btn);
        change_id_btn.setOnClickListener(this);
        feed_back_num.setText(num+"");
        feed_back_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: 160 characters gives 150 - 160 = -10 in red, while exactly 150 gives 0
                // and stays grey.
                number = num - editable.length();
                feed_back_num.setText("" + number);
                if (number < 0) {
                    feed_back_num.setTextColor(Color.RED);
                } else {
                    feed_back_num.setTextColor(Color.LTGRAY);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_back_addimg:
                TShow.show("添加图片");
                break;
            case R.id.change_id_btn:
                // Warns only when number is negative, which means more than 150 characters were
                // typed.
                if (number < 0) {
                    TShow.show("超过字符限制");
                }
                break;
        }
    }
}
