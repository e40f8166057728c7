/*
 * Shows a centred grid of questions to choose from and highlights the entry at the passed
 * position. showDialog stores the list and position in fields, builds a new dialog on each call
 * and attaches the inner adapter, which styles each cell from the question's flags and the stored
 * position. Item clicks go straight to the caller's listener. The dialog stays open until the
 * close view, an outside touch or dismissDialog closes it.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.stbpad.R;
import com.renrenor.api.model.TngCaseQueDto;
import com.renrenor.www.common.Common;

import java.util.List;

public class HwQueListDialog {

    private Dialog dialog;
    private Context context;
    private GridView gridView;
    private AllQueAdapter adapter;
    private List<TngCaseQueDto> tngCaseQueDtoList;
    /**
     * Index of the highlighted cell, set only by showDialog; clicking a cell does not move it.
     */
    private int currentPosition=0;

    public HwQueListDialog(Context c) {
        context = c;
    }

    public void showDialog(AdapterView.OnItemClickListener onItemClickListener, List<TngCaseQueDto> _questionList, int position) {
        this.tngCaseQueDtoList = _questionList;
        this.currentPosition = position;
        dialog = new Dialog(context, R.style.BottomViewTheme_Defalut);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_hwmark_quelist, null);
        dialog.setContentView(convertView);
        convertView.findViewById(R.id.closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView title = convertView.findViewById(R.id.dialog_title);
        title.setText("选择题目");
        this.gridView = convertView.findViewById(R.id.grid_view);
        adapter = new AllQueAdapter();
        gridView.setAdapter(adapter);
        // Without a listener, clicking a cell does nothing.
        if (onItemClickListener != null) {
            gridView.setOnItemClickListener(onItemClickListener);
        }
        Window wm = dialog.getWindow();
        WindowManager.LayoutParams p = wm.getAttributes();
        // Four fifths of the screen in each direction; for example, a width of 1600 gives 1600 * 4
        // / 5 = 1280.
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

    private class AllQueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tngCaseQueDtoList != null ? tngCaseQueDtoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tngCaseQueDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Grid cells are recycled, so the branches below always set the icon visibility,
            // background and text colour instead of relying on a fresh view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.optionalque_item, null);
            }

            TngCaseQueDto questionInfo = tngCaseQueDtoList.get(position);
            RelativeLayout rl = convertView.findViewById(R.id.container);
            TextView numShowTxt = convertView.findViewById(R.id.que_num_show);

            ImageView icon = convertView.findViewById(R.id.choose_que_icon);
            // The marker icon shows only when the optional flag is exactly "1"; null or any other
            // value hides it.
            if ("1".equals(questionInfo.getOptionalFlag())) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // Flag "1" gets a flat grey background, and any other value, including null, gets the
            // item drawable; the text colour is the same in both cases.
            if ("1".equals(questionInfo.getMarkingFlag())) {
                rl.setBackgroundColor(0xFFF7F7F7);
                numShowTxt.setTextColor(0xFF666666);
            } else {
                rl.setBackgroundResource(R.drawable.choose_que_item_bg);
                numShowTxt.setTextColor(0xFF666666);
            }
            // Applied last, so the selected cell's background and white text override the
            // flag-based styling.
            if(currentPosition == position){
                rl.setBackgroundResource(R.drawable.choose_que_item_bg3);
                numShowTxt.setTextColor(0xffffffff);
            }
            String queNumShow = tngCaseQueDtoList.get(position).getQueNumShow();
            // Label rules: "12" becomes 第12题, and a value with non-digits such as "3(1)" is shown
            // unchanged. A null or empty value falls back to the question's show index in the same
            // 第…题 form.
            if (!TextUtils.isEmpty(queNumShow)) {
                if (TextUtils.isDigitsOnly(queNumShow)) {
                    numShowTxt.setText("第" + queNumShow + "题");
                } else {
                    numShowTxt.setText(queNumShow);
                }
            } else {
                numShowTxt.setText("第" + tngCaseQueDtoList.get(position).getQueShowIndex() + "题");
            }
            return convertView;
        }


    }

}
