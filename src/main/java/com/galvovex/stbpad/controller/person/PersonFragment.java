/*
 * Settings screen whose menu rows either swap a child fragment into one shared content container
 * or act directly. setSelect does the swap: it hides every child fragment created so far, whitens
 * all rows, then adds the chosen fragment on first use or shows it, all in one transaction;
 * onClick then highlights the clicked row. Other rows act directly: clear the image cache folder,
 * ask the server for a newer client version, switch the teaching subject through a dialog, or sign
 * out. A subject switch writes the new subject and book list into the shared CApp instance, then
 * posts events on EventBus.
 */
package com.galvovex.stbpad.controller.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.utils.HwArrangeMainFragmentEvent;
import com.galvovex.stbpad.utils.HwMarkMainFragmentEvent;
import com.galvovex.stbpad.utils.TShow;
import com.galvovex.stbpad.utils.UpdateManager;
import com.galvovex.stbpad.widget.CacheDialog;
import com.galvovex.stbpad.widget.LoadingDialog;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.ResResult;
import com.renrenor.api.model.BookPagingVo;
import com.renrenor.api.model.ClientVersion;
import com.renrenor.api.model.RsTeachSubject;
import com.renrenor.api.module.Arrange;
import com.renrenor.api.module.SSOApi;
import com.renrenor.www.common.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息和设置:
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Menu rows. onViewCreated registers this fragment as click listener on all of them except
     * layout_subject_info, and resetImgs whitens all of them except that one.
     */
    LinearLayout layout_marking_set;
    LinearLayout layout_change_password;
    LinearLayout layout_phone_binding;
    LinearLayout layout_wechat_binding;
    RelativeLayout cache_content;
    RelativeLayout check_update;
    LinearLayout layout_about;
    LinearLayout layout_feedback;
    LinearLayout layout_sign_out;
    LinearLayout layout_subject_info;
    Button kemuSwitch;

    Arrange arrange;
    /**
     * Each child fragment stays null until its index is first passed to setSelect. After that it
     * is reused and only hidden or shown, so its state is kept across menu switches.
     */
    SubjectInfoFragment subjectInfoFragment;
    ChangePassWordFragment changePassWordFragment;
    PhoneBindFragment phoneBindFragment;
    AboutFragment aboutFragment;
    FeedBackFragment feedBackFragment;
    TextView cacheTxt;
    TextView subject_name;

    SSOApi ssoApi;
    /**
     * Subjects of the logged-in teacher. Row positions in the subject dialog index straight into
     * this list.
     */
    List<RsTeachSubject> teachSubjectList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ssoApi = new SSOApi(this);
        teachSubjectList = CApp.getIns().userDto.getTeacherUserDto().getTeachSubjectList();

        layout_subject_info = view.findViewById(R.id.layout_subject_info);
        subject_name = view.findViewById(R.id.subject_name);
        kemuSwitch = view.findViewById(R.id.kemu_switch);
        if (teachSubjectList.size() > 1) {//有多个科目时显示切换按钮
            kemuSwitch.setVisibility(View.VISIBLE);
            kemuSwitch.setOnClickListener(this);
        } else {
            kemuSwitch.setVisibility(View.GONE);
        }

        // The label reads the subject held in CApp, which teachSubjectItem replaces after a
        // successful switch.
        subject_name.setText("当前科目：" + CApp.getIns().rsTeachSubject.getTeachSubjectName());

        layout_marking_set = view.findViewById(R.id.layout_marking_set);
        layout_marking_set.setOnClickListener(this);

        layout_change_password = view.findViewById(R.id.layout_change_password);
        layout_change_password.setOnClickListener(this);

        layout_phone_binding = view.findViewById(R.id.layout_phone_binding);
        layout_phone_binding.setOnClickListener(this);

        layout_wechat_binding = view.findViewById(R.id.layout_wechat_binding);
        layout_wechat_binding.setOnClickListener(this);

        cacheTxt = view.findViewById(R.id.cache);

        /** 设置缓存 */
        String pa = Common.getSDCardPath() + CApp.getIns().getResources().getString(R.string.img_path);
        File path = new File(pa);
        // Shows the size of the image folder under the SD card path. setSelect measures it again
        // on every call.
        cacheTxt.setText(Common.getFormatSize(Common.getFolderSize(path)));
        cache_content = view.findViewById(R.id.cache_content);
        cache_content.setOnClickListener(this);

        /** 检查更新 */
        check_update = view.findViewById(R.id.check_update);
        check_update.setOnClickListener(this);

        /** 关于我们 */
        layout_about = view.findViewById(R.id.layout_about);
        layout_about.setOnClickListener(this);

        /** 意见反馈 */
        layout_feedback = view.findViewById(R.id.layout_feedback);
        layout_feedback.setOnClickListener(this);

        layout_sign_out = view.findViewById(R.id.layout_sign_out);
        layout_sign_out.setOnClickListener(this);

        arrange = new Arrange(this);
        // Called last because setSelect writes cacheTxt and resets every row background, so those
        // views must already be found. Index 0 also creates subjectInfoFragment, which the subject
        // switch later calls without a null check.
        setSelect(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 切换科目
            case R.id.kemu_switch:
                teachSubjectItem();
                break;
            case R.id.layout_marking_set:
                // Marking settings only shows a message and highlights its row. It does not call
                // setSelect, so whichever child fragment was visible stays visible.
                TShow.show("批阅设置");

                resetImgs();
                layout_marking_set.setBackgroundResource(R.color.person_item);
                break;
            case R.id.layout_change_password:
                // The highlight is applied after setSelect, because setSelect whitens every row
                // through resetImgs and would otherwise clear it.
                setSelect(1);

                layout_change_password.setBackgroundResource(R.color.person_item);
                break;

            case R.id.layout_phone_binding:
                setSelect(2);

                layout_phone_binding.setBackgroundResource(R.color.person_item);
                break;

            case R.id.layout_wechat_binding:
                setSelect(3);

                layout_wechat_binding.setBackgroundResource(R.color.person_item);
                break;

            case R.id.cache_content:
                // The callback deletes the cached files and sets the label to 0KB directly,
                // without measuring the folder again.
                CacheDialog cacheDialog = new CacheDialog(getActivity(), new CacheDialog.CallBack() {
                    @Override
                    public void callBack() {
                        cleanBitmap();
                        cacheTxt.setText("0KB");
                    }
                });
                cacheDialog.showDialog();
                break;

            case R.id.check_update:
                ssoApi.getClientVersion(GlobalVar.clientToolId_PAD, CApp.getIns().userDto.getTeacherUserDto().getSchUuid(),
                    new ResResult<ClientVersion>() {
                        @Override
                        public void succeed(ClientVersion obj) {
                            // Only a strictly higher server number starts a download. For example,
                            // 12 against a local 11 downloads, while 11 against 11 reports the app
                            // is already current.
                            if (obj.getVersionNum().intValue() > CApp.getIns().versionCode) {
                                UpdateManager updateManager = new UpdateManager(getActivity());
                                updateManager.startDownload(obj.getFilePath(), "stbhd");
                            } else {
                                TShow.show("当前已是最新版本!");
                            }
                        }

                        @Override
                        public void fail(String error) {
                            TShow.show(error);
                        }
                    });
                break;

            case R.id.layout_about:
                setSelect(4);

                layout_about.setBackgroundResource(R.color.person_item);
                break;

            case R.id.layout_feedback:
                setSelect(5);

                layout_feedback.setBackgroundResource(R.color.person_item);
                break;

            case R.id.layout_sign_out:
                layout_sign_out.setBackgroundResource(R.color.person_item);
                // CApp.finishAllActivity runs before the login activity starts, and the slide
                // animation is applied to that transition.
                CApp.getIns().finishAllActivity();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * Paints the nine clickable rows white. Callers apply their highlight afterwards.
     */
    private void resetImgs() {
        layout_marking_set.setBackgroundResource(android.R.color.white);
        layout_change_password.setBackgroundResource(android.R.color.white);
        layout_phone_binding.setBackgroundResource(android.R.color.white);
        layout_wechat_binding.setBackgroundResource(android.R.color.white);
        cache_content.setBackgroundResource(android.R.color.white);
        check_update.setBackgroundResource(android.R.color.white);
        layout_about.setBackgroundResource(android.R.color.white);
        layout_sign_out.setBackgroundResource(android.R.color.white);
        layout_feedback.setBackgroundResource(android.R.color.white);
    }

    /**
     * 设置选中
     *
     * @param i
     */
    public void setSelect(int i) {
        /** 设置缓存 */
        String pa = Common.getSDCardPath() + CApp.getIns().getResources().getString(R.string.img_path);
        File path = new File(pa);
        cacheTxt.setText(Common.getFormatSize(Common.getFolderSize(path)));

        // Uses the activity's fragment manager, so children go into the activity's
        // item_info_content container rather than a child manager of this fragment.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every created child first means at most one is visible after commit, because only
        // the chosen one is then added or shown.
        hideFragment(transaction);

        resetImgs();
        switch (i) {
            case 0: {
                resetImgs();

                if (subjectInfoFragment == null) {
                    subjectInfoFragment = new SubjectInfoFragment();
                    transaction.add(R.id.item_info_content, subjectInfoFragment);
                } else {
                    transaction.show(subjectInfoFragment);
                }
                break;
            }

            case 1: {
                if (changePassWordFragment == null) {
                    changePassWordFragment = new ChangePassWordFragment();
                    transaction.add(R.id.item_info_content, changePassWordFragment);
                } else {
                    transaction.show(changePassWordFragment);
                }
                break;
            }

            case 2: {
                if (phoneBindFragment == null) {
                    phoneBindFragment = new PhoneBindFragment();
                    transaction.add(R.id.item_info_content, phoneBindFragment);
                } else {
                    transaction.show(phoneBindFragment);
                }
                break;
            }

            case 3: {
                // Index 3 has no child fragment. The transaction still commits with every child
                // hidden, so the content area is left empty.
                TShow.show("微信绑定");
                break;
            }

            case 4:
                if (aboutFragment == null) {
                    aboutFragment = new AboutFragment();
                    transaction.add(R.id.item_info_content, aboutFragment);
                } else {
                    transaction.show(aboutFragment);
                }

                break;

            case 5: {
                if (feedBackFragment == null) {
                    feedBackFragment = new FeedBackFragment();
                    transaction.add(R.id.item_info_content, feedBackFragment);
                } else {
                    transaction.show(feedBackFragment);
                }
                break;
            }
            default:
                break;
        }
        // One commit applies the hides together with the add or show.
        transaction.commit();
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (subjectInfoFragment != null) {
            transaction.hide(subjectInfoFragment);
        }
        if (changePassWordFragment != null) {
            transaction.hide(changePassWordFragment);
        }
        if (phoneBindFragment != null) {
            transaction.hide(phoneBindFragment);
        }
        if (aboutFragment != null) {
            transaction.hide(aboutFragment);
        }
        if (feedBackFragment != null) {
            transaction.hide(feedBackFragment);
        }
    }

    /**
     * 选择科目
     */
    public void teachSubjectItem() {
        // Builds the subject picker in code: a ListView inside a LinearLayout, used as the view of
        // an AlertDialog that also closes on an outside touch.
        LinearLayout linearLayoutMain = new LinearLayout(getActivity());
        linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        listView.setFadingEdgeLength(0);
        List<Map<String, String>> nameList = new ArrayList<Map<String, String>>();
        // Names are added in list order, so a row position equals its index in teachSubjectList.
        for (int m = 0; m < teachSubjectList.size(); m++) {
            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("name", teachSubjectList.get(m).getTeachSubjectName());
            nameList.add(nameMap);
        }

        // Binds the "name" key of each map to the text1 view of simple_list_item.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), nameList,
                R.layout.simple_list_item,
                new String[]{"name"}, new int[]{R.id.text1});

        listView.setAdapter(adapter);
        linearLayoutMain.addView(listView);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(linearLayoutMain).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Picking the subject that is already current, with the same kemu short, only
                // closes the dialog and fetches nothing.
                final String kemuShort = CApp.getIns().rsTeachSubject.getTeachKemuShort();
                if (!kemuShort.equals(teachSubjectList.get(position).getTeachKemuShort())) {//科目发生切换
                    final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.show();
                    // Fetches the new subject's book list first. CApp changes only on success, so
                    // a failed fetch keeps the current subject and shows the error.
                    arrange.getBookListByTeachKemuShort(teachSubjectList.get(position).getTeachKemuShort(), new ResResult<BookPagingVo>() {
                        @Override
                        public void succeed(BookPagingVo obj) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            CApp.getIns().bookPagingVo = obj;
                            // rsTeachSubject must be set before subjectInfoFragment.refresh,
                            // because refresh reads it to choose the class list.
                            CApp.getIns().rsTeachSubject = teachSubjectList.get(position);
                            subject_name.setText("当前科目：" + teachSubjectList.get(position).getTeachSubjectName());
                            subjectInfoFragment.refresh();

                            // Events are posted only after CApp already holds the new book list
                            // and subject.
                            EventBus.getDefault().post(new HwMarkMainFragmentEvent());
                            EventBus.getDefault().post(new HwArrangeMainFragmentEvent(3));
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
        });
    }

    /**
     * 清除缓存
     */
    public void cleanBitmap() {
        String pa = Common.getSDCardPath() + CApp.getIns().getResources().getString(R.string.img_path);
        File path = new File(pa);
        // listFiles returns null when the path is not a readable directory, for example when the
        // folder was never created; nothing is deleted then. Only plain files directly inside are
        // removed, so subfolders and their contents stay.
        File[] f = path.listFiles();
        if (f != null) {
            for (File file : f) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
