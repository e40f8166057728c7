/*
 * Builds non-cancelable dialogs from app styles: one holds an empty placeholder view, the other
 * shows the inflated loading layout. Back presses won't close them, so callers must dismiss them.
 */
package com.renrenor.www.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renrenor.www.R;

public class DialogFactory {

    /**
     *  创建一个空白的Dialog
     * @param context
     * @return
     */
    public static Dialog createNonDialog(Context context){
        Dialog loadingDialog = new Dialog(context,R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        // A bare View gives the dialog content with no visible widgets, so only its style decides
        // what appears.
        loadingDialog.setContentView(new View(context));
        return loadingDialog;
    }
    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @return
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog loadingDialog = new Dialog(context,R.style.TransparentDialogStyle);
        loadingDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.def_loading, null);
        loadingDialog.setContentView(view);
        return loadingDialog;
    }


}
