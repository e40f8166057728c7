// Stand-in for the outside library com.zhy.http.okhttp (Callback): turns an okhttp3 response into T and receives the result or the error (with HTTP status).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the network thread for a 2xx response. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** code is the HTTP status, or 0 when there was no HTTP answer. */
    public abstract void onError(Call call, Exception e, int id, int code);

    public abstract void onResponse(T response, int id);
}
