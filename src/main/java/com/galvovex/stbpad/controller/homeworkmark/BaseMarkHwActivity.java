/*
 * Runs the homework marking screen for one class and lesson case, with subclasses supplying the
 * comment rows and the per-item edit logic. initData loads the marking overview. It picks the
 * first unmarked question that has students and the first unmarked student in it, then fetches
 * that student's answer images, annotations and comment items. The position is kept in
 * currentQueIndex/currentLocalQueUuid and currentStuIndex/currentStuUuid. A move to a question
 * with students updates these, calls setTitleBarInfo and then change, which refetches the student.
 * A question with no students goes to optionalQueShow instead. save asks the subclass to write its
 * edits through saveData, sends hwMarkingStuVo, then advances to the next student or question.
 */
package com.galvovex.stbpad.controller.homeworkmark;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvovex.stbpad.BaseActivity;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.HwMainListChildFragmentEvent;
import com.galvovex.stbpad.utils.TShow;
import com.galvovex.stbpad.widget.HwMarkOptionDialog;
import com.galvovex.stbpad.widget.HwNoSubmitStuListDialog;
import com.galvovex.stbpad.widget.HwQueListDialog;
import com.galvovex.stbpad.widget.HwStuListDialog;
import com.galvovex.stbpad.widget.HwWebViewDialog;
import com.galvovex.stbpad.widget.InputDialog;
import com.galvovex.stbpad.widget.LoadingDialog;
import com.galvovex.stbpad.widget.MultiStateViewExt;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.HwMarkingInfoVo;
import com.renrenor.api.model.HwMarkingStuVo;
import com.renrenor.api.model.HwMarkingVo;
import com.renrenor.api.model.HwStuAnsQuePostil;
import com.renrenor.api.model.HwStuJobAnsTchMarkDto;
import com.renrenor.api.model.TngCaseQueDto;
import com.renrenor.api.module.Mark;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.MultiStateView;

import java.util.List;

import me.lormelia.drawableview.DrawableView;
import me.lormelia.drawableview.draw.TextDrawer;

import org.greenrobot.eventbus.EventBus;

/**
 * 作业批阅详情基类
 */
public abstract class BaseMarkHwActivity extends BaseActivity implements View.OnClickListener {

    String classUuid;		                                    //班级uuid
    String tngCaseUuid;	                                        //课例uuid
    String currentLocalQueUuid;                                 //当前的题目的uuid
    /**
     * Position of the selected comment item; resetMarkList sets it back to -1 whenever a student's
     * data arrives, meaning no item is selected.
     */
    int currentMarkListIndex = -1;               	            //当前批阅题目的下标(0,1,2,...,n)
    /**
     * Index into hwMarkingVo.getTrainingCaseQueInfo(); navigation keeps it in sync with
     * currentLocalQueUuid.
     */
    int currentQueIndex = 0;	                                //当前批阅题目索引
    /**
     * Index into the student list that hwMarkingVo.getQueMarkingMap() holds for
     * currentLocalQueUuid, so it is only meaningful while that list is non-empty.
     */
    int currentStuIndex = 0;                                    //当前批阅学生索引
    /**
     * Starts as an empty string rather than null, because showMarkState and the question-list
     * dialog call equals on it.
     */
    String currentStuUuid = "";                                 //当前的学生uuid
    Mark mark;				                                    //调用接口
    MultiStateViewExt multiStateViewExt;                        //多状态视图
    ViewGroup bottomLayoutRl;                                   //底部区域
    ViewGroup menuLayout;                                       //功能菜单区域
    ViewGroup queListLayout;                                    //题目列表区域
    TextView queShowTxt;                                        //当前题目信息
    TextView queProgressTxt;                                    //题目批阅进度
    ImageView optionalFlagImg;                                  //是否可选
    TextView markState;                                         //当前学生批阅状态
    ImageView markStateIcon;                                    //当前学生批阅状态图标
    ListView markList;                                          //评语
    TextView nosubmitTxt;                                       //未交学生数量
    ViewGroup stuLayout;                                        //学生区域
    TextView stuTxt;                                            //学生信息
    TextView stuIndexTxt;                                       //学生总数
    ViewGroup markInput4Level;                                  //等级录入
    ViewGroup markInput4Score;                                  //分数录入
    /**
     * Holds the answer images and the annotation canvas; its drawableView.mode is 1 while viewing
     * and 2 while editing, as set by switchToViewMode and switchToEditMode.
     */
    ImageFragment paintFragment;                                //画板Fragment
    ViewGroup optionalLayout;                                   //选做题显示区域
    ViewGroup editModeLayout;                                   //编辑模式区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markhw);

        // The request helper and the intent extras must be ready before initData, because both
        // requests pass classUuid and tngCaseUuid.
        mark = new Mark(this);
        classUuid = getIntent().getStringExtra("ClassUuid");
        tngCaseUuid = getIntent().getStringExtra("TngCaseUuid");

        // initView must run first, since initData and its callbacks write into the views it looks
        // up.
        initView();
        initData();
    }

    /**
     * 初始化界面信息
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        multiStateViewExt = findViewById(R.id.multiview);
        bottomLayoutRl = findViewById(R.id.bottom_layout);                  //底部区域
        menuLayout = findViewById(R.id.menu_layout);                        //功能区域
        queListLayout = findViewById(R.id.que_num_layout);
        queListLayout.setOnClickListener(this);
        queShowTxt = findViewById(R.id.que_num_show);                       //题目信息区域
        queProgressTxt = findViewById(R.id.que_progress);
        optionalFlagImg = findViewById(R.id.choose_que_icon);
        markState = findViewById(R.id.exam_state);                          //批阅状态
        markStateIcon = findViewById(R.id.exam_state_icon);
        markList = findViewById(R.id.mark_list);
        nosubmitTxt = findViewById(R.id.nosubmit);                          //未交学生
        stuLayout = findViewById(R.id.unmark_layout);                       //学生信息
        stuLayout.setOnClickListener(this);
        stuTxt = findViewById(R.id.unmark_stu);
        stuIndexTxt = findViewById(R.id.all);
        // The adapter reads hwMarkingStuVo's answer-mark list, and the subclass's initMarkView
        // builds each row.
        tipAdapter = new TipAdapter();
        markList.setAdapter(tipAdapter);
        markList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a comment row hands the position to the subclass, which decides what
                // the editing area shows for that item.
                changeMarkView(i);
            }
        });

        findViewById(R.id.menu_show).setOnClickListener(this);               //功能菜单区域
        findViewById(R.id.all_wrong).setOnClickListener(this);               //全错
        findViewById(R.id.all_right).setOnClickListener(this);               //全对
        findViewById(R.id.submit).setOnClickListener(this);                  //保存按钮
        findViewById(R.id.front_person).setOnClickListener(this);            //前一个学生
        findViewById(R.id.nosubmit_layout).setOnClickListener(this);         //未交学生
        findViewById(R.id.read_attitude_layout).setOnClickListener(this);    //读书态度
        findViewById(R.id.look_problem_answer).setOnClickListener(this);     //看题和答案
        findViewById(R.id.exam_state_layout).setOnClickListener(this);       //批阅状态

        markInput4Level = findViewById(R.id.calculate_view1);
        markInput4Score = findViewById(R.id.calculate_view);
        // Both input panels start hidden; resetMarkList hides them again each time a new student
        // is loaded.
        markInput4Level.setVisibility(View.GONE);
        markInput4Score.setVisibility(View.GONE);

        optionalLayout = findViewById(R.id.optional_layout);

        // The transaction is committed asynchronously, but the listeners below are set on the
        // fragment object directly and so do not wait for it to attach.
        paintFragment = new ImageFragment();
        // 将画板fragment添加到页面中
        getSupportFragmentManager().beginTransaction().replace(R.id.paint_framelayout, paintFragment).commit();

        paintFragment.setLongPressListen(new DrawableViewLongPressCallBack());
        paintFragment.setOnDoneListener(new ImageFragmentDoneListener());

        editModeLayout = findViewById(R.id.edit_mode_layout);
        editModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only switches from view mode into edit mode; the way back is the
                // fragment's done callback, ImageFragmentDoneListener.
                if (paintFragment.drawableView.mode == 1) {
                    switchToEditMode();
                }
            }
        });
    }

    /**
     * The whole marking overview from the first request: the questions, the per-question student
     * lists keyed by question uuid, unpaid students and mark options. Navigation reads and updates
     * the flags held in it.
     */
    HwMarkingVo hwMarkingVo;
    TipAdapter tipAdapter;

    /**
     * 读取服务器全部数据
     */
    private void initData() {
        // 显示加载信息
        multiStateViewExt.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // Tapping the error page retries the full load, including the choice of starting question
        // and student.
        multiStateViewExt.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        // These areas stay hidden until a student's content has loaded, so stale or half-filled
        // data is never shown.
        bottomLayoutRl.setVisibility(View.INVISIBLE);                   //底部区域不可见
        menuLayout.setVisibility(View.INVISIBLE);                       //菜单区域不可见
        markList.setVisibility(View.INVISIBLE);                         //批阅列表不可见

        mark.getStuMarkInfo(classUuid, tngCaseUuid, CApp.getIns().rsTeachSubject.getTeachKemuShort(), new ResResult<HwMarkingVo>() {

            @Override
            public void succeed(final HwMarkingVo objs) {
                //判断数据是否为空
                if (Common.isListEmpty(objs.getTrainingCaseQueInfo())) {
                    multiViewEmptyShow();
                } else {
                    // Clicks are enabled as soon as the overview has questions, even if the later
                    // per-student fetch fails; with no questions they stay disabled.
                    isAllowClick = true;

                    hwMarkingVo = objs;
                    List<TngCaseQueDto> tngCaseQueDtoList = hwMarkingVo.getTrainingCaseQueInfo();
                    // Picks the first question whose markingFlag is "0" and whose student list is
                    // non-empty. For example, flags "1","0","0" where the second question has no
                    // students give index 2. If nothing matches, currentQueIndex keeps its value,
                    // which is 0 on the first load.
                    for (int i = 0; i < tngCaseQueDtoList.size(); i++) {
                        if ("0".equals(tngCaseQueDtoList.get(i).getMarkingFlag()) && !Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(tngCaseQueDtoList.get(i).getHwLocalQue().getGuuid()))) {
                            currentQueIndex = i;
                            break;
                        }
                    }

                    currentLocalQueUuid = tngCaseQueDtoList.get(currentQueIndex).getHwLocalQue().getGuuid();
                    // This branch is reached only when the question kept by the search above has
                    // no students, for example an optional question nobody answered.
                    if (Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid))) {
                        optionalQueShow();
                        return;
                    } else {
                        List<HwMarkingInfoVo> hwMarkingInfoVoList = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid);
                        // Starts on the first student whose markFlag is "0"; if all are marked,
                        // currentStuIndex keeps its previous value, which is 0 on the first load.
                        for (int i=0; i<hwMarkingInfoVoList.size();i++){
                            if ("0".equals(hwMarkingInfoVoList.get(i).getMarkFlag())){
                                currentStuIndex = i;
                                break;
                            }
                        }

                        currentStuUuid = hwMarkingInfoVoList.get(currentStuIndex).getStuUuid();

                        //头部数据刷新
                        setTitleBarInfo();

                        //未交学生数量
                        nosubmitTxt.setText(hwMarkingVo.getUnPaidStus().size() + "");

                        //批阅内容数据读取
                        mark.getHwMarkingStuVo(classUuid, tngCaseUuid, CApp.getIns().rsTeachSubject.getTeachKemuShort(), currentStuUuid, currentLocalQueUuid, new ResResult<HwMarkingStuVo>() {
                            @Override
                            public void succeed(HwMarkingStuVo obj) {
                                hwMarkingStuVo = obj;
                                // Here a null result shows the empty page, whereas change shows
                                // the error page for the same case.
                                if (hwMarkingStuVo == null) {
                                    multiViewEmptyShow();                       //数据读取失败
                                } else {

                                    //判断作业数据里
                                    List<HwStuJobAnsTchMarkDto> hwStuJobAnsTchMarkDtoList = hwMarkingStuVo.getStuAnsMarks();
                                    if (Common.isListEmpty(hwStuJobAnsTchMarkDtoList)) {
                                        multiViewEmptyShow();                   //空数据
                                    } else {
                                        //更新批阅内容
                                        resetMarkList();
                                        showMarkState();
                                        drawImg();
                                        tipAdapter.notifyDataSetChanged();

                                        bottomLayoutRl.setVisibility(View.VISIBLE);
                                        // The function menu is reopened only if the user had it
                                        // open, as recorded by menuLayoutTransit.
                                        if (menuLayoutStatus == 1)
                                            menuLayout.setVisibility(View.VISIBLE);
                                        markList.setVisibility(View.VISIBLE);

                                        multiStateViewExt.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                    }
                                }
                            }
                            @Override
                            public void fail(String error) {
                                TShow.show(error);
                                multiViewErrorShow();
                            }
                        });
                    }
                }
            }
            @Override
            public void fail(String error) {
                TShow.show(error);
                multiViewErrorShow();
            }
        });

    }

    /**
     * 设置多视图的错误页面
     */
    private void multiViewErrorShow() {
        // Used after a request failure; the tap handler set by the last initData or change decides
        // what a retry reloads.
        multiStateViewExt.setViewState(MultiStateView.VIEW_STATE_ERROR);
        bottomLayoutRl.setVisibility(View.INVISIBLE);                   //底部区域不可见
        menuLayout.setVisibility(View.INVISIBLE);                       //菜单区域不可见
        markList.setVisibility(View.INVISIBLE);                         //批阅列表不可见
    }

    /**
     * 设置多视图的空页面
     */
    private void multiViewEmptyShow() {
        // Used when there are no questions, or a student has no answer data.
        multiStateViewExt.setViewStateEmpty();
        bottomLayoutRl.setVisibility(View.INVISIBLE);                   //底部区域不可见
        menuLayout.setVisibility(View.INVISIBLE);                       //菜单区域不可见
        markList.setVisibility(View.INVISIBLE);                         //批阅列表不可见
    }

    /**
     * 编辑模式
     */
    private void switchToEditMode() {
        // Shows the drawing tools and sets mode 2 so the canvas accepts edits, then greys out the
        // edit button.
        paintFragment.toolLayout.setVisibility(View.VISIBLE);
        paintFragment.drawableView.mode = 2;

        findViewById(R.id.edit_mode).setBackgroundResource(R.drawable.edit_mode_gray);
        ((TextView) findViewById(R.id.edit_mode_text)).setTextColor(    0xffc5c5c5);
    }

    /**
     * 查看模式
     */
    private void switchToViewMode() {
        // Hides the drawing tools, sets mode 1, and restores the button's normal look so it can be
        // tapped to edit again.
        paintFragment.toolLayout.setVisibility(View.INVISIBLE);
        paintFragment.drawableView.mode = 1;

        findViewById(R.id.edit_mode).setBackgroundResource(R.drawable.edit_mode);
        ((TextView) findViewById(R.id.edit_mode_text)).setTextColor(0xff6684a4);
    }

    /**
     * Shown for a question with no students to mark: a no-student page, blank student texts, the
     * question title, and previous/next buttons that step over questions instead of students.
     */
    private void optionalQueShow() {
        multiStateViewExt.setNoStu();
        bottomLayoutRl.setVisibility(View.INVISIBLE);                   //底部区域不可见
        menuLayout.setVisibility(View.INVISIBLE);                       //菜单区域不可见
        markList.setVisibility(View.INVISIBLE);                         //批阅列表不可见

        stuTxt.setText("");
        stuIndexTxt.setText("");
        //头部题目显示
        List<TngCaseQueDto> tngCaseQueDtoList = hwMarkingVo.getTrainingCaseQueInfo();
        String queNumShow = tngCaseQueDtoList.get(currentQueIndex).getQueNumShow();
        // A digits-only label such as "3" becomes "第3题", a non-numeric label such as "3(1)" is
        // shown as is, and an empty label falls back to the question's show index.
        if (!TextUtils.isEmpty(queNumShow)) {
            if (TextUtils.isDigitsOnly(queNumShow)) {
                queShowTxt.setText("第" + queNumShow + "题");
            } else {
                queShowTxt.setText(queNumShow);
            }
        } else {
            queShowTxt.setText("第" + tngCaseQueDtoList.get(currentQueIndex).getQueShowIndex() + "题");
        }

        // 是否是选做题
        if ("1".equals(tngCaseQueDtoList.get(currentQueIndex).getOptionalFlag())){
            // The optional-question icon appears only when optionalFlag is exactly "1".
            optionalFlagImg.setVisibility(View.VISIBLE);
        }else {
            optionalFlagImg.setVisibility(View.GONE);
        }

        queProgressTxt.setText("");
        optionalLayout.setVisibility(View.VISIBLE);

        // The listeners are set again on each call, so they always act on the latest
        // currentQueIndex. Next on the last question closes the activity.
        optionalLayout.findViewById(R.id.optional_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentQueIndex == hwMarkingVo.getTrainingCaseQueInfo().size() - 1) {
                    finish();
                }else {
                    currentQueIndex ++;
                    currentLocalQueUuid = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex).getHwLocalQue().getGuuid();
                    // An empty next question shows this page again; otherwise marking resumes at
                    // the question's first student.
                    if (Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid))) {
                        optionalQueShow();
                    }else {
                        currentStuIndex = 0;
                        currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();

                        setTitleBarInfo();
                        change();
                    }
                }
            }
        });
        // Going back from a question with students lands on that question's last student, matching
        // previous().
        optionalLayout.findViewById(R.id.optional_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentQueIndex == 0) {
                    TShow.show("当前是第一题");
                }else {
                    currentQueIndex --;
                    currentLocalQueUuid = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex).getHwLocalQue().getGuuid();
                    if (Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid))) {
                        optionalQueShow();
                    }else {
                        currentStuIndex = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).size() - 1;
                        currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();

                        setTitleBarInfo();
                        change();
                    }
                }
            }
        });
    }

    /**
     * 头部数据刷新
     */
    private void setTitleBarInfo(){
        // Hides the optional-question page, since callers only get here for a question with
        // students.
        optionalLayout.setVisibility(View.GONE);

        //题目序号
        List<TngCaseQueDto> tngCaseQueDtoList = hwMarkingVo.getTrainingCaseQueInfo();
        String queNumShow = tngCaseQueDtoList.get(currentQueIndex).getQueNumShow();
        if (!TextUtils.isEmpty(queNumShow)) {
            if (TextUtils.isDigitsOnly(queNumShow)) {
                queShowTxt.setText("第" + queNumShow + "题");
            } else {
                queShowTxt.setText(queNumShow);
            }
        } else {
            queShowTxt.setText("第" + tngCaseQueDtoList.get(currentQueIndex).getQueShowIndex() + "题");
        }

        // 是否是选做题
        if ("1".equals(tngCaseQueDtoList.get(currentQueIndex).getOptionalFlag())){
            optionalFlagImg.setVisibility(View.VISIBLE);
        }else {
            optionalFlagImg.setVisibility(View.GONE);
        }

        //学生姓名
        final List<HwMarkingInfoVo> hwMarkingInfoVoList = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid);
        stuTxt.setText(hwMarkingInfoVoList.get(currentStuIndex).getStuName());

        //题目进度
        int count = 0;
        // Counts students whose markFlag is "1"; for example, 3 marked out of 5 shows "本题批阅进度
        // 3/5".
        for (int i = 0; i < hwMarkingInfoVoList.size(); i++) {
            if ("1".equals(hwMarkingInfoVoList.get(i).getMarkFlag()))
                count++;
        }
        queProgressTxt.setText("本题批阅进度 " + count + "/" + hwMarkingInfoVoList.size());

        //学生序号
        stuIndexTxt.setText("本题第" + (currentStuIndex + 1) + "/" + hwMarkingInfoVoList.size() + "人");
    }

    /**
     * 显示当前学生的批阅状态
     */
    public void showMarkState() {
        // Reads the state from the per-student response, not from hwMarkingVo, so it reflects the
        // server's flag at the time of the last fetch.
        String state = null;
        for (HwMarkingInfoVo hwMarkingInfoVo : hwMarkingStuVo.getQueMarkingStus()) {
            if (currentStuUuid.equals(hwMarkingInfoVo.getStuUuid())) {
                state = hwMarkingInfoVo.getMarkFlag();
                break;
            }
        }
        // "0" shows the red unmarked style, any other non-empty value shows the blue marked style,
        // and a missing or empty flag hides the icon.
        if (!TextUtils.isEmpty(state)) {
            markStateIcon.setVisibility(View.VISIBLE);
            if (state.equals("0")) {
                markState.setTextColor(getResources().getColor(R.color.main_red));
                markState.setText("未批阅");
                markStateIcon.setBackgroundResource(R.drawable.unmarked);
            } else {
                markState.setTextColor(getResources().getColor(R.color.main_blue));
                markState.setText("已批阅");
                markStateIcon.setBackgroundResource(R.drawable.marked);
            }
        } else {
            markState.setText( "");
            markStateIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 学生切换
     */
    private void change() {
        //多视图重置
        multiStateViewExt.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The error page's retry now reloads only this student, replacing the full reload set by
        // initData.
        multiStateViewExt.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                change();
            }
        });

        bottomLayoutRl.setVisibility(View.INVISIBLE);                   //底部区域不可见
        menuLayout.setVisibility(View.INVISIBLE);                       //菜单区域不可见
        markList.setVisibility(View.INVISIBLE);                         //批阅列表不可见

        //教师获取学生作业批阅信息
        mark.getHwMarkingStuVo(classUuid, tngCaseUuid, CApp.getIns().rsTeachSubject.getTeachKemuShort(), currentStuUuid, currentLocalQueUuid, new ResResult<HwMarkingStuVo>() {
            @Override
            public void succeed(HwMarkingStuVo obj) {
                hwMarkingStuVo = obj;
                // Unlike initData, a null result here shows the error page rather than the empty
                // page.
                if (hwMarkingStuVo == null) {
                    multiViewErrorShow();                       //数据读取失败
                } else {
                    //判断作业数据里
                    List<HwStuJobAnsTchMarkDto> hwStuJobAnsTchMarkDtoList = hwMarkingStuVo.getStuAnsMarks();
                    if (Common.isListEmpty(hwStuJobAnsTchMarkDtoList)) {
                        multiViewEmptyShow();                   //空数据
                    } else {
                        //更新批阅内容
                        resetMarkList();
                        showMarkState();
                        drawImg();
                        tipAdapter.notifyDataSetChanged();

                        bottomLayoutRl.setVisibility(View.VISIBLE);
                        if (menuLayoutStatus == 1)
                            menuLayout.setVisibility(View.VISIBLE);
                        markList.setVisibility(View.VISIBLE);

                        multiStateViewExt.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                }
            }
            @Override
            public void fail(String error) {
                TShow.show(error);
                multiViewErrorShow();
            }
        });
    }

    /**
     * 作答+评语绘制
     */
    private void drawImg() {
        // 更新批阅内容
        paintFragment.setData(hwMarkingStuVo.getHwImgDetailDtoList());
        paintFragment.paint();
        paintFragment.drawableView.clear();

        HwStuAnsQuePostil hwStuAnsQuePostil = hwMarkingStuVo.getHwStuAnsQuePostil();
        // Saved annotations are restored only when the student has a postil record: the stroke
        // track and the text labels, as stored by save.
        if (hwStuAnsQuePostil != null) {
            String lines = hwMarkingStuVo.getHwStuAnsQuePostil().getPostilTrack();
            String pointTexts = hwMarkingStuVo.getHwStuAnsQuePostil().getPostilContent();
            paintFragment.refreshPathsData(lines, pointTexts);
        }
    }

    /**
     * 保存信息
     */
    private void save() {
        // The fast-click check drops a repeated tap so the same student is not submitted twice.
        if (!Common.isFastClick()) {
            loadingDialog = null;
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();

            // Creates an empty postil record when the student has none yet, so the two setters
            // below have an object to write to.
            if (hwMarkingStuVo.getHwStuAnsQuePostil() == null) {
                hwMarkingStuVo.setHwStuAnsQuePostil(new HwStuAnsQuePostil());
            }
            // The strokes are turned into the track string, and the text labels are serialized to
            // JSON; drawImg later feeds both back through refreshPathsData.
            hwMarkingStuVo.getHwStuAnsQuePostil().setPostilTrack(paintFragment.createLines());
            hwMarkingStuVo.getHwStuAnsQuePostil().setPostilContent(JSON.toJSONString(paintFragment.drawableView.getPathTextData()));

            // The subclass copies its pending comment and score edits into hwMarkingStuVo here,
            // before the object is sent.
            saveData();
            paintFragment.drawableView.resetScale();

            mark.saveHwStuJobAnsTchMark(hwMarkingStuVo, new ResResult<String>() {
                @Override
                public void succeed(String obj) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // 发送列表刷新事件
                    EventBus.getDefault().post(new HwMainListChildFragmentEvent());
                    // 更新问题列表
                    List<HwMarkingInfoVo> hwMarkingInfoVoList = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid);
                    // Marks the local copy as done so the progress text and the completion check
                    // below are correct without reloading the overview.
                    hwMarkingInfoVoList.get(currentStuIndex).setMarkFlag("1");

                    //该题目是否批阅完成
                    boolean isMarkTag = true;
                    for (HwMarkingInfoVo vo : hwMarkingInfoVoList) {
                        if ("0".equals(vo.getMarkFlag())) {
                            isMarkTag = false;
                            break;
                        }
                    }

                    if (isMarkTag) {
                        hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex).setMarkingFlag("1");
                    }

                    // After the last student, for example index 4 of 5, marking moves to the next
                    // question or closes the activity after the final one. Otherwise it moves to
                    // the next student.
                    if (currentStuIndex == hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).size() - 1) {
                        if (currentQueIndex == hwMarkingVo.getTrainingCaseQueInfo().size() - 1) {
                            finish();
                        } else {
                            currentQueIndex ++;
                            currentLocalQueUuid = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex).getHwLocalQue().getGuuid();

                            if (Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid))) {
                                optionalQueShow();
                            } else {
                                currentStuIndex = 0;
                                currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();
                                //头部信息更新
                                setTitleBarInfo();
                                //作答和评语更新
                                change();
                            }
                        }
                    } else {
                        currentStuIndex ++;
                        currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();
                        setTitleBarInfo();
                        change();
                    }
                }
                @Override
                public void fail(String error) {
                    // On failure the position is left as it was, so the same student can be saved
                    // again.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    TShow.show(error);
                }
            });
        }
    }

    /**
     * 跳转到前一个学生
     */
    private void previous() {
        // Also guarded against fast repeated taps. Going back stops with a message at the first
        // student of the first question.
        if (!Common.isFastClick()) {
            if (currentQueIndex == 0) {
                // 当前是第一个题目
                if (currentStuIndex == 0) {
                    // 当前学生也是第一个同学
                    TShow.show("当前是第一个学生!");
                } else {
                    currentStuIndex --;
                    currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();
                    setTitleBarInfo();
                    change();
                }
            } else {
                // At the first student of a later question, it steps to the previous question's
                // last student, or to the no-student page if that question has none.
                if (currentStuIndex == 0) {
                    // 当前学生是本题第一个同学
                    // 跳转到前一个题目的最后一个学生
                    currentQueIndex --;
                    currentLocalQueUuid = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex).getHwLocalQue().getGuuid();

                    if (Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid))) {
                        // 前一个题目没有待批阅学生
                        optionalQueShow();
                    }else{
                        currentStuIndex = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).size() - 1;
                        currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();
                        setTitleBarInfo();
                        change();
                    }
                } else {
                    // 当前题目的不是第一个学生
                    // 跳转到前一个学生
                    currentStuIndex --;
                    currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();
                    setTitleBarInfo();
                    change();
                }
            }
        }
    }

    /**
     * 重置批阅列表
     */
    private void resetMarkList() {
        // Called before each student's content is shown, so a selection or input panel from the
        // previous student is not carried over.
        currentMarkListIndex = -1;

        if (markInput4Level != null) {
            markInput4Level.setVisibility(View.GONE);
        }

        if (markInput4Score != null) {
            markInput4Score.setVisibility(View.GONE);
        }
    }

//-------------------------------------一些事件处理---------------------------------------------------------------------

    HwQueListDialog hwQueListDialog;
    /**
     * The dialogs are kept as fields so their item-click callbacks can dismiss them.
     */
    HwStuListDialog hwStuListDialog;
    HwWebViewDialog hwWebViewDialog;
    HwMarkOptionDialog hwMarkOptionDialog;
    HwNoSubmitStuListDialog hwNoSubmitStuListDialog;
    /**
     * Set at the start of each menu animation and read after each load to decide whether to reopen
     * the menu.
     */
    int menuLayoutStatus = 0;                   //功能菜单显示状态 0：隐藏 1：显示

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // Every button is ignored until initData has received a non-empty question list.
        if (isAllowClick) {
            switch (view.getId()) {
                case R.id.exam_state_layout:                        //连续点击10次显示图片地址
                    // Ten taps on the state area, counted across students by the count field, open
                    // a list of the current student's image addresses. Local addresses are used
                    // when the LAN is reachable; otherwise outer addresses with the school id
                    // appended.
                    count ++;
                    if (count == 10){
                        count = 0;
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        String[] items = new String[hwMarkingStuVo.getHwImgDetailDtoList().size()];
                        for (int i=0; i< hwMarkingStuVo.getHwImgDetailDtoList().size(); i++){
                            if (CApp.getIns().isLANValid) {
                                items[i] = hwMarkingStuVo.getHwImgDetailDtoList().get(i).getLocalImageHref();
                            }else {
                                items[i] = hwMarkingStuVo.getHwImgDetailDtoList().get(i).getOuterImageHref() + "&schoolid=" + CApp.getIns().userDto.getTeacherUserDto().getSchUuid();
                            }
                        }

                        builder
                                .setItems(items, null)
                                .create()
                                .show();
                    }
                    break;
                case R.id.que_num_layout:                           //显示题目列表
                    // Choosing a different question in the dialog takes its uuid from
                    // getLocalQueUuid and keeps the same student if possible.
                    hwQueListDialog = null;
                    hwQueListDialog = new HwQueListDialog(this);

                    hwQueListDialog.showDialog(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (currentQueIndex != i) {
                                hwQueListDialog.dismissDialog();
                                currentQueIndex = i;
                                currentLocalQueUuid = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex).getLocalQueUuid();

                                if (Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid))){
                                    optionalQueShow();
                                }else{
                                    List<HwMarkingInfoVo> hwMarkingInfoVoList = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid);
                                    currentStuIndex = 0;
                                    for (int j=0; j<hwMarkingInfoVoList.size(); j++){
                                        // Keeps the same student selected when they also appear in
                                        // the chosen question's list; otherwise the list's first
                                        // student is shown.
                                        if (currentStuUuid.equals(hwMarkingInfoVoList.get(j).getStuUuid())){
                                            currentStuIndex = j;
                                            break;
                                        }
                                    }

                                    // Re-reads the uuid from the list, so it matches
                                    // currentStuIndex even when the first-student fallback was
                                    // used.
                                    currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();
                                    setTitleBarInfo();
                                    change();
                                }
                            }
                        }
                    }, hwMarkingVo.getTrainingCaseQueInfo(), currentQueIndex);
                    break;
                case R.id.unmark_layout:                            //显示学生列表
                    // The student dialog only opens when the current question has students; on the
                    // no-student page the tap does nothing.
                    if (!Common.isListEmpty(hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid))) {
                        hwStuListDialog = null;
                        hwStuListDialog = new HwStuListDialog(this);

                        hwStuListDialog.showDialog(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (currentStuIndex != i) {
                                    hwStuListDialog.dismissDialog();
                                    currentStuIndex = i;
                                    currentStuUuid = hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid).get(currentStuIndex).getStuUuid();
                                    setTitleBarInfo();
                                    change();
                                }
                            }
                        }, hwMarkingVo.getQueMarkingMap().get(currentLocalQueUuid), currentStuIndex);
                    }
                    break;
                case R.id.look_problem_answer:                      //查看题目和问答
                    // The web dialog is created once and reused; it receives the current question
                    // serialized as JSON.
                    if (hwWebViewDialog == null) {
                        hwWebViewDialog = new HwWebViewDialog(this);
                    }
                    String jsonData = JSON.toJSONString(hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex));
                    hwWebViewDialog.showDialog(jsonData);
                    break;
                case R.id.read_attitude_layout:                     //读书态度
                    // Without mark options a message is shown. Otherwise the dialog receives the
                    // options together with hwMarkingStuVo, the same object that save sends.
                    if (Common.isListEmpty(hwMarkingVo.getMarkOpts())) {
                        TShow.show("无标签选项");
                    } else {
                        hwMarkOptionDialog = null;
                        hwMarkOptionDialog = new HwMarkOptionDialog(this);
                        hwMarkOptionDialog.showDialog(hwMarkingVo.getMarkOpts(), hwMarkingStuVo);
                    }
                    break;
                case R.id.nosubmit_layout:                          //未交列表
                    if (Common.isListEmpty(hwMarkingVo.getUnPaidStus())){
                        TShow.show("无未交学生");
                    }else {
                        hwNoSubmitStuListDialog = null;
                        hwNoSubmitStuListDialog = new HwNoSubmitStuListDialog(this);
                        hwNoSubmitStuListDialog.showDialog(hwMarkingVo.getUnPaidStus());
                    }
                    break;
                case R.id.menu_show:                                //显示隐藏菜单
                    menuLayoutTransit();
                    break;
                case R.id.submit:                                   //保存
                    save();
                    break;
                case R.id.front_person:                             //前一个学生
                    previous();
                    break;
                case R.id.all_wrong:                                //全错
                    // The argument selects the mode for the subclass: 0 marks all wrong, 1 marks
                    // all right.
                    setAllMarkDetail(0);
                    break;
                case R.id.all_right:                                //全对
                    setAllMarkDetail(1);
                    break;
            }
        }
    }

    /**
     * Counts taps on the state area; it only resets when it reaches 10.
     */
    int count = 0;

    /**
     * 显示隐藏菜单
     */
    private void menuLayoutTransit() {
        // Animates the menu's y between an open position just above the bottom bar and a closed
        // position at the bottom bar's top edge. For example, a 1200 screen, a 100 bar, a 200 menu
        // and a 50 status bar give 950 open and 1150 closed.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayoutStatus = 0;
            ObjectAnimator anim = ObjectAnimator.ofFloat(menuLayout, "y",
                    Common.getScreenH(this) - (bottomLayoutRl.getHeight() + menuLayout.getHeight()) + CApp.getIns().statusBarHeight,
                    Common.getScreenH(this) - bottomLayoutRl.getHeight() + CApp.getIns().statusBarHeight);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding sets the menu invisible only after the slide ends, so it stays
                    // visible while it moves down.
                    menuLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
            anim.setDuration(300);
            anim.start();
        } else {
            menuLayoutStatus = 1;

            ObjectAnimator anim = ObjectAnimator.ofFloat(menuLayout, "y",
                    Common.getScreenH(this) - bottomLayoutRl.getHeight() + CApp.getIns().statusBarHeight,
                    Common.getScreenH(this) - (bottomLayoutRl.getHeight() + menuLayout.getHeight()) + CApp.getIns().statusBarHeight);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Showing sets the menu visible when the slide starts, so it is seen moving
                    // up.
                    menuLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });
            anim.setDuration(300);
            anim.start();
        }
    }

//--------------------------------评语部分-------------------------------------------

    /**
     * 答案图片Fragment（画板Fragment）编辑完成的监听，切回查看模式
     */
    private class ImageFragmentDoneListener implements ImageFragment.OnDoneListener {
        /**
         * The fragment reports that editing is finished, and the screen returns to view mode.
         */
        @Override
        public void done() {
            switchToViewMode();
        }
    }

    /**
     * 答案图片Fragment（画板Fragment）长按监听事件
     */
    private class DrawableViewLongPressCallBack implements DrawableView.LongPressCallBack {
        /**
         * A long press on empty canvas asks for text and places a label at the pressed coordinates
         * once OK is tapped.
         */
        @Override
        public void onAddTextCallBack(final float x, final float y) {
            final InputDialog inputDialog = new InputDialog(BaseMarkHwActivity.this);
            inputDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputDialog.doDismiss();
                    paintFragment.drawableView.addPathText(x, y, inputDialog.getContent());
                }
            });
            inputDialog.showDialog();
        }

        @Override
        public void onEditTextCallBack(final TextDrawer.LabelTexts pathTexts) {
            // A long press on an existing label opens the input with that label's text filled in,
            // and replaces the text on OK.
            final InputDialog inputDialog = new InputDialog(BaseMarkHwActivity.this);
            inputDialog.setCntent(pathTexts.getText());
            inputDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputDialog.doDismiss();
                    paintFragment.drawableView.editPathText(pathTexts, inputDialog.getContent());
                }
            });
            inputDialog.showDialog();
        }
    }

    LoadingDialog loadingDialog;
    /**
     * Starts as an empty object so the adapter and the first click handlers have something to read
     * before the first student loads; each fetch replaces it.
     */
    HwMarkingStuVo hwMarkingStuVo = new HwMarkingStuVo();
    /**
     * Set to true in initData once the overview has questions, and checked at the top of onClick.
     */
    boolean isAllowClick = false;

    /**
     * 初始化评语列表
     *
     * @param convertView
     * @param i
     * @return
     */
    public abstract View initMarkView(View convertView, final int i);

    /**
     * 改变单项评语的显示区域
     * 评语切换
     *
     * @param i
     */
    public abstract void changeMarkView(final int i);

    /**
     * 保存修改的信息
     */
    public abstract void saveData();

    /**
     * 批阅全错和全对
     * @param isAllRight
     *        1 全对  0 全错
     */
    public abstract void setAllMarkDetail(int isAllRight);

    /**
     * Lists the current student's answer-mark items. The subclass's initMarkView builds each row,
     * and change or initData refresh it with notifyDataSetChanged.
     */
    public class TipAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An empty or missing list gives zero rows, so no row is built before the first fetch.
            return Common.isListEmpty(hwMarkingStuVo.getStuAnsMarks()) ? 0 : hwMarkingStuVo.getStuAnsMarks().size();
        }

        @Override
        public Object getItem(int position) {
            return hwMarkingStuVo.getStuAnsMarks().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return initMarkView(convertView, position);
        }
    }

}
