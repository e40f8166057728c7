/*
 * Base fragment that cancels OkHttp requests tagged with its class's simple name once its view is
 * destroyed. Its restart shows a re-login message, finishes every activity registered in CApp,
 * then restarts the application.
 */
package com.galvovex.stbpad;

import android.support.v4.app.Fragment;

import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.restartinterface.IRestart;
import com.renrenor.www.common.Common;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseFragment extends Fragment implements IRestart {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkHttpUtils.getInstance().cancelTag(getClass().getSimpleName());
    }

    @Override
    public void restart() {
        TShow.show("您的账号在另一地点登陆,或者登陆超时!\n\r请重新登陆");
        CApp.getIns().finishAllActivity();
        Common.restartApplication(getActivity());
    }
}
