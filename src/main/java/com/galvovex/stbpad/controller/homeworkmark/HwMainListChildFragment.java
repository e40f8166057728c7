/*
 * Shows one class's assigned homework cases in a swipe-refreshable list, split into a to-mark
 * section and a marked section, each headed by a title row. initData does the first load with
 * loading, empty and error states. refreshData is shared by pull-to-refresh, the EventBus event
 * and a successful mark-over. Both send the same request and hand the cases to convertData, which
 * rebuilds the one list the adapter reads. Tapping an unmarked row runs a network check on a
 * worker thread, after which the Handler opens a marking screen; tapping a marked row refetches
 * its job and opens statistics once they are ready. setData must supply the class uuid before the
 * view is created, unless it comes back from saved state.
 */
package com.galvovex.stbpad.controller.homeworkmark;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.controller.statistics.StatisticsActivity;
import com.galvovex.stbpad.utils.HwMainListChildFragmentEvent;
import com.galvovex.stbpad.utils.TShow;
import com.galvovex.stbpad.widget.HWConfirmDialog;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.HwClassJob;
import com.renrenor.api.model.HwTrainingCaseDto;
import com.renrenor.api.model.HwTrainingCaseDtoExt;
import com.renrenor.api.model.TeacherUserDto;
import com.renrenor.api.model.TngCaseDtoPagingVo;
import com.renrenor.api.module.Mark;
import com.renrenor.api.module.NetWork;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.DialogFactory;
import com.renrenor.www.widget.MultiStateView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HwMainListChildFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MultiStateView multiStateView;
    /**
     * Backing list for the adapter, holding title rows (titleTyp 1 or 2, with no case set) mixed
     * with case rows. Case rows keep the titleTyp a new HwTrainingCaseDtoExt starts with, and the
     * adapter treats any type other than 1 or 2 as a case row.
     */
    private List<HwTrainingCaseDtoExt> listHwTrainingCaseDto = new ArrayList<>();
    private DataAdapter dataAdapter;
    private Mark mark;
    /**
     * Set by setData or restored from saved state. It is sent with every list request and passed
     * on to each screen this fragment opens.
     */
    private String classUuid;
    NetWork netWork;//局域网判断


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 使用 layoutInflater 将视图定义引入
        return inflater.inflate(R.layout.fragment_hwmark_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page that the pager restores after recreation gets its class back from the saved state.
        if (savedInstanceState != null) {
            classUuid = savedInstanceState.getString("ClassUuid");
        }
        mark = new Mark(this);
        netWork = new NetWork(this);
        // Registration here is paired with the unregister in onDestroyView, so events only reach
        // an instance whose view exists and the instance is never registered twice.
        EventBus.getDefault().register(this);
        multiStateView = view.findViewById(R.id.multiview);
        mRecyclerView = view.findViewById(R.id.hw_list);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        // A pull goes to refreshData, which stops the spinner on success and on failure alike.
        mSwipeRefreshLayout.setOnRefreshListener(new PullOnRefreshListener());

        // The adapter must exist before initData, because the request's success callback calls
        // notifyDataSetChanged on it.
        dataAdapter = new DataAdapter();
        mRecyclerView.setAdapter(dataAdapter);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        initData();
    }

    /**
     * Only stores the uuid and does not reload; a later onViewCreated picks it up through
     * initData.
     */
    public void setData(String classUuid) {
        this.classUuid = classUuid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read back in onViewCreated, so a recreated page keeps its class.
        outState.putString("ClassUuid", classUuid);
    }

    private void initData() {
        // Covers the whole page with the loading state. Each call sets a fresh retry listener on
        // the error view, so tapping the error view reruns this full load.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Same arguments as refreshData: school, class, teacher, short subject code, the app-wide
        // duration and -1.
        TeacherUserDto teacherUserDto = CApp.getIns().userDto.getTeacherUserDto();
        mark.getArrangeTngCaseListByCls(teacherUserDto.getSchUuid(), classUuid, teacherUserDto.getTeacherUuid(),
                CApp.getIns().rsTeachSubject.getTeachKemuShort(), CApp.getIns().duration, -1, new ResResult<TngCaseDtoPagingVo>() {
                    @Override
                    public void succeed(TngCaseDtoPagingVo obj) {
                        // When Common.isListEmpty reports no cases, the empty state is shown and
                        // listHwTrainingCaseDto is left as it was.
                        if (Common.isListEmpty(obj.getListHwTrainingCaseDto())) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            convertData(obj.getListHwTrainingCaseDto());
                            dataAdapter.notifyDataSetChanged();
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        // Only the error state is left, and tapping it retries through the
                        // listener set above.
                        TShow.show(error);
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                });
    }

    /**
     * Groups cases by markState: "1" goes to the second section and any other value goes to the
     * first, keeping server order inside each group. Example: A(state "0"), B("1"), C("0") becomes
     * [title 1, A, C, title 2, B]. A group with no cases gets no title row. Each item must carry a
     * non-null HwClassJob.
     */
    private void convertData(List<HwTrainingCaseDto> hwTrainingCaseDtoList) {
        // The list is cleared in place, not replaced, because the adapter reads this same object;
        // notifyDataSetChanged then shows the new rows.
        listHwTrainingCaseDto.clear();
        List<HwTrainingCaseDtoExt> tempMarkList = new ArrayList<>();
        List<HwTrainingCaseDtoExt> tempAnalysisList = new ArrayList<>();
        for(HwTrainingCaseDto item : hwTrainingCaseDtoList) {
            HwTrainingCaseDtoExt hwTrainingCaseDtoExt = new HwTrainingCaseDtoExt();
            hwTrainingCaseDtoExt.setHwTrainingCaseDto(item);
            if("1".equals(item.getHwClassJob().getMarkState())) {
                tempAnalysisList.add(hwTrainingCaseDtoExt);
            } else {
                tempMarkList.add(hwTrainingCaseDtoExt);
            }
        }

        if(tempMarkList.size() > 0) {
            HwTrainingCaseDtoExt hwTrainingCaseDto = new HwTrainingCaseDtoExt();
            hwTrainingCaseDto.setTitleTyp(1);
            listHwTrainingCaseDto.add(hwTrainingCaseDto);
            listHwTrainingCaseDto.addAll(tempMarkList);
        }

        if(tempAnalysisList.size() > 0) {
            HwTrainingCaseDtoExt hwTrainingCaseDto = new HwTrainingCaseDtoExt();
            hwTrainingCaseDto.setTitleTyp(2);
            listHwTrainingCaseDto.add(hwTrainingCaseDto);
            listHwTrainingCaseDto.addAll(tempAnalysisList);
        }
    }

    /**
     * Unlike initData, it never shows the loading or error state, so the current rows stay on
     * screen while the request runs. Every refresh path ends here.
     */
    public void refreshData() {
        TeacherUserDto teacherUserDto = CApp.getIns().userDto.getTeacherUserDto();
        mark.getArrangeTngCaseListByCls(teacherUserDto.getSchUuid(), classUuid, teacherUserDto.getTeacherUuid(),
                CApp.getIns().rsTeachSubject.getTeachKemuShort(), CApp.getIns().duration, -1, new ResResult<TngCaseDtoPagingVo>() {
                    @Override
                    public void succeed(TngCaseDtoPagingVo obj) {
                        // On an empty result the spinner stops and state 2 is shown; rows bring the
                        // content back. On failure the existing rows are kept and only an error
                        // toast is shown.
                        if (Common.isListEmpty(obj.getListHwTrainingCaseDto())) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            convertData(obj.getListHwTrainingCaseDto());
                            dataAdapter.notifyDataSetChanged();
                            mSwipeRefreshLayout.setRefreshing(false);
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        TShow.show(error);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Runs on the main thread because the refresh touches views. Any posted
     * HwMainListChildFragmentEvent reloads every registered instance of this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHwTrainingEvent(HwMainListChildFragmentEvent event) {
        refreshData();
    }

    /**
     * An inner class so that onRefresh reaches this fragment's refreshData.
     */
    private class PullOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            refreshData();
        }
    }

    // 数据适配器
    private class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Types 1 and 2 get the title layout and every other type gets the case layout.
            // onBindViewHolder's casts depend on this mapping.
            if (viewType == 1 || viewType == 2) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.hwmark_list_item2, null);
                holder = new HwMainListChildHelpHolder(view);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.hwmark_list_item, null);
                holder = new HwMainListChildHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                HwMainListChildHelpHolder hwMainListChildHelpHolder = (HwMainListChildHelpHolder) holder;
                hwMainListChildHelpHolder.titleTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_red));
                hwMainListChildHelpHolder.titleTxt.setText(R.string.info_mark);
            } else if (getItemViewType(position) == 2) {
                HwMainListChildHelpHolder hwMainListChildHelpHolder = (HwMainListChildHelpHolder) holder;
                hwMainListChildHelpHolder.titleTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_blue));
                hwMainListChildHelpHolder.titleTxt.setText(R.string.info_analysis);
            } else {
                final HwMainListChildHolder hwMainListChildHolder = (HwMainListChildHolder) holder;
                HwTrainingCaseDtoExt hwTrainingCaseDtoExt = listHwTrainingCaseDto.get(position);

                final HwTrainingCaseDto hwTrainingCaseDto = hwTrainingCaseDtoExt.getHwTrainingCaseDto();
                // May be null. It is read as a percentage, since the bar's max is set to 100.
                Double progress = hwTrainingCaseDto.getHwClassJob().getMarkProgress();
                // "0" is the unmarked look. Any other value gets the marked look below.
                if ("0".equals(hwTrainingCaseDto.getHwClassJob().getMarkState())) {
                    hwMainListChildHolder.amount.setVisibility(View.VISIBLE);
                    hwMainListChildHolder.readstate.setBackgroundResource(R.drawable.unevaluate);
                    if (progress != null) {
                        hwMainListChildHolder.my_progress.setMax(100);
                        // intValue truncates, so 66.7 fills the bar to 66.
                        hwMainListChildHolder.my_progress.setProgress(progress.intValue());
                        hwMainListChildHolder.my_progress.setVisibility(View.VISIBLE);

                        // The Double is unboxed and compared exactly, so only 100.0 swaps the bar
                        // and percent for the confirm button; 99.95 still shows the bar.
                        if (progress == 100) {
                            hwMainListChildHolder.amount.setVisibility(View.GONE);
                            hwMainListChildHolder.my_progress.setVisibility(View.INVISIBLE);
                            hwMainListChildHolder.confirm_btn.setVisibility(View.VISIBLE);
                        } else {
                            // Every visibility is reset in both branches because holders are
                            // recycled, and a row would otherwise keep another row's button or
                            // bar.
                            hwMainListChildHolder.amount.setVisibility(View.VISIBLE);
                            hwMainListChildHolder.my_progress.setVisibility(View.VISIBLE);
                            hwMainListChildHolder.confirm_btn.setVisibility(View.GONE);
                        }
                    } else {
                        // With no progress the bar and button are hidden; amount stays visible but
                        // gets empty text further down.
                        hwMainListChildHolder.my_progress.setVisibility(View.INVISIBLE);
                        hwMainListChildHolder.confirm_btn.setVisibility(View.GONE);
                    }
                } else {
                    // Marked rows hide the button, bar and percent.
                    hwMainListChildHolder.confirm_btn.setVisibility(View.GONE);
                    hwMainListChildHolder.readstate.setBackgroundResource(R.drawable.evaluate);
                    hwMainListChildHolder.my_progress.setVisibility(View.INVISIBLE);
                    hwMainListChildHolder.amount.setVisibility(View.INVISIBLE);
                }

                String chapterName;
                if (hwTrainingCaseDto.getChapterName() == null) {
                    chapterName = "";
                } else {
                    chapterName = hwTrainingCaseDto.getChapterName();
                }
                if (progress != null) {
                    // Zero is written as "0%" directly; any other value goes through
                    // Common.numberFormat with 1 as its second argument.
                    if (progress == 0) {
                        hwMainListChildHolder.amount.setText(progress.intValue()+"%");
                    } else {
                        hwMainListChildHolder.amount.setText(Common.numberFormat(progress,1) +"%");
                    }
                } else {
                    hwMainListChildHolder.amount.setText("");
                }
                hwMainListChildHolder.lessonname.setText(chapterName);
                hwMainListChildHolder.content.setText(hwTrainingCaseDto.getTngCaseName());
                Timestamp creatTime = hwTrainingCaseDto.getHwClassJob().getCreateTime();
                if (creatTime != null) {
                    // A new formatter is made for each bind and uses the device's default time
                    // zone. The text gets the assigned-at label in front.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = new Date(creatTime.getTime());
                    hwMainListChildHolder.time.setText("布置于  " + sdf.format(date));
                } else {
                    hwMainListChildHolder.time.setText("");
                }
                // tngType "1" hides the corner mark and later opens MarkHwLvlActivity; any other
                // value shows the mark and opens MarkHwScoreActivity.
                if ("1".equals(hwTrainingCaseDto.getTngType())) {
                    hwMainListChildHolder.cornerMark.setVisibility(View.GONE);
                } else {
                    hwMainListChildHolder.cornerMark.setVisibility(View.VISIBLE);
                }

                // Set again on every bind so that it captures this row's case. The button is
                // visible only on unmarked rows at exactly 100 progress.
                hwMainListChildHolder.confirm_btn.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Nothing is sent when the button is pressed; only the callBack handed to
                        // the dialog issues the mark-over request.
                        HWConfirmDialog hwConfirmDialog = new HWConfirmDialog(getActivity(), new HWConfirmDialog.CallBack() {
                            @Override
                            public void callBack() {
                                final Dialog loadingDialog = DialogFactory.createLoadingDialog(getActivity());
                                loadingDialog.show();

                                // On success the spinner is turned on by hand, since this refresh
                                // was not started by a pull. refreshData then moves the row to the
                                // marked section and turns the spinner off.
                                mark.setMarkOver(hwTrainingCaseDto.getHwClassJob(), new ResResult<String>() {
                                    @Override
                                    public void succeed(String obj) {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        mSwipeRefreshLayout.setRefreshing(true);
                                        refreshData();
                                    }

                                    @Override
                                    public void fail(String error) {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        TShow.show(error);
                                    }
                                });
                            }
                        });
                        hwConfirmDialog.showDialog();
                    }
                });

                // Title rows get no click listener. Case rows with markState "1" go to statistics,
                // and all others go through the network check to a marking screen.
                hwMainListChildHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(hwTrainingCaseDto.getHwClassJob().getMarkState())) {
                            start2Statitstic(hwTrainingCaseDto);
                        } else {
                            checkNet(hwTrainingCaseDto);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A row's view type is its titleTyp, which ties the two layouts to the rows
            // convertData built.
            HwTrainingCaseDtoExt hwTrainingCaseDtoExt = listHwTrainingCaseDto.get(position);
            return hwTrainingCaseDtoExt.getTitleTyp();
        }

        @Override
        public int getItemCount() {
            return listHwTrainingCaseDto.size();
        }
    }

    public static class HwMainListChildHelpHolder extends RecyclerView.ViewHolder {
        TextView titleTxt;

        public HwMainListChildHelpHolder(View view) {
            super(view);
            titleTxt = view.findViewById(R.id.title);
        }
    }

    public static class HwMainListChildHolder extends RecyclerView.ViewHolder {
        ImageView readstate;
        TextView lessonname;
        TextView content;
        TextView amount;
        TextView time;
        ProgressBar my_progress;
        ImageView cornerMark;
        Button confirm_btn;

        public HwMainListChildHolder(View view) {
            super(view);
            readstate = view.findViewById(R.id.readstate);
            lessonname = view.findViewById(R.id.lessonname);
            content = view.findViewById(R.id.content);
            amount = view.findViewById(R.id.amount);
            time = view.findViewById(R.id.date);
            my_progress = view.findViewById(R.id.my_progress);
            cornerMark = view.findViewById(R.id.corner_mark);
            confirm_btn = view.findViewById(R.id.confirm_btn);
        }
    }

    // 跳转到新的界面
    Dialog loadingDialog;
    /**
     * Without a Looper argument the Handler binds to the thread that builds the fragment. That has
     * to be the main thread, because handleMessage dismisses dialogs and starts activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A check that ends after the user left the screen opens nothing; its loading dialog
            // went with that screen.
            if (getView() == null) {
                return;
            }
            // This is the field set by checkNet, not the local dialog used in start2Statitstic.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // checkNet is the only sender in this class, so obj is always the tapped case.
            HwTrainingCaseDto hwTrainingCaseDto = (HwTrainingCaseDto) msg.obj;
            String tngType = hwTrainingCaseDto.getTngType();

            // The screen opens whatever the network check found; the check's result is only stored
            // in CApp.
            Intent intent;
            if ("1".equals(tngType)) {
                intent = new Intent(getActivity(), MarkHwLvlActivity.class);
            } else {
                intent = new Intent(getActivity(), MarkHwScoreActivity.class);
            }
            // The marking screens receive the class uuid and the case's guuid, not the case
            // object.
            intent.putExtra("ClassUuid", classUuid);
            intent.putExtra("TngCaseUuid", hwTrainingCaseDto.getGuuid());
            startActivity(intent);
        }
    };

    /**
     * The network check blocks, so it runs on a plain worker thread. That thread writes the result
     * into CApp.isLANValid and then hands the case to the Handler, which starts the screen on the
     * main thread.
     */
    private void checkNet(final HwTrainingCaseDto hwTrainingCaseDto) {
        // Stored in the field so that handleMessage can dismiss it once the worker posts back.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 判断是不是校园网
                CApp.getIns().isLANValid = netWork.check(CApp.getIns().userDto.getTeacherUserDto().getLocalFileServerIp());
                Message msg = new Message();
                msg.obj = hwTrainingCaseDto;
                msg.what = 0;
                // what 0 matches the removeMessages(0) call in onDestroyView.
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Refetches the job by its guuid so that the statistics state is read fresh rather than from
     * the list's copy. "1" opens StatisticsActivity with the whole case and the class uuid; any
     * other value only shows the still-generating toast.
     */
    private void start2Statitstic(final HwTrainingCaseDto hwTrainingCaseDto) {
        // A local dialog, separate from the field that checkNet and the Handler share.
        final Dialog loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        loadingDialog.show();

        mark.getHwClassJobByUuId(hwTrainingCaseDto.getHwClassJob().getGuuid(), new ResResult<HwClassJob>() {
            @Override
            public void succeed(HwClassJob obj) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if("1".equals(obj.getStatisticsState())) {
                    Intent intent = new Intent(getActivity(), StatisticsActivity.class);
                    intent.putExtra("HwTrainingCaseDto", hwTrainingCaseDto);
                    intent.putExtra("ClassUuid", classUuid);
                    startActivity(intent);
                } else {
                    TShow.show("统计数据生成中...");
                }
            }

            @Override
            public void fail(String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                TShow.show(error);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onDestroyView's counterpart, onViewCreated, so a fragment
        // whose view is recreated registers again without a duplicate.
        EventBus.getDefault().unregister(this);
        // Drops a queued navigation message (what 0) so no activity is started after the view is
        // gone. A check still running on the worker thread can post later; handleMessage then
        // opens nothing.
        handler.removeMessages(0);
    }
}
