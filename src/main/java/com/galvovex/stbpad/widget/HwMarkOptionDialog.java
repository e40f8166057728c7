/*
 * Shows marking options as rows of tappable tabs, one row per dictionary uuid, and edits the
 * student's chosen-option list (stuMarkOpts on the given HwMarkingStuVo) in place as tabs toggle.
 * showDialog must run first. initAttitudeTools groups the options, inflates a row per group and
 * records every tab in allTabViewList; readStateTools then marks the tabs whose guuid is already
 * in the student's list. Single-select rows clear all their tabs before toggling, while
 * multi-select tabs toggle alone. The tab tagged HOMEWORK_MARKING_TYPE_4_3 instead opens a text
 * panel, whose save button stores the typed text as that option's remark or removes the option
 * when the text is blank.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.renrenor.api.model.HwMarkOpt;
import com.renrenor.api.model.HwMarkingStuVo;
import com.renrenor.api.model.HwStuJobAnsMarkOpt;
import com.renrenor.www.common.Common;
import com.renrenor.www.common.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class HwMarkOptionDialog {
    private Dialog dialog;
    private Context context;
    private LinearLayout childLayout;
    /**
     * The free-text panel and its input are looked up again on every initAttitudeTools call.
     */
    View otherLayout;
    EditText otherText;
    private View attitudeContainer;
    /**
     * The caller's own object: its stuMarkOpts list is changed directly, so the caller sees every
     * selection without any callback.
     */
    private HwMarkingStuVo hwMarkingStuVo;

    public HwMarkOptionDialog(Context c) {
        context = c;
    }

    private List<HwMarkOpt> hwMarkOptList;
    /**
     * Holds every tab from all rows. It is cleared and refilled on each build, and used both to
     * restore checked state and to find the free-text tab.
     */
    private List<TabView> allTabViewList = new ArrayList<TabView>();
    /**
     * The tag value of the free-text option, compared against option guuids.
     */
    String HOMEWORK_MARKING_TYPE_4_3 = "HOMEWORK_MARKING_TYPE_4_3";

    public void showDialog(List<HwMarkOpt> hwMarkOptList,
                           HwMarkingStuVo hwMarkingStuVo) {
        this.hwMarkOptList = hwMarkOptList;
        this.hwMarkingStuVo = hwMarkingStuVo;

        dialog = new Dialog(context, R.style.BottomViewTheme_Defalut);
        // Unlike the confirm dialogs, tapping outside closes this one; edits already made stay in
        // hwMarkingStuVo.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Order matters: readStateTools reads allTabViewList, childLayout and otherText, which
        // initAttitudeTools creates.
        initAttitudeTools();
        readStateTools();

        dialog.setContentView(attitudeContainer);

        attitudeContainer.findViewById(R.id.closed).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });

        Window wm = dialog.getWindow();
        WindowManager.LayoutParams p = wm.getAttributes();
        // The dialog takes four fifths of both screen dimensions.
        p.height = Common.getScreenH(context) * 4 / 5;
        p.width = Common.getScreenW(context) * 4 / 5;
        p.gravity = Gravity.CENTER_VERTICAL;
        wm.setWindowAnimations(R.style.BottomToTopAnim);
        wm.setAttributes(p);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 初始化xml布局，分组显示动态属性
    public void initAttitudeTools() {
        // Cleared so that a repeat showDialog does not keep tabs from the previously inflated
        // layout.
        allTabViewList.clear();
        List<String> listDicUuid = new ArrayList<String>();
        // Distinct dictUuids are collected in first-seen order, e.g. options with dicts A, B, A, C
        // give groups A[opt1, opt3], B[opt2], C[opt4]. Each option needs a non-null dictUuid for
        // the equals below.
        for (int i = 0; i < hwMarkOptList.size(); i++) {
            if (!listDicUuid.contains(hwMarkOptList.get(i).getDictUuid())) {
                listDicUuid.add(hwMarkOptList.get(i).getDictUuid());// 拿到所有的组key
            }
        }
        List<List<HwMarkOpt>> hwMarkOptGroupList = new ArrayList<List<HwMarkOpt>>();// 分组后的数据
        for (int i = 0; i < listDicUuid.size(); i++) {
            List<HwMarkOpt> tempList = new ArrayList<HwMarkOpt>();
            for (int j = 0; j < hwMarkOptList.size(); j++) {
                if (hwMarkOptList.get(j).getDictUuid().equals(listDicUuid.get(i))) {
                    tempList.add(hwMarkOptList.get(j));
                }
            }
            hwMarkOptGroupList.add(tempList);
        }

        attitudeContainer = LayoutInflater.from(context).inflate(
                R.layout.attitude_container, null);

        childLayout = attitudeContainer
                .findViewById(R.id.container_view);

        otherLayout = attitudeContainer
                .findViewById(R.id.other_layout);
        otherText = otherLayout
                .findViewById(R.id.other_content);
        otherLayout.findViewById(R.id.save).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving swaps back from the text panel to the option rows.
                        childLayout.setVisibility(View.VISIBLE);
                        otherLayout.setVisibility(View.INVISIBLE);

                        // If no tab carries the exact free-text tag, nothing is stored; the panels
                        // still switch and the keyboard closes.
                        TabView otherTabVie = null;
                        for (TabView otherview : allTabViewList) {
                            if (otherview.getTag().toString()
                                    .equals(HOMEWORK_MARKING_TYPE_4_3)) {
                                otherTabVie = otherview;
                                break;
                            }
                        }
                        if (otherTabVie != null) {
                            String val = otherText.getText()
                                    .toString().trim();
                            // The emptiness test uses the trimmed text, but the remark stored is
                            // the untrimmed text, so " ok " is saved with its spaces.
                            if (TextUtils.isEmpty(val)) {
                                otherTabVie.setTextColor(ContextCompat.getColor(context,
                                        R.color.attitude_text_color));
                                otherTabVie.setChecked(false);
                                otherTabVie.setBackgroundResource(R.drawable.transparent_sharp);
                                removeAttitude(otherTabVie.getTag()
                                        .toString());
                            } else {
                                // Opaque white, the same color the other selected tabs use.
                                otherTabVie.setTextColor(Color.WHITE);
                                otherTabVie.setChecked(true);
                                otherTabVie.setBackgroundResource(R.drawable.attitude_bg_shape);
                                addAttitude(otherTabVie.getTag()
                                        .toString(), otherText.getText()
                                        .toString());
                            }
                        }
                        KeyBoardUtil.closeKeybord(otherText, context);
                    }
                });
        for (int i = 0; i < hwMarkOptGroupList.size(); i++) {

            LayoutParams params1 = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            // The first row gets a top margin of 40 design units and later rows 50.
            if (i == 0) {
                params1.setMargins(0, Common.designXConvert(40, context), 0, 0);
            } else {
                params1.setMargins(0, Common.designXConvert(50, context), 0, 0);
            }
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.homework_attitude_item, null);
            view.setLayoutParams(params1);
            TextView title = view
                    .findViewById(R.id.title);
            // Every group holds at least one option, because each key came from an option, so
            // get(0) is always present.
            title.setText(hwMarkOptGroupList.get(i).get(0).getDictName() + ":");
            LinearLayout layoutContainer = view
                    .findViewById(R.id.layout_container);

            // 1 单选 2 多选
            if (hwMarkOptGroupList.get(i).get(0).getSelectType() == 1) {
                for (int j = 0; j < hwMarkOptGroupList.get(i).size(); j++) {
                    TabView textView = new TabView(context);
                    textView.setOnClickListener(new AttitudeViewClick());
                    textView.setTextSize(Common.designXConvert(18, context));
                    textView.setMultiple(false);// 是否多选
                    textView.setChecked(false);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(hwMarkOptGroupList.get(i).get(j)
                            .getName());
                    // The tag is the option guuid, which addAttitude and removeAttitude use as the
                    // markOptUuid.
                    textView.setTag(hwMarkOptGroupList.get(i).get(j)
                            .getGuuid());
                    // This grey is only a starting colour; readStateTools repaints every tab
                    // afterwards.
                    textView.setTextColor(0xff999999);
                    // A nominal width of 1 with weight 1 gives each tab an equal share of the row
                    // width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            1, LayoutParams.MATCH_PARENT, 1);
                    textView.setLayoutParams(params);
                    layoutContainer.addView(textView);
                    allTabViewList.add(textView);
                }

            } else if (hwMarkOptGroupList.get(i).get(0).getSelectType() == 2) {
                // This branch differs from the single-select one only in setMultiple(true).
                for (int j = 0; j < hwMarkOptGroupList.get(i).size(); j++) {
                    TabView textView = new TabView(context);
                    textView.setOnClickListener(new AttitudeViewClick());
                    textView.setTextSize(Common.designXConvert(18, context));
                    textView.setMultiple(true);// 是否多选
                    textView.setChecked(false);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(hwMarkOptGroupList.get(i).get(j)
                            .getName());
                    textView.setTag(hwMarkOptGroupList.get(i).get(j)
                            .getGuuid());
                    textView.setTextColor(0xff999999);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            1, LayoutParams.MATCH_PARENT, 1);
                    textView.setLayoutParams(params);
                    layoutContainer.addView(textView);
                    allTabViewList.add(textView);
                }
            }
            childLayout.addView(view);
        }
    }

    /**
     * The checked and multi-select states are plain flags; callers set the matching colour and
     * background separately.
     */
    private class TabView extends TextView {
        public TabView(Context context) {
            super(context);
        }

        private boolean isChecked = false;
        private boolean isMultiple = false;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public boolean isMultiple() {
            return isMultiple;
        }

        public void setMultiple(boolean isMultiple) {
            this.isMultiple = isMultiple;
        }

    }

    // 给view设置checked事件
    public void tabViewCheck(TabView tabView) {
        // Tapping the free-text tab only opens the text panel; its checked state changes when save
        // is pressed. This uses contains, whereas the save handler matches the tag exactly.
        if (tabView.getTag().toString().contains(HOMEWORK_MARKING_TYPE_4_3)) {
            childLayout.setVisibility(View.INVISIBLE);
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            // Toggles the tab: a checked tab is unchecked and its entry removed, otherwise it is
            // checked and added with an empty remark.
            if (tabView.isChecked()) {
                tabView.setTextColor(ContextCompat.getColor(context,
                        R.color.attitude_text_color));
                tabView.setChecked(false);
                tabView.setBackgroundResource(R.drawable.transparent_sharp);
                removeAttitude(tabView.getTag().toString());
            } else {
                tabView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                tabView.setChecked(true);
                tabView.setBackgroundResource(R.drawable.attitude_bg_shape);
                addAttitude(tabView.getTag().toString(), "");
            }
        }

    }

    class AttitudeViewClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Assumes that this listener is attached only to TabViews and that every child of a
            // row container is a TabView.
            TabView tabView = (TabView) v;
            if (tabView.isMultiple()) {//多选
                tabViewCheck(tabView);
            } else {
                // Single select: every tab in the row, including the tapped one, is reset and
                // removed, and isSame records whether the tapped tab was already checked. With A
                // checked, tapping B leaves only B checked; tapping B again clears the whole row.
                boolean isSame = false;
                ViewGroup viewGroup = (ViewGroup) tabView.getParent();
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    TabView itemView = (TabView) viewGroup.getChildAt(j);
                    if (itemView.getTag().toString()
                            .equals(tabView.getTag().toString())
                            && tabView.isChecked()) {
                        isSame = true;
                    }
                    itemView.setTextColor(ContextCompat.getColor(context,
                            R.color.attitude_text_color));
                    itemView.setChecked(false);
                    itemView.setBackgroundResource(R.drawable.transparent_sharp);
                    removeAttitude(itemView.getTag().toString());
                }
                if (!isSame) {
                    tabViewCheck(tabView);
                }
            }
        }
    }

    // 移除动态tag
    private void removeAttitude(String tag) {
        // Only the first entry with this tag is removed; the break stops the index loop right
        // after the list shrinks.
        if (!Common.isListEmpty(hwMarkingStuVo.getStuMarkOpts())) {
            for (int i = 0; i < hwMarkingStuVo.getStuMarkOpts().size(); i++) {
                if (hwMarkingStuVo.getStuMarkOpts().get(i).getMarkOptUuid()
                        .equals(tag)) {
                    hwMarkingStuVo.getStuMarkOpts().remove(i);
                    break;
                }
            }
        }
    }

    // 新添tag
    private void addAttitude(String tag, String remark) {
        HwStuJobAnsMarkOpt item = new HwStuJobAnsMarkOpt();
        item.setMarkOptUuid(tag);
        // Requires the logged-in user to carry a teacher profile.
        item.setTeacherUuid(CApp.getIns().userDto.getTeacherUserDto()
                .getTeacherUuid());
        item.setRemark(remark);
        // Ensures a list exists before the add below.
        if (Common.isListEmpty(hwMarkingStuVo.getStuMarkOpts())) {
            List<HwStuJobAnsMarkOpt> optList = new ArrayList<HwStuJobAnsMarkOpt>();
            hwMarkingStuVo.setStuMarkOpts(optList);
        }
        // Removing first keeps at most one entry per tag, so saving a new remark replaces the old
        // entry instead of adding a second one.
        this.removeAttitude(tag);// 需要先做移除工作
        hwMarkingStuVo.getStuMarkOpts().add(item);
    }

    // 匹配状态，根据hwMarkingStuVo动态改变状态
    private void readStateTools() {
        childLayout.setVisibility(View.VISIBLE);

        // Guarantees a non-null list for the matching loop here and for later add and remove
        // calls.
        if (Common.isListEmpty(hwMarkingStuVo.getStuMarkOpts())) {
            hwMarkingStuVo.setStuMarkOpts(new ArrayList<HwStuJobAnsMarkOpt>());
        }
        // Every tab is reset, then checked again if any stored entry's markOptUuid equals its tag.
        for (int i = 0; i < allTabViewList.size(); i++) {
            allTabViewList.get(i).setTextColor(ContextCompat.getColor(context,
                    R.color.attitude_text_color));
            allTabViewList.get(i).setChecked(false);
            allTabViewList.get(i).setBackgroundResource(R.drawable.transparent_sharp);

            for (int j = 0; j < hwMarkingStuVo.getStuMarkOpts().size(); j++) {
                if (allTabViewList.get(i)
                        .getTag()
                        .toString()
                        .equals(hwMarkingStuVo.getStuMarkOpts().get(j)
                                .getMarkOptUuid())) {
                    allTabViewList.get(i).setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    allTabViewList.get(i).setChecked(true);
                    allTabViewList.get(i).setBackgroundResource(R.drawable.attitude_bg_shape);
                    // For the free-text option, a stored non-empty remark is prefilled into the
                    // text panel with the cursor placed at its end.
                    if (hwMarkingStuVo
                            .getStuMarkOpts()
                            .get(j)
                            .getMarkOptUuid()
                            .equals(HOMEWORK_MARKING_TYPE_4_3)) {
                        String mark = hwMarkingStuVo.getStuMarkOpts()
                                .get(j).getRemark();
                        if (!TextUtils.isEmpty(mark)) {
                            otherText.setText(mark);
                            otherText.setSelection(mark.length());
                        }
                    }
                }
            }
        }
    }
}
