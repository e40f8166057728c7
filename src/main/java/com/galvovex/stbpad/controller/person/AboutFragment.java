/*
 * Shows the about page: it inflates its layout and, once the view exists, fills the version line
 * from the versionName held on CApp.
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

/**
 * 个人信息和设置-关于: the app's name and version.
 */
public class AboutFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // False because the fragment system attaches the view to the container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView versionTxt = view.findViewById(R.id.about_version);
        // Read each time the view is created, so the text follows CApp's value at that moment.
        versionTxt.setText("版本 " + CApp.getIns().versionName);
    }
}
