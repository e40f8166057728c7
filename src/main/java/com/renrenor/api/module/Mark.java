/*
 * Calls the homework-marking web service to list arranged cases and class jobs, fetch class and
 * per-student marking data, save a teacher's marks and close marking for a class job. Each request
 * reads the inherited SSO_TOKEN field, the field SSOApi.getAccessToken sets on login, and goes
 * through OkHttpUtils tagged with the caller's class name. Every response is first passed to
 * envelope to read statusCode and then bizCode, and only after that is the whole body parsed into
 * the result model. An HTTP 401 or the expired-token bizCode calls context.restart() instead of
 * answering result. Every method except getStuAnsImgAndMarkInfo is asynchronous and answers
 * through ResResult.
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
import com.renrenor.api.model.ClassJobDtoListVo;
import com.renrenor.api.model.HwClassJob;
import com.renrenor.api.model.HwMarkingStuVo;
import com.renrenor.api.model.HwMarkingVo;
import com.renrenor.api.model.HwStuQueImgDtoListVo;
import com.renrenor.api.model.TngCaseDtoPagingVo;
import com.renrenor.api.restartinterface.IRestart;
import com.renrenor.www.common.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Keeps no state of its own; the IRestart given to the constructor supplies the request tag and
 * handles expired logins.
 */
public class Mark extends BaseApi {
    public Mark(IRestart context) {
        super(context);
    }

    /**
     * 获取批改的案例
     *
     * @param schUuid
     * @param classUuid
     * @param teacherUuid
     * @param teachKemuShort
     * @param arrangeDays
     * @param markState
     * @param result
     */
    public void getArrangeTngCaseListByCls(final String schUuid, String classUuid,String teacherUuid, String teachKemuShort, int arrangeDays, int markState, final ResResult<TngCaseDtoPagingVo> result) {
        // Builds a GET whose query string comes from the map; its callback has the same response
        // handling as the other asynchronous getters in this class.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/getArrangeTngCaseListByCls";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("teacherUuid", teacherUuid);
        maps.put("teachKemuShort", teachKemuShort);
        // arrangeDays is sent as its decimal text, so 7 becomes "7".
        maps.put("arrangeDays", arrangeDays + "");
        // -1 means no filter, so the markState parameter is left out entirely: markState 1 sends
        // "1", while -1 sends nothing.
        if (markState != -1) {
            maps.put("markState", markState + "");
        }
        // The token is added only when it is non-empty, so before login, or right after
        // getAccessToken clears it, the request goes out without access_token.
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        // Tagging with the caller's simple class name lets OkHttpUtils group or cancel requests
        // per calling class.
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, int code) {
                // On 401 (unauthorized) only restart() runs; result gets neither succeed nor fail
                // in this branch, so a caller waiting on result gets no answer.
                if (code == 401) {
                    context.restart();
                } else {
                    // Transport failures and other HTTP errors reach the caller only as the
                    // exception's message.
                    result.fail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // envelope gives the JSON object that holds statusCode and bizCode; the raw
                // response string is kept for the full parse below.
                JSONObject jOb = envelope(response);
                int statusCode = jOb.getIntValue("statusCode");
                // There are two levels of status: statusCode in the body must equal ResCode.OK
                // before bizCode is checked, and any other statusCode is turned into text by
                // ResCode.errInfo.
                if (statusCode == ResCode.OK.getStatusCode()) {
                    String bizCode = jOb.getString("bizCode");
                    if (MessConstants.CD40002.equals(bizCode)) {//令牌过期
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        // TngCaseDtoPagingVo is mapped from the whole response body, not from a
                        // part of jOb, so its fields must match the top-level JSON keys.
                        result.succeed(JSON.parseObject(response, TngCaseDtoPagingVo.class));
                    } else {
                        // Any other bizCode is turned into a message through the MessConstants
                        // singleton.
                        result.fail(MessConstants.getIns().getErrMess(bizCode));
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    /**
     * 获取批改班级概况
     *
     * @param classUuid
     * @param tngCaseUuid
     * @param teachKemuShort
     * @param result
     */
    public void getStuMarkInfo(String classUuid, String tngCaseUuid, String teachKemuShort, final ResResult<HwMarkingVo> result) {
        // Fetches the class-level marking summary for one case and subject; request and response
        // handling match getArrangeTngCaseListByCls, with the body parsed as HwMarkingVo.
        String url = GlobalVar.WS_URL + "/ws/hw/mark/getStuMarkInfo";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        maps.put("teachKemuShort", teachKemuShort);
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
                        // As above, the whole body is mapped, here onto HwMarkingVo.
                        result.succeed(JSON.parseObject(response, HwMarkingVo.class));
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
     * 获取学生的题目批改数据
     *
     * @param classUuid
     * @param tngCaseUuid
     * @param teachKemuShort
     * @param stuUuid
     * @param localQueUuid
     * @param result
     */
    public void getHwMarkingStuVo(String classUuid, String tngCaseUuid, String teachKemuShort, String stuUuid, String localQueUuid, final ResResult<HwMarkingStuVo> result) {
        // Narrows the lookup to one student and one question through stuUuid and localQueUuid; the
        // HwMarkingStuVo it returns has the same type that saveHwStuJobAnsTchMark later posts
        // back.
        String url = GlobalVar.WS_URL + "/ws/hw/mark/getHwMarkingStuVo";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        maps.put("teachKemuShort", teachKemuShort);
        maps.put("stuUuid", stuUuid);
        maps.put("localQueUuid", localQueUuid);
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
                        // The success branch maps the whole response onto HwMarkingStuVo.
                        result.succeed(JSON.parseObject(response, HwMarkingStuVo.class));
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
     * 保存批改数据
     *
     * @param hwMarkingStuVo
     * @param result
     */
    public void saveHwStuJobAnsTchMark(HwMarkingStuVo hwMarkingStuVo, final ResResult<String> result) {
        // The POST calls put the token in the URL rather than in a params map, and add it without
        // an emptiness check, so an empty SSO_TOKEN sends an empty access_token value.
        String url = GlobalVar.WS_URL + "/ws/hw/mark/saveHwStuJobAnsTchMark?access_token=" + SSO_TOKEN;
        // fastjson serializes the whole HwMarkingStuVo into the JSON request body.
        String content = JSON.toJSONString(hwMarkingStuVo);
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
                        // Success carries only the fixed string "OK"; nothing is parsed from the
                        // response body.
                        result.succeed("OK");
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
     * 设置班级作业批改结束状态
     *
     * @param hwClassJob
     * @param result
     */
    public void setMarkOver(HwClassJob hwClassJob, final ResResult<String> result) {
        // Uses the same POST pattern as saveHwStuJobAnsTchMark and sends the HwClassJob whose
        // marking is to be closed, such as one fetched by getHwClassJobByUuId.
        String url = GlobalVar.WS_URL + "/ws/hw/mark/setMarkOver?access_token=" + SSO_TOKEN;
        String content = JSON.toJSONString(hwClassJob);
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
                        // As with saving, the caller gets only "OK", not an updated job.
                        result.succeed("OK");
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
     * Synchronous counterpart of the other getters: it blocks in execute() and returns the parsed
     * HwStuQueImgDtoListVo directly, so it must run off Android's main thread. It returns null on
     * an IOException, a non-OK statusCode, the expired-token bizCode (after restart()) and any
     * other non-success bizCode, and the caller gets no error text.
     */
    public HwStuQueImgDtoListVo getStuAnsImgAndMarkInfo(String classUuid, String tngCaseUuid) {
        String url = GlobalVar.WS_URL + "/ws/hw/mark/getStuAnsImgAndMarkInfo";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        // vo stays null unless the success branch below is reached.
        HwStuQueImgDtoListVo vo = null;
        try {
            Response response = OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps).build().execute();
            // string() reads the whole body into memory and can be called only once per response.
            String data = response.body().string();
            // Both the URL and the raw body are logged under the OKHTTP-get tag.
            LogUtils.d("OKHTTP-get", url);
            LogUtils.d("OKHTTP-get", data);
            JSONObject jOb = envelope(data);
            int statusCode = jOb.getIntValue("statusCode");
            if (statusCode == ResCode.OK.getStatusCode()) {
                String bizCode = jOb.getString("bizCode");
                if (MessConstants.CD40002.equals(bizCode)) {//令牌过期
                    // restart() is called here, but the method still goes on to return null to its
                    // caller.
                    context.restart();
                } else if (MessConstants.CD00000.equals(bizCode)) {
                    vo = JSON.parseObject(data, HwStuQueImgDtoListVo.class);
                }
            }
        } catch (IOException e) {
            // Network and read failures are only printed; control falls through to return null.
            e.printStackTrace();
        }
        return vo;
    }


    /**
     * Lists the class jobs a teacher has to mark; handling matches the other asynchronous getters,
     * with the whole body parsed as ClassJobDtoListVo.
     */
    public void getClassJobListForMark(String teacherUuid, ResResult<ClassJobDtoListVo> result) {

        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/getClassJobListForMark";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("teacherUuid", teacherUuid);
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
                        ClassJobDtoListVo item = JSON.parseObject(response, ClassJobDtoListVo.class);
                        result.succeed(item);
                    } else {
                        result.fail(MessConstants.getIns().getErrMess(bizCode));
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }


    //通过班级作业id，获取班级作业对象
    public void getHwClassJobByUuId(String classJobUuid, ResResult<HwClassJob> result) {

        // Handling matches the other getters; the HwClassJob obtained here is the type setMarkOver
        // posts.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/getHwClassJobByUuId";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("classJobUuid", classJobUuid);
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
                        HwClassJob item = JSON.parseObject(response, HwClassJob.class);
                        result.succeed(item);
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
