/*
 * Shows the first-level chapters of one book for one class in a list and reports the homework
 * cases of the selected chapter to other screens through EventBus. The class is set with setData,
 * and initData reads it when the view is created. initData picks the last-used book and chapter
 * from ACache, then asks Arrange for the book's chapter list. refreshData reloads the chapter list
 * for the current book, and a tap on a row or a pick in the book dialog changes the selection.
 * saveIndex writes the selection back to ACache so the next initData restores it.
 */
package com.galvovex.stbpad.controller.homeworkarrange;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.HwTrainingCaseDtoEvent;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.BookTngCaseListDto;
import com.renrenor.api.model.HwTrainingCaseDto;
import com.renrenor.api.model.RsBook;
import com.renrenor.api.model.TeacherUserDto;
import com.renrenor.api.module.Arrange;
import com.renrenor.www.common.ACache;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HwArrangeListChildFragment extends BaseFragment {
    private String classUuid;
    private TextView subjectName;
    private Arrange arrange;
    private MultiStateView multiStateView;
    private RecyclerView mRecyclerView;
    /**
     * Holds the cases of the selected chapter. getList returns it and the posted events carry it.
     */
    List<HwTrainingCaseDto> hwTrainingCaseDtoList;
    /**
     * Index into bookTngCaseListDtoList of the highlighted chapter. refreshData keeps it unless
     * the new list is too short, so a reload of the same book stays on the same chapter.
     */
    int chapterIndex=0;
    /**
     * Index into bookList of the shown book. When no cached uuid matches, it keeps its earlier
     * value, and the bounds check in initData resets it only if it falls outside bookList.
     */
    int bookIndex=0;
    private DataAdapter dataAdapter;
    private List<BookTngCaseListDto> bookTngCaseListDtoList;
    private List<RsBook> bookList;
    ACache mCache;
    /**
     * Set from outside this class. The success callbacks read this field when the answer arrives,
     * not when the request starts, and post events only if it is true.
     */
    public boolean isPostMes=false;
    TeacherUserDto teacherUserDto;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hwarrange_list, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arrange gets this fragment and makes the chapter requests whose callbacks below update
        // the list and the view state.
        arrange=new Arrange(this);
        mCache = ACache.get(getActivity());
        subjectName= view.findViewById(R.id.subject_name);
        multiStateView= view.findViewById(R.id.multiview);
        mRecyclerView= view.findViewById(R.id.hw_list);
        dataAdapter = new DataAdapter();
        mRecyclerView.setAdapter(dataAdapter);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        subjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teachSubjectItem();
            }
        });
        // Runs after the adapter is attached, because the request callbacks call
        // notifyDataSetChanged on it.
        initData();

    }

    private void initData() {
        // 3: 加载中, 1: 错误
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // A tap on the error view repeats the whole load, including the cache lookup of the book
        // and chapter.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Books and the teacher come from app-wide state, so this fragment assumes they are
        // already loaded.
        bookList = CApp.getIns().bookPagingVo.getBookList();
        teacherUserDto =  CApp.getIns().userDto.getTeacherUserDto();


        // The cache maps a class uuid to a book guuid. For example, if the cached uuid equals
        // bookList.get(2).getGuuid(), the loop sets bookIndex to 2.
        String cacheBookUuid=mCache.getAsString(classUuid);
        //判断 ACache中  默认的 BookUuid  在 bookList的下标
        if(!TextUtils.isEmpty(cacheBookUuid)) {

            for (int i=0;i<bookList.size();i++) {
                if(cacheBookUuid.equals(bookList.get(i).getGuuid())){
                    bookIndex=i;
                    break;
                }
            }
        }else {
            bookIndex=0;
        }
        if(bookIndex>=bookList.size()){
            //下标超出 bookList 范围时 bookIndex就等于0
            bookIndex=0;
        }

        subjectName.setText(bookList.get(bookIndex).getBookName());
        // The request takes the school of the teacher, the class, the book guuid, the cached
        // "name" value and the fixed code "BZ_WSM".
        arrange.getBookTngCaseListDto(teacherUserDto.getSchUuid(), classUuid, bookList.get(bookIndex).getGuuid(), mCache.getAsString("name"), "BZ_WSM", new ResResult<List<BookTngCaseListDto>>() {
            @Override
            public void succeed(List<BookTngCaseListDto> obj) {
                // An empty answer still replaces the list so the adapter shows no rows. When
                // posting is on, it also sends an empty case list so the listener clears its
                // content.
                if(Common.isListEmpty(obj)){
                    // 2: 空
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    bookTngCaseListDtoList = obj;
                    dataAdapter.notifyDataSetChanged();
                    if(isPostMes) {
                        EventBus.getDefault().post(new HwTrainingCaseDtoEvent(new ArrayList<HwTrainingCaseDto>(), classUuid));
                    }
                }
                else{
                    bookTngCaseListDtoList = obj;
                    dataAdapter.notifyDataSetChanged();

                    // The second cache level maps a book guuid to the chapter uuid last chosen in
                    // that book. This is the pair that saveIndex writes.
                    String cacheChapterUuid= mCache.getAsString(bookList.get(bookIndex).getGuuid());
                    //判断同样的  上节课的课本上次选择的chapter 移动到哪里了
                    if(!TextUtils.isEmpty(cacheChapterUuid)){
                        for (int i=0;i<bookTngCaseListDtoList.size();i++){
                            if(cacheChapterUuid.equals(bookTngCaseListDtoList.get(i).getFirstLvlChapterUuid())){
                                chapterIndex=i;
                                break;
                            }
                        }
                    }else{
                        chapterIndex=0;
                    }
                    // An index left from an earlier, longer list falls back to the first chapter.
                    if(chapterIndex>=bookTngCaseListDtoList.size()){
                        chapterIndex=0;
                    }

                    // The selected chapter's cases become the current list before they are posted.
                    hwTrainingCaseDtoList=bookTngCaseListDtoList.get(chapterIndex).getListHwTrainingCaseDto();

                    if(isPostMes) {
                        EventBus.getDefault().post(new HwTrainingCaseDtoEvent(hwTrainingCaseDtoList, classUuid));
                    }
                    // 0: 内容
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                }
            }

            @Override
            public void fail(String error) {
                TShow.show(error);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                // Unlike success, failure posts null without checking isPostMes. Receivers can
                // tell a failed load (null) from an empty one (empty list).
                EventBus.getDefault().post(new HwTrainingCaseDtoEvent(null, classUuid));
            }
        });
    }

    /**
     * Reloads chapters for the current bookIndex. The parameter shadows the field, and the retry
     * click reuses the same flag; the answer is posted only if this page is the shown one (the
     * field) when it arrives, as the shown class can change while it loads.
     */
    public void refreshData(final boolean isPostMes) {

        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(isPostMes);
            }
        });

        arrange.getBookTngCaseListDto(teacherUserDto.getSchUuid(), classUuid, bookList.get(bookIndex).getGuuid(),  mCache.getAsString("name"),"BZ_WSM", new ResResult<List<BookTngCaseListDto>>() {
            @Override
            public void succeed(List<BookTngCaseListDto> obj) {
                if(Common.isListEmpty(obj)){
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    bookTngCaseListDtoList = obj;
                    dataAdapter.notifyDataSetChanged();
                    if(HwArrangeListChildFragment.this.isPostMes){
                        EventBus.getDefault().post(new HwTrainingCaseDtoEvent(new ArrayList<HwTrainingCaseDto>(),classUuid));
                    }
                }
                else{
                    bookTngCaseListDtoList = obj;
                    // If chapter 5 was selected and the new answer has 3 chapters, this falls back
                    // to chapter 0 instead of indexing past the end.
                    if(chapterIndex>=bookTngCaseListDtoList.size()){
                        chapterIndex=0;
                    }
                    dataAdapter.notifyDataSetChanged();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    hwTrainingCaseDtoList=bookTngCaseListDtoList.get(chapterIndex).getListHwTrainingCaseDto();
                    if(HwArrangeListChildFragment.this.isPostMes){
                        EventBus.getDefault().post(new HwTrainingCaseDtoEvent(hwTrainingCaseDtoList,classUuid));
                    }
                }
            }

            @Override
            public void fail(String error) {
                TShow.show(error);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                EventBus.getDefault().post(new HwTrainingCaseDtoEvent(null,classUuid));
            }
        });
    }

    /**
     * initData uses this uuid as a cache key and as a request argument, so it must be set before
     * the view is created.
     */
    public void setData(String classUuid) {
        this.classUuid = classUuid;
    }

    public List<HwTrainingCaseDto> getList() {
        return hwTrainingCaseDtoList;
    }

    /**
     * Replaces the current case list only. The highlighted row and the adapter are left unchanged.
     */
    public void setList(List<HwTrainingCaseDto> list) {
        this.hwTrainingCaseDtoList = list;
    }

    /**
     * Binds one row per chapter in bookTngCaseListDtoList and marks the row at chapterIndex.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.hwarrange_list_item,parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.tv.setText(bookTngCaseListDtoList.get(position).getFirstLvlChapterName());
            // The selected row gets a tinted background, blue text and a blue side line. Other
            // rows are reset to white because recycled holders keep the styling from earlier
            // binds.
            if(chapterIndex==position) {
                holder.tv.setBackgroundResource(R.color.hwarrange_list_backgroud);
                holder.tv.setTextColor(getResources().getColor(R.color.main_blue));
                holder.right_line.setBackgroundResource(R.color.main_blue);
            }else{
                holder.tv.setBackgroundResource(android.R.color.white);
                holder.tv.setTextColor(getResources().getColor(R.color.tc9));
                holder.right_line.setBackgroundResource(android.R.color.white);
            }

            // The position is captured at bind time. A tap always posts the chosen chapter's
            // cases, even when isPostMes is false, because a tap means this page is in use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterIndex=position;
                    hwTrainingCaseDtoList=bookTngCaseListDtoList.get(position).getListHwTrainingCaseDto();
                    //刷新选中的章节
                    dataAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new HwTrainingCaseDtoEvent(hwTrainingCaseDtoList,classUuid));
                }
            });

        }

        @Override
        public int getItemCount() {
            // Before the first answer the list is null, so the adapter shows no rows.
            return bookTngCaseListDtoList==null?0:bookTngCaseListDtoList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            View right_line;
            public MyViewHolder(View view) {
                super(view);

                tv= view.findViewById(R.id.tv);
                right_line=view.findViewById(R.id.right_line);
            }
        }


    }

    //选择书

    public void teachSubjectItem() {
        // Builds a dialog by hand that lists every book by name. Picking a book switches to it and
        // reloads its chapters.
        LinearLayout linearLayoutMain=new LinearLayout(getActivity());
        LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutMain.setLayoutParams(llp);
        ListView listView=new ListView(getActivity());
        LinearLayout.LayoutParams llp2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(llp2);
        listView.setFadingEdgeLength(0);  //去掉边缘渐变色
        List<Map<String, String>> nameList = new ArrayList<Map<String,String>>();
        // Rows are added in bookList order, so a clicked position is the book's index in bookList.
        for(int m = 0;m < bookList.size();m++)
        {
            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("name", bookList.get(m).getBookName());
            nameList.add(nameMap);
        }
        // Each map's "name" entry is bound to text1 in the row layout.
        SimpleAdapter adapter=new SimpleAdapter(getActivity(), nameList, R.layout.simple_list_item, new String[]{"name"}, new int[]{R.id.text1});
        listView.setAdapter(adapter);
        linearLayoutMain.addView(listView);

        final AlertDialog dialog=  new AlertDialog.Builder(getActivity())
                .setView(linearLayoutMain).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Clicking a book closes the dialog before the state changes and the reload begins.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                dialog.dismiss();
                bookIndex=position;
                // The chapter resets to the first one because the old index belongs to another
                // book's chapters. refreshData gets true, but posting still follows the field
                // isPostMes.
                chapterIndex=0;
                subjectName.setText(bookList.get(bookIndex).getBookName());
                refreshData(true);
            }
        });
    }

    /**
     * Stores the class-to-book and book-to-chapter entries that initData reads back. For example,
     * if book B is shown with chapter C selected, it stores classUuid→B and B→C.
     */
    public void saveIndex() {
        // If nothing has loaded yet, there is no selection to store, so the existing cache entries
        // are kept.
        if(Common.isListEmpty(bookList)||Common.isListEmpty(bookTngCaseListDtoList))
            return;
         String bookUuid=  bookList.get(bookIndex).getGuuid();
        //章节 bookTngCaseListDtoList
        String chapterUuid=   bookTngCaseListDtoList.get(chapterIndex).getFirstLvlChapterUuid();
        mCache.put(classUuid, bookUuid);
        mCache.put(bookUuid,chapterUuid);

    }
}
