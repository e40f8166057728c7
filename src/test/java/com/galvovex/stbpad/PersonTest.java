/*
 * Checks the person tab for a logged-in teacher: profile, subject switching, password change,
 * phone binding, feedback, cache clearing, update check, about, and rows that only toast. Most
 * tests start from personTab(), which logs in and taps the person tab, and then open a side panel
 * by clicking its row. openPanel asserts the row's highlight colour and returns the view of the
 * visible fragment found by panel(). Waits take Callables that poll the UI, the latest toast or
 * CApp state. NewestApp raises the installed versionCode before CApp starts, for the one test that
 * expects no update.
 */
package com.galvovex.stbpad;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.galvovex.stbpad.controller.person.AboutFragment;
import com.galvovex.stbpad.controller.person.ChangePassWordFragment;
import com.galvovex.stbpad.controller.person.FeedBackFragment;
import com.galvovex.stbpad.controller.person.PhoneBindFragment;
import com.galvovex.stbpad.controller.person.SubjectInfoFragment;
import com.renrenor.www.common.Common;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person tab. */
public class PersonTest extends AppTestBase {

    @Test
    public void profileShowsNameSubjectAndClassesOfTheCurrentSubject() {
        HomeActivity home = personTab();
        View info = panel(home, SubjectInfoFragment.class);
        // The subject label sits on the home screen itself, not in the panel; the class list is
        // joined with a full-width comma.
        assertEquals("当前科目：数学", text(home, R.id.subject_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.kemu_switch).getVisibility());
        assertEquals("王丽", text(info, R.id.name));
        assertEquals("所属学科：数学", text(info, R.id.kemu));
        assertEquals("授课班级：七年级1班，七年级2班", text(info, R.id.class_list));
    }

    @Test
    public void switchingSubjectLoadsItsBooksAndReloadsMarkingAndArranging() {
        HomeActivity home = personTab();
        click(home.findViewById(R.id.kemu_switch));
        // findList returns the first ListView in the latest dialog's view tree.
        ListView subjects = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // getView builds row 1 outside the list, so its text can be checked before
        // performItemClick fires the listener for position 1.
        View row = subjects.getAdapter().getView(1, null, subjects);
        assertEquals("物理", ((TextView) row).getText().toString());
        subjects.performItemClick(row, 1, 1);
        // The switch is polled through CApp's rsTeachSubject until its short code is WL.
        waitFor("subject switched", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "WL".equals(CApp.getIns().rsTeachSubject.getTeachKemuShort());
            }
        });
        assertEquals("book-wl-1", CApp.getIns().bookPagingVo.getBookList().get(0).getGuuid());
        assertEquals("当前科目：物理", text(home, R.id.subject_name));
        assertEquals("授课班级：八年级1班，八年级2班", text(panel(home, SubjectInfoFragment.class), R.id.class_list));
        // The page titles of the marking and arranging pagers must both follow the new subject's
        // classes.
        assertEquals(Arrays.asList("八年级1班", "八年级2班"), tabs(home, R.id.hw_vp));
        assertEquals(Arrays.asList("八年级1班", "八年级2班"), tabs(home, R.id.hwarrange_vp));
        // Each tab is opened before its wait, since shows() counts only texts that are actually
        // shown.
        click(home.findViewById(R.id.read_tab_layout));
        waitFor("a physics job to mark", shows(home, R.id.hw_vp, "长度和时间的测量 课时练"));
        click(home.findViewById(R.id.arrange_tab_layout));
        waitFor("a physics book", shows(home, R.id.hwarrange_vp, "物理八年级上册（人教版）"));
    }

    @Test
    public void changedPasswordBringsBackLoginWhereOnlyTheNewOneWorks() {
        HomeActivity home = personTab();
        View form = openPanel(home, R.id.layout_change_password, ChangePassWordFragment.class);
        // The button stays disabled until all three fields are filled.
        assertFalse(form.findViewById(R.id.change_id_btn).isEnabled());
        fillPassword(form, "123abc", "abc789", "abc789");
        assertTrue(form.findViewById(R.id.change_id_btn).isEnabled());
        click(form.findViewById(R.id.change_id_btn));
        // The home screen must be finishing and the server must hold the new password before the
        // old one is tried.
        LoginActivity login = follow(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("abc789", server.passwordOf("teacher1"));

        typeLogin(login, "teacher1", "123abc");
        waitFor("refusal", toastIs("用户名或密码错误!"));
        typeLogin(login, "teacher1", "abc789");
        follow(login, HomeActivity.class);
    }

    @Test
    public void passwordLocalChecksAndTheServersRefusal() {
        HomeActivity home = personTab();
        View form = openPanel(home, R.id.layout_change_password, ChangePassWordFragment.class);
        // Three local checks are tried in turn, in this order: mismatch, five characters (below
        // six), and the too-simple 123456.
        fillPassword(form, "123abc", "abc789", "abc788");
        click(form.findViewById(R.id.change_id_btn));
        assertEquals("新密码两次输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        fillPassword(form, "123abc", "abc78", "abc78");
        click(form.findViewById(R.id.change_id_btn));
        assertEquals("密码至少6位，请核对", ShadowToast.getTextOfLatestToast());
        fillPassword(form, "123abc", "123456", "123456");
        click(form.findViewById(R.id.change_id_btn));
        assertEquals("当前密码设置过于简单，请修改密码", ShadowToast.getTextOfLatestToast());
        // None of the three local refusals may reach the server.
        assertFalse(server.requests().toString().contains("updateUserPassword"));

        // A wrong current password passes the local checks and reaches the server; its refusal
        // clears the field, keeps the stored password and starts no activity.
        fillPassword(form, "wrong1", "abc789", "abc789");
        click(form.findViewById(R.id.change_id_btn));
        waitFor("server's message", toastIs("用户密码错误"));
        assertEquals("", text(form, R.id.old_password));
        assertEquals("123abc", server.passwordOf("teacher1"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void phoneBindingChecksTheNumberAndEnablesBindOnceFilled() {
        HomeActivity home = personTab();
        View form = openPanel(home, R.id.layout_phone_binding, PhoneBindFragment.class);
        // Ten digits are refused when a code is requested, and the button keeps its label without
        // starting a countdown.
        type(form, R.id.change_id_phone, "1380013800");
        click(form.findViewById(R.id.change_getCode));
        assertEquals("输入号码不足11位", ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.change_id_btn).isEnabled());
        TextView getCode = form.findViewById(R.id.change_getCode);
        assertEquals("获取", getCode.getText().toString());

        type(form, R.id.change_id_phone, "13800138000");
        // Eleven digits move the focus to the code field on their own.
        assertTrue(form.findViewById(R.id.change_code_verify).isFocused());
        click(getCode);
        assertFalse(getCode.isEnabled());
        assertEquals("60秒", getCode.getText().toString());
        // The countdown starts at 60 seconds; idling 61000 ms passes its end and restores the
        // enabled "获取" button.
        idle(61000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取", getCode.getText().toString());
        type(form, R.id.change_code_verify, "123");
        type(form, R.id.change_id_password, "1");
        assertTrue(form.findViewById(R.id.change_id_password).isFocused());
        type(form, R.id.change_code_verify, "123456");
        // type() focuses the code field first, so the focus found on the password field shows that
        // a six-digit code moves it on.
        assertTrue(form.findViewById(R.id.change_id_password).isFocused());
        type(form, R.id.change_id_password, "123abc");
        assertTrue(form.findViewById(R.id.change_id_btn).isEnabled());
        // The toast is reset first, so a null result proves the bind click itself shows no toast.
        ShadowToast.reset();
        click(form.findViewById(R.id.change_id_btn));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackCountsDownFrom150AndWarnsWhenOver() {
        HomeActivity home = personTab();
        View form = openPanel(home, R.id.layout_feedback, FeedBackFragment.class);
        TextView counter = form.findViewById(R.id.feed_back_num);
        assertEquals("150", counter.getText().toString());
        // 140 characters leave 150 − 140 = 10 in light grey; 160 leave −10 in red.
        type(form, R.id.feed_back_edit, repeat(140));
        assertEquals("10", counter.getText().toString());
        assertEquals(Color.LTGRAY, counter.getCurrentTextColor());
        type(form, R.id.feed_back_edit, repeat(160));
        assertEquals("-10", counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        // An over-limit submit is refused with a toast, and the add-image button only toasts.
        click(form.findViewById(R.id.change_id_btn));
        assertEquals("超过字符限制", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.feed_back_addimg));
        assertEquals("添加图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCacheDeletesTheImagesAndShowsZero() throws Exception {
        // login() is used instead of personTab() because the files must exist before the tab shows
        // the cache size.
        HomeActivity home = login("teacher1", "123abc");
        File folder = new File(Common.getSDCardPath() + home.getString(R.string.img_path));
        folder.mkdirs();
        // Two files of 1536 bytes make 3072 bytes, shown as "3KB".
        for (String name : new String[]{"a", "b"}) {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            out.write(new byte[1536]);
            out.close();
        }
        click(home.findViewById(R.id.img_tab_layout));
        assertEquals("3KB", text(home, R.id.cache));
        click(home.findViewById(R.id.cache_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm_btn));
        assertFalse(dialog.isShowing());
        assertEquals(0, folder.listFiles().length);
        assertEquals("0KB", text(home, R.id.cache));
    }

    @Test
    public void checkForUpdateDownloadsTheNewerVersionAndOpensTheInstaller() throws Exception {
        final HomeActivity home = personTab();
        click(home.findViewById(R.id.check_update));
        final Intent[] install = new Intent[1];
        waitFor("installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(home).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is expected at stbhd.apk in the app's external files dir, byte-for-byte
        // equal to the server's file.
        File apk = new File(home.getExternalFilesDir(null), "stbhd.apk");
        assertArrayEquals(read(new URL(server.baseUrl() + "/files/stbhd.apk").openStream()), read(new FileInputStream(apk)));
    }

    /** The installed app as new as the server's version (2). */
    public static class NewestApp extends CApp {
        @Override
        public void onCreate() {
            // The versionCode is set before super.onCreate so anything reading it while the app
            // starts sees 2.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).versionCode = 2;
            super.onCreate();
        }
    }

    @Test
    @Config(application = NewestApp.class)
    public void checkForUpdateSaysNewestWhenTheServerIsNotNewer() {
        HomeActivity home = personTab();
        click(home.findViewById(R.id.check_update));
        waitFor("newest", toastIs("当前已是最新版本!"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        HomeActivity home = personTab();
        View about = openPanel(home, R.id.layout_about, AboutFragment.class);
        // Only shown TextViews count, listed in layout order.
        assertEquals(Arrays.asList("教师批阅", "版本 1.0"), texts(about));
    }

    @Test
    public void weChatAndMarkingSettingsRowsToastAndHighlight() {
        HomeActivity home = personTab();
        click(home.findViewById(R.id.layout_wechat_binding));
        assertEquals("微信绑定", ShadowToast.getTextOfLatestToast());
        assertHighlighted(home, R.id.layout_wechat_binding);
        // Clicking a toast-only row leaves no visible SubjectInfoFragment.
        assertNull(panel(home, SubjectInfoFragment.class));
        click(home.findViewById(R.id.layout_marking_set));
        assertEquals("批阅设置", ShadowToast.getTextOfLatestToast());
        assertHighlighted(home, R.id.layout_marking_set);
    }

    // ------------------------------------------------------------------ steps

    private HomeActivity personTab() {
        HomeActivity home = login("teacher1", "123abc");
        click(home.findViewById(R.id.img_tab_layout));
        return home;
    }

    private View openPanel(HomeActivity home, int row, Class<? extends Fragment> type) {
        click(home.findViewById(row));
        assertHighlighted(home, row);
        return panel(home, type);
    }

    /** The view of the shown panel of the given type, or null. */
    private View panel(HomeActivity home, Class<? extends Fragment> type) {
        // The first visible fragment of the given type is returned, or null when none is visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    private void assertHighlighted(HomeActivity home, int row) {
        int color = home.getResources().getColor(R.color.person_item);
        // The row background must be a ColorDrawable, or the cast throws.
        assertEquals(color, ((ColorDrawable) home.findViewById(row).getBackground()).getColor());
    }

    private void fillPassword(View form, String old, String nw, String confirm) {
        type(form, R.id.old_password, old);
        type(form, R.id.new_password, nw);
        type(form, R.id.confirm_password, confirm);
    }

    /** Types into the field as a user does: the field takes the focus first. */
    private void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    private List<String> tabs(HomeActivity home, int pager) {
        ViewPager vp = home.findViewById(pager);
        String[] titles = new String[vp.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            // String.valueOf turns a null page title into "null", so a missing title fails the
            // comparison instead of throwing.
            titles[i] = String.valueOf(vp.getAdapter().getPageTitle(i));
        }
        return Arrays.asList(titles);
    }

    private Callable<Boolean> shows(final HomeActivity home, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(home.findViewById(id)).contains(text);
            }
        };
    }

    private Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static String repeat(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Each '字' is one char, so n characters give a text of length n.
            b.append('字');
        }
        return b.toString();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; the stream is closed
        // afterwards.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The texts shown under a view, in layout order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown requires the view and all its ancestors to be visible, so text inside hidden
        // containers is skipped.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static ListView findList(View v) {
        // The search is depth-first and returns the first ListView in child order.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
