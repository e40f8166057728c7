/*
 * Probes whether a local file server answers by sending a blocking Apache HttpClient GET to
 * GlobalVar.ImagePath at the given address, and reports true only for status 200.
 */
package com.renrenor.api.module;

import com.renrenor.api.BaseApi;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.restartinterface.IRestart;
import com.renrenor.www.common.LogUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class NetWork extends BaseApi {

    public NetWork(IRestart context) {
        super(context);
    }

    public boolean check(String localFileServerIp) {
        boolean result = false;
        String url = "http://" + localFileServerIp + GlobalVar.ImagePath;
        LogUtils.d("OKHTTP", url);
        // The same 3000 ms value is used for both the connect timeout and the socket read timeout.
        int connectTimeout = 3000;
        HttpClient httpClient = new DefaultHttpClient();
        // 请求超时
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
        // 读取超时
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                connectTimeout);
        // 发送get请求
        HttpGet httpRequest = new HttpGet(url);
        try {
            try {
                //HttpGet请求，等待数据，此方法会阻塞
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                int stateCode = httpResponse.getStatusLine().getStatusCode();
                LogUtils.d("OKHTTP", "NetWorkCheck--StatusCode:" + stateCode);

                //若状态码为200 ok
                if (stateCode == HttpStatus.SC_OK) {
                    // Any other status, such as 404 or 500, leaves result false.
                    result = true;
                }

            } catch (IOException e) {
                LogUtils.d("OKHTTP", "NetWorkCheck--StatusCode:" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                // Runtime failures inside execute are logged and swallowed as well, so the method
                // answers false rather than throwing.
                LogUtils.d("OKHTTP", "NetWorkCheck--StatusCode:" + e.getMessage());
            }
        } finally {
            // 关闭低层套接字连接,该方法可以关闭过时的连接，回收其持有的资源
            httpClient.getConnectionManager().shutdown();
        }

        // A new client is created on every call and its connection manager is shut down each time,
        // so no connection is reused between checks.
        return result;
    }
}
