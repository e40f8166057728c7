/*
 * Shows the teacher's classes for the current subject as tabs over a pager of per-class homework
 * lists, beside a single LastAnalysisFragment in container_right that follows the selected tab.
 * onViewCreated registers with EventBus, reads the class map from the logged-in teacher and calls
 * initTab, which reopens the class whose uuid was cached under LastClassMark. A
 * HwMarkMainFragmentEvent rebuilds everything through refreshData for whatever subject is current
 * at that moment. onDestroy writes the teacher uuid, subject key and selected class uuid into
 * ACache so a later initTab can restore the selection.
 */
package com.galvovex.stbpad.controller.homeworkmark;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.HwMarkMainFragmentEvent;
import com.renrenor.api.model.TeachClassDto;
import com.renrenor.api.model.TeacherUserDto;
import com.renrenor.www.common.ACache;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.MultiStateView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HwMarkMainFragment extends BaseFragment {
    /**
     * Keys into the ACache store. All three are written in onDestroy, but only LastClassMark is
     * read back in this class, in initTab.
     */
    public static final String LastTeacher = "LastTeacher";
    public static final String LastKemu = "LastKemu";
    public static final String LastClassMark = "LastClassMark";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hwmark_main, container, false);
    }


    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    /**
     * One HwMainListChildFragment per class, in the same order as teachClassDtoList and the tab
     * titles. initTab and refreshData each replace the whole list.
     */
    private ArrayList<Fragment> fragments;
    /**
     * One right-hand panel shared by all tabs. A page change calls setData with the selected class
     * uuid and then refreshData rather than creating a new fragment.
     */
    private LastAnalysisFragment lastAnalysisFragment;
    //tab: 班级列表，
    //默认选中最后一次查看的班级
    private List<TeachClassDto> teachClassDtoList;

    private ACache cache;
    /**
     * Maps a subject key (getTeachKemuShort) to that subject's classes, cast from the map returned
     * by getTeachClassDtoMap.
     */
    private HashMap<String, List<TeachClassDto>> mapClass;

    private MultiStateView multiStateView;

    /**
     * Registers here and unregisters in onDestroy, so onEvent can run at any point between the
     * two.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        multiStateView = view.findViewById(R.id.multiview_left);
        viewPager = view.findViewById(R.id.hw_vp);
        slidingTabLayout = view.findViewById(R.id.tab_title);
        AutoUtils.autoSize(slidingTabLayout);

        cache = ACache.get(getActivity());
        TeacherUserDto teacherUserDto = CApp.getIns().userDto.getTeacherUserDto();
        mapClass = (HashMap<String, List<TeachClassDto>>) teacherUserDto.getTeachClassDtoMap();
        initTab();
    }


    /**
     * Example: with classes A, B, C and B's uuid cached, index becomes 1. The tabs read A/B/C, the
     * pager opens on B and the panel loads B. If nothing matches or nothing is cached, index stays
     * 0.
     */
    private void initTab() {
        //从缓存中获取上次查看班级，用于默认选择的班级
        //如果上次缓存班级没有显示，默认显示第一个班级。
        int index = 0;
        teachClassDtoList = mapClass.get(CApp.getIns().rsTeachSubject.getTeachKemuShort());
        // A missing or empty list for the subject shows the empty state and returns before any
        // adapter or panel is set up.
        if (!Common.isListEmpty(teachClassDtoList)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            //无数据
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        String lastClassUuid = cache.getAsString(LastClassMark);
        for (int i = 0; i < teachClassDtoList.size(); i++) {
            if (teachClassDtoList.get(i).getClassUuid().equals(lastClassUuid)) {
                index = i;
                break;
            }
        }
        // Every page fragment is created up front, and getItem hands these same instances back.
        fragments = new ArrayList<>();
        String[] titles = new String[teachClassDtoList.size()];
        for (int i = 0; i < teachClassDtoList.size(); i++) {
            titles[i] = teachClassDtoList.get(i).getClassName();
            HwMainListChildFragment hwListChildFragment = new HwMainListChildFragment();
            hwListChildFragment.setData(teachClassDtoList.get(i).getClassUuid());
            fragments.add(hwListChildFragment);
        }
        // The panel is seeded with the class at index before setCurrentItem. The page listener is
        // added only afterwards, so it does not fire for this first selection.
        lastAnalysisFragment = new LastAnalysisFragment();
        lastAnalysisFragment.setData(teachClassDtoList.get(index).getClassUuid());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_right, lastAnalysisFragment);
        transaction.commit();
        HwPagerAdapter hwPagerAdapter = new HwPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(hwPagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
        // The limit equals the class count, so every page stays attached while swiping instead of
        // being destroyed and rebuilt by the state adapter.
        viewPager.setOffscreenPageLimit(teachClassDtoList.size());

        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the field at selection time, so after refreshData swaps the list,
                // positions resolve against the new list.
                lastAnalysisFragment.setData(teachClassDtoList.get(position).getClassUuid());
                lastAnalysisFragment.refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adapter over prebuilt fragments and a parallel titles array. getCount uses the list and
     * getPageTitle indexes the array, so both need the same length.
     */
    private class HwPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();
        private String[] titles;

        public HwPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Runs on the main thread because refreshData changes views and commits fragment transactions.
     * Nothing in the event itself is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HwMarkMainFragmentEvent event) {
        //刷新数据
        refreshData();
    }

    /**
     * Rebuilds tabs and pages for the subject current at call time. Unlike initTab it ignores the
     * cached class: index stays 0, so the pager and panel move to the first class. The panel is
     * created and attached only if none exists yet (initTab returns before making one on an empty
     * list). Otherwise the existing panel is repointed and told to reload.
     */
    private void refreshData() {
        int index = 0;
        teachClassDtoList = mapClass.get(CApp.getIns().rsTeachSubject.getTeachKemuShort());
        if (!Common.isListEmpty(teachClassDtoList)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            //无数据
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        String[] titles = new String[teachClassDtoList.size()];
        fragments = new ArrayList<>();
        for (int i = 0; i < teachClassDtoList.size(); i++) {
            titles[i] = teachClassDtoList.get(i).getClassName();
            HwMainListChildFragment hwListChildFragment = new HwMainListChildFragment();
            hwListChildFragment.setData(teachClassDtoList.get(i).getClassUuid());
            fragments.add(hwListChildFragment);
        }
        if (lastAnalysisFragment == null) {
            lastAnalysisFragment = new LastAnalysisFragment();
            lastAnalysisFragment.setData(teachClassDtoList.get(index).getClassUuid());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container_right, lastAnalysisFragment);
            transaction.commit();
        } else {
            lastAnalysisFragment.setData(teachClassDtoList.get(index).getClassUuid());
            lastAnalysisFragment.refreshData();
        }
        HwPagerAdapter hwPagerAdapter = new HwPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(hwPagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(teachClassDtoList.size());
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lastAnalysisFragment.setData(teachClassDtoList.get(position).getClassUuid());
                lastAnalysisFragment.refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Saves the teacher, subject and class last on screen. The class is looked up again in the
     * teacher's map by the pager's current position. The null and size checks skip that write when
     * the subject has no classes or the position lies past the list's end.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TeacherUserDto teacherUserDto = CApp.getIns().userDto.getTeacherUserDto();
        String teacherUuid = teacherUserDto.getTeacherUuid();
        cache.put(LastTeacher, teacherUuid);
        String teachKemuShort = CApp.getIns().rsTeachSubject.getTeachKemuShort();
        cache.put(LastKemu, teachKemuShort);
        List<TeachClassDto> classList = teacherUserDto.getTeachClassDtoMap().get(teachKemuShort);
        if (classList != null && viewPager.getCurrentItem() < classList.size()) {
            String classUuid = classList.get(viewPager.getCurrentItem()).getClassUuid();
            cache.put(LastClassMark, classUuid);
        }
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
