/*
 * Shows statistics for one training case as three pages in a non-swipeable pager, switched by
 * three tab labels. The launching Intent supplies a HwTrainingCaseDto and a ClassUuid. These set
 * the title and fill one Bundle that every page receives. The adapter serves fragments straight
 * from fragmentList, so list order is page order. Each page change fires the listener, which calls
 * changeTipView to recolor the tabs and the indicator dots.
 */
package com.galvovex.stbpad.controller.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.stbpad.BaseActivity;
import com.galvovex.stbpad.R;
import com.renrenor.api.model.HwTrainingCaseDto;
import com.renrenor.www.widget.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    HwTrainingCaseDto hwTrainingCaseDto;
    ControlScrollViewPager viewPager;
    /**
     * The index here is the page index: 0 is detail, 1 is accuracy, 2 is knowledge points. Both
     * changeTipView and onClick rely on these positions.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * There are four dots for three pages. Each page lights two adjacent dots: page 0 lights tip1
     * and tip2, page 1 lights tip2 and tip3, page 2 lights tip3 and tip4.
     */
    View tip1, tip2, tip3, tip4;
    TextView tab01, tab02, tab03, titleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        tip1 = findViewById(R.id.tip1);
        tip2 = findViewById(R.id.tip2);
        tip3 = findViewById(R.id.tip3);
        tip4 = findViewById(R.id.tip4);
        tab01 = findViewById(R.id.tab01);
        tab01.setOnClickListener(this);
        tab02 = findViewById(R.id.tab02);
        tab02.setOnClickListener(this);
        tab03 = findViewById(R.id.tab03);
        tab03.setOnClickListener(this);

        // The Intent must carry this extra, because the next lines dereference it without a check.
        hwTrainingCaseDto = (HwTrainingCaseDto) getIntent().getSerializableExtra("HwTrainingCaseDto");
        titleTxt = findViewById(R.id.title);
        titleTxt.setText(hwTrainingCaseDto.getChapterName() + " " + hwTrainingCaseDto.getTngCaseName());

        viewPager = findViewById(R.id.statistic_vp);

        // One Bundle object goes to all three fragments, not a copy for each.
        Bundle bundle = new Bundle();
        bundle.putString("TngType", hwTrainingCaseDto.getTngType());
        bundle.putString("TngCaseUuid", hwTrainingCaseDto.getGuuid());
        bundle.putString("TngCaseName", hwTrainingCaseDto.getTngCaseName());
        // ClassUuid comes from its own Intent extra, not from the DTO.
        bundle.putString("ClassUuid", getIntent().getStringExtra("ClassUuid"));

        HwDetailFragment hwDetailFragment = new HwDetailFragment();
        hwDetailFragment.setData(bundle);
        fragmentList.add(hwDetailFragment);
        HwAccuracyFragment hwAccuracyFragment = new HwAccuracyFragment();
        hwAccuracyFragment.setData(bundle);
        fragmentList.add(hwAccuracyFragment);
        KnowledgePointFragment knowledgePointFragment = new KnowledgePointFragment();
        knowledgePointFragment.setData(bundle);
        fragmentList.add(knowledgePointFragment);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        // With swiping off, pages change only through setCurrentItem in onClick.
        viewPager.setScrollable(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTipView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 with 3 pages keeps every fragment alive. All of them are created when the
        // adapter is set, so the web page starts loading before its tab is opened.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * Positions outside 0 to 2 change nothing. onPageSelected is not fired for the initial page,
     * so page 0 looks as the layout defines it until the first change.
     */
    private void changeTipView(int position) {
        switch (position) {
            case 0:
                tip1.setBackgroundResource(R.drawable.small_circle_shape);
                tip2.setBackgroundResource(R.drawable.small_circle_shape);
                tip3.setBackgroundResource(R.drawable.small_circle_shape_normal);
                tip4.setBackgroundResource(R.drawable.small_circle_shape_normal);
                // The active tab text uses #22c2d2 and the other two use #999999.
                tab01.setTextColor(Color.parseColor("#22c2d2"));
                tab02.setTextColor(Color.parseColor("#999999"));
                tab03.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                tip1.setBackgroundResource(R.drawable.small_circle_shape_normal);
                tip2.setBackgroundResource(R.drawable.small_circle_shape);
                tip3.setBackgroundResource(R.drawable.small_circle_shape);
                tip4.setBackgroundResource(R.drawable.small_circle_shape_normal);
                tab02.setTextColor(Color.parseColor("#22c2d2"));
                tab01.setTextColor(Color.parseColor("#999999"));
                tab03.setTextColor(Color.parseColor("#999999"));
                break;
            case 2:
                tip1.setBackgroundResource(R.drawable.small_circle_shape_normal);
                tip2.setBackgroundResource(R.drawable.small_circle_shape_normal);
                tip3.setBackgroundResource(R.drawable.small_circle_shape);
                tip4.setBackgroundResource(R.drawable.small_circle_shape);
                tab03.setTextColor(Color.parseColor("#22c2d2"));
                tab01.setTextColor(Color.parseColor("#999999"));
                tab02.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager. The resulting page change calls changeTipView through
        // the listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tab01:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab02:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab03:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * getItem returns the instances built in initView instead of creating new ones.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
