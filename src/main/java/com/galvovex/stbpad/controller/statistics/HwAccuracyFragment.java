/*
 * Shows a class's per-question scoring rates for one homework case as a bar chart, with a row of
 * mark-option counts beneath it. The host passes a Bundle through setData before the view is
 * created. onViewCreated configures the chart, reads the class and case ids from that Bundle and
 * calls loadBarData. A successful rate request fills queScoreStatisticsDtos and draws the chart
 * through refreshChartData, and only then calls loadMarkOpt. loadMarkOpt adds one tappable item
 * per mark option, plus a final item for students who have not submitted. Tapping a bar opens a
 * web page with that question's statistics, and tapping an item lists its students in a dialog.
 */
package com.galvovex.stbpad.controller.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.controller.homeworkarrange.WebActivity;
import com.galvovex.stbpad.utils.TShow;
import com.galvovex.stbpad.widget.StuListDialog;
import com.renrenor.api.BaseApi;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.AnsMarkOptDto;
import com.renrenor.api.model.ClassAnsMarkOptVo;
import com.renrenor.api.model.ClassQueScoreStatisticsDto;
import com.renrenor.api.model.QueScoreStatisticsDto;
import com.renrenor.api.model.Student;
import com.renrenor.api.module.Statistic;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.MultiStateView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.List;

public class HwAccuracyFragment extends BaseFragment {

    private BarChart barChart;
    Statistic statistic;
    /**
     * Backing list for the chart: the bar at x index i is built from element i, and the bar click
     * handler depends on this to find the tapped question.
     */
    ArrayList<QueScoreStatisticsDto> queScoreStatisticsDtos = new ArrayList<>();
    /**
     * One color per bar, reallocated to the list size on every refresh.
     */
    int[] COLORFUL_COLORS;
    String classUuid;
    String tngCaseUuid;
    TextView avTxt;
    MultiStateView multiStateView;
    LinearLayout containerView;
    /**
     * Arguments stored by setData; later code reads ClassUuid, TngCaseUuid and TngCaseName from
     * it.
     */
    Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hwaccuracy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        multiStateView = view.findViewById(R.id.multi_state_view);
        // Both network requests in this fragment go through this Statistic instance, which is
        // bound to the fragment.
        statistic = new Statistic(this);
        containerView = view.findViewById(R.id.container_view);
        avTxt = view.findViewById(R.id.av_amout);
        barChart = view.findViewById(R.id.bar_chart);
        barChart.setDescription("");    // 描述
        barChart.setNoDataText("暂无数据");    // 没数据时显示的文字
        barChart.setDrawYValues(true);    // 是否显示Y轴值
        barChart.setmDrawGradient(Color.WHITE);
        barChart.setHighlightEnabled(true);    // 是否可以点击
        barChart.setValueTextSize(12f);    // 设置Y轴报表值的字号
        barChart.setMaxVisibleValueCount(60);    // 设置在图表上的最多显示个柱值数量
        barChart.setDrawUnitsInChart(true);    // 在图表的值上显示单位

        // 值的单位后缀
        barChart.setDrawYValuesUnit("%");

        barChart.set3DEnabled(false);    // 不使用3D图表
        barChart.setScaleEnabled(true);
        barChart.setDoubleTapToZoomEnabled(false); // 设置为false以禁止通过双击放大图表

        // 不绘制柱子阴影
        barChart.setDrawBarShadow(false);
        // 不绘制垂直网格线
        barChart.setDrawVerticalGrid(false);
        barChart.setGridColor(0xffc0c0c0);
        // 绘制水平网格线
        barChart.setDrawHorizontalGrid(true);
        // 不绘制网格背景
        barChart.setDrawGridBackground(false);
        barChart.setDrawYLabels(true);
        barChart.setDrawLegend(false);
        barChart.setYRange(0, 110, true);// Y轴范围0到110
        XLabels xl = barChart.getXLabels();// X轴相关属性
        xl.setTextSize(20f);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setCenterXLabelText(true);
        xl.setSpaceBetweenLabels(0);
        xl.setTextColor(Color.rgb(102, 102, 102));
        YLabels yl = barChart.getYLabels();// y轴相关属性
        yl.setDrawUnitsInYLabel(true);
        yl.setTextSize(20f);
        yl.setTextColor(Color.rgb(102, 102, 102));// y轴旁边的颜色
        // bundle is only assigned in setData, so setData must have been called before the view is
        // created, or this line throws.
        classUuid = bundle.getString("ClassUuid");
        tngCaseUuid = bundle.getString("TngCaseUuid");
        // The first load starts only after the chart is configured and both ids have been read.
        loadBarData();
    }

    /**
     * Stores the arguments; onViewCreated reads two ids from them right away, so the call has to
     * come first.
     */
    public void setData(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Shows the loading state and requests scoring rates; the outcome sets the content, empty or
     * error state.
     */
    private void loadBarData() {
        // 3: 加载中, 1: 出错, 2: 空, 0: 内容
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The error view's listener reruns the whole load, so a failed request can be retried by
        // tapping; each call sets it again, replacing the previous listener.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBarData();
            }
        });
        // The request is keyed by school, class, subject short name and homework case; school and
        // subject come from the app-wide CApp instance, which must already hold a teacher user and
        // a teaching subject.
        statistic.getClassScoringRate(CApp.getIns().userDto.getTeacherUserDto().getSchUuid(), classUuid, CApp.getIns().rsTeachSubject.getTeachKemuShort(), tngCaseUuid, new ResResult<ClassQueScoreStatisticsDto>() {
            @Override
            public void succeed(ClassQueScoreStatisticsDto obj) {
                // An empty or missing list shows the empty state and skips the mark-option request
                // entirely.
                if (Common.isListEmpty(obj.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                } else {
                    // The cast needs the returned list to be an ArrayList; the field now refers to
                    // that list instead of holding a copy.
                    queScoreStatisticsDtos = (ArrayList<QueScoreStatisticsDto>) obj.getList();
                    refreshChartData(true);
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // Mark options are requested only once the chart has content, so they never
                    // appear under the empty or error state.
                    loadMarkOpt();
                }
            }

            @Override
            public void fail(String error) {
                TShow.show(error);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });
    }

    /**
     * Requests mark-option counts with the same four keys as the rate request and appends one item
     * view per option to containerView, then an item for unsubmitted students. Views are added and
     * never removed, so each successful call extends the row.
     */
    private void loadMarkOpt() {
        statistic.getTngCaseClassmarkOpt(CApp.getIns().userDto.getTeacherUserDto().getSchUuid(), classUuid, CApp.getIns().rsTeachSubject.getTeachKemuShort(), tngCaseUuid, new ResResult<ClassAnsMarkOptVo>() {
            @Override
            public void succeed(ClassAnsMarkOptVo obj) {
                // With no options in the response, nothing is added, including the
                // unsubmitted-students item.
                if (!Common.isListEmpty(obj.getAnsMarkOptDtos())) {
                    List<AnsMarkOptDto> ansMarkOptDtos = obj.getAnsMarkOptDtos();
                    LayoutInflater obInflater = LayoutInflater.from(getActivity());
                    for (int i = 0; i < ansMarkOptDtos.size(); i++) {
                        // Each listener captures its own option through this final local.
                        final AnsMarkOptDto markOptDto = ansMarkOptDtos.get(i);
                        View view = obInflater.inflate(R.layout.homework_accuracy_recycler_item, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Design-unit margin converted for the current activity, spacing each item
                        // from the one before it.
                        params.setMargins(Common.designXConvert(20, getActivity()), 0, 0, 0);
                        view.setLayoutParams(params);
                        view.setTag(i);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Student> stuList = markOptDto.getStuList();
                                // Tapping an option that has no students does nothing.
                                if (!Common.isListEmpty(stuList)) {
                                    StuListDialog stuListDialog = new StuListDialog(getActivity());
                                    stuListDialog.showDialog(stuList, markOptDto.getMarkOptNname());
                                }
                            }
                        });
                        TextView title = view.findViewById(R.id.title);
                        title.setText(markOptDto.getMarkOptNname());
                        TextView value = view.findViewById(R.id.value);
                        value.setText(markOptDto.getSize());
                        ImageView imageView = view.findViewById(R.id.image_view);
                        // Picks the icon by exact option name; a name not listed keeps the
                        // layout's default image, and a null name throws here.
                        switch (markOptDto.getMarkOptNname()) {
                            case "工整":
                                imageView.setImageResource(R.drawable.analysis_0);
                                break;
                            case "不规范":
                                imageView.setImageResource(R.drawable.analysis_1);
                                break;
                            case "作业雷同":
                                imageView.setImageResource(R.drawable.analysis_3);
                                break;
                            case "典型性错误":
                                imageView.setImageResource(R.drawable.analysis_4);
                                break;
                            case "解题有创造性思路":
                                imageView.setImageResource(R.drawable.analysis_5);
                                // This option also gets a shorter title than the name sent by the
                                // server.
                                title.setText("创造性思路");
                                break;
                            case "规范":
                                imageView.setImageResource(R.drawable.analysis_6);
                                break;
                            case "其他":
                                imageView.setImageResource(R.drawable.analysis_7);
                                break;
                            case "草率应付":
                                imageView.setImageResource(R.drawable.analysis_8);
                                break;
                            case "不工整":
                                imageView.setImageResource(R.drawable.analysis_9);
                                break;
                        }
                        containerView.addView(view);
                    }

                    // Trailing item built the same way as the option items, but filled from the
                    // response's unfinished-student fields and given its own fixed icon.
                    View view = obInflater.inflate(R.layout.homework_accuracy_recycler_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(Common.designXConvert(20, getActivity()), 0, 0, 0);
                    view.setLayoutParams(params);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the captured response at click time, so the dialog shows the
                            // students from the response that built this item.
                            List<Student> stuList = obj.getUnfinishedStus();
                            if (!Common.isListEmpty(stuList)) {
                                StuListDialog stuListDialog = new StuListDialog(getActivity());
                                stuListDialog.showDialog(stuList, "未交");
                            }
                        }
                    });
                    TextView title = view.findViewById(R.id.title);
                    title.setText("未交");
                    TextView value = view.findViewById(R.id.value);
                    value.setText(obj.getUnfinishedSize());
                    ImageView imageView = view.findViewById(R.id.image_view);
                    imageView.setImageResource(R.drawable.analysis_2);
                    containerView.addView(view);
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }


    /**
     * 设置数据
     */
    private void refreshChartData(boolean isAnima) {
        // The Y animation runs before the new data is set, so the bars grow in when the chart is
        // redrawn.
        if (isAnima) {
            barChart.animateY(1500);
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < queScoreStatisticsDtos.size(); i++) {
            // Each scoring rate string must parse as a float, or a NumberFormatException ends the
            // refresh; the entry's x index is its list position.
            yVals1.add(new BarEntry(Float.parseFloat(queScoreStatisticsDtos.get(i).getScoringRate()), i, "ok"));
        }
        ArrayList<String> xVals = new ArrayList<>();
        // Sized to the list so that index i colors bar i.
        COLORFUL_COLORS = new int[queScoreStatisticsDtos.size()];
        // 判断是否选做题以及题序号是否存在
        for (int i = 0; i < queScoreStatisticsDtos.size(); i++) {
            QueScoreStatisticsDto queScoreStatisticsDto = queScoreStatisticsDtos.get(i);
            // Optional questions (flag "1") get orange bars and the ChooseTag suffix; all others
            // get teal bars. For example, flag "1" with an empty display number and show index 3
            // gives the label "3题" plus ChooseTag, in orange; flag "0" with display number "5"
            // gives "5", in teal.
            if ("1".equals(queScoreStatisticsDto.getOptionalFlag())) {
                if (!TextUtils.isEmpty(queScoreStatisticsDto.getQueNumShow()))
                    xVals.add(queScoreStatisticsDto.getQueNumShow() + BarChart.ChooseTag);
                else
                    xVals.add(queScoreStatisticsDto.getQueShowIndex() + "题" + BarChart.ChooseTag);
                COLORFUL_COLORS[i] = Color.rgb(245, 165, 96);
            } else {
                if (!TextUtils.isEmpty(queScoreStatisticsDto.getQueNumShow()))
                    xVals.add(queScoreStatisticsDto.getQueNumShow());
                else
                    xVals.add(queScoreStatisticsDto.getQueShowIndex() + "题");
                COLORFUL_COLORS[i] = Color.rgb(38, 199, 193);
            }
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(COLORFUL_COLORS);
        // Half of each bar's slot is left as gap.
        set1.setBarSpacePercent(50f);// 设置柱子之间的距离

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        BarData data = new BarData(xVals, dataSets);

        barChart.setData(data);
        // Set again on every refresh, replacing the previous listener.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex) {
                // 学校ID
                CApp.getIns().userDto.getTeacherUserDto()
                        .getSchUuid();

                // 科目短名称
                String subjectShortName = CApp.getIns().rsTeachSubject
                        .getTeachKemuShort();

                // 作业ID
                String tngCaseId = tngCaseUuid;
                // 临时Token
                String token = BaseApi.SSO_TOKEN;

                // 班级ID
                String classId = classUuid;

                // 本地单个题目Uuid
                String queId = queScoreStatisticsDtos.get(e.getXIndex()).getLocalQueUuid();

                // Builds the question page URL by appending class, case, subject, the SSO token
                // and the tapped question's local uuid to the base URL in this fixed order; queId
                // is found by using the bar's x index as a list position, which matches because
                // entries were created with x index i.
                String queryPath = GlobalVar.WEB_URL_questionStatistic + "classUuid="
                        + classId + "&tngCaseUuid=" + tngCaseId
                        + "&teachKemuShort=" + subjectShortName
                        + "&access_token=" + token + "&localQueUuid=" + queId;


                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("Path", queryPath);
                // The web page title comes from TngCaseName in the same bundle.
                intent.putExtra("Name", bundle.getString("TngCaseName"));
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Redraws the chart with the newly set data.
        barChart.invalidate();

    }

}
