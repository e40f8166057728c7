/*
 * Shows a centred grid of students to pick from while marking, and highlights the student at the
 * passed position. showDialog stores the list and index, creates a new dialog on each call and
 * gives the grid the inner adapter. The adapter colours each name cell by whether it is the
 * current one, or otherwise by its mark flag. Item clicks are passed only to the caller's
 * listener.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.stbpad.R;
import com.renrenor.api.model.HwMarkingInfoVo;
import com.renrenor.www.common.Common;

import java.util.List;

public class HwStuListDialog {

    private Dialog dialog;
    private Context context;
    private GridView gridView;
    private AllQueAdapter adapter;
    /**
     * This field and currentPosition are package-private, so other classes in this package can
     * replace them; the adapter reads both on every getView call.
     */
    List<HwMarkingInfoVo>  studentDtoList;
    int currentPosition = 0;


    public HwStuListDialog(Context c) {
        context = c;
    }

    public void showDialog(AdapterView.OnItemClickListener onItemClickListener,
                           List<HwMarkingInfoVo> students,int currentPos) {
        this.studentDtoList = students;
        this.currentPosition = currentPos;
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
        title.setText("选择学生");
        this.gridView = convertView.findViewById(R.id.grid_view);
        adapter = new AllQueAdapter();
        gridView.setAdapter(adapter);
        if(onItemClickListener!=null){
            gridView.setOnItemClickListener(onItemClickListener);
        }
        Window wm = dialog.getWindow();
        WindowManager.LayoutParams p = wm.getAttributes();
        // Four fifths of the screen in each direction; for example, 900 * 4 / 5 = 720.
        p.height = Common.getScreenH(context) * 4 / 5;
        p.width =Common.getScreenW(context) * 4 / 5;
        p.gravity = Gravity.CENTER_VERTICAL;
        wm.setWindowAnimations(R.style.BottomToTopAnim);
        wm.setAttributes(p);
        dialog.show();
    }
    public void dismissDialog() {
        if (dialog != null ) {
            dialog.dismiss();
        }
    }

    private class AllQueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return studentDtoList!=null?studentDtoList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return studentDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so both branches below set the background and text colour to
            // clear styling left over from another row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hwstu_list_item, null);
            }
            TextView text = convertView.findViewById(R.id.student_name);
            // The current student takes priority over the mark flag and gets a solid highlight
            // background with white text.
            if(currentPosition == position){
                convertView.setBackgroundColor(0xfff4a560);
                text.setTextColor(0xffffffff);
            }else{
                String markStatus = studentDtoList.get(position).getMarkFlag();
                // markFlag "0" gets the item drawable; any other value, null included, gets a flat
                // grey background.
                if("0".equals(markStatus)){
                    convertView.setBackgroundResource(R.drawable.choose_que_item_bg);
                    text.setTextColor(0xff666666);
                }else{
                    convertView.setBackgroundColor(0xfff7f7f7);
                    text.setTextColor(0xff666666);
                }
            }
            // The name is set on every path, so a recycled cell never keeps another student's
            // name.
            text.setText(studentDtoList.get(position).getStuName());
            return convertView;
        }
    }

}
