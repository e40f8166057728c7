// Stand-in for the outside library com.zhy.autolayout (AutoUtils): scales a view's size, padding, margins and text by screen width / design width.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    private static int designWidth;

    private AutoUtils() {
    }

    /**
     * Scales the view's positive LayoutParams width/height, its margins and padding, and a
     * TextView's text size, by screenWidth / design_width (manifest meta-data). Without the
     * meta-data the view is left as it is.
     */
    public static void autoSize(View view) {
        if (view == null) return;
        int design = designWidth(view.getContext());
        if (design <= 0) return;
        // This one width-based factor scales every value, heights and top and bottom spacing
        // included, whereas the library scales vertical values by screen height over the design
        // height.
        float scale = view.getResources().getDisplayMetrics().widthPixels / (float) design;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = scaled(lp.width, scale);
            if (lp.height > 0) lp.height = scaled(lp.height, scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(scaled(m.leftMargin, scale), scaled(m.topMargin, scale),
                        scaled(m.rightMargin, scale), scaled(m.bottomMargin, scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scaled(view.getPaddingLeft(), scale), scaled(view.getPaddingTop(), scale),
                scaled(view.getPaddingRight(), scale), scaled(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }

    private static int scaled(int px, float scale) {
        return Math.round(px * scale);
    }

    private static synchronized int designWidth(Context context) {
        if (designWidth > 0) return designWidth;
        try {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object w = meta == null ? null : meta.get("design_width");
            if (w instanceof Number) designWidth = ((Number) w).intValue();
            else if (w != null) designWidth = Integer.parseInt(w.toString().trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            designWidth = 0;
        }
        return designWidth;
    }
}
