/*
 * Shows one class's results for a homework case: it loads every student's grade, splits them into
 * five levels, lists the chosen level and charts the selected student's scoring-rate history. The
 * caller passes a Bundle through setData before the view exists. onViewCreated reads class, case
 * and type from that Bundle, builds the chart and starts loadData. A successful load fills the
 * level lists, sets the counts and selects the full list, which binds the adapter and requests the
 * first student's history. Tapping a row requests that student's history, and the look-all link
 * opens the highlighted student's answer sheet in WebActivity.
 */
package com.galvovex.stbpad.controller.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.controller.homeworkarrange.WebActivity;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.StudentGradeDto;
import com.renrenor.api.model.StudentGradeDtoListVo;
import com.renrenor.api.module.Statistic;
import com.renrenor.www.common.Common;
import com.renrenor.www.common.UtilDate;
import com.renrenor.www.widget.MultiStateView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 作业情况详细页面
 */

public class HwDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by setData and read in onViewCreated, onClick and the adapter, so it must be set before
     * the view is created.
     */
    Bundle bundle;
    TextView all_amout;
    TextView goodTxt,veryGoodTxt,standardTxt,noStandardTxt,noSubmitTxt,detailNameTxt,lookAllTxt;
    LinearLayout levelVeryGoodLl,levelGoodLl, levelStandardLl, levelNoStandardLl,levelNoSubmitLl,level_all;
    Statistic statistic;
    /**
     * Full list from the last load; each load replaces it rather than clearing it.
     */
    List<StudentGradeDto> studentGradeDtos = new ArrayList<StudentGradeDto>();
    /**
     * Subsets of the full list for getGradeLv 1 to 5, in field order down to dataNoSubmits; they
     * hold the same objects as studentGradeDtos.
     */
    List<StudentGradeDto> dataVeryGoods = new ArrayList<StudentGradeDto>();
    List<StudentGradeDto> dataGoods = new ArrayList<StudentGradeDto>();
    List<StudentGradeDto> dataStandards = new ArrayList<StudentGradeDto>();
    List<StudentGradeDto> dataNoStandards = new ArrayList<StudentGradeDto>();
    List<StudentGradeDto> dataNoSubmits = new ArrayList<>();
    ListView mListView;
    DetailAdapter detailAdapter;
    MultiStateView multiStateView;
    // 按作业得分从高到低排序
    Comparator<StudentGradeDto> comparator = new Comparator<StudentGradeDto>() {
        @Override
        public int compare(StudentGradeDto s1, StudentGradeDto s2) {
            // For grades 80 and 95 the 80 side returns 1, so 95 sorts ahead; Collections.sort is
            // stable, so equal grades keep the server's order.
            return s1.getStuJobGrade().floatValue() == s2.getStuJobGrade().floatValue() ? 0 :
                    s1.getStuJobGrade().floatValue() < s2.getStuJobGrade().floatValue() ? 1 : -1;
        }
    };
    String classUuid;
    /**
     * tngType holds the Bundle's TngType for the history request; the rows and the answer-sheet
     * link read the same key from the Bundle again and test it against "1".
     */
    String tngCaseUuid,tngType;

    LineChart lineChart;
    /**
     * Signed ARGB colour ints: index 0 draws the line and circles, index 1 the filled area.
     */
    public static final int[] lineColors = {-9964304, -5508359};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_hwdetail, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before loadData, which uses it for both the grade and the history requests.
        statistic = new Statistic(this);
        all_amout = view.findViewById(R.id.all_amout);
        veryGoodTxt = view.findViewById(R.id.verygood_amout);
        goodTxt = view.findViewById(R.id.good_amout);
        standardTxt = view.findViewById(R.id.standard_amout);
        noStandardTxt = view.findViewById(R.id.nostandard_amout);
        detailNameTxt = view.findViewById(R.id.detail_name);
        noSubmitTxt = view.findViewById(R.id.nosubmit);
        lookAllTxt = view.findViewById(R.id.look_all);
        lookAllTxt.setOnClickListener(this);
        level_all = view.findViewById(R.id.level_all);
        level_all.setOnClickListener(this);
        levelVeryGoodLl = view.findViewById(R.id.level_verygood);
        levelVeryGoodLl.setOnClickListener(this);
        levelGoodLl = view.findViewById(R.id.level_good);
        levelGoodLl.setOnClickListener(this);
        levelStandardLl = view.findViewById(R.id.level_standard);
        levelStandardLl.setOnClickListener(this);
        levelNoStandardLl = view.findViewById(R.id.level_nostandard);
        levelNoStandardLl.setOnClickListener(this);
        levelNoSubmitLl = view.findViewById(R.id.level_nosubmit);
        levelNoSubmitLl.setOnClickListener(this);
        multiStateView = view.findViewById(R.id.multi_state_view_detail);
        mListView = view.findViewById(R.id.listview);
        // Attached before loadData so that a successful load can bind straight into it.
        detailAdapter = new DetailAdapter();
        mListView.setAdapter(detailAdapter);
        // bundle is still null here unless setData ran first, and these reads would then throw.
        classUuid = bundle.getString("ClassUuid");
        tngCaseUuid = bundle.getString("TngCaseUuid");
        tngType = bundle.getString("TngType");
        // The chart must exist before loadData, because the first successful load ends in
        // refreshData drawing into it.
        initLineChart(view);
        loadData();
    }

    private void initLineChart(View convertView) {
        lineChart = convertView.findViewById(R.id.line_chart);
        lineChart.setDrawGridBackground(false);
        lineChart.setDescription("");
        lineChart.setGridColor(0xffc0c0c0);//网格颜色
        lineChart.setDrawHorizontalGrid(true);
        lineChart.setImaginaryLine(true);
        lineChart.setDrawVerticalGrid(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);//是否禁止x,y轴拉伸
        // The Y axis is fixed at 0 to 110, so a scoring rate of 100 plots below the top edge.
        lineChart.setYRange(0, 110, false);
        lineChart.setValueTextColor(0xff444444);
        lineChart.setValueTextSize(Common.designXConvert(12, getActivity()));

        //Line Chart的X轴标签
        XLabels xl = lineChart.getXLabels();
        xl.setTextColor(0xff666666);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setTextSize(Common.designXConvert(10, getActivity()));

        //Line Chart的Y轴标签
        YLabels leftLabels = lineChart.getYLabels();
        leftLabels.setDrawUnitsInYLabel(false);
        leftLabels.setTextColor(0xff999999);//Y轴标签字色
        leftLabels.setLabelCount(6);
        leftLabels.setTextSize(Common.designXConvert(10, getActivity()));
        lineChart.setHighlightEnabled(false);//手指点击的详情
        lineChart.setTouchEnabled(false);//所有触摸的动作，任一都不能
        lineChart.setDragEnabled(true);//在已缩放情况下，能否拖动
        lineChart.setDrawLegend(false);

    }
    private void loadData() {
        // Loading comes first; each callback below replaces it with empty, content or error.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The error view of the MultiStateView retries the whole load when tapped.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        statistic.getStudentGrade(CApp.getIns().userDto.getTeacherUserDto().getSchUuid(), classUuid, tngCaseUuid
            , CApp.getIns().rsTeachSubject.getTeachKemuShort(), new ResResult<StudentGradeDtoListVo>() {
                @Override
                public void succeed(StudentGradeDtoListVo obj) {
                    studentGradeDtos = obj.getList();
                    if (Common.isListEmpty(studentGradeDtos)) {
                        // Level lists and counts from an earlier load are left as they were behind
                        // the empty view.
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        // Students are split by getGradeLv from 1 to 5. Any other level appears
                        // only in the full list and its count. A load that runs again starts from
                        // empty levels.
                        dataVeryGoods.clear();
                        dataGoods.clear();
                        dataStandards.clear();
                        dataNoStandards.clear();
                        dataNoSubmits.clear();
                        for(StudentGradeDto studentGradeDto : studentGradeDtos) {
                            switch (studentGradeDto.getGradeLv()) {
                                case 1 :
                                    dataVeryGoods.add(studentGradeDto);
                                    break;
                                case 2 :
                                    dataGoods.add(studentGradeDto);
                                    break;
                                case 3 :
                                    dataStandards.add(studentGradeDto);
                                    break;
                                case 4 :
                                    dataNoStandards.add(studentGradeDto);
                                    break;
                                case 5 :
                                    dataNoSubmits.add(studentGradeDto);
                                    break;
                                default :
                                    break;
                            }
                        }

                        // Each list is sorted on its own, so every level tab shows the highest
                        // score first.
                        Collections.sort(studentGradeDtos, comparator);
                        Collections.sort(dataVeryGoods, comparator);
                        Collections.sort(dataGoods, comparator);
                        Collections.sort(dataStandards, comparator);
                        Collections.sort(dataNoStandards, comparator);
                        Collections.sort(dataNoSubmits, comparator);

                        // Each count is the list size plus the 人 suffix; three students in level 1
                        // gives "3人".
                        all_amout.setText(studentGradeDtos.size() + "人");
                        veryGoodTxt.setText(dataVeryGoods.size() + "人");
                        goodTxt.setText(dataGoods.size() + "人");
                        standardTxt.setText(dataStandards.size() + "人");
                        noStandardTxt.setText(dataNoStandards.size() + "人");
                        noSubmitTxt.setText(dataNoSubmits.size() + "人");
                        // Selecting the full list also starts the history request for its first,
                        // highest-scoring student.
                        levelChange(0);
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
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
      * Only stores the reference; it must be called before the fragment's view is created.
      */
     public void setData(Bundle bd) {
         bundle = bd;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.level_all :
                levelChange(0);
                break;
            case R.id.level_verygood:
                // Empty levels cannot be selected, because bindData reads the first entry of the
                // list it is given.
                if(dataVeryGoods.size()!=0){
                    levelChange(1);
                }
                break;
            case R.id.level_good:
                if(dataGoods.size()!=0){
                    levelChange(2);
                }
                break;
            case R.id.level_standard:
                if(dataStandards.size()!=0){
                    levelChange(3);
                }
                break;
            case R.id.level_nostandard:
                if(dataNoStandards.size()!=0){
                    levelChange(4);
                }
                break;
            case R.id.level_nosubmit:
                if(dataNoSubmits.size()!=0){
                    levelChange(5);
                }
                break;

                /**查看作业情况*/
            case R.id.look_all :
                // Uses the highlighted row: selectedIndex is 0 after any bindData and afterwards
                // follows successful history loads.
                StudentGradeDto studentGradeDto = (StudentGradeDto) detailAdapter.getItem(detailAdapter.selectedIndex);
                String classId =  classUuid;
                String tngCaseId = tngCaseUuid;
                // TngType "1" gives isTestQue "0"; any other value, or none, gives "1".
                String isTestQue = "1".equals(bundle.getString("TngType")) ? "0" : "1";
                String schoolId = CApp.getIns().userDto.getTeacherUserDto().getSchUuid();
                String stuId = studentGradeDto.getStuUuid();
                String subjectShortName = CApp.getIns().rsTeachSubject.getTeachKemuShort();
                String token = Statistic.SSO_TOKEN;
                // useLANImageURL is "1" only while CApp reports isLANValid.
                String useLanImageUrl = CApp.getIns().isLANValid ? "1" : "0";

                // Each parameter begins with "&" and is appended straight onto
                // GlobalVar.WEB_URL_answersheet in this order.
                String queryPath =  GlobalVar.WEB_URL_answersheet + "&classId=" + classId
                        + "&tngCaseId=" + tngCaseId + "&isTestQue=" + isTestQue + "&schoolId=" + schoolId
                        + "&stuId=" + stuId + "&subjectShortName=" + subjectShortName + "&token=" + token
                        + "&useLANImageURL=" + useLanImageUrl;

                Intent intent = new Intent(getActivity(),WebActivity.class);
                intent.putExtra("Path", queryPath);
                intent.putExtra("Name", bundle.getString("TngCaseName"));
                startActivity(intent);
                break;
                default:
                break;
        }
    }

    /**
     * Resets all six tabs to the unchecked background first, so only the matching tab shows as
     * checked; an index outside 0 to 5 leaves every tab unchecked and the list unchanged.
     */
    private void levelChange(int index) {

        level_all.setBackgroundResource(R.drawable.detail_level_checked_tr);
        levelVeryGoodLl.setBackgroundResource(R.drawable.detail_level_checked_tr);
        levelGoodLl.setBackgroundResource(R.drawable.detail_level_checked_tr);
        levelStandardLl.setBackgroundResource(R.drawable.detail_level_checked_tr);
        levelNoStandardLl.setBackgroundResource(R.drawable.detail_level_checked_tr);
        levelNoSubmitLl.setBackgroundResource(R.drawable.detail_level_checked_tr);
        switch (index){
            case 0 :
                level_all.setBackgroundResource(R.drawable.detail_level_checked);
                bindData(studentGradeDtos);break;
            case 1:
                levelVeryGoodLl.setBackgroundResource(R.drawable.detail_level_checked);
                bindData(dataVeryGoods);break;
            case 2:
                levelGoodLl.setBackgroundResource(R.drawable.detail_level_checked);
                bindData(dataGoods);break;
            case 3:
                levelStandardLl.setBackgroundResource(R.drawable.detail_level_checked);
                bindData(dataStandards);break;
            case 4:
                levelNoStandardLl.setBackgroundResource(R.drawable.detail_level_checked);
                bindData(dataNoStandards);break;
            case 5:
                levelNoSubmitLl.setBackgroundResource(R.drawable.detail_level_checked);
                bindData(dataNoSubmits);break;
            default:break;
        }
    }

    private void bindData(final List<StudentGradeDto> _datas) {
        // The adapter keeps this list object itself, so later changes to it show on the next
        // refresh.
        detailAdapter.setDatas(_datas);
        // Row 0 is highlighted at once; the name, link and chart follow only when its history
        // arrives.
        detailAdapter.selectedIndex = 0;
        detailAdapter.notifyDataSetChanged();
        // Needs a non-empty list, since get(0) throws otherwise.
        stuAnalysisHis(_datas.get(0), 0);
        // Replaced on each bind so that positions index into the list now shown; a tap on the
        // highlighted row sends no request.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(detailAdapter.selectedIndex != position) {
                    stuAnalysisHis(_datas.get(position), position);
                }
            }
        });
    }
    /** Counts the history requests; only the answer to the latest one is shown. */
    int historyRequest;

    /**学生作业详情*/
    public void stuAnalysisHis(final StudentGradeDto studentGradeDto, final int position) {
        // Tapping A and then B gives A request 1 and B request 2; if A's answer arrives after B's
        // request was sent, 1 != 2 and the answer is dropped.
        final int request = ++historyRequest;
        statistic.getStudentHistorical(
                    CApp.getIns().userDto.getTeacherUserDto().getSchUuid(),
                    classUuid,
                    CApp.getIns().rsTeachSubject.getTeachKemuShort(),
                    studentGradeDto.getStuUuid(),
                    tngCaseUuid,
                    tngType,
        new ResResult<StudentGradeDtoListVo>() {
            @Override
            public void succeed(StudentGradeDtoListVo obj) {
                // The selection only moves after the history request succeeds. On failure the
                // previous highlight and chart stay in place; so does an answer to a request that
                // a later one replaced.
                if (request != historyRequest) {
                    return;
                }
                detailAdapter.selectedIndex = position;
                detailAdapter.notifyDataSetChanged();
                detailNameTxt.setText(studentGradeDto.getStuName());
                // Level 5 students get no answer-sheet link; every other level shows it again.
                if(studentGradeDto.getGradeLv() == 5){
                    lookAllTxt.setVisibility(View.INVISIBLE);
                }else{
                    lookAllTxt.setVisibility(View.VISIBLE);
                }
                refreshData(obj.getList());
            }

            @Override
            public void fail(String error) {
                TShow.show(error);
            }
        });
    }

    /**
     * The parameter is the history list and hides the field of the same name; point i takes x
     * index i in list order.
     */
    private void refreshData(List<StudentGradeDto> studentGradeDtos) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0, size = studentGradeDtos.size(); i < size; i++) {

            // A missing getBzTime still adds an empty label, so labels and points stay aligned by
            // index.
            if (studentGradeDtos.get(i).getBzTime() != null) {
                xVals.add(UtilDate.longToDateString(studentGradeDtos.get(i).getBzTime().getTime(), "MM-dd"));
            } else {
                xVals.add("");
            }
            // The scoring rate arrives as text and must parse as a float, or Float.parseFloat
            // throws.
            String percentString = studentGradeDtos.get(i).getScoringRate();
            float percent = Float.parseFloat(percentString);
            // Formatted to one decimal and parsed back, so the point matches the one-decimal
            // figure the adapter shows for the same rate.
            float percentFloat = Float.parseFloat(Common.numberFormat(percent, 1));
            values.add(new Entry(percentFloat, i));
        }
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        LineDataSet setComp = new LineDataSet(values, "");
        setComp.setLineWidth(2f);
        setComp.setCircleSize(4f);
        setComp.setFillColor(lineColors[1]);
        setComp.setDrawFilled(true);
        setComp.setFillAlpha(50);//填充颜色的透明度
        setComp.setCircleColor(lineColors[0]);
        setComp.setColor(lineColors[0]);
        dataSets.add(setComp);
        // One data set over the date labels; setData followed by invalidate redraws the chart with
        // the new history.
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Rows for the current level list, with the highlighted row at selectedIndex.
     */
    private class DetailAdapter extends BaseAdapter{

        List<StudentGradeDto> datas = new ArrayList<>();
        /**
         * -1 means that no row is highlighted until bindData sets it to 0.
         */
        public int selectedIndex = -1;

        public void setDatas(List<StudentGradeDto> _datas) {
            this.datas = _datas;
        }


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Rows are recycled, so every text, background and visibility below is set in both
            // branches.
            if(convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_view_item, null);
            }
            StudentGradeDto studentGradeDto = datas.get(position);
            final TextView nameTxt = convertView.findViewById(R.id.name);
            nameTxt.setText(studentGradeDto.getStuName());
            final TextView percentTxt = convertView.findViewById(R.id.percent);
            final ImageView checkedItem = convertView.findViewById(R.id.checked_item);
            final TextView tipTxt = convertView.findViewById(R.id.tip_info);
            final TextView submitFlagTxt = convertView.findViewById(R.id.submitflag);
            if (selectedIndex == position) {
                checkedItem.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.color.person_item);
            } else {
                checkedItem.setVisibility(View.INVISIBLE);
                convertView.setBackgroundResource(android.R.color.white);
            }
            /**是否有作业*/
            if(studentGradeDto.getGradeLv() == 5) {
                percentTxt.setVisibility(View.INVISIBLE);
                tipTxt.setVisibility(View.INVISIBLE);
                submitFlagTxt.setVisibility(View.VISIBLE);
            }else{
                percentTxt.setVisibility(View.VISIBLE);
                tipTxt.setVisibility(View.VISIBLE);
                submitFlagTxt.setVisibility(View.INVISIBLE);
            }
            // TngType "1" shows the scoring rate with "%"; otherwise the row shows the student's
            // score over the full score, each to one decimal.
            if ("1".equals(bundle.getString("TngType"))) {
                tipTxt.setText("作业得分率");
                percentTxt.setText(Common.numberFormat(Float.parseFloat(studentGradeDto.getScoringRate()),1) + "%");
            } else {
                tipTxt.setText("实际得分/满分");
                String stuScore = Common.numberFormat(studentGradeDto.getStuJobGrade().floatValue(),1);
                String totalScore = Common.numberFormat(studentGradeDto.getScoreAssem().floatValue(),1);
                percentTxt.setText(stuScore + "/" + totalScore);
            }
            return convertView;
        }
    }
}
