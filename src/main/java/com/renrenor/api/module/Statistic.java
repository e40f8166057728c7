/*
 * Wraps a set of statistics endpoints under GlobalVar.TJ_URL as asynchronous GET calls, each
 * delivering a parsed model object or an error message through a ResResult. Every method follows
 * the same pipeline: it builds a query map, adds the shared SSO token when one exists, and sends
 * the request tagged with the caller's class name. The callback then branches on the transport
 * error code, the envelope statusCode and the bizCode. Authentication failures call
 * context.restart() instead of reporting to the ResResult. The IRestart passed to the constructor
 * is the only per-instance state; BaseApi.SSO_TOKEN is static and shared by every instance.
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
import com.renrenor.api.model.ClassAnsMarkOptVo;
import com.renrenor.api.model.ClassQueScoreStatisticsDto;
import com.renrenor.api.model.QueAnswerListDto;
import com.renrenor.api.model.QueAnswerStuDto;
import com.renrenor.api.model.StudentGradeDtoListVo;
import com.renrenor.api.model.TngCaseRecentVo;
import com.renrenor.api.restartinterface.IRestart;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Holds no fields of its own, so one instance can run any number of these requests at once; each
 * call's outcome goes only to the ResResult passed to that call.
 */
public class Statistic extends BaseApi {

    /**
     * The base class keeps this IRestart as context, which every callback below uses for restart()
     * and whose class simple name becomes the request tag.
     */
    public Statistic(IRestart context) {
        super(context);
    }

    public void getStudentGrade(String schUuid, String classUuid, String tngCaseUuid, String teachKemuShort,
                                final ResResult<StudentGradeDtoListVo> result) {
        // The base URL is read on each call, so a change to GlobalVar.TJ_URL affects only requests
        // started after it.
        String url = GlobalVar.TJ_URL + "/statistics/stb/answer/getStudentGrade";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        maps.put("teachKemuShort", teachKemuShort);
        // TextUtils.isEmpty is true for both null and "", so with no token the request is sent
        // without an access_token parameter rather than with an empty one.
        if (!TextUtils.isEmpty(BaseApi.SSO_TOKEN)) {
            maps.put("access_token", BaseApi.SSO_TOKEN);
        }
        // Every request from the same caller class carries the same tag string, for example
        // "MainActivity", whichever of these methods sent it.
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, int code) {
                // On 401 the ResResult gets neither succeed nor fail, so a caller waiting on it
                // (for example to hide a progress view) is never notified.
                if (code == 401) {
                    context.restart();
                } else {
                    result.fail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The envelope object supplies only the status fields; the model itself is parsed
                // from the raw response string further down.
                JSONObject jOb = envelope(response);
                // fastjson's getIntValue yields 0 when statusCode is absent, so a body without it
                // falls to the last branch and fails with ResCode.errInfo(0).
                int statusCode = jOb.getIntValue("statusCode");
                if (statusCode == ResCode.OK.getStatusCode()) {
                    String bizCode = jOb.getString("bizCode");
                    // CD40002 is checked before the success code and, like a 401, ends in
                    // restart() with no ResResult callback.
                    if (MessConstants.CD40002.equals(bizCode)) {
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        // The whole response string, not just one field, is mapped onto the model
                        // class, so the model's fields must match the top-level JSON keys.
                        StudentGradeDtoListVo item = JSON.parseObject(response, StudentGradeDtoListVo.class);
                        result.succeed(item);
                    } else {
                        // Any other bizCode, including null when the key is missing, is turned
                        // into a message by MessConstants and reported as a failure.
                        result.fail(MessConstants.getIns().getErrMess(bizCode));
                    }
                } else {
                    // Reached when statusCode is not the OK code; the numeric code is translated
                    // through ResCode.errInfo.
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }



    /**
     * Parameter order here (stuUuid fourth, tngCaseUuid fifth) differs from getStudentGrade, so
     * positional callers must be checked when the signature changes.
     */
    public void getStudentHistorical(String schUuid, String classUuid, String teachKemuShort,String stuUuid, String tngCaseUuid,String tngCaseType,
                                     final ResResult<StudentGradeDtoListVo> result) {
        String url = GlobalVar.TJ_URL + "/statistics/stb/answer/getStudentHistorical";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("stuUuid", stuUuid);
        maps.put("teachKemuShort", teachKemuShort);
        maps.put("tngCaseUuid", tngCaseUuid);
        // tngCaseType is the only parameter sent by this method that none of the others send; its
        // value is passed through unchecked.
        maps.put("tngCaseType", tngCaseType);


        if (!TextUtils.isEmpty(BaseApi.SSO_TOKEN)) {
            maps.put("access_token", BaseApi.SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps)
                .build().execute(new StringCallback() {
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
                    if (MessConstants.CD40002.equals(bizCode)) {
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        StudentGradeDtoListVo item = JSON.parseObject(response, StudentGradeDtoListVo.class);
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



    /**
     * Same flow as getStudentGrade but against the classScoring path, and the success body is
     * parsed as ClassQueScoreStatisticsDto.
     */
    public void getClassScoringRate(String schUuid, String classUuid, String teachKemuShort, String tngCaseUuid,
                                     final ResResult<ClassQueScoreStatisticsDto> result) {
        String url = GlobalVar.TJ_URL + "/statistics/stb/classScoring/getClassScoringRate";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        maps.put("teachKemuShort", teachKemuShort);
        if (!TextUtils.isEmpty(BaseApi.SSO_TOKEN)) {
            maps.put("access_token", BaseApi.SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps)
                .build().execute(new StringCallback() {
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
                    if (MessConstants.CD40002.equals(bizCode)) {
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        ClassQueScoreStatisticsDto item = JSON.parseObject(response, ClassQueScoreStatisticsDto.class);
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

    /**
     * 获取TNGCase的班级作答评分选项
     */
    public void getTngCaseClassmarkOpt(String schUuid, String classUuid, String teachKemuShort, String tngCaseUuid,
                                       final ResResult<ClassAnsMarkOptVo> result) {
        // Takes the same four identifiers as getClassScoringRate and differs only in endpoint and
        // result type.
        String url = GlobalVar.TJ_URL + "/statistics/stb/classScoring/getTngCaseClassmarkOpt";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        maps.put("teachKemuShort", teachKemuShort);
        if (!TextUtils.isEmpty(BaseApi.SSO_TOKEN)) {
            maps.put("access_token", BaseApi.SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps)
                .build().execute(new StringCallback() {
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
                    if (MessConstants.CD40002.equals(bizCode)) {
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        ClassAnsMarkOptVo item = JSON.parseObject(response, ClassAnsMarkOptVo.class);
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


    /**
     * 获取TNGCase下单题的作答详情 -步骤数据，及TNGCase的总作答数量
     */
    public void getQueAnswerDetails(String schUuid, String classUuid, String teachKemuShort, String tngCaseUuid, String localQueUuid,
                                       final ResResult<QueAnswerStuDto> result) {
        String url = GlobalVar.TJ_URL + "/statistics/stb/answer/getQueAnswerDetails";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        maps.put("teachKemuShort", teachKemuShort);
        // localQueUuid narrows the request to a single question inside the case given by
        // tngCaseUuid.
        maps.put("localQueUuid", localQueUuid);
        if (!TextUtils.isEmpty(BaseApi.SSO_TOKEN)) {
            maps.put("access_token", BaseApi.SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps)
                .build().execute(new StringCallback() {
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
                    if (MessConstants.CD40002.equals(bizCode)) {
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        // Parsed as QueAnswerStuDto from the full body, so the per-question step
                        // data and the case total come back in one object.
                        QueAnswerStuDto item = JSON.parseObject(response, QueAnswerStuDto.class);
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



    /**
     * 获取TNGCase某个学生的作答详情步骤图片列表
     */
    public void getStudentQueAnswer(String schUuid, String classUuid, String teachKemuShort, String tngCaseUuid,String stuUuid,
                                   final ResResult<QueAnswerListDto> result) {
        String url = GlobalVar.TJ_URL + "/statistics/stb/answer/getStudentQueAnswer";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("tngCaseUuid", tngCaseUuid);
        maps.put("teachKemuShort", teachKemuShort);
        // stuUuid selects the one student whose answer images are returned for the case.
        maps.put("stuUuid", stuUuid);
        if (!TextUtils.isEmpty(BaseApi.SSO_TOKEN)) {
            maps.put("access_token", BaseApi.SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps)
                .build().execute(new StringCallback() {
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
                    if (MessConstants.CD40002.equals(bizCode)) {
                        context.restart();
                    } else if (MessConstants.CD00000.equals(bizCode)) {
                        // The result is QueAnswerListDto, a different model from the
                        // QueAnswerStuDto returned for a single question.
                        QueAnswerListDto item = JSON.parseObject(response, QueAnswerListDto.class);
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

    /**
     * Argument order differs from the other methods: teachKemuShort comes before classUuid, and
     * teacherUuid replaces tngCaseUuid.
     */
    public void getClassTngCaseRecent(String schUuid, String teachKemuShort, String classUuid, String teacherUuid, final ResResult<TngCaseRecentVo> result) {
        String url = GlobalVar.TJ_URL + "/statistics/stb/classScoring/getClassTngCaseRecent";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("teachKemuShort", teachKemuShort);
        maps.put("classUuid", classUuid);
        maps.put("teacherUuid", teacherUuid);
        // The token is added under the same rule as in the other methods, so an empty token still
        // leaves this request unauthenticated.
        if (!TextUtils.isEmpty(BaseApi.SSO_TOKEN)) {
            maps.put("access_token", BaseApi.SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).params(maps)
                .build().execute(new StringCallback() {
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
                    // Only this method wraps the OK branch in try/catch, so an exception from
                    // parsing, or one thrown inside the ResResult callback, is reported through
                    // result.fail with its message.
                    try {
                        String bizCode = jOb.getString("bizCode");
                        if (MessConstants.CD40002.equals(bizCode)) {
                            context.restart();
                        } else if (MessConstants.CD00000.equals(bizCode)) {
                            TngCaseRecentVo item = JSON.parseObject(response, TngCaseRecentVo.class);
                            result.succeed(item);
                        } else {
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    } catch (Exception e) {
                        // Because the catch covers result.succeed as well, an exception thrown by
                        // the caller's own success handler ends up as a second, failure, callback.
                        result.fail(e.getMessage());
                    }
                } else if (statusCode == ResCode.NOT_FOUND.getStatusCode()) {
                    TngCaseRecentVo item = new TngCaseRecentVo();
                    // Callers must therefore null-check getCaseRecentDto() on a successful result,
                    // because this branch delivers an empty TngCaseRecentVo with its case
                    // explicitly null.
                    item.setCaseRecentDto(null);
                    result.succeed(item);
                } else {
                    // Any status other than OK or NOT_FOUND, including 0 for a missing statusCode,
                    // fails with the ResCode.errInfo text.
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }
}
