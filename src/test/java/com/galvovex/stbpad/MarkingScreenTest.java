/*
 * Logs in, opens a job from the marking tab's list and drives the level-marking and score-marking
 * screens: keypads, all-right and all-wrong buttons, annotations drawn on the answer image, the
 * mark options dialog and moving between students and questions. After each save the test waits
 * for the next student's answer and reads the stub server's stored mark through the same answer
 * API. Taps on save and previous go through guardedTap, which spaces them past the screen's
 * double-tap guard. frames() runs the main looper's clock so that layout and short animations
 * finish before views are read.
 */
package com.galvovex.stbpad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.stbpad.controller.homeworkmark.ImageFragment;
import com.galvovex.stbpad.controller.homeworkmark.MarkHwLvlActivity;
import com.galvovex.stbpad.controller.homeworkmark.MarkHwScoreActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.renrenor.www.common.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import me.lormelia.drawableview.DrawableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marking screens, reached from the marking tab's job list. */
public class MarkingScreenTest extends AppTestBase {

    /**
     * The job titles are as the job list shows them; the trailing comments give the job, case and
     * tngType each one maps to.
     */
    private static final String LEVEL_JOB = "正数和负数 课时练";     // job-0001, case-sx-101, tngType "1"
    private static final String SCORE_JOB = "有理数的加法 课时练";   // job-0002, case-sx-102, tngType "2"

    /**
     * Set by openJob and used later to read the job list's progress row.
     */
    private HomeActivity home;
    /**
     * Wall-clock time of the last guarded tap; it starts at 0, so the first guarded tap goes
     * through at once.
     */
    private long lastGuardedTap;

    @Test
    public void levelMarkingSavesEachAnswerAndFinishesAfterTheLast() {
        MarkHwLvlActivity a = openJob(LEVEL_JOB, MarkHwLvlActivity.class);
        // The header joins question number, question progress, student, position in the question
        // and marked state; question 1 has four answers.
        assertEquals("第1题|本题批阅进度 0/4|张伟|本题第1/4人|未批阅", header(a));

        // For this question the first row opens the keypad inside calculate_view1.
        tapRow(a, 0);
        key(a, R.id.calculate_view1, "3");
        assertEquals("3", text(a.findViewById(R.id.calculate_view1).findViewById(R.id.scores)));
        save(a, "李娜");
        // The stored rightFlg differs from the keypad label: pressing 3 stores "5", while
        // all-wrong and all-right store "0" and "9" below.
        assertEquals("5", mark("case-sx-101", "stu-070101", "q-sx101-1", 0).getString("rightFlg"));
        assertEquals("第1题|本题批阅进度 1/4|李娜|本题第2/4人|未批阅", header(a));
        // The job list refreshes separately from the save, so the new percentage is waited for.
        waitFor("the list shows the new progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5.6%".equals(text(jobRow(home, LEVEL_JOB).findViewById(R.id.amount)));
            }
        });

        click(a.findViewById(R.id.all_wrong));
        save(a, "王芳");
        click(a.findViewById(R.id.all_right));
        save(a, "刘洋");
        assertEquals("0", mark("case-sx-101", "stu-070102", "q-sx101-1", 0).getString("rightFlg"));
        assertEquals("9", mark("case-sx-101", "stu-070103", "q-sx101-1", 0).getString("rightFlg"));
        // Saving with no change walks on: the fourth answer of question 1, then all four of
        // question 2, ending on question 3's first student.
        for (String next : "张伟 李娜 王芳 刘洋 张伟".split(" ")) {
            save(a, next);
        }
        assertEquals("第3题|本题批阅进度 0/4|张伟|本题第1/4人|未批阅", header(a));

        tapRow(a, 0);       // queFormIndex 100: the score keypad
        assertEquals("总分:10", text(a.findViewById(R.id.calculate_view).findViewById(R.id.total_score)));
        key(a, R.id.calculate_view, "7");
        // The keypad adds entries up, so 7 then 0.5 gives the 7.5 checked below.
        key(a, R.id.calculate_view, "0.5");
        // Walks through the rest of question 3 and then question 4, which has only two answers;
        // the last save, with next null, expects the screen to finish.
        for (String next : "李娜 王芳 刘洋 张伟 王芳".split(" ")) {
            save(a, next);
        }
        assertEquals(7.5f, mark("case-sx-101", "stu-070101", "q-sx101-3", 0).getFloatValue("stuQueScore"), 0f);
        save(a, null);
        // With every answer saved, the job's markProgress on the stub server reaches 100.
        assertEquals(100.0, server.jobJson("job-0001").getDoubleValue("markProgress"), 0);
    }

    @Test
    public void scoreMarkingTakesAScorePerAnswerRow() {
        MarkHwScoreActivity a = openJob(SCORE_JOB, MarkHwScoreActivity.class);
        assertEquals("第2题|本题批阅进度 0/5|张伟|本题第1/5人|未批阅", header(a));

        tapRow(a, 0);
        // The keypad's total is the question's full score, 3 here.
        assertEquals("总分:3", text(a.findViewById(R.id.calculate_view).findViewById(R.id.total_score)));
        key(a, R.id.calculate_view, "2");
        key(a, R.id.calculate_view, "0.5");
        tapRow(a, 1);
        // The full-score key puts the total, 3, in the second row, while the first keeps 2 + 0.5 =
        // 2.5.
        key(a, R.id.calculate_view, "满分");
        assertEquals("2.5|3", rowScore(a, 0) + "|" + rowScore(a, 1));
        save(a, "李娜");
        assertEquals(2.5f, mark("case-sx-102", "stu-070101", "q-sx102-2", 0).getFloatValue("stuQueScore"), 0f);
        assertEquals(3f, mark("case-sx-102", "stu-070101", "q-sx102-2", 1).getFloatValue("stuQueScore"), 0f);

        // All-wrong zeroes every row.
        click(a.findViewById(R.id.all_wrong));
        assertEquals("0|0", rowScore(a, 0) + "|" + rowScore(a, 1));
        tapRow(a, 1);
        key(a, R.id.calculate_view, "1");
        // Clear resets the row to 0 after 1 was entered, so 0 is what gets saved.
        key(a, R.id.calculate_view, "清零");
        save(a, "王芳");
        assertEquals(0f, mark("case-sx-102", "stu-070102", "q-sx102-2", 1).getFloatValue("stuQueScore"), 0f);
        assertEquals("第2题|本题批阅进度 2/5|王芳|本题第3/5人|未批阅", header(a));
    }

    @Test
    public void annotationIsSavedWithTheMarkAndDrawnAgain() {
        MarkHwLvlActivity a = openJob(LEVEL_JOB, MarkHwLvlActivity.class);
        // The drawing board belongs to the ImageFragment inside paint_framelayout.
        DrawableView board = ((ImageFragment) a.getSupportFragmentManager().findFragmentById(R.id.paint_framelayout)).drawableView;
        click(a.findViewById(R.id.edit_mode_layout));
        assertTrue(a.findViewById(R.id.tools_layout).isShown());
        stroke(board, 100, 100, 300, 200);
        stroke(board, 400, 100, 500, 300);
        // Undo removes only the last stroke, leaving one; clear then removes every stroke.
        click(a.findViewById(R.id.undo));
        assertEquals(1, board.getPaths().size());
        click(a.findViewById(R.id.clear));
        assertEquals(0, board.getPaths().size());
        stroke(board, 100, 100, 300, 200);
        // A long press on the board opens a text dialog, and enterText fills it and confirms.
        longPress(board, 540, 324);
        enterText("步骤不完整");
        click(a.findViewById(R.id.done));
        assertFalse(a.findViewById(R.id.tools_layout).isShown());
        save(a, "李娜");

        JSONObject postil = answer("case-sx-101", "stu-070101", "q-sx101-1").getJSONObject("hwStuAnsQuePostil");
        // postilTrack holds a JSON array with one array of points per stroke, so one stroke is
        // expected after clear and redraw.
        JSONArray track = JSON.parseArray(postil.getString("postilTrack"));
        assertEquals(1, track.size());
        assertEquals("步骤不完整", JSON.parseArray(postil.getString("postilContent")).getJSONObject(0).getString("text"));

        // Going back to the first student reloads the saved annotation: one path with as many
        // points as the saved stroke.
        guardedTap(a.findViewById(R.id.front_person));
        waitForAnswer(a, "张伟");
        assertEquals("已批阅", text(a, R.id.exam_state));
        assertEquals(1, board.getPaths().size());
        assertEquals(track.getJSONArray(0).size(), board.getPaths().get(0).pathPoints.size());
        // A long press on the same spot opens the dialog filled with the saved text, and editing
        // replaces that entry instead of adding a second.
        longPress(board, 540, 324);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.input);
        assertEquals("步骤不完整", input.getText().toString());
        enterText("步骤完整");
        assertEquals("步骤完整", board.getPathTextData().get(0).getText());
        assertEquals(1, board.getPathTextData().size());
    }

    @Test
    public void markOptionsAreSavedWithTheMark() {
        MarkHwLvlActivity a = openJob(LEVEL_JOB, MarkHwLvlActivity.class);
        openMenu(a);
        click(a.findViewById(R.id.read_attitude_layout));
        Dialog d = ShadowDialog.getLatestDialog();
        click(withText(d.findViewById(R.id.container_view), "工整"));
        // Choices in the first group replace each other; in the second group they add up.
        click(withText(d.findViewById(R.id.container_view), "不工整"));      // single choice: replaces 工整
        click(withText(d.findViewById(R.id.container_view), "作业雷同"));
        click(withText(d.findViewById(R.id.container_view), "典型性错误"));  // multiple choice: both stay
        click(withText(d.findViewById(R.id.container_view), "其他"));
        assertTrue(d.findViewById(R.id.other_layout).isShown());
        ((EditText) d.findViewById(R.id.other_content)).setText("书写潦草");
        click(d.findViewById(R.id.save));
        click(d.findViewById(R.id.closed));
        save(a, "李娜");

        JSONArray opts = answer("case-sx-101", "stu-070101", "q-sx101-1").getJSONArray("stuMarkOpts");
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < opts.size(); i++) {
            JSONObject o = opts.getJSONObject(i);
            // Each option is written as its uuid without the common prefix, followed by its
            // remark, so only the last, free-text option shows text.
            saved.append(o.getString("markOptUuid").replace("HOMEWORK_MARKING_TYPE_", "")).append(o.getString("remark")).append(' ');
        }
        assertEquals("1_2 4_1 4_2 4_3书写潦草 ", saved.toString());

        guardedTap(a.findViewById(R.id.front_person));      // the saved options are shown again
        waitForAnswer(a, "张伟");
        click(a.findViewById(R.id.read_attitude_layout));
        d = ShadowDialog.getLatestDialog();
        StringBuilder shown = new StringBuilder();
        for (String name : "工整 不工整 作业雷同 典型性错误 解题有创造性思路 其他".split(" ")) {
            // A selected option is drawn with white text; "011101" means options two, three, four
            // and six are selected.
            shown.append(((TextView) withText(d.findViewById(R.id.container_view), name)).getCurrentTextColor() == Color.WHITE ? 1 : 0);
        }
        assertEquals("011101", shown.toString());
        assertEquals("书写潦草", text(d.findViewById(R.id.other_content)));
    }

    @Test
    public void movingBetweenStudentsAndQuestions() {
        MarkHwLvlActivity a = openJob(LEVEL_JOB, MarkHwLvlActivity.class);
        guardedTap(a.findViewById(R.id.front_person));
        // Previous on the first student only shows a toast and stays put.
        assertEquals("当前是第一个学生!", ShadowToast.getTextOfLatestToast());

        // The unmarked-student button opens a picker dialog with a grid of names.
        click(a.findViewById(R.id.unmark_layout));
        pick("刘洋");
        waitForAnswer(a, "刘洋");
        click(a.findViewById(R.id.que_num_layout));
        pick("第4题");      // 刘洋 skipped the optional question 4: its first student is shown
        waitForAnswer(a, "张伟");
        assertEquals("第4题|本题批阅进度 0/2|张伟|本题第1/2人|未批阅", header(a));
        guardedTap(a.findViewById(R.id.front_person));
        waitForAnswer(a, "刘洋");
        assertEquals("第3题|本题批阅进度 0/4|刘洋|本题第4/4人|未批阅", header(a));

        // The status bar height enters the menu's position; with a screen of 800, a bottom bar of
        // 100 and a menu of 200, y would be 800 - 300 + 24 = 524.
        CApp.getIns().statusBarHeight = 24;
        openMenu(a);
        View bottom = a.findViewById(R.id.bottom_layout);
        View menu = a.findViewById(R.id.menu_layout);
        // the menu opens where hiding it starts from
        assertEquals(Common.getScreenH(a) - (bottom.getHeight() + menu.getHeight()) + 24, menu.getY(), 0.01f);
        // One student did not submit, and that student is the first item of the grid this button
        // opens.
        assertEquals("1", text(a, R.id.nosubmit));
        click(a.findViewById(R.id.nosubmit_layout));
        assertEquals("陈静", text(laidOutGrid().getChildAt(0).findViewById(R.id.student_name)));
        click(a.findViewById(R.id.look_problem_answer));
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        // The answer webview receives its content through a javascript: URL once it has loaded, so
        // the looper is run on for 400 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:load({") && url.contains("温差") && url.contains("8-(-2)=10"));
    }

    // ------------------------------------------------------------------ steps

    private <T extends Activity> T openJob(String caseName, Class<T> type) {
        // The overload with the home activity comes from AppTestBase and opens the job row with
        // this title.
        home = login("teacher1", "123abc");
        T screen = openJob(home, caseName, type);
        waitForAnswer(screen, null);
        return screen;
    }

    /** Waits until the given student's answer (any student's when null) is shown with its image. */
    private void waitForAnswer(final Activity a, final String student) {
        waitFor("answer of " + student, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The answer counts as shown only when the name matches, the bottom bar is visible
                // and the paint view is on screen, so an old student's view does not pass.
                return (student == null || student.equals(text(a, R.id.unmark_stu)))
                        && a.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE
                        && a.findViewById(R.id.paintView).isShown();
            }
        });
    }

    /** Taps save and waits for the next student's answer, or for the screen to close (next null). */
    private void save(final Activity a, String next) {
        guardedTap(a.findViewById(R.id.submit));
        if (next != null) {
            waitForAnswer(a, next);
        } else {
            waitFor("screen closed", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return a.isFinishing();
                }
            });
        }
    }

    /** Save and previous ignore a tap within 0.8 s of the last one. */
    private void guardedTap(View v) {
        // 850 ms gives a 50 ms margin over the screen's 0.8 s guard; it waits in real time, not
        // looper time.
        final long due = lastGuardedTap + 850;
        waitFor("double-tap guard", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > due;
            }
        });
        click(v);
        lastGuardedTap = System.currentTimeMillis();
    }

    private void tapRow(Activity a, int i) {
        ListView list = a.findViewById(R.id.mark_list);
        // position and id are both passed as i, matching the row index.
        list.performItemClick(list.getChildAt(i), i, i);
        frames();
    }

    private String rowScore(Activity a, int i) {
        frames();
        return text(((ListView) a.findViewById(R.id.mark_list)).getChildAt(i).findViewById(R.id.score_value));
    }

    private void key(Activity a, int keypad, String label) {
        // withText returns the keypad itself when no key has this label, so a wrong label clicks
        // the keypad view instead of a key.
        click(withText(a.findViewById(keypad), label));
    }

    private void openMenu(Activity a) {
        click(a.findViewById(R.id.menu_show));
        frames();
        assertTrue(a.findViewById(R.id.menu_layout).isShown());
    }

    /** Picks the item with the given text in the picker dialog shown last. */
    private void pick(String label) {
        AdapterView<?> grid = laidOutGrid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // withText returns the item itself when nothing inside has the label, so any other
            // view means a match.
            if (withText(item, label) != item) {
                grid.performItemClick(item, i, i);
                frames();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    private AdapterView<?> laidOutGrid() {
        frames();
        // The grid is looked up only after frames(), so its items are laid out before they are
        // read.
        return ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
    }

    private void enterText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input)).setText(text);
        click(d.findViewById(R.id.ok));
    }

    private void stroke(View board, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        // One stroke is a down, moves to the midpoint and the end 20 ms apart, then an up at the
        // end point.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x2, y2, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        frames();
    }

    private void longPress(View board, float x, float y) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the looper for 1000 ms, longer than the system long-press timeout, lets the long
        // press fire before the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        board.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** Lets the looper's clock run on so that layout passes and short animations happen. */
    private void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The view in the tree with exactly this text (the tree itself when none). */
    private static View withText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches parts of the text without regard to case, so the exact check
        // is needed; a search for the first option would also find the second, which contains it.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(text(v))) {
                return v;
            }
        }
        return root;
    }

    private String header(Activity a) {
        // Any change in these five views' order changes the strings the tests compare.
        return text(a, R.id.que_num_show) + "|" + text(a, R.id.que_progress) + "|" + text(a, R.id.unmark_stu)
                + "|" + text(a, R.id.all) + "|" + text(a, R.id.exam_state);
    }

    // ------------------------------------------------------------------ the server's state

    /** One answer row (sub-question) of a student's answer in cls-0701, as the server keeps it. */
    private JSONObject mark(String caseUuid, String stu, String que, int row) {
        // row picks the answer row; row 0 is the only row for level questions.
        return answer(caseUuid, stu, que).getJSONArray("stuAnsMarks").getJSONObject(row);
    }

    private JSONObject answer(String caseUuid, String stu, String que) {
        try {
            // The class is fixed as cls-0701 and the token is teacher1's.
            URL url = new URL(server.baseUrl() + "/cjn-ws/api/v3/ws/hw/mark/getHwMarkingStuVo?classUuid=cls-0701&tngCaseUuid="
                    + caseUuid + "&stuUuid=" + stu + "&localQueUuid=" + que + "&access_token=" + server.tokenOf("teacher1"));
            try (InputStream in = url.openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // IOException becomes an AssertionError so callers need not declare it and a failed
            // fetch fails the test.
            throw new AssertionError(e);
        }
    }
}
