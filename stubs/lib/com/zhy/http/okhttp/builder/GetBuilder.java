// Stand-in for the outside library com.zhy.http.okhttp (GetBuilder): builds an okhttp3 GET with URL-encoded query parameters.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        // A null or bad URL goes into the returned call here, whereas the library throws on a null
        // URL.
        if (base == null) return new RequestCall(new IllegalArgumentException("Invalid URL: " + url));
        HttpUrl.Builder b = base.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return new RequestCall(new Request.Builder().url(b.build()).tag(tag).get().build());
    }
}
