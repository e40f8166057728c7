/*
 * Calls the single sign-on service to log in for an access token, read a school, change a password
 * and check for client updates. getAccessToken is the only method here that writes the inherited
 * SSO_TOKEN: it clears the token first and sets it from the returned UserDto on success. The other
 * methods read the token, adding it as a query parameter on GETs when it is non-empty and
 * appending it to the URL on the POST. Responses follow the shared pattern of envelope statusCode,
 * then bizCode, then a full-body parse, with context.restart() on HTTP 401 or the expired-token
 * code in the methods that check for them.
 */
package com.renrenor.api.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrenor.api.BaseApi;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.MessConstants;
import com.renrenor.api.ResCode;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.ClientVersion;
import com.renrenor.api.model.LoginCondition;
import com.renrenor.api.model.School;
import com.renrenor.api.model.UserDto;
import com.renrenor.api.model.UserPasswordDto;
import com.renrenor.api.restartinterface.IRestart;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Keeps no state of its own; it relies on the inherited SSO_TOKEN, context and envelope.
 */
public class SSOApi extends BaseApi {
    public SSOApi(IRestart context) {
        super(context);
    }




    /**
     * Logs in with the fixed role type GlobalVar.ROLE_TYPE_002. Because SSO_TOKEN is cleared
     * first, requests sent while the login is in flight carry no old token, and if the login fails
     * the token stays empty.
     */
    public void getAccessToken(String loginId, String password, final ResResult<UserDto> result) {
        SSO_TOKEN = "";
        String url = GlobalVar.SSO_URL + "/sso/security/getAccessToken";
        LoginCondition loginCondition = new LoginCondition();
        loginCondition.setLoginId(loginId);
        loginCondition.setPassword(password);
        loginCondition.setRoleTypeUuid(GlobalVar.ROLE_TYPE_002);
        String content = JSON.toJSONString(loginCondition);
        OkHttpUtils.postString().url(url).tag(context.getClass().getSimpleName()).content(content).mediaType(MediaType.parse("application/json")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, int code) {
                // Unlike the other calls, a transport error or a 401 here goes to fail and never
                // triggers restart().
                result.fail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jOb = envelope(response);
                int statusCode = jOb.getIntValue("statusCode");
                if (statusCode == ResCode.OK.getStatusCode()) {
                    String bizCode = jOb.getString("bizCode");
                    if (MessConstants.CD00000.equals(bizCode)) {
                        UserDto userDto = JSON.parseObject(response, UserDto.class);
                        // The token is stored before succeed runs, so follow-up calls made from
                        // the callback already carry it.
                        SSO_TOKEN = userDto.getAccessToken();
                        // result receives a second, separate parse of the body rather than the
                        // userDto instance above.
                        result.succeed(JSON.parseObject(response, UserDto.class));
                    } else {
                        result.fail(MessConstants.getIns().getErrMess(bizCode));
                    }
                } else if (statusCode == ResCode.NOT_FOUND.getStatusCode()) {
                    // A NOT_FOUND statusCode is shown as a fixed wrong-username-or-password
                    // message instead of ResCode.errInfo text.
                    result.fail("用户名或密码错误!");
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }


    /**
     * Fetches one school by schUuid, with the same token, restart and parse handling as the
     * marking getters.
     */
    public void getSchoolById(String schUuid, final ResResult<School> result) {
        String url = GlobalVar.SSO_URL + "/sso/base/school/getSchoolById";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, int code) {
                if (code == 401) {
                    context.restart();
                } else {
                    result.fail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jOb = envelope(response);
                int statusCode = jOb.getIntValue("statusCode");
                if (statusCode == ResCode.OK.getStatusCode()) {
                    String bizCode = jOb.getString("bizCode");
                    if (MessConstants.CD40002.equals(bizCode)) {//令牌过期
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        // The whole response body is mapped onto School.
                        result.succeed(JSON.parseObject(response, School.class));
                    } else {
                        result.fail(MessConstants.getIns().getErrMess(bizCode));
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }


    public void updateUserPassword(UserPasswordDto userPasswordDto, final ResResult<String> result) {
        // As a POST it always appends the token to the URL, even when the token is empty, and
        // sends the serialized UserPasswordDto as the JSON body.
        String url = GlobalVar.SSO_URL + "/sso/security/user/updateUserPassword?access_token=" + SSO_TOKEN;
        String content = JSON.toJSONString(userPasswordDto);
        OkHttpUtils.postString().url(url).tag(context.getClass().getSimpleName()).content(content).mediaType(MediaType.parse("application/json")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, int code) {
                if (code == 401) {
                    context.restart();
                } else {
                    result.fail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jOb = envelope(response);
                int statusCode = jOb.getIntValue("statusCode");
                if (statusCode == ResCode.OK.getStatusCode()) {
                    String bizCode = jOb.getString("bizCode");
                    if (MessConstants.CD40002.equals(bizCode)) {//令牌过期
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        // Success carries the fixed confirmation text, not data from the response.
                        result.succeed("修改成功");
                    } else {
                        result.fail(MessConstants.getIns().getErrMess(bizCode));
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    /**
     * 升级检测
     *
     * @param clientToolid
     * @param schUuid
     * @param result
     */
    public void getClientVersion(String clientToolid, String schUuid, final ResResult<ClientVersion> result) {
        // Asks for the current client version for this tool, school and GlobalVar.osType; unlike
        // the other token-using calls, its response branch has no expired-token check, so that
        // bizCode falls through to fail with its mapped message.
        String url = GlobalVar.SSO_URL + "/base/clientVersion/getClientVersion";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("clientToolid", clientToolid);
        maps.put("osType", GlobalVar.osType);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, int code) {
                if (code == 401) {
                    context.restart();
                } else {
                    result.fail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jOb = envelope(response);
                int statusCode = jOb.getIntValue("statusCode");
                if (statusCode == ResCode.OK.getStatusCode()) {
                    String bizCode = jOb.getString("bizCode");
                    if (MessConstants.CD00000.equals(bizCode)) {
                        // The whole body is mapped onto ClientVersion, and the caller compares it
                        // with the installed version.
                        result.succeed(JSON.parseObject(response, ClientVersion.class));
                    } else {
                        result.fail(MessConstants.getIns().getErrMess(bizCode));
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }
}
