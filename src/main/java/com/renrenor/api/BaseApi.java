package com.renrenor.api;

import com.renrenor.api.restartinterface.IRestart;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseApi {
    public static String SSO_TOKEN ;
    public IRestart context;
    public BaseApi(IRestart context){
        this.context=context;
    }

    public void cancle(){
        OkHttpUtils.getInstance().cancelTag(context.getClass().getSimpleName());
    }
}
