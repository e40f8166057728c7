package com.renrenor.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrenor.api.restartinterface.IRestart;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseApi {
    public static String SSO_TOKEN ;
    public IRestart context;
    public BaseApi(IRestart context){
        this.context=context;
    }

    /**
     * The reply's envelope. A body that is not a JSON object, such as a gateway's error page, gives
     * an empty one, whose missing statusCode reads as 0: a failed call.
     */
    public static JSONObject envelope(String response) {
        try {
            JSONObject jOb = JSON.parseObject(response);
            return jOb == null ? new JSONObject() : jOb;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    public void cancle(){
        OkHttpUtils.getInstance().cancelTag(context.getClass().getSimpleName());
    }
}
