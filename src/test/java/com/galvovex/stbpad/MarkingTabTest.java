/*
 * Drives the home screen's marking tab end to end as a logged-in teacher against the test server:
 * class tabs, the last-analysis pane, the grouped homework list, finishing marking and opening
 * statistics. Each test logs in, waits until a MultiStateView shows the wanted state, and then
 * reads texts from the views. The private steps share the pager reached through
 * home.hwMarkMainFragment. rows() lays the RecyclerView out before any row is read, so row() and
 * every list assertion depend on it. convertData, SwipeRefreshLayout's mListener and
 * DonutProgress's progress and suffixText are reached by reflection, so renaming any of them
 * breaks these tests.
 */
package com.galvovex.stbpad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvovex.stbpad.controller.homeworkmark.HwMainListChildFragment;
import com.galvovex.stbpad.controller.homeworkmark.MarkHwLvlActivity;
import com.galvovex.stbpad.controller.homeworkmark.MarkHwScoreActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.galvovex.stbpad.controller.statistics.StatisticsActivity;
import com.galvovex.stbpad.utils.HwMainListChildFragmentEvent;
import com.renrenor.api.model.HwClassJob;
import com.renrenor.api.model.HwTrainingCaseDto;
import com.renrenor.www.widget.DonutProgress;
import com.renrenor.www.widget.MultiStateView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marking tab (class tabs, last analysis, homework list, finish marking, statistics). */
public class MarkingTabTest extends AppTestBase {

    /** One tab per class, the last analysis beside it follows the tab, the last class is remembered. */
    @Test
    public void classTabsShowTheLastAnalysisAndTheLastClassIsRemembered() {
        HomeActivity home = login("teacher1", "123abc");
        // Only the first two strip children are compared, so an extra class tab would go unnoticed
        // here.
        assertEquals(Arrays.asList("七年级1班", "七年级2班"), Arrays.asList(text(stripTab(home, 0)), text(stripTab(home, 1))));
        View right = waitForAnalysis(home, MultiStateView.VIEW_STATE_CONTENT);
        assertEquals("有理数 单元测试", text(right, R.id.name));
        Date scanned = new Date(server.jobJson("job-0004").getLongValue("scanTime"));
        // The expected text is formatted from job-0004's scanTime in the JVM's default time zone,
        // with two spaces before the CHINA-locale weekday, so the pane must use this same pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss  EEEE", Locale.CHINA).format(scanned), text(right, R.id.date));
        // donut() joins the widget's private progress and suffix fields, for example 61.0 and "%"
        // giving "61.0%".
        assertEquals("61.0%", donut(right));
        assertEquals("1人", text(right, R.id.overdue));
        // The three lowest questions are read as label then percent; in this fixture they come out
        // as 55.0, 65.0, 65.0.
        assertEquals("2题 55.0%, 1题 65.0%, 3题 65.0%", text(right, R.id.low_percent1_txt) + " " + text(right, R.id.low_percent1)
                + ", " + text(right, R.id.low_percent2_txt) + " " + text(right, R.id.low_percent2)
                + ", " + text(right, R.id.low_percent3_txt) + " " + text(right, R.id.low_percent3));

        click(stripTab(home, 1));
        assertEquals(1, pager(home).getCurrentItem());
        waitForAnalysis(home, MultiStateView.VIEW_STATE_EMPTY);       // 七年级2班 has no finished job

        // recreate() makes a new HomeActivity, so the test takes the newest entry of CApp's
        // activity list rather than reusing the old reference.
        home.recreate();
        settle();
        HomeActivity again = (HomeActivity) CApp.getIns().getActivityList().get(CApp.getIns().getActivityList().size() - 1);
        assertEquals(1, pager(again).getCurrentItem());
        assertEquals(Arrays.asList("待批阅", "正数和负数 课时练"), rows(waitForList(again, 1)));
        // A null latest toast shows that neither the restore nor the list load reported an error.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A fresh login must also land on page 1, so the chosen class outlives the login, not only
        // a recreation.
        HomeActivity next = login("teacher1", "123abc");
        assertEquals(1, pager(next).getCurrentItem());
        waitForAnalysis(next, MultiStateView.VIEW_STATE_EMPTY);
    }

    /** After a subject switch the pane shows the new class's job, with no question left from the job before. */
    @Test
    public void analysisWithTwoQuestionsKeepsNoThirdQuestionOfTheJobBefore() {
        final HomeActivity home = login("teacher1", "123abc");
        final View right = waitForAnalysis(home, MultiStateView.VIEW_STATE_CONTENT);
        // The math job has a third low question before the switch, so the empty check at the end
        // proves the old label was cleared rather than never set.
        assertEquals("3题", text(right, R.id.low_percent3_txt));
        click(home.findViewById(R.id.img_tab_layout));
        click(home.findViewById(R.id.kemu_switch));
        ListView subjects = inDialog(ListView.class, 0);
        // Row 1 of the dialog's first ListView is the second subject; the view comes from the
        // adapter and is passed to performItemClick so the list's item listener fires.
        subjects.performItemClick(subjects.getAdapter().getView(1, null, subjects), 1, 1);
        // All three conditions must hold at once: the first tab shows the new subject's class, the
        // pane names that class's job, and its content state is visible.
        waitFor("物理 analysis", () -> "八年级1班".equals(text(stripTab(home, 0))) && "运动的快慢 课时练".equals(text(right, R.id.name))
                && visible(right.findViewById(R.id.multiview_last), MultiStateView.VIEW_STATE_CONTENT));
        assertEquals("", text(right, R.id.low_percent3_txt) + text(right, R.id.low_percent3));
    }

    /** To-mark group first, then analysed (last 30 days); progress, time, type mark; a tap opens marking. */
    @Test
    public void homeworkListShowsBothGroupsAndOpensTheMarkingScreen() throws Exception {
        HomeActivity home = login("teacher1", "123abc");
        HwMainListChildFragment page = waitForList(home, 0);
        // Group headers are rows too; rows() reads them from R.id.title and job rows from
        // R.id.content.
        assertEquals(Arrays.asList("待批阅", "正数和负数 课时练", "有理数的加法 课时练", "整式 课时练",
                "已分析", "整式的加减 课时练", "有理数 单元测试", "相交线 课时练"), rows(page));

        View level = row(page, "正数和负数 课时练");
        assertEquals("0%", text(level, R.id.amount));
        assertEquals(View.GONE, level.findViewById(R.id.corner_mark).getVisibility());
        // This pattern uses the default locale and time zone, and the row prefixes it with "布置于"
        // and two spaces.
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(server.jobJson("job-0001").getLongValue("createTime")));
        assertEquals("布置于  " + created, text(level, R.id.date));
        View score = row(page, "有理数的加法 课时练");
        assertEquals("25%", text(score, R.id.amount));
        // The score-type job shows its corner mark where the level-type job above hides it, and
        // its confirm button stays hidden below 100 %.
        assertEquals(View.VISIBLE, score.findViewById(R.id.corner_mark).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.confirm_btn).getVisibility());
        View full = row(page, "整式 课时练");
        assertEquals(View.VISIBLE, full.findViewById(R.id.confirm_btn).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.amount).getVisibility());
        assertEquals(View.GONE, row(page, "有理数 单元测试").findViewById(R.id.confirm_btn).getVisibility());

        click(level);
        // started() consumes the next started intent, so each click is checked against only the
        // activity it opened.
        Intent marking = started(home);
        assertEquals(MarkHwLvlActivity.class.getName(), marking.getComponent().getClassName());
        assertEquals("cls-0701", marking.getStringExtra("ClassUuid"));
        assertEquals("case-sx-101", marking.getStringExtra("TngCaseUuid"));
        click(score);
        marking = started(home);
        assertEquals(MarkHwScoreActivity.class.getName(), marking.getComponent().getClassName());
        assertEquals("case-sx-102", marking.getStringExtra("TngCaseUuid"));

        // a tap whose LAN check ends after the screen is gone opens nothing
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
            // Pointing the teacher's local file server at the silent socket and setting isLANValid
            // makes the click wait on that check.
            CApp.getIns().userDto.getTeacherUserDto().setLocalFileServerIp("localhost:" + silent.getLocalPort());
            CApp.getIns().isLANValid = true;
            level.performClick();
            // Recreating right after the click destroys the screen that started the check; idling
            // the main looper runs the recreation while the socket is still open.
            home.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The flag turning false marks the end of the check; after settling, the old screen must
        // have started nothing.
        waitFor("the LAN check", () -> !CApp.getIns().isLANValid);
        settle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Pull to refresh empties the list; rows arranged later show again on the next refresh. */
    @Test
    public void refreshShowsTheEmptyStateAndThenNewRows() throws Exception {
        HomeActivity home = login("teacher1", "123abc");
        click(stripTab(home, 1));
        final HwMainListChildFragment page = waitForList(home, 1);
        assertEquals(Arrays.asList("待批阅", "正数和负数 课时练"), rows(page));

        // The teacher cancels the case on another device (the job has no scanned answers), then pulls.
        otherDevice("cancelArrangeWork", "{\"guuid\":\"case-sx-101\",\"classUuidList\":[\"cls-0702\"]}");
        // The pull gesture ends in the layout's refresh listener.
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeLayout);
        // The listener is private, so reflection reaches it; calling onRefresh runs the page's
        // refresh code directly, which setRefreshing alone does not do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForState(page, MultiStateView.VIEW_STATE_EMPTY);

        // Another case is arranged to the class; the marking screen's save refreshes every list.
        otherDevice("saveArrangeWork", "{\"guuid\":\"case-sx-203\",\"classUuidList\":[\"cls-0702\"]}");
        // No pull follows this post, so the return to content shows that the page reloads on the
        // event by itself.
        EventBus.getDefault().post(new HwMainListChildFragmentEvent());
        waitForState(page, MultiStateView.VIEW_STATE_CONTENT);
        assertEquals(Arrays.asList("待批阅", "平方根 课时练"), rows(page));
    }

    /** The grouping rule of convertData, whatever the server's order (and a null markState). */
    @Test
    public void groupingPutsJobsToMarkFirstAndAnalysedAfter() throws Exception {
        HomeActivity home = login("teacher1", "123abc");
        HwMainListChildFragment page = waitForList(home, 0);
        List<HwTrainingCaseDto> jobs = new ArrayList<>();
        // Names are built from the index and the state, giving "job 0 1", "job 1 0", "job 2 null"
        // and "job 3 1".
        for (String state : new String[]{"1", "0", null, "1"}) {
            HwTrainingCaseDto job = new HwTrainingCaseDto();
            job.setTngCaseName("job " + jobs.size() + " " + state);
            job.setHwClassJob(new HwClassJob());
            job.getHwClassJob().setMarkState(state);
            jobs.add(job);
        }
        Method convert = HwMainListChildFragment.class.getDeclaredMethod("convertData", List.class);
        convert.setAccessible(true);
        // convertData is private and takes the raw List; the adapter is notified afterwards so the
        // RecyclerView rebinds before rows() reads it.
        convert.invoke(page, jobs);
        RecyclerView list = page.getView().findViewById(R.id.hw_list);
        list.getAdapter().notifyDataSetChanged();
        // Jobs with state "0" or null go to the to-mark group and jobs with "1" to the analysed
        // group, each in input order.
        assertEquals(Arrays.asList("待批阅", "job 1 0", "job 2 null", "已分析", "job 0 1", "job 3 1"), rows(page));
    }

    /** At 100 % the confirm button, HWConfirmDialog, setMarkOver; the row moves to the analysed group. */
    @Test
    public void confirmingAFullyMarkedJobFinishesItAndMovesItToAnalysed() {
        HomeActivity home = login("teacher1", "123abc");
        final HwMainListChildFragment page = waitForList(home, 0);
        click(row(page, "整式 课时练").findViewById(R.id.confirm_btn));
        // inDialog searches only the showing dialogs, so this confirm_btn is the dialog's button
        // and not the row's.
        click(inDialog(View.class, R.id.confirm_btn));
        // indexOf gives -1 for a missing row, so this holds only once the row exists below the
        // analysed header.
        waitFor("the row moved", () -> rows(page).indexOf("整式 课时练") > rows(page).indexOf("已分析"));
        assertEquals(Arrays.asList("待批阅", "正数和负数 课时练", "有理数的加法 课时练",
                "已分析", "整式 课时练", "整式的加减 课时练", "有理数 单元测试", "相交线 课时练"), rows(page));
        assertEquals(View.GONE, row(page, "整式 课时练").findViewById(R.id.confirm_btn).getVisibility());
        // Both server-side flags must be "1" after the confirmation.
        assertEquals("1", server.jobJson("job-0003").getString("markState"));
        assertEquals("1", server.jobJson("job-0003").getString("statisticsState"));
    }

    /** An analysed job opens StatisticsActivity when its statistics exist, else a toast. */
    @Test
    public void analysedJobOpensStatisticsOrSaysTheyAreBeingGenerated() {
        HomeActivity home = login("teacher1", "123abc");
        HwMainListChildFragment page = waitForList(home, 0);
        click(row(page, "有理数 单元测试"));
        Intent statistics = started(home);
        assertEquals(StatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        assertEquals("cls-0701", statistics.getStringExtra("ClassUuid"));
        // The whole job goes to StatisticsActivity as a Serializable extra; only its class-job
        // guuid is checked.
        HwTrainingCaseDto job = (HwTrainingCaseDto) statistics.getSerializableExtra("HwTrainingCaseDto");
        assertEquals("job-0004", job.getHwClassJob().getGuuid());

        // The request count is captured first, so the subList covers only the requests made by the
        // second tap.
        int asked = server.requests().size();
        click(row(page, "整式的加减 课时练"));      // job-0006: marked over, statisticsState "0"
        waitFor("toast", () -> "统计数据生成中...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().subList(asked, server.requests().size())
                .contains("GET /cjn-ws/api/v3/ws/hw/arrangeWork/getHwClassJobByUuId"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    private ViewPager pager(HomeActivity home) {
        return home.hwMarkMainFragment.getView().findViewById(R.id.hw_vp);
    }

    private View stripTab(HomeActivity home, int index) {
        // The strip's first child is the group holding one tab view per class, in class order.
        return ((ViewGroup) ((ViewGroup) home.hwMarkMainFragment.getView().findViewById(R.id.tab_title)).getChildAt(0)).getChildAt(index);
    }

    /** The list page the pager shows for a class, once it has left the loading state. */
    private HwMainListChildFragment waitForList(HomeActivity home, int index) {
        ViewPager pager = pager(home);
        // The adapter is asked for the page fragment at the class index; waitForList returns it
        // only after that page shows content.
        final HwMainListChildFragment page = (HwMainListChildFragment) pager.getAdapter().instantiateItem(pager, index);
        waitForState(page, MultiStateView.VIEW_STATE_CONTENT);
        return page;
    }

    private void waitForState(final HwMainListChildFragment page, final int state) {
        waitFor("list state " + state, () -> visible(page.getView().findViewById(R.id.multiview), state));
    }

    private View waitForAnalysis(HomeActivity home, final int state) {
        final View right = home.hwMarkMainFragment.getView().findViewById(R.id.container_right);
        waitFor("analysis state " + state, () -> visible(right.findViewById(R.id.multiview_last), state));
        return right;
    }

    private static boolean visible(View multiStateView, int state) {
        // A missing MultiStateView or state view yields false instead of throwing, so waits keep
        // polling until the view exists.
        View view = multiStateView == null ? null : ((MultiStateView) multiStateView).getView(state);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Lays the list out tall enough for every row and returns each row's title or homework name. */
    private List<String> rows(HwMainListChildFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.hw_list);
        // An exact 1000×5000 layout binds every row; findViewHolderForAdapterPosition returns null
        // for a row outside it, so a list taller than 5000 px fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, row.findViewById(R.id.title) != null ? R.id.title : R.id.content));
        }
        return rows;
    }

    private View row(HwMainListChildFragment page, String name) {
        RecyclerView list = page.getView().findViewById(R.id.hw_list);
        // The assertion message is the missing name, and rows() lays the list out again before the
        // holder is looked up.
        int position = rows(page).indexOf(name);
        assertTrue(name, position >= 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started(Activity from) {
        final Intent[] intent = new Intent[1];
        // A one-element array carries the intent out of the lambda, since the lambda cannot assign
        // a local variable.
        waitFor("an activity started", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** A call of the teacher's other device (same account) to the server. */
    private void otherDevice(String call, String json) throws Exception {
        // The access token of teacher1 goes in the query string, so the server treats the call as
        // coming from the same account.
        URL url = new URL(server.baseUrl() + "/cjn-ws/api/v3/ws/hw/arrangeWork/" + call + "?access_token=" + server.tokenOf("teacher1"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter reads the whole body as one token; for an error status
        // getInputStream throws IOException, which fails the test.
        String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(answer, answer.contains("\"bizCode\":\"0\""));
    }

    /** A view of the showing dialog that holds it (the update check may show its own dialog at any time). */
    private static <T extends View> T inDialog(Class<T> type, int id) {
        // getShownDialogs can include dismissed dialogs, so a view counts only if its dialog is
        // still showing; an id of 0 means search by type.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            T view = type.cast(id != 0 ? root.findViewById(id) : find(root, type));
            if (dialog.isShowing() && view != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog shows a " + type.getSimpleName());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first in child order and includes the root, so the first match found
        // is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String donut(View right) {
        try {
            DonutProgress donut = right.findViewById(R.id.donut_progress_left);
            Field progress = DonutProgress.class.getDeclaredField("progress");
            Field suffix = DonutProgress.class.getDeclaredField("suffixText");
            progress.setAccessible(true);
            suffix.setAccessible(true);
            return progress.get(donut) + "" + suffix.get(donut);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
