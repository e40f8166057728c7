/*
 * Shows training cases from an EventBus event as a two-column grid of cards, and lets the teacher
 * arrange or cancel each case for a chosen set of classes. An HwTrainingCaseDtoEvent supplies the
 * case list and a current class uuid, and refreshData switches the MultiStateView between the
 * empty and content states. Tapping a card's state button fetches the eligible classes through
 * Arrange, preselects the event's class, and opens a multi-select dialog. That dialog's confirm
 * button saves or cancels the arrangement and posts HwArrangeMainFragmentEvent(2). Pull-to-refresh
 * and card taps load nothing here; they only post HwArrangeMainFragmentEvent for another
 * subscriber.
 */
package com.galvovex.stbpad.controller.homeworkarrange;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.HwArrangeMainFragmentEvent;
import com.galvovex.stbpad.utils.HwTrainingCaseDtoEvent;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.HwTrainingCaseDto;
import com.renrenor.api.model.TeachClassDto;
import com.renrenor.api.model.TeachClassDtoListVo;
import com.renrenor.api.module.Arrange;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.DialogFactory;
import com.renrenor.www.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HwArrangeGridChildFragment extends BaseFragment {
    private MultiStateView multiStateView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DataAdapter dataAdapter;
    /**
     * Cases shown by DataAdapter, replaced as a whole by each HwTrainingCaseDtoEvent and never
     * edited in place here.
     */
    List<HwTrainingCaseDto> list;
    Arrange arrange;
    /**
     * Shared by the class-list fetches and the save/cancel calls; each call creates a new dialog
     * into this field, and callbacks dismiss whatever the field holds when they run.
     */
    Dialog loadingDialog;
    /**
     * The class-selection dialog now on screen; a successful save or cancel dismisses it through
     * this field.
     */
    AlertDialog dialog;
    HwAdapter adapter;
    /**
     * Only the select-all toggle updates this; row taps recount from classUuidStrs instead.
     */
    private int checkedCount = 0;
    /**
     * Rows of the selection dialog, replaced by each non-empty class-list fetch and indexed in
     * step with classUuidStrs.
     */
    List<TeachClassDto> classList = new ArrayList<>();
    /**
     * Latest event; its class uuid preselects a dialog row and is written into already-arranged
     * cases during binding.
     */
    HwTrainingCaseDtoEvent event;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hwarrange_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView; events arrive on the main thread,
        // after this method has set up the views.
        EventBus.getDefault().register(this);
        arrange = new Arrange(this);
        multiStateView = view.findViewById(R.id.multiview);
        mRecyclerView = view.findViewById(R.id.hw_grid);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new PullOnRefreshListener());

        dataAdapter = new DataAdapter();
        mRecyclerView.setAdapter(dataAdapter);
        // Two cards per row; the adapter itself has no notion of columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        refreshData();
    }

    /**
     * Fetches nothing; it only reflects the current list and stops the refresh spinner in both
     * branches, so a pending pull ends whenever this runs.
     */
    public void refreshData() {
        if (Common.isListEmpty(list)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The whole list reference may have changed, so every card is rebound rather than
            // single items.
            dataAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHwTrainingEvent(final HwTrainingCaseDtoEvent event) {
        // Stored before refreshData because binding an arranged case reads event.getClassUuid().
        this.event = event;
        list = event.getList();
        refreshData();
    }


    /**
     * isArrangeOrCancel 0 saves the arrangement and any other value cancels it; btnName and
     * titleText only label the dialog. It reads classList and classUuidStrs, so callers fill both
     * first, as showArrangeClassList and showCancelClassList do.
     */
    public void showMutiDialog(final HwTrainingCaseDto hwTrainingCaseDto, String btnName, String titleText, final int isArrangeOrCancel) {
        // A confirmed dialog closes without the close button's reset, so each new one starts here.
        allSelected = false;

        final View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hwarrange_list, null);

        final TextView title = convertView.findViewById(R.id.title);
        title.setText(titleText);
        final Button confirm = convertView.findViewById(R.id.confirm);
        confirm.setText(btnName);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the non-null slots in row order; for example {"a", null, "c"} yields
                // ["a", "c"].
                List<String> classUuidList = new ArrayList<String>();
                for (int i = 0; i < classUuidStrs.length; i++) {
                    if (classUuidStrs[i] != null) {
                        classUuidList.add(classUuidStrs[i]);
                    }
                }
                // An empty selection only shows a toast and keeps the dialog open.
                if (classUuidList.size() == 0) {
                    TShow.show("请选择班级!");
                } else {
                    loadingDialog = DialogFactory.createLoadingDialog(getActivity());
                    loadingDialog.show();
                    // The chosen uuids are written onto the DTO itself, replacing the one-class
                    // list that binding may have set.
                    hwTrainingCaseDto.setClassUuidList(classUuidList);
                    if (isArrangeOrCancel == 0) {

                        // On success both the loading and selection dialogs close and event 2 is
                        // posted; on failure only the loading dialog closes, so the teacher can
                        // retry with the same selection.
                        arrange.saveArrangeWork(hwTrainingCaseDto, new ResResult<String>() {
                            @Override
                            public void succeed(String obj) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                EventBus.getDefault().post(
                                        new HwArrangeMainFragmentEvent(2));

                            }

                            @Override
                            public void fail(String error) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                TShow.show(error);
                            }
                        });
                    } else {

                        // Same flow as the save branch, but through cancelArrangeWork.
                        arrange.cancelArrangeWork(hwTrainingCaseDto, new ResResult<String>() {
                            @Override
                            public void succeed(String obj) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                EventBus.getDefault().post(
                                        new HwArrangeMainFragmentEvent(2));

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
                }
            }

        });

        TextView addAll = convertView.findViewById(R.id.add_all);
        // Select-all appears only for two or more classes; INVISIBLE keeps its space in the
        // layout.
        if (classList.size() < 2) {
            addAll.setVisibility(View.INVISIBLE);
        } else {
            addAll.setVisibility(View.VISIBLE);
        }
        addAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // allSelected true means the previous tap selected every class, so this tap clears
                // them all; otherwise it selects all. checkedCount then decides whether confirm is
                // enabled.
                if (allSelected) {
                    for (int i = 0; i < classList.size(); i++) {
                        classUuidStrs[i] = null;
                    }
                    allSelected = false;
                    checkedCount = 0;
                } else {
                    for (int i = 0; i < classList.size(); i++) {
                        classUuidStrs[i] = classList.get(i).getClassUuid();
                    }
                    allSelected = true;
                    checkedCount = classList.size();
                }
                // With a non-empty classList, select-all always leaves checkedCount above zero and
                // clearing always leaves zero, so this mirrors the branch just taken.
                if (checkedCount == 0) {
                    confirm.setEnabled(false);
                    confirm.setBackgroundResource(R.color.unchecked);
                } else {
                    confirm.setEnabled(true);
                    confirm.setBackgroundResource(R.color.main_blue);
                }
                adapter.notifyDataSetChanged();
            }

        });
        // Closing by this button is the path that resets allSelected before the next dialog.
        convertView.findViewById(R.id.closed).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                allSelected = false;
            }
        });
        ListView listView = convertView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row toggles its slot between null and that class's uuid; position
                // indexes classUuidStrs and classList alike.
                if (classUuidStrs[position] == null) {
                    classUuidStrs[position] = classList.get(position).getClassUuid();
                } else {
                    classUuidStrs[position] = null;
                }
                // Recounted from the array each tap, so the result holds after any mix of row taps
                // and select-all. Example: three classes with one ticked gives uncheckedCount 2,
                // not 3, so confirm is enabled.
                int uncheckedCount = 0;
                for (int i = 0; i < classUuidStrs.length; i++) {
                    if (classUuidStrs[i] == null) {
                        uncheckedCount++;
                    }
                }
                // uncheckedCount counts unselected rows; when it equals the array length nothing is
                // ticked and confirm is disabled.
                if (uncheckedCount == classUuidStrs.length) {
                    confirm.setEnabled(false);
                    confirm.setBackgroundResource(R.color.unchecked);
                } else {
                    confirm.setEnabled(true);
                    confirm.setBackgroundResource(R.color.main_blue);
                    // Any tap that leaves a class ticked clears allSelected, so the next
                    // select-all tap selects every class instead of clearing them.
                    allSelected = false;
                }
                // Redraws the check icons from the updated array.
                adapter.notifyDataSetChanged();
            }
        });
        // A new adapter per dialog; the field is replaced so the listeners above reach the adapter
        // of the current dialog.
        adapter = new HwAdapter();
        listView.setAdapter(adapter);
        dialog = new AlertDialog.Builder(getActivity()).setView(convertView).create();
        // Touching outside does not close the dialog, so the close button's reset of allSelected
        // runs in the usual path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // Selected class uuid per row of classList; null marks an unselected class
    String classUuidStrs[];
    private boolean allSelected;

    /**
     * Binds each entry of list to a card; setters for type, scope and level act only on the listed
     * codes, so any other code leaves that view as the recycled card last had it.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subject_section, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final HwTrainingCaseDto hwTrainingCaseDto = list.get(position);

            // tngType "1" hides the image and "2" shows it.
            if ("1".equals(hwTrainingCaseDto.getTngType())) {
                holder.section_img.setVisibility(View.INVISIBLE);
            } else {
                if ("2".equals(hwTrainingCaseDto.getTngType())) {
                    holder.section_img.setVisibility(View.VISIBLE);
                }
            }
            holder.section_content.setText(hwTrainingCaseDto.getTngCaseName());
            // Scope flag "0" is labelled 校级 and "1" 个人.
            if ("0".equals(hwTrainingCaseDto.getTngScopeFlg())) {
                holder.section_type.setText("校级");
            } else if ("1".equals(hwTrainingCaseDto.getTngScopeFlg())) {
                holder.section_type.setText("个人");
            }
            holder.section_name.setText(hwTrainingCaseDto.getChapterName());
            // Level codes "0" to "3" each map to a label and a matching colour resource.
            if ("0".equals(hwTrainingCaseDto.getTngCaseLvl())) {
                holder.section_level.setText("不分级");
                holder.section_level.setTextColor(ContextCompat.getColor(getContext(), R.color.tngcaselvl_not));
            } else if ("1".equals(hwTrainingCaseDto.getTngCaseLvl())) {
                holder.section_level.setText("初级");
                holder.section_level.setTextColor(ContextCompat.getColor(getContext(), R.color.tngcaselvl_junior));
            } else if ("2".equals(hwTrainingCaseDto.getTngCaseLvl())) {
                holder.section_level.setText("中级");
                holder.section_level.setTextColor(ContextCompat.getColor(getContext(), R.color.tngcaselvl_medium));
            } else if ("3".equals(hwTrainingCaseDto.getTngCaseLvl())) {
                holder.section_level.setText("高级");
                holder.section_level.setTextColor(ContextCompat.getColor(getContext(), R.color.tngcaselvl_senior));
            }
            // A null hwClassJob means the case is not arranged yet, so the card offers arranging;
            // otherwise it offers cancelling.
            if (hwTrainingCaseDto.getHwClassJob() == null) {
                holder.section_state.setBackgroundResource(R.drawable.arrangement_img);
                holder.section_background.setBackgroundResource(R.drawable.section_img_pressed);
                holder.section_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showArrangeClassList(hwTrainingCaseDto);
                    }
                });
            } else {
                holder.section_state.setBackgroundResource(R.drawable.cancel_img);
                holder.section_background.setBackgroundResource(R.drawable.section_img_normal);
                // For an arranged case, binding sets its class list to just the event's class each
                // time the card is bound.
                List<String> classUuidList = new ArrayList<String>();
                classUuidList.add(event.getClassUuid());
                hwTrainingCaseDto.setClassUuidList(classUuidList);
                holder.section_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelClassList(hwTrainingCaseDto);
                    }
                });
            }
            // A card tap builds the questions URL from the web base, the case guuid and the SSO
            // token, then posts it with the DTO as event type 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String queryPath = GlobalVar.WEB_URL_tng_questions + "tngCaseUuid=" + hwTrainingCaseDto.getGuuid() + "&access_token=" + Arrange.SSO_TOKEN;

                    EventBus.getDefault().post(
                            new HwArrangeMainFragmentEvent(1, queryPath, hwTrainingCaseDto));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads list directly; the grid has no item count of its own.
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            Button section_state;
            TextView section_name, section_type, section_content, section_level;
            ImageView section_img;
            LinearLayout section_background;

            public MyViewHolder(View view) {
                super(view);
                section_name = view.findViewById(R.id.section_name);
                section_type = view.findViewById(R.id.section_type);
                section_content = view.findViewById(R.id.section_content);
                section_level = view.findViewById(R.id.section_level);
                section_state = view.findViewById(R.id.section_state);
                section_img = view.findViewById(R.id.section_img);
                section_background = view.findViewById(R.id.section_background);
            }
        }
    }

    /**
     * Pulling posts a bare HwArrangeMainFragmentEvent; new data reaches this fragment only through
     * onHwTrainingEvent.
     */
    private class PullOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            EventBus.getDefault().post(
                    new HwArrangeMainFragmentEvent());
        }
    }

    /**
     * Fetches the classes the case can still be arranged for, keyed by teacher uuid, case code and
     * the subject short name held in CApp, then opens the dialog in mode 0.
     */
    private void showArrangeClassList(final HwTrainingCaseDto hwTrainingCaseDto) {

        loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        loadingDialog.show();

        arrange.getClassListForUnArrange(CApp.getIns().userDto.getTeacherUserDto().getTeacherUuid(), hwTrainingCaseDto.getTngCaseCode(),
                CApp.getIns().rsTeachSubject.getTeachKemuShort(), new ResResult<TeachClassDtoListVo>() {
                    @Override
                    public void succeed(TeachClassDtoListVo obj) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // An empty result shows 无布置班级 and opens no dialog, leaving classList and
                        // classUuidStrs as they were.
                        if (!Common.isListEmpty(obj.getList())) {
                            // classList and classUuidStrs are replaced together, so the array
                            // always has one slot per class row.
                            classList = obj.getList();
                            classUuidStrs = null;
                            classUuidStrs = new String[classList.size()];
                            // Preselects the first row whose uuid equals the event's class uuid;
                            // break stops at that match, and with no match every slot stays null.
                            for (int i = 0; i < classList.size(); i++) {
                                if (event.getClassUuid().equals(classList.get(i).getClassUuid())) {
                                    classUuidStrs[i] = event.getClassUuid();
                                    break;
                                }
                            }
                            // Mode 0 makes the confirm button call saveArrangeWork.
                            showMutiDialog(hwTrainingCaseDto, "确认布置", "选择布置班级(可多选)", 0);
                        } else {
                            TShow.show("无布置班级！");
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

    /**
     * Mirrors showArrangeClassList but asks for the classes the case can be cancelled for, and
     * opens the dialog in mode 1.
     */
    private void showCancelClassList(final HwTrainingCaseDto hwTrainingCaseDto) {

        loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        loadingDialog.show();

        arrange.getClassListForCancel(CApp.getIns().userDto.getTeacherUserDto().getTeacherUuid(), hwTrainingCaseDto.getTngCaseCode(),
                CApp.getIns().rsTeachSubject.getTeachKemuShort(), new ResResult<TeachClassDtoListVo>() {
                    @Override
                    public void succeed(TeachClassDtoListVo obj) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Same replacement as in showArrangeClassList, keeping the array one slot
                        // per class row.
                        if (!Common.isListEmpty(obj.getList())) {
                            classList = obj.getList();
                            classUuidStrs = null;
                            classUuidStrs = new String[classList.size()];
                            for (int i = 0; i < classList.size(); i++) {
                                if (event.getClassUuid().equals(classList.get(i).getClassUuid())) {
                                    classUuidStrs[i] = event.getClassUuid();
                                    break;
                                }
                            }
                            // Mode 1 makes the confirm button call cancelArrangeWork.
                            showMutiDialog(hwTrainingCaseDto, "确认撤销", "选择撤销班级(可多选)", 1);
                        } else {
                            TShow.show("无撤销班级！");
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


    /**
     * Lists classList in the selection dialog; a row's tick comes from whether its classUuidStrs
     * slot is non-null.
     */
    private class HwAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int i) {
            return classList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and every field is reset below, so no stale name or tick
            // carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.arrange_list_item, null);
            }
            TextView name = convertView.findViewById(R.id.text1);
            ImageView image = convertView.findViewById(R.id.check);
            name.setText(classList.get(position).getClassName());
            // Null means unselected, matching how the row and select-all listeners write the
            // array.
            if (classUuidStrs[position] == null) {
                image.setBackgroundResource(R.drawable.unchecked);
            } else {
                image.setBackgroundResource(R.drawable.checked);
            }
            return convertView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so no events reach this fragment after
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
