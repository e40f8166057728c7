/*
 * Runs the homework-arrangement screen: a tab bar and pager with one list page per class of the
 * current subject, above a container holding a grid child and a web child, only one of which is
 * visible. Classes come from the logged-in teacher's class map, keyed by the current subject's
 * short code. The last selected class uuid is read from ACache when the tabs are built and written
 * back in onDestroy. HwArrangeMainFragmentEvent commands arrive on the main thread between
 * register in onViewCreated and unregister in onDestroy. Each page selection posts the page's list
 * and class uuid as HwTrainingCaseDtoEvent.
 */
package com.galvovex.stbpad.controller.homeworkarrange;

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
import com.galvovex.stbpad.utils.HwArrangeMainFragmentEvent;
import com.galvovex.stbpad.utils.HwTrainingCaseDtoEvent;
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

public class HwArrangeMainFragment extends BaseFragment {

    /**
     * Cache key for the uuid of the selected class, so the tab choice carries over from one
     * instance of this fragment to the next.
     */
    public static final String LastClass = "ArrangeLastClass";
    /**
     * List pages in tab order, where index i belongs to teachClassDtoList.get(i); the adapter
     * reads its count and items straight from here, so this list must be filled before setAdapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the selected tab, kept current by the page listener and used by refresh tags -1 and
     * 2 and by the page builders.
     */
    private int classIndex = 0;
    private MultiStateView multiStateView;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    List<TeachClassDto> teachClassDtoList;
    private HwArrangeGridChildFragment hwArrangeGridChildFragment;
    private HwArrangeWebFragment hwArrangeWebFragment;
    /**
     * Classes keyed by subject short code, taken once in onViewCreated and looked up again
     * whenever the subject changes.
     */
    private HashMap<String, List<TeachClassDto>> mapClass;

    private ACache cache;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hwarrange_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        multiStateView = view.findViewById(R.id.multiview_hwarrange);
        viewPager = view.findViewById(R.id.hwarrange_vp);
        slidingTabLayout = view.findViewById(R.id.hwarrange_tab_title);
        AutoUtils.autoSize(slidingTabLayout);


        // The cache must exist before initTab, which reads the last selected class from it.
        cache = ACache.get(getActivity());
        TeacherUserDto teacherUserDto = CApp.getIns().userDto.getTeacherUserDto();
        mapClass = (HashMap<String, List<TeachClassDto>>) teacherUserDto.getTeachClassDtoMap();

        initTab();

        //添加子Fragment
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hwArrangeGridChildFragment = new HwArrangeGridChildFragment();
        hwArrangeWebFragment = new HwArrangeWebFragment();
        // Both children go into the same container, tagged by class name, and the web child starts
        // hidden so the grid shows first; tags 0, 1 and 2 later swap which one is visible.
        transaction.add(R.id.grid_child_content, hwArrangeGridChildFragment, hwArrangeGridChildFragment.getClass().getName())
                .add(R.id.grid_child_content, hwArrangeWebFragment, hwArrangeWebFragment.getClass().getName())
                .hide(hwArrangeWebFragment);
        transaction.commit();
    }

    /**
     * Builds the class tabs and opens the one saved last time: with classes A, B and C and the
     * cached uuid of B, classIndex becomes 1, B's page gets isPostMes and the pager opens at index
     * 1; if no uuid matches, classIndex keeps its current value.
     */
    private void initTab() {

        //读取上次选中项
        teachClassDtoList = mapClass.get(CApp.getIns().rsTeachSubject.getTeachKemuShort());

        if (!Common.isListEmpty(teachClassDtoList)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT); //显示内容
            String lastClassUuid = cache.getAsString(LastClass);
            for (int i = 0; i < teachClassDtoList.size(); i++) {
                if (teachClassDtoList.get(i).getClassUuid().equals(lastClassUuid)) {
                    classIndex = i;
                    break;
                }
            }

            // Clearing first keeps a second build from appending pages behind the old ones.
            fragments.clear();
            String[] titles = new String[teachClassDtoList.size()];

            int i = 0;
            for (i = 0; i < teachClassDtoList.size(); i++) {
                titles[i] = teachClassDtoList.get(i).getClassName();
                HwArrangeListChildFragment hwListChildFragment = new HwArrangeListChildFragment();
                hwListChildFragment.setData(teachClassDtoList.get(i).getClassUuid());
                if (classIndex == i) {
                    hwListChildFragment.isPostMes = true;
                }
                fragments.add(hwListChildFragment);
            }


            // titles runs parallel to fragments, and getPageTitle indexes it by the same position.
            HwPagerAdapter hwPagerAdapter = new HwPagerAdapter(getChildFragmentManager(), (titles));


            viewPager.setAdapter(hwPagerAdapter);

            // The tab layout is bound only after the adapter is set, because it takes its tab
            // titles from that adapter.
            slidingTabLayout.setViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    classIndex = i;
                    HwArrangeListChildFragment hwListChildFragment = (HwArrangeListChildFragment) fragments.get(classIndex);
                    // From now on only the shown page posts the loads it gets back; the others stay silent.
                    for (Fragment f : fragments) {
                        ((HwArrangeListChildFragment) f).isPostMes = f == hwListChildFragment;
                    }

                    // The list the page already holds is posted together with its class uuid, so
                    // listeners switch to the newly shown class without waiting for a reload.
                    EventBus.getDefault().post(new HwTrainingCaseDtoEvent(hwListChildFragment.getList(), teachClassDtoList.get(classIndex).getClassUuid()));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Setting the limit to the class count keeps every class page alive, so switching tabs
            // does not recreate pages or lose their loaded lists.
            viewPager.setOffscreenPageLimit(teachClassDtoList.size());
            viewPager.setCurrentItem(classIndex);
        } else {
            // Used when the subject has no classes or has no entry in the map.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY); //显示空状态
        }
    }


    /**
     * Runs on the main thread because every branch touches views or fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HwArrangeMainFragmentEvent event) {
        switchFragment(event);
    }

    /**
     * refreshTag codes: -1 reloads the selected class page, 0 shows the grid, 1 loads the event's
     * page into the web child, 2 reloads every class page and shows the grid, and 3 rebuilds the
     * tabs; any other value does nothing, and so do tags -1 and 3 with the transaction begun here.
     */
    private void switchFragment(HwArrangeMainFragmentEvent event) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (event.refreshTag) {
            case -1://刷新某个班级
                HwArrangeListChildFragment hwListChildFragment = (HwArrangeListChildFragment) fragments.get(classIndex);
                hwListChildFragment.refreshData(true);
                break;
            case 0://恢复子界面
                // commitAllowingStateLoss lets an event handled after state saving still swap the
                // children, at the price that the swap may not survive a restore.
                transaction.show(hwArrangeGridChildFragment).hide(hwArrangeWebFragment).commitAllowingStateLoss();
                break;
            case 1://刷新网页
                // setData must come before refresh, which reads the case name and queues loading
                // of the stored path.
                hwArrangeWebFragment.setData(event.queryPath, event.hwTrainingCaseDto);
                hwArrangeWebFragment.refresh();
                transaction.show(hwArrangeWebFragment).hide(hwArrangeGridChildFragment).commitAllowingStateLoss();
                break;
            case 2://刷新所有班级
                for (int i = 0; i < fragments.size(); i++) {
                    HwArrangeListChildFragment hwArrangeListChildFragment = (HwArrangeListChildFragment) fragments.get(i);
                    // Only the selected page is refreshed with true; every other page gets false.
                    if (classIndex == i) hwArrangeListChildFragment.refreshData(true);
                    else hwArrangeListChildFragment.refreshData(false);
                }
                transaction.show(hwArrangeGridChildFragment).hide(hwArrangeWebFragment).commitAllowingStateLoss();
                break;
            case 3://刷新TabTeachSubject
                refreshData();
                break;
        }
    }

    /**
     * Rebuilds the tabs for whatever subject CApp now holds, always starting at the first class
     * instead of the cached one. The views are looked up again through getView(), so this needs
     * the fragment's view to exist.
     */
    public void refreshData() {
        viewPager = null;
        slidingTabLayout = null;
        viewPager = getView().findViewById(R.id.hwarrange_vp);
        slidingTabLayout = getView().findViewById(R.id.hwarrange_tab_title);
        classIndex = 0;
        teachClassDtoList = mapClass.get(CApp.getIns().rsTeachSubject.getTeachKemuShort());

        if (!Common.isListEmpty(teachClassDtoList)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT); //显示内容
            String[] titles = new String[teachClassDtoList.size()];

            fragments.clear();
            for (int i = 0; i < teachClassDtoList.size(); i++) {
                titles[i] = teachClassDtoList.get(i).getClassName();
                HwArrangeListChildFragment hwListChildFragment = new HwArrangeListChildFragment();
                hwListChildFragment.setData(teachClassDtoList.get(i).getClassUuid());
                if (classIndex == i) {
                    hwListChildFragment.isPostMes = true;
                }
                fragments.add(hwListChildFragment);
            }


            // A new adapter replaces the old one, and its count comes from the refilled fragments
            // list.
            HwPagerAdapter hwPagerAdapter = new HwPagerAdapter(getChildFragmentManager(), (titles));


            viewPager.setAdapter(hwPagerAdapter);
            // The same pager is reused: the earlier subject's page listeners go.
            viewPager.clearOnPageChangeListeners();

            slidingTabLayout.setViewPager(viewPager);

            // Same selection handling as in initTab: only the new page keeps isPostMes set, and
            // its list is posted with its class uuid.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    classIndex = i;
                    HwArrangeListChildFragment hwListChildFragment = (HwArrangeListChildFragment) fragments.get(classIndex);
                    for (Fragment f : fragments) {
                        ((HwArrangeListChildFragment) f).isPostMes = f == hwListChildFragment;
                    }

                    EventBus.getDefault().post(new HwTrainingCaseDtoEvent(hwListChildFragment.getList(), teachClassDtoList.get(classIndex).getClassUuid()));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            viewPager.setOffscreenPageLimit(teachClassDtoList.size());
            viewPager.setCurrentItem(classIndex);
        } else {
            // The grid is shown again so that a web page from the previous subject does not stay
            // on screen.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.show(hwArrangeGridChildFragment).hide(hwArrangeWebFragment).commitAllowingStateLoss();
            // With no classes, the previous subject's class pages go, the grid comes back and an
            // empty list with a null uuid is posted, so listeners drop the previous class's data.
            fragments.clear();
            viewPager.setAdapter(null);
            EventBus.getDefault().post(new HwTrainingCaseDtoEvent(new ArrayList<>(), null));

            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY); //显示空状态
        }
    }

    /**
     * Saves the uuid of the class at the pager's current position for the current subject, so the
     * next initTab reopens it, then lets that page save its own index.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TeacherUserDto teacherUserDto = CApp.getIns().userDto.getTeacherUserDto();
        String keMu = CApp.getIns().rsTeachSubject.getTeachKemuShort();
        if (!Common.isListEmpty(teacherUserDto.getTeachClassDtoMap().get(keMu))) {
            // The pager position indexes the map's list directly, which matches only while the
            // tabs were built from that same subject's list.
            cache.put(LastClass, teacherUserDto.getTeachClassDtoMap().get(keMu).get(viewPager.getCurrentItem()).getClassUuid());
        }
        if (!Common.isListEmpty(fragments)) {
            HwArrangeListChildFragment hwListChildFragment = (HwArrangeListChildFragment) fragments.get(viewPager.getCurrentItem());
            hwListChildFragment.saveIndex();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only titles belong to the adapter; its count and pages come from the enclosing fragment's
     * fragments list, so that list and titles must be rebuilt together.
     */
    private class HwPagerAdapter extends FragmentStatePagerAdapter {

        String[] titles;

        public HwPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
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


}
