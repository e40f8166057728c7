/*
 * Shows a centred dialog that lists plain name strings in a grid, and builds a new dialog on every
 * showDialog call. showDialog keeps the given list in a field, inflates the shared grid layout,
 * sets the title and attaches the inner adapter. The adapter reads that field each time the grid
 * asks for a count or a cell. dismissDialog closes the dialog made by the most recent call.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.stbpad.R;
import com.renrenor.www.common.Common;

import java.util.List;

/**
 * 未交学生列表
 */
public class HwNoSubmitStuListDialog {

    /**
     * Replaced on each showDialog, so an earlier dialog still on screen can no longer be reached
     * through this field.
     */
    private Dialog dialog;
    private Context context;
    private GridView gridView;
    private AllQueAdapter adapter;
    private List<String> students;

    public HwNoSubmitStuListDialog(Context c) {
        context = c;
    }

    public void showDialog(List<String> students) {
        this.students = students;
        dialog = new Dialog(context, R.style.BottomViewTheme_Defalut);
        dialog.setCanceledOnTouchOutside(true);
        // The no-title feature is requested before setContentView because Android rejects window
        // features requested after content has been added.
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
        title.setText("未交学生");
        this.gridView = convertView.findViewById(R.id.grid_view);
        adapter = new AllQueAdapter();
        gridView.setAdapter(adapter);
        Window wm = dialog.getWindow();
        WindowManager.LayoutParams p = wm.getAttributes();
        // Sizes the window to four fifths of the screen, multiplying before dividing so integer
        // math stays accurate; for example, a height of 1200 gives 1200 * 4 / 5 = 960.
        p.height = Common.getScreenH(context) * 4 / 5;
        p.width = Common.getScreenW(context) * 4 / 5;
        p.gravity = Gravity.CENTER_VERTICAL;
        wm.setWindowAnimations(R.style.BottomToTopAnim);
        wm.setAttributes(p);
        dialog.show();
    }

    public void dismissDialog() {
        // The field is null before the first showDialog, so an earlier call does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class AllQueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list is shown as an empty grid instead of failing.
            return students != null ? students.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hwstu_list_item, null);
            }
            TextView text = convertView.findViewById(R.id.student_name);
            // A recycled cell only gets its text reset, which is enough because nothing else about
            // a cell depends on its row.
            text.setText(students.get(position));
            return convertView;
        }
    }

}
