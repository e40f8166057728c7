/*
 * Shows the teacher's name, subject and taught classes from the shared CApp user data. refresh
 * fills them once when the view is created; PersonFragment calls it again after a subject switch.
 */
package com.galvovex.stbpad.controller.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.renrenor.api.model.TeachClassDto;
import com.renrenor.www.common.Common;

import java.util.List;

/**
 * 个人信息和设置-个人信息
 */
public class SubjectInfoFragment extends BaseFragment {

    TextView nameTxt;
    TextView kemuTxt;
    TextView classTxt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subject_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameTxt = view.findViewById(R.id.name);
        kemuTxt = view.findViewById(R.id.kemu);
        classTxt = view.findViewById(R.id.class_list);

        refresh();
    }

    /**
     * 科目发生变化后，刷新UI
     */
    public void refresh() {
        nameTxt.setText(CApp.getIns().userDto.getFullName());
        // The subject label comes from the teacher record, not from CApp.rsTeachSubject, so a
        // subject switch leaves it unchanged.
        kemuTxt.setText("所属学科：" + CApp.getIns().userDto.getTeacherUserDto().getTeachKemuName());

        String className = "";
        // The label is cleared first, so a subject with no classes does not keep the previous
        // subject's class list.
        classTxt.setText(className);
        // Class lists are keyed by the kemu short of the currently selected subject.
        List<TeachClassDto> list = CApp.getIns().userDto.getTeacherUserDto().getTeachClassDtoMap().get(CApp.getIns().rsTeachSubject.getTeachKemuShort());
        if (!Common.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                className = className + list.get(i).getClassName() + "，";
            }
            // Joins with a full-width comma, then drops the last one: classes A and B build A，B，
            // and end as A，B.
            if (className.endsWith("，")) {
                className = className.substring(0, className.length() - 1);
            }
            classTxt.setText("授课班级：" + className);
        }
    }
}
