/*
 * Hosts the main screen as three fragments stacked in one container, switched by three tab
 * layouts, and on start also probes the local file server and asks the server for a newer client
 * version. onCreate runs initView, which either creates and adds the fragments or looks them up by
 * class-name tag after recreation. It then runs switchTab to paint the tab bar from index, and
 * finally starts the network probe and the update check. The field index is the shared state:
 * onClick sets it before repainting and swapping the visible fragment, and onSaveInstanceState
 * stores it so initView can restore the same tab. Back presses go through exit, which needs two
 * presses within 1500 ms.
 */
package com.galvovex.stbpad.controller.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.stbpad.BaseActivity;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.controller.homeworkarrange.HwArrangeMainFragment;
import com.galvovex.stbpad.controller.homeworkmark.HwMarkMainFragment;
import com.galvovex.stbpad.controller.person.PersonFragment;
import com.galvovex.stbpad.utils.TShow;
import com.galvovex.stbpad.utils.UpdateManager;
import com.galvovex.stbpad.widget.UpdateDialog;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.ClientVersion;
import com.renrenor.api.module.NetWork;
import com.renrenor.api.module.SSOApi;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created or looked up in initView and never removed; tab switches only show one and hide the
     * other two, so all three stay in R.id.container while the activity lives.
     */
    public HwMarkMainFragment hwMarkMainFragment;
    public HwArrangeMainFragment hwArrangeMainFragment;
    public PersonFragment personFragment;
    private ViewGroup readLayout, arrangeLayout, imgLayout;
    private ImageView readImg, arrangeImg;
    private TextView readTxt, arrangeTxt;

    /**
     * Selected tab: 0 shows hwMarkMainFragment, 1 hwArrangeMainFragment and 2 personFragment;
     * switchTab maps it to the highlighted views and it survives recreation under the bundle key
     * "index".
     */
    private int index = 0;
    /**
     * Time of the last back press that only showed the hint; it starts at 0, so the first press is
     * always more than 1500 ms later and never exits.
     */
    private long clickTime = 0;
    SSOApi ssoApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must exist before checkUpdate runs, since that method sends its version request through
        // it.
        ssoApi = new SSOApi(this);
        initView(savedInstanceState);
        // Paints the tab bar for index, which initView has just restored from the bundle or left
        // at 0.
        switchTab();
        new CheckNetTask().execute();
        checkUpdate();
    }

    /**
     * Runs the LAN check off the main thread, then starts the bitmap cache on the main thread with
     * its result; onPostExecute only runs after doInBackground returns, so the cache never starts
     * before isLANValid is set.
     */
    private class CheckNetTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Probes the teacher's local file server address and keeps the boolean result on the
            // CApp singleton.
            CApp.getIns().isLANValid = new NetWork(HomeActivity.this).check(CApp.getIns().userDto.getTeacherUserDto().getLocalFileServerIp());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Starts the cache for this teacher's uuid, passing whether the local server answered.
            CApp.getIns().bitmapCache.start(CApp.getIns().userDto.getTeacherUserDto().getTeacherUuid(), CApp.getIns().isLANValid);
        }
    }

    /**
     * Binds the tab views with this activity as their click listener, then sets up all three
     * fragments in one transaction.
     */
    private void initView(Bundle savedInstanceState) {

        readLayout = findViewById(R.id.read_tab_layout);
        readLayout.setOnClickListener(this);
        arrangeLayout = findViewById(R.id.arrange_tab_layout);
        arrangeLayout.setOnClickListener(this);
        imgLayout = findViewById(R.id.img_tab_layout);
        imgLayout.setOnClickListener(this);
        readImg = findViewById(R.id.read_tab_img);
        arrangeImg = findViewById(R.id.arrange_tab_img);
        readTxt = findViewById(R.id.read_tab_txt);
        arrangeTxt = findViewById(R.id.arrange_tab_txt);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager has already restored the fragments, so they are
        // found by the class-name tags given when they were added; adding new ones here would
        // stack duplicates in the container.
        if (savedInstanceState != null) {
            hwMarkMainFragment = (HwMarkMainFragment) getSupportFragmentManager().findFragmentByTag(HwMarkMainFragment.class.getName());
            hwArrangeMainFragment = (HwArrangeMainFragment) getSupportFragmentManager().findFragmentByTag(HwArrangeMainFragment.class.getName());
            personFragment = (PersonFragment) getSupportFragmentManager().findFragmentByTag(PersonFragment.class.getName());
            //恢复Fragment的状态，根据savedInstanceState的数据来恢复
            index = savedInstanceState.getInt("index");
            // Any restored index other than 0 or 1 falls through to the person tab.
            if (index == 0) {
                fragmentTransaction.show(hwMarkMainFragment).hide(hwArrangeMainFragment).hide(personFragment).commit();
            } else if (index == 1) {
                fragmentTransaction.show(hwArrangeMainFragment).hide(hwMarkMainFragment).hide(personFragment).commit();
            } else {
                fragmentTransaction.show(personFragment).hide(hwArrangeMainFragment).hide(hwMarkMainFragment).commit();
            }
        } else {
            // First start: each fragment is tagged with its class name, which the restore branch
            // relies on, and the two non-default ones are hidden so only hwMarkMainFragment shows,
            // matching index 0.
            hwMarkMainFragment = new HwMarkMainFragment();
            hwArrangeMainFragment = new HwArrangeMainFragment();
            personFragment = new PersonFragment();
            fragmentTransaction.add(R.id.container, hwMarkMainFragment, hwMarkMainFragment.getClass().getName()).
                    add(R.id.container, hwArrangeMainFragment, hwArrangeMainFragment.getClass().getName()).
                    add(R.id.container, personFragment, personFragment.getClass().getName()).
                    hide(hwArrangeMainFragment).
                    hide(personFragment).
                    commit();
        }
    }

    /**
     * Resets all three tabs to the off look first, then highlights only the one matching index;
     * for index 2 only imgLayout's background changes, since that tab has no image or text field
     * here, and an index outside 0 to 2 leaves every tab off.
     */
    private void switchTab() {
        readLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, android.R.color.transparent));
        arrangeLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, android.R.color.transparent));
        imgLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, android.R.color.transparent));
        readImg.setBackgroundResource(R.drawable.read_over_off);
        arrangeImg.setBackgroundResource(R.drawable.setting_homework_off);
        readTxt.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_text_off));
        arrangeTxt.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_text_off));
        switch (index) {
            case 0:
                readLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_checked_bg));
                readImg.setBackgroundResource(R.drawable.read_over_on);
                readTxt.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_text_on));
                break;
            case 1:
                arrangeLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_checked_bg));
                arrangeImg.setBackgroundResource(R.drawable.setting_homework_on);
                arrangeTxt.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_text_on));
                break;
            case 2:
                imgLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_checked_bg));
                break;
        }
    }

    /**
     * Each tab sets index, repaints the bar and shows its fragment while hiding the other two;
     * commitAllowingStateLoss lets the transaction run even after state was saved, but such a
     * change is not kept if the activity is then recreated.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.read_tab_layout:
                index = 0;
                switchTab();
                fragmentTransaction.show(hwMarkMainFragment).hide(hwArrangeMainFragment).hide(personFragment).commitAllowingStateLoss();
                break;
            case R.id.arrange_tab_layout:
                index = 1;
                switchTab();
                fragmentTransaction.show(hwArrangeMainFragment).hide(hwMarkMainFragment).hide(personFragment).commitAllowingStateLoss();
                break;
            case R.id.img_tab_layout:
                index = 2;
                switchTab();
                fragmentTransaction.show(personFragment).hide(hwMarkMainFragment).hide(hwArrangeMainFragment).commitAllowingStateLoss();
                // The person tab also calls setSelect(0) on personFragment on every tap, even when
                // that tab is already selected.
                personFragment.setSelect(0);
                break;
        }
    }

    /**
     * Requests the latest PAD client version for this teacher's school; the fail callback is
     * empty, so a failed request shows nothing and the home screen carries on.
     */
    private void checkUpdate() {
        ssoApi.getClientVersion(GlobalVar.clientToolId_PAD,
                CApp.getIns().userDto.getTeacherUserDto().getSchUuid(),
                new ResResult<ClientVersion>() {
                    @Override
                    public void succeed(final ClientVersion obj) {
                        // A dialog appears only when the server's number is strictly greater than
                        // CApp's versionCode: server 13 against installed 12 shows it, while 12
                        // against 12 shows nothing.
                        if (obj.getVersionNum() > CApp.getIns().versionCode) {
                            UpdateDialog updateDialog = new UpdateDialog(HomeActivity.this);
                            updateDialog.showDialog(obj.getVersionName(), obj.getInformation(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the upgrade button starts a download of the server's
                                    // file path; other clicks routed to this listener do nothing
                                    // here.
                                    switch (v.getId()) {
                                        case R.id.upgrade:
                                            UpdateManager manager = new UpdateManager(HomeActivity.this);
                                            manager.startDownload(obj.getFilePath(), "stbhd");
                                            break;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String error) {
                    }
                });
    }

    /**
     * Returns true for the back key so the default back handling never runs and exit alone decides
     * whether to finish; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    // Back must be pressed twice within 1.5 seconds to leave
    private void exit() {
        // Example: a hint at t=10000 then a press at t=11000 gives 1000, not above 1500, so the
        // activity finishes; a press at t=12000 instead shows the hint again and moves clickTime
        // forward.
        if ((System.currentTimeMillis() - clickTime) > 1500) {
            TShow.show("再按一次后退键退出程序");
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initView reads this value back to decide which fragment to show and which tab to
        // highlight after recreation.
        outState.putInt("index", index);
    }
}
