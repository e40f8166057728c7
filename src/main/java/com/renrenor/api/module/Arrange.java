/*
 * Wraps the homework-arrangement HTTP endpoints: listing exercise books, their chapters, the
 * practice cases in a book, the questions of a case and the classes a case is or isn't arranged
 * for, plus arranging and cancelling homework. Each method builds a URL from a GlobalVar base,
 * adds the caller's values and the BaseApi SSO_TOKEN, fires an asynchronous OkHttpUtils request
 * and returns at once. Every callback applies the same two-level check: an HTTP-level code, then
 * the envelope's statusCode and bizCode. Each outcome ends in exactly one of result.succeed,
 * result.fail or context.restart().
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
import com.renrenor.api.model.BookChapterPagingVo;
import com.renrenor.api.model.BookPagingVo;
import com.renrenor.api.model.BookTngCaseListDto;
import com.renrenor.api.model.BookTngCaseListVo;
import com.renrenor.api.model.HwTrainingCaseDto;
import com.renrenor.api.model.TeachClassDtoListVo;
import com.renrenor.api.model.TngCaseQueDtoListVo;
import com.renrenor.api.restartinterface.IRestart;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Keeps no fields of its own, so calls are independent. SSO_TOKEN and context are read from
 * BaseApi when each request is built, so a token changed between calls is picked up by the next
 * one.
 */
public class Arrange extends BaseApi {

    /**
     * The IRestart goes to BaseApi. The methods here use it in two ways: its class name becomes
     * the request tag, and restart() is called on it when authentication is rejected.
     */
    public Arrange(IRestart context) {
        super(context);
    }

    //根据学科缩写获取本地包习题集列表接口
    public void getBookListByTeachKemuShort(final String teachKemuShort, final ResResult<BookPagingVo> result) {
        // Book and chapter lookups use RESOURCE_URL, while the arrange, mark and question
        // endpoints below use WS_URL.
        String url = GlobalVar.RESOURCE_URL + "/resource/book/getBookListByTeachKemuShort";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("teachKemuShort", teachKemuShort);
        // The token is only sent when non-empty, so a call made before login goes out without
        // access_token and the server's reply decides the outcome.
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        // Tagging with the caller's simple class name groups all requests from one screen class
        // under one tag, which OkHttpUtils can cancel as a group.
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).
                params(maps).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, int code) {
                // A transport-level 401 goes to context.restart() instead of result.fail, so the
                // ResResult never hears back in that case. Any other error code passes only the
                // exception message on.
                if (code == 401) {
                    context.restart();
                } else {
                    result.fail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is read twice: once here as a generic envelope for the status fields,
                // and again below into the typed model on success.
                JSONObject jOb = envelope(response);
                int statusCode = jOb.getIntValue("statusCode");
                // For example, statusCode equal to ResCode.OK with bizCode CD00000 leads to
                // succeed. The same statusCode with bizCode CD40002 leads to restart. Any other
                // statusCode fails with ResCode.errInfo's text, and bizCode is never examined.
                if (statusCode == ResCode.OK.getStatusCode()) {
                    String bizCode = jOb.getString("bizCode");
                    // CD40002 is handled like the HTTP 401 above: the session is restarted and the
                    // result callback is left uncalled.
                    if (MessConstants.CD40002.equals(bizCode)) {
                        context.restart();
                    } else {
                        if (MessConstants.CD00000.equals(bizCode)) {
                            // The whole response string is mapped onto BookPagingVo, so the
                            // model's fields must match the top-level JSON keys, envelope fields
                            // included.
                            BookPagingVo item = JSON.parseObject(response, BookPagingVo.class);
                            result.succeed(item);
                        } else {
                            // Unrecognised business codes become user-facing text through the
                            // MessConstants singleton, not the raw bizCode.
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    }
                } else {
                    // A non-OK envelope status is turned into a message by ResCode.errInfo.
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    //根据包ID获取章节列表
    public void getBookChapterList(final String bookUuid, final ResResult<BookChapterPagingVo> result) {
        // Same request and response flow as the book list, keyed by bookUuid and parsed into
        // BookChapterPagingVo.
        String url = GlobalVar.RESOURCE_URL + "/resource/book/chapter/getBookChapterList";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bookUuid", bookUuid);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).
                params(maps).build().execute(new StringCallback() {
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
                    } else {
                        if (MessConstants.CD00000.equals(bizCode)) {
                            BookChapterPagingVo item = JSON.parseObject(response, BookChapterPagingVo.class);
                            result.succeed(item);
                        } else {
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    //根据学校、班级和包ID查询练习/试卷列表
    public void getBookTngCaseListDto(final String schUuid, final String classUuid, final String bookUuid,
                                      final String loginId, final String searchType,
                                      final ResResult<List<BookTngCaseListDto>> result) {
        // The five values are put into the map unconditionally. Unlike the token, none of them is
        // filtered when empty.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/getBookTngCaseListDto";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("schUuid", schUuid);
        maps.put("classUuid", classUuid);
        maps.put("bookUuid", bookUuid);
        maps.put("loginId", loginId);
        maps.put("searchType", searchType);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).
                params(maps).build().execute(new StringCallback() {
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
                    } else {
                        if (MessConstants.CD00000.equals(bizCode)) {
                            // The VO is only a wrapper here. The caller receives the inner list
                            // from getListBookTngCaseListDto, not the VO itself.
                            BookTngCaseListVo item = JSON.parseObject(response, BookTngCaseListVo.class);
                            result.succeed(item.getListBookTngCaseListDto());
                        } else {
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    //布置作业
    public void saveArrangeWork(HwTrainingCaseDto hwTrainingCaseDto, final ResResult<String> result) {
        // Unlike the GET methods, the token goes straight into the query string with no emptiness
        // check. An empty token therefore still produces an access_token parameter with no value.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/saveArrangeWork?access_token=" + SSO_TOKEN;
        // The whole DTO is serialised by fastjson and sent as the raw request body, so its getters
        // decide which JSON fields the server sees.
        String content = JSON.toJSONString(hwTrainingCaseDto);
        // postString with an application/json media type sends the body as JSON text rather than
        // form parameters.
        OkHttpUtils.postString().url(url).tag(context.getClass().getSimpleName())
                .content(content).mediaType(MediaType.parse("application/json")).build()
                .execute(new StringCallback() {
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
                            } else {
                                if (MessConstants.CD00000.equals(bizCode)) {
                                    // Success carries the literal "OK". No body fields are parsed,
                                    // so the caller learns only that CD00000 came back.
                                    result.succeed("OK");
                                } else {
                                    result.fail(MessConstants.getIns().getErrMess(bizCode));
                                }
                            }
                        } else {
                            result.fail(ResCode.errInfo(statusCode));
                        }
                    }
                });
    }

    //取消作业
    public void cancelArrangeWork(HwTrainingCaseDto hwTrainingCaseDto, final ResResult<String> result) {
        // Mirrors saveArrangeWork: same DTO serialisation, token handling and response checks,
        // posted to the cancel endpoint.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/cancelArrangeWork?access_token=" + SSO_TOKEN;
        String content = JSON.toJSONString(hwTrainingCaseDto);
        OkHttpUtils.postString().url(url).tag(context.getClass().getSimpleName())
                .content(content).mediaType(MediaType.parse("application/json")).build()
                .execute(new StringCallback() {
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
                            } else {
                                if (MessConstants.CD00000.equals(bizCode)) {
                                    result.succeed("OK");
                                } else {
                                    result.fail(MessConstants.getIns().getErrMess(bizCode));
                                }
                            }
                        } else {
                            result.fail(ResCode.errInfo(statusCode));
                        }
                    }
                });
    }

    //根据考试ID获取所有试题列表接口
    public void getLocalQueListByTng(final String tngCaseUuid, final ResResult<TngCaseQueDtoListVo> result) {
        // Fetches the questions of one practice case by tngCaseUuid, following the same envelope
        // checks as the other GET calls.
        String url = GlobalVar.WS_URL + "/ws/hw/localQue/getLocalQueListByTng";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("tngCaseUuid", tngCaseUuid);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).
                params(maps).build().execute(new StringCallback() {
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
                    } else {
                        if (MessConstants.CD00000.equals(bizCode)) {
                            // As with the other list calls, the full response is mapped, so
                            // TngCaseQueDtoListVo must carry the question list under its top-level
                            // key.
                            TngCaseQueDtoListVo item = JSON.parseObject(response, TngCaseQueDtoListVo.class);
                            result.succeed(item);
                        } else {
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    //获取待批阅班级作业列表
    public void getClassJobListForMark(String teacherUuid, final ResResult<TngCaseQueDtoListVo> result) {
        // Queries by teacherUuid, and a successful reply is parsed into TngCaseQueDtoListVo.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/getClassJobListForMark";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("teacherUuid", teacherUuid);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).
                params(maps).build().execute(new StringCallback() {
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
                    } else {
                        if (MessConstants.CD00000.equals(bizCode)) {
                            TngCaseQueDtoListVo item = JSON.parseObject(response, TngCaseQueDtoListVo.class);
                            result.succeed(item);
                        } else {
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    //获取未布置作业班级列表
    public void getClassListForUnArrange(String teacherUuid, String tngCaseCode, String teachKemuShort,
                                         final ResResult<TeachClassDtoListVo> result) {
        // tngCaseCode and teachKemuShort narrow the teacher's classes to those for one case and
        // subject. The server decides which of them count as not yet arranged.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/getClassListForUnArrange";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("teacherUuid", teacherUuid);
        maps.put("tngCaseCode", tngCaseCode);
        maps.put("teachKemuShort", teachKemuShort);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).
                params(maps).build().execute(new StringCallback() {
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
                    } else {
                        if (MessConstants.CD00000.equals(bizCode)) {
                            TeachClassDtoListVo item = JSON.parseObject(response, TeachClassDtoListVo.class);
                            result.succeed(item);
                        } else {
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }

    //获取已经布置作业班级列表
    public void getClassListForCancel(String teacherUuid, String tngCaseCode, String teachKemuShort,
                                      final ResResult<TeachClassDtoListVo> result) {
        // Same parameters as getClassListForUnArrange against the cancel-side endpoint, so a
        // screen can switch between the two lists with identical inputs.
        String url = GlobalVar.WS_URL + "/ws/hw/arrangeWork/getClassListForCancel";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("teacherUuid", teacherUuid);
        maps.put("tngCaseCode", tngCaseCode);
        maps.put("teachKemuShort", teachKemuShort);
        if (!TextUtils.isEmpty(SSO_TOKEN)) {
            maps.put("access_token", SSO_TOKEN);
        }
        OkHttpUtils.get().url(url).tag(context.getClass().getSimpleName()).
                params(maps).build().execute(new StringCallback() {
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
                    } else {
                        if (MessConstants.CD00000.equals(bizCode)) {
                            // Both class-list methods deliver the same TeachClassDtoListVo type,
                            // so one consumer can handle either response.
                            TeachClassDtoListVo item = JSON.parseObject(response, TeachClassDtoListVo.class);
                            result.succeed(item);
                        } else {
                            result.fail(MessConstants.getIns().getErrMess(bizCode));
                        }
                    }
                } else {
                    result.fail(ResCode.errInfo(statusCode));
                }
            }
        });
    }
}
