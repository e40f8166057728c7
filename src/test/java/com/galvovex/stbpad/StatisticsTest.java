/*
 * Drives StatisticsActivity end to end through helpers inherited from AppTestBase. Each test logs
 * in as teacher1, opens a homework job by its name and checks one tab against the data the test
 * server serves. The students tab is checked for level counts, filtering, a student's history on
 * the line chart and the per-student web page; one test points GlobalVar.TJ_URL at a local
 * HttpServer that answers with HTML instead of grades, to reach the retry view. Charts are read by
 * drawing them onto a Canvas that records drawText calls, and taps are synthesized as a down/up
 * MotionEvent pair.
 */
package com.galvovex.stbpad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.stbpad.controller.homeworkarrange.WebActivity;
import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.galvovex.stbpad.controller.statistics.KnowledgePointFragment;
import com.galvovex.stbpad.controller.statistics.StatisticsActivity;
import com.renrenor.api.GlobalVar;
import com.renrenor.www.widget.MultiStateView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Students and history, accuracy, knowledge points (StatisticsActivity). */
public class StatisticsTest extends AppTestBase {

    @Test
    public void studentsPageCountsLevelsFiltersAndDrawsAStudentsHistory() throws Exception {
        StatisticsActivity stats = openJob(login("teacher1", "123abc"), "有理数 单元测试", StatisticsActivity.class);
        assertEquals("第一章 小结 有理数 单元测试", text(stats, R.id.title));
        waitText(stats, R.id.all_amout, "5人");
        assertEquals("1人", text(stats, R.id.verygood_amout));
        assertEquals("1人", text(stats, R.id.good_amout));
        assertEquals("0人", text(stats, R.id.standard_amout));
        assertEquals("2人", text(stats, R.id.nostandard_amout));
        assertEquals("1人", text(stats, R.id.nosubmit));

        waitText(stats, R.id.detail_name, "张伟");
        ListView list = stats.findViewById(R.id.listview);
        layout(list);
        // the history of a row tapped before another level was chosen is not shown when it comes
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Polls for up to 10 s until the item click has queued work on the main looper, so the
        // level click below happens while that row's history is still pending.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        stats.findViewById(R.id.level_nostandard).performClick();
        // Runs a single main-looper task, so the detail panel can be checked before the queued
        // work catches up; it must still show 张伟 here.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("张伟", text(stats, R.id.detail_name));
        waitText(stats, R.id.detail_name, "王芳");
        layout(list);
        // The 不达标 level was counted as 2人 above, so the filtered list has exactly two rows.
        assertEquals(2, list.getChildCount());
        assertEquals("王芳", text(list.getChildAt(0), R.id.name));
        assertEquals("14/25", text(list.getChildAt(0), R.id.percent));
        assertEquals("陈静", text(list.getChildAt(1), R.id.name));

        list.performItemClick(list.getChildAt(1), 1, 1);
        waitText(stats, R.id.detail_name, "陈静");
        // Passing null skips recording positions; only the presence of the labels 86.7 and 16
        // among the drawn texts is checked.
        List<String> drawn = draw(stats.findViewById(R.id.line_chart), null);
        assertTrue(drawn.toString(), drawn.contains("86.7") && drawn.contains("16"));

        click(stats.findViewById(R.id.look_all));
        String url = loadedUrl(follow(stats, WebActivity.class));
        // The page URL carries the class, the job and the id of the tapped student, 陈静.
        assertTrue(url, url.contains("classId=cls-0701&tngCaseId=case-sx-103&") && url.contains("&stuId=stu-070105&"));
        assertTrue(fetch(url).contains("陈静 · 有理数 单元测试</h2><p id=\"summary\">得分 4.0 / 25.0"));
    }

    @Test
    public void studentsPageOffersARetryWhenTheGradesCannotBeRead() throws Exception {
        HomeActivity home = login("teacher1", "123abc");
        // a gateway in front of the statistics server answers with a page of its own
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with an HTML body, so the request succeeds at the HTTP level and the
            // failure has to come from the body not being grades.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        String statistics = GlobalVar.TJ_URL;
        GlobalVar.TJ_URL = "http://localhost:" + gateway.getAddress().getPort() + "/cjn-tj/api/v3";
        StatisticsActivity stats;
        MultiStateView students;
        try {
            stats = openJob(home, "有理数 单元测试", StatisticsActivity.class);
            final MultiStateView shown = students = stats.findViewById(R.id.multi_state_view_detail);
            waitFor("the retry view", () -> shown.getView(MultiStateView.VIEW_STATE_ERROR).isShown());
        } finally {
            GlobalVar.TJ_URL = statistics;
            gateway.stop(0);
        }
        click(students.getView(MultiStateView.VIEW_STATE_ERROR));
        waitText(stats, R.id.all_amout, "5人");
        assertEquals("1人", text(stats, R.id.verygood_amout));
    }

    @Test
    public void accuracyPageDrawsRatesListsMarkOptionsAndOpensATappedQuestion() throws Exception {
        StatisticsActivity stats = openJob(login("teacher1", "123abc"), "有理数 单元测试", StatisticsActivity.class);
        click(stats.findViewById(R.id.tab02));
        // The selected tab is shown in #22c2d2.
        assertEquals(Color.parseColor("#22c2d2"), ((TextView) stats.findViewById(R.id.tab02)).getCurrentTextColor());
        final LinearLayout tiles = stats.findViewById(R.id.container_view);
        waitFor("mark option tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tiles.getChildCount() > 0;
            }
        });
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            shown.add(text(tiles.getChildAt(i), R.id.title) + " " + text(tiles.getChildAt(i), R.id.value));
        }
        // Order and counts come from the test data; the last tile, 未交, counts students who did not
        // submit.
        assertEquals("[工整 2, 不工整 1, 规范 0, 不规范 0, 作业雷同 0, 典型性错误 1, 创造性思路 1, 草率应付 0, 其他 1, 未交 1]", shown.toString());
        click(tiles.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("工整", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        GridView students = dialog.findViewById(R.id.grid_view);
        layout(students);
        // 工整 counted 2, so the dialog's first two grid cells hold those two students.
        assertEquals("张伟 李娜", text(students.getChildAt(0), R.id.student_name) + " " + text(students.getChildAt(1), R.id.student_name));

        // The chart needs a real size: draw() falls back to a 1×1 bitmap, and the chart returns
        // before drawing bars when its content area is not positive.
        layout(stats.getWindow().getDecorView());
        View chart = stats.findViewById(R.id.bar_chart);
        List<float[]> at = new ArrayList<>();
        List<String> drawn = draw(chart, at);
        // texts and positions are added in step, so at.get(second) is where the 55% value label
        // was drawn; tapping there selects that bar, because the chart accepts taps up to 20 dp
        // above its content area.
        int second = drawn.indexOf("55%");
        assertTrue(drawn.toString(), second >= 0 && drawn.indexOf("65%") >= 0 && drawn.contains("1") && drawn.contains("3"));
        tap(chart, at.get(second)[0], at.get(second)[1]);
        String url = loadedUrl(follow(stats, WebActivity.class));
        // The tapped bar is the job's second question, so the URL ends with its question id.
        assertTrue(url, url.contains("questionStatistic.html?classUuid=cls-0701&tngCaseUuid=case-sx-103&") && url.endsWith("&localQueUuid=q-sx103-2"));
        assertTrue(fetch(url).contains("得分率 <span class=\"rate\">55.0%</span>，作答 4 / 5 人"));
    }

    @Test
    public void knowledgePageLoadsTheListShowsItsEmptyStateAndRestartsOnAnInvalidToken() throws Exception {
        // A different job, whose knowledge list page is expected to be empty.
        StatisticsActivity stats = openJob(login("teacher1", "123abc"), "相交线 课时练", StatisticsActivity.class);
        click(stats.findViewById(R.id.tab03));
        // Item 2 is the third page of the pager.
        assertEquals(2, ((ViewPager) stats.findViewById(R.id.statistic_vp)).getCurrentItem());
        assertEquals(Color.parseColor("#22c2d2"), ((TextView) stats.findViewById(R.id.tab03)).getCurrentTextColor());
        idle(300);
        WebView webView = null;
        for (Fragment f : stats.getSupportFragmentManager().getFragments()) {
            if (f instanceof KnowledgePointFragment) webView = f.getView().findViewById(R.id.webview);
        }
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL carries the job, the class and teacher1's current access token.
        assertTrue(url, url.startsWith(server.baseUrl() + "/cjn-web/assets/cjn/html/mobile/knowledgelist.html?tngCaseUuid=case-sx-201&classUuid=cls-0701&access_token=" + server.tokenOf("teacher1")));
        assertTrue(fetch(url).contains("window.location.href='renrenor://EmptyData'"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The scheme URL is handed to the client directly, because Robolectric's WebView runs no
        // page script; true means the app handled it itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "renrenor://EmptyData"));
        assertEquals(View.VISIBLE, ((MultiStateView) webView.getParent()).getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // An invalid token finishes the activity and starts LoginActivity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "renrenor://Token_Invalid"));
        assertTrue(stats.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits through waitFor until the view's text equals text exactly.
     */
    private void waitText(Activity a, int id, final String text) {
        final TextView view = a.findViewById(id);
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private String loadedUrl(WebActivity web) {
        idle(300);
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Down and up at the same point stay within the touch slop, so the chart treats them as a tap;
     * the looper is then idled so the work the tap posts runs.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the view and returns the texts it drew; xs gets their x positions. */
    private static List<String> draw(View chart, final List<float[]> xs) {
        final List<String> texts = new ArrayList<>();
        // Math.max(1, …) because createBitmap rejects a zero size; the override records each text
        // instead of painting it, and only this drawText overload is intercepted, the one the
        // chart classes call.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                if (xs != null) xs.add(new float[]{x, y});
            }
        };
        chart.draw(canvas);
        return texts;
    }
}
