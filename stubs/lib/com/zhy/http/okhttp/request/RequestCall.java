// Stand-in for the outside library com.zhy.http.okhttp (RequestCall): runs a built request on the shared okhttp3 client, async with main-thread callbacks or sync.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final Exception buildError;

    public RequestCall(Request request) {
        this.request = request;
        this.buildError = null;
    }

    /** A call whose request could not be built; executing it reports the error. */
    public RequestCall(Exception buildError) {
        this.request = null;
        this.buildError = buildError;
    }

    /**
     * Sends the request asynchronously. The callback runs on the main thread: onResponse for a 2xx
     * answer, onError with code = HTTP status for any other answer, code 0 when no answer came.
     * A canceled call delivers nothing.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        if (request == null) {
            utils.runOnMain(() -> callback.onError(null, buildError, 0, 0));
            return;
        }
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(utils, c, e, 0, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) return;
                    if (!response.isSuccessful()) {
                        fail(utils, c, new IOException("HTTP " + response.code() + " " + response.message()), response.code(), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    utils.runOnMain(() -> {
                        if (!c.isCanceled()) callback.onResponse(result, 0);
                    });
                } catch (Exception e) {
                    fail(utils, c, e, response.code(), callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(OkHttpUtils utils, final Call c, final Exception e, final int code, final Callback<?> callback) {
        if (c.isCanceled()) return;
        utils.runOnMain(() -> {
            if (!c.isCanceled()) callback.onError(c, e, 0, code);
        });
    }

    /** Sends the request on the calling thread and returns the raw response. */
    public Response execute() throws IOException {
        if (request == null) throw new IOException(buildError.getMessage(), buildError);
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }
}
