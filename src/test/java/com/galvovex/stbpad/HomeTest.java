/*
 * Robolectric tests that log in through the inherited steps and then drive HomeActivity: switching
 * tabs, keeping the tab across recreate, exiting with two back presses, the update dialog shown
 * after login, and the LAN check with image pre-caching. Asynchronous results are awaited with
 * waitFor conditions on what the screen shows or what the stub server has recorded. The expected
 * cache contents are worked out by asking the stub server for the same job and answer lists, then
 * hashing each image's local query.
 */
package com.galvovex.stbpad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.renrenor.www.common.Common;
import com.renrenor.www.common.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tabs, update check at start, LAN probe and image pre-cache. */
public class HomeTest extends AppTestBase {

    @Test
    public void tabsShowOneFragmentKeepTheTabOnRecreationAndBackTwiceExits() {
        // The marking tab, index 0, is the one shown right after login.
        HomeActivity home = login("teacher1", "123abc");
        assertShown(home, 0);
        click(home.findViewById(R.id.arrange_tab_layout));
        assertShown(home, 1);
        // Only the arrange tab's text colour is checked here, because assertShown checks the read
        // tab's colour only.
        assertEquals(home.getColor(R.color.tab_text_on), ((TextView) home.findViewById(R.id.arrange_tab_txt)).getCurrentTextColor());
        click(home.findViewById(R.id.img_tab_layout));
        assertShown(home, 2);

        // recreate makes a new HomeActivity; the loop finds it in CApp's activity list by skipping
        // the old instance and keeping the last other HomeActivity it meets.
        home.recreate();
        settle();
        HomeActivity again = null;
        for (Activity a : CApp.getIns().getActivityList()) {
            if (a instanceof HomeActivity && a != home) again = (HomeActivity) a;
        }
        // The third tab must still be selected in the new instance, with its background and the
        // other tabs' text colours set to match.
        assertShown(again, 2);
        assertEquals(home.getColor(R.color.tab_checked_bg), ((ColorDrawable) again.findViewById(R.id.img_tab_layout).getBackground()).getColor());
        assertEquals(home.getColor(R.color.tab_text_off), ((TextView) again.findViewById(R.id.read_tab_txt)).getCurrentTextColor());

        // The first back press only shows the exit hint toast and leaves the activity running; the
        // second one finishes it.
        pressBack(again);
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        pressBack(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void newerVersionShowsTheDialogAndUpgradeDownloadsAndInstalls() throws Exception {
        HomeActivity home = login("teacher1", "123abc");
        // The stub server offers version 1.1, so the dialog appears on its own after login;
        // updateDialog waits for it.
        Dialog dialog = updateDialog();
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.update_version_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().startsWith("1. 批阅页面支持批注文字\n"));
        click(dialog.findViewById(R.id.upgrade));
        assertFalse(dialog.isShowing());

        // Upgrade closes the dialog, downloads the package and then starts the installer intent,
        // which followIntent waits for.
        Intent install = followIntent(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(home.getExternalFilesDir(null), "stbhd.apk");
        assertTrue(install.getData().toString().endsWith("/stbhd.apk"));
        // The file on disk must equal, byte for byte, the package the stub server serves from its
        // test resources.
        try (InputStream served = getClass().getResourceAsStream("/stubserver/stbhd.apk")) {
            assertArrayEquals(readAll(served), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void cancelClosesTheUpdateDialogWithoutDownloading() {
        HomeActivity home = login("teacher1", "123abc");
        Dialog dialog = updateDialog();
        click(dialog.findViewById(R.id.cancle));
        settle();
        assertFalse(dialog.isShowing());
        // Cancel must start no activity, and the stub server's request log must show no package
        // download.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(server.requests().contains("GET /files/stbhd.apk"));
    }

    @Test
    public void lanProbeSetsLanValidAndEveryAnswerImageIsCached() throws Exception {
        // External storage is mounted before login, since the cache folder is built from
        // Common.getSDCardPath() plus the img_path string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("teacher1", "123abc");
        final Set<String> expected = answerImageFiles("tch-0001");
        final File folder = new File(Common.getSDCardPath() + CApp.getIns().getString(R.string.img_path));
        // The set comparison is exact, so a missing file or an extra one keeps it waiting; list()
        // returns null while the folder does not exist yet.
        waitFor("images cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] names = folder.list();
                return names != null && new HashSet<>(Arrays.asList(names)).equals(expected);
            }
        });
        // A successful LAN probe must leave isLANValid set, with a request to the local status
        // path and none to the outer image path.
        assertTrue(CApp.getIns().isLANValid);
        assertTrue(server.requests().contains("GET /image/status/"));
        assertFalse(server.requests().contains("GET /outer/image/file"));
    }

    /** MD5 of the local href's query of every answer image of the teacher's jobs being marked, as the server lists them. */
    private Set<String> answerImageFiles(String teacherUuid) throws Exception {
        // Builds the web service base and the access_token suffix for teacher1 from the stub
        // server, so the expected names come from the same data the app loads.
        String ws = server.baseUrl() + "/cjn-ws/api/v3/ws/hw/";
        String token = "&access_token=" + server.tokenOf("teacher1");
        Set<String> names = new HashSet<>();
        List<JSONObject> jobs = get(ws + "arrangeWork/getClassJobListForMark?teacherUuid=" + teacherUuid + token)
                .getJSONArray("classJobDtoList").toJavaList(JSONObject.class);
        // An empty job list would make the expected set empty and let the test pass on an empty
        // folder.
        assertFalse(jobs.isEmpty());
        for (JSONObject job : jobs) {
            for (Object answer : get(ws + "mark/getStuAnsImgAndMarkInfo?classUuid=" + job.getString("classUuid")
                    + "&tngCaseUuid=" + job.getString("tngCaseUuid") + token).getJSONArray("listHwStuQueImgDto")) {
                for (Object image : ((JSONObject) answer).getJSONArray("hwImgDetailDtoList")) {
                    // Each cached file is named by the MD5 of the href's query part only, so two
                    // images whose hrefs differ only in path would share one name.
                    names.add(MD5Util.MD5Encode(new URL(((JSONObject) image).getString("localImageHref")).getQuery()));
                }
            }
        }
        return names;
    }

    private static JSONObject get(String url) throws Exception {
        // fetch comes from AppTestBase and is expected to return the body text of the URL.
        return JSON.parseObject(fetch(url));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop; a read into a non-empty buffer
        // otherwise returns at least one byte.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Dialog updateDialog() {
        waitFor("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Requiring the upgrade button keeps any other dialog that happens to be the
                // latest from counting as the update dialog.
                return d != null && d.isShowing() && d.findViewById(R.id.upgrade) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private Intent followIntent(final Activity from) {
        // A one-element array lets the anonymous Callable hand the intent back, since it can only
        // capture final locals.
        final Intent[] started = new Intent[1];
        waitFor("started intent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the queue, so it is kept here rather
                // than fetched a second time after the wait.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Only the fragment of the given tab is visible, and only its tab is highlighted. */
    private static void assertShown(HomeActivity home, int index) {
        // Each line expects true only for the given index; for index 1 only the arrange fragment
        // may be visible.
        assertEquals(index == 0, home.hwMarkMainFragment.isVisible());
        assertEquals(index == 1, home.hwArrangeMainFragment.isVisible());
        assertEquals(index == 2, home.personFragment.isVisible());
        // Only the read tab's text colour is checked: on for index 0, off for the other tabs.
        assertEquals(home.getColor(index == 0 ? R.color.tab_text_on : R.color.tab_text_off),
                ((TextView) home.findViewById(R.id.read_tab_txt)).getCurrentTextColor());
    }

    private void pressBack(Activity activity) {
        // A full key press, down then up, is sent; settle then lets the toast or the finish take
        // effect.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }
}
