/*
 * Shows a class's most recent homework statistics: once its views exist, the fragment asks
 * Statistic for the recent case of the class set through setData or restored from saved state. The
 * callback fills in the job name, the scan date with its weekday, the average score ring, the
 * overdue count and up to three per-question scoring rows. It switches the MultiStateView between
 * loading, empty, content and error. refreshData and a tap on the error view both run the same
 * load again.
 */
package com.galvovex.stbpad.controller.homeworkmark;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.QueScoreStatisticsDto;
import com.renrenor.api.model.TeacherUserDto;
import com.renrenor.api.model.TngCaseRecentVo;
import com.renrenor.api.module.Statistic;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.DonutProgress;
import com.renrenor.www.widget.MultiStateView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LastAnalysisFragment extends BaseFragment {
	/**
	 * Class id sent with each request. setData sets it, onSaveInstanceState stores it under
	 * "ClassUuid" and onViewCreated reads it back.
	 */
	private String classUuid;
	DonutProgress donutProgress;
	TextView nameTxt;
	TextView dateTxt;
	/**百分比值*/
	TextView[] lowPecentTxt;
	/**文本显示:1,2,3,4--显示题序号,,A,B,C,D--显示选择题选项*/
	TextView[] lowtxtPecentTxt;
	//未按时完成
	TextView overdue;
	private MultiStateView multiStateView;
    Statistic statistic;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_last_analysis, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A pane restored after recreation gets its class back from the saved state.
		if (savedInstanceState != null) {
			classUuid = savedInstanceState.getString("ClassUuid");
		}
		// A new Statistic bound to this fragment is made each time the view is created. It must
		// exist before initData, which sends the request through it.
		statistic=new Statistic(this);
		multiStateView = view.findViewById(R.id.multiview_last);
		donutProgress = view.findViewById(R.id.donut_progress_left);
		nameTxt = view.findViewById(R.id.name);
		dateTxt = view.findViewById(R.id.date);
		// The three fixed slots are what the fill loops in initData index into, as label and
		// percentage pairs.
		lowPecentTxt = new TextView[3];
		lowPecentTxt[0] = view.findViewById(R.id.low_percent1);
		lowPecentTxt[1] = view.findViewById(R.id.low_percent2);
		lowPecentTxt[2] = view.findViewById(R.id.low_percent3);

		lowtxtPecentTxt = new TextView[3];
		lowtxtPecentTxt[0] = view.findViewById(R.id.low_percent1_txt);
		lowtxtPecentTxt[1] = view.findViewById(R.id.low_percent2_txt);
		lowtxtPecentTxt[2] = view.findViewById(R.id.low_percent3_txt);
		overdue = view.findViewById(R.id.overdue);
		// Runs last, after every view field has been found, because the callbacks write into those
		// fields.
		initData();
	}
    /**
     * Only stores the id and sends no request. Call it before the view is created, or follow it
     * with refreshData so the new class gets loaded.
     */
    public void setData(String classUuid){
    	this.classUuid=classUuid;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ClassUuid", classUuid);
	}
	/**
	 * Reloads with the current classUuid and shows the loading state again.
	 */
	public void refreshData(){
		initData();
	}
	private void initData() {
		// 3: loading, 1: error, 2: empty, 0: content
		multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
		// The listener is set again on each load, so a retry from the error view repeats the whole
		// load.
		multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		// Teacher and subject are read from CApp on every request, not kept in the fragment.
		TeacherUserDto teacherUserDto = CApp.getIns().userDto.getTeacherUserDto();
		statistic.getClassTngCaseRecent(teacherUserDto.getSchUuid(), CApp.getIns().rsTeachSubject.getTeachKemuShort(), classUuid, teacherUserDto.getTeacherUuid(), new ResResult<TngCaseRecentVo>() {
			@Override
			public void succeed(TngCaseRecentVo obj) {
				// A null recent case puts the view into the empty state, and none of the other
				// views are touched.
				if (obj.getCaseRecentDto() == null) {
					multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				} else {
					//作业名称
					nameTxt.setText(obj.getCaseRecentDto().getTngCaseName());
					//日期
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// The parse result is used only to compute the weekday, while the raw scan
						// time string is shown as it is. If parsing fails, the date view keeps its
						// earlier text.
						Date date = sdf.parse(obj.getCaseRecentDto().getScanTime());
						dateTxt.setText(obj.getCaseRecentDto().getScanTime() + "  " + Common.getWeekOfDate(date));
					} catch (Exception e) {
						e.printStackTrace();
					}
                    //得分率
					String avg=obj.getCaseRecentDto().getAverageScoring();
					// Splits the average at the dot, e.g. "85.37" gives progress 85 and suffix
					// ".3%". Only one decimal is kept. A whole number such as "100" gives suffix "%".
					int index=avg.indexOf(".");
                    if(index!=-1){
						String charStr=avg.substring(index,index+2);
						String progress=avg.substring(0,index);
						donutProgress.setProgress(Integer.parseInt(progress));
						donutProgress.setSuffixText(charStr +"%");
                    } else {
						donutProgress.setProgress(Integer.parseInt(avg));
						donutProgress.setSuffixText("%");
                    }
					//未按时完成
					overdue.setText(obj.getCaseRecentDto().getUnpaidStuSize()+"人");
					// When the list counts as empty, all three slots show "0%" with no label.
					if (Common.isListEmpty(obj.getCaseRecentDto().getQueScoreStatisticsList())) {
						for (int i = 0; i < 3; i++) {
							lowPecentTxt[i].setText("0%");
							lowtxtPecentTxt[i].setText("");
						}
					} else {
						// Fills one slot per entry in list order. Slots past the list size are
						// cleared, so no question of the job shown before stays.
						for (int i = 0; i < 3; i++) {
							lowPecentTxt[i].setText("");
							lowtxtPecentTxt[i].setText("");
						}
						for (int i = 0; i < obj.getCaseRecentDto().getQueScoreStatisticsList().size(); i++) {
							String scoringRate = obj.getCaseRecentDto().getQueScoreStatisticsList().get(i).getScoringRate();
							lowPecentTxt[i].setText(scoringRate + "%");
							String showTxt = "";
							QueScoreStatisticsDto queScoreStatisticsDto = obj.getCaseRecentDto().getQueScoreStatisticsList().get(i);
							// The label is queNumShow, or queShowIndex when that is null. A
							// digits-only value gets "题" added, so "3" becomes "3题", while "A"
							// stays "A". If both are null the label stays empty.
							String queNumShow = queScoreStatisticsDto.getQueNumShow();
							if (queNumShow != null) {
								if (TextUtils.isDigitsOnly(queNumShow)) {
									showTxt = queNumShow + "题";
								} else {
									showTxt = queNumShow;
								}
							} else {
								String queShowIndex = queScoreStatisticsDto.getQueShowIndex();
								if (queShowIndex != null) {
									if (TextUtils.isDigitsOnly(queShowIndex)) {
										showTxt = queShowIndex + "题";
									} else {
										showTxt = queShowIndex;
									}
								}
							}
							lowtxtPecentTxt[i].setText(showTxt);
						}
					}
					// Content is shown only after every field has been filled.
					multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				}
				}

			@Override
			public void fail(String error) {
				// The message goes to TShow.show. The error view is then shown, and tapping it
				// retries.
				TShow.show(error);
				multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
			}
		});
    }
}
