/*
 * Exercises the home screen's arranging tab against the stub server: class tabs, book and chapter
 * pickers, arranging and cancelling cases per class, and the question preview. Tests read the
 * screen back as short strings. grid() turns each case card into its name plus arranged or open,
 * from the state button's drawable, and classes() turns each dialog row into a class name plus
 * ticked or -. expectGrid waits until the grid string matches. The server's jobs are checked
 * through the stub server's lookups, and changes from another device go straight to its HTTP API,
 * so the app sees them only after a refresh.
 */
package com.galvovex.stbpad;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.stbpad.controller.homeworkarrange.HwArrangeGridChildFragment;
import com.galvovex.stbpad.controller.homeworkarrange.HwArrangeWebFragment;
import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.renrenor.www.widget.ProgressWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class tabs, book and chapter, arrange, cancel, preview (the arranging tab). */
public class ArrangeTest extends AppTestBase {

    /**
     * The first chapter of the first book as the first class tab shows it: all three cases are
     * arranged.
     */
    private static final String BOOK1_IN_0701 = "[正数和负数 课时练 arranged, 有理数的加法 课时练 arranged, 有理数 单元测试 arranged]";
    /**
     * The same chapter on the second class tab, where only the first case is arranged; the cancel
     * test starts from this state.
     */
    private static final String BOOK1_IN_0702 = "[正数和负数 课时练 arranged, 有理数的加法 课时练 open, 有理数 单元测试 open]";

    @Test
    public void classTabsShowEachClassesCasesAndTheLastClassIsRemembered() {
        // This controller stays outside the base class's list, so the test can destroy the home
        // screen itself and log in a second time.
        ActivityController<HomeActivity> first = loginHeld();
        HomeActivity home = first.get();
        home.findViewById(R.id.arrange_tab_layout).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        measure(home.getWindow().getDecorView());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.hwarrange_tab_title)).getChildAt(0);
        tabs.getChildAt(1).performClick();    // while the class pages are still loading
        // The grid must still settle on the second class's cases, even though the tab was tapped
        // before its page loaded.
        expectGrid(home, BOOK1_IN_0702);
        assertEquals(2, tabs.getChildCount());
        assertEquals("七年级1班", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("七年级2班", ((TextView) tabs.getChildAt(1)).getText().toString());
        // leaves the app: Back twice, then the system destroys the finished screen
        for (int i = 0; i < 4; i++) {
            // Four events alternating down and up make two Back presses.
            home.dispatchKeyEvent(new KeyEvent(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(home.isFinishing());
        // Destroying it here lets the next login build a fresh home screen, which must restore the
        // last class.
        first.pause().stop().destroy();

        home = openArrange();
        // Page 1 on the new home screen shows the second class was remembered across the destroyed
        // one.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.hwarrange_vp)).getCurrentItem());
        expectGrid(home, BOOK1_IN_0702);
        clickTab(home, 0);
        expectGrid(home, BOOK1_IN_0701);
    }

    @Test
    public void bookAndChapterPickersFillTheGridWithTheChaptersCases() {
        HomeActivity home = openArrange();
        expectGrid(home, BOOK1_IN_0701);
        assertEquals("数学七年级上册（人教版）", text(page(home), R.id.subject_name));
        // Chapter names are read in order from the rows of the shown class page's chapter list.
        assertEquals("[第一章 有理数, 第二章 整式的加减]", chapters(home).toString());
        click(chapterRow(home, 1));
        expectGrid(home, "[整式 课时练 arranged, 整式的加减 课时练 arranged]");
        assertEquals("2.2 整式的加减 校级 不分级", details(card(home, "整式的加减 课时练")));
        // The section image is visible for this case and invisible for the second book's case
        // below, so both states are covered.
        assertEquals(View.VISIBLE, card(home, "整式的加减 课时练").findViewById(R.id.section_img).getVisibility());

        pickBook(home, 1);
        assertEquals("数学七年级下册（人教版）", text(page(home), R.id.subject_name));
        assertEquals("[第五章 相交线与平行线, 第六章 实数]", chapters(home).toString());
        click(chapterRow(home, 0));
        expectGrid(home, "[相交线 课时练 arranged, 平行线的判定 课时练 arranged]");
        assertEquals("5.1 相交线 校级 初级", details(card(home, "相交线 课时练")));
        assertEquals(View.INVISIBLE, card(home, "相交线 课时练").findViewById(R.id.section_img).getVisibility());
    }

    @Test
    public void arrangingACaseToAllClassesCreatesTheJobsAndRefreshesEveryClassPage() {
        HomeActivity home = openArrange();
        // Both class pages are set to the second book's second chapter, so each has it loaded
        // before the arrange changes the server.
        clickTab(home, 1);
        showChapter(home, 1, 1);
        clickTab(home, 0);
        showChapter(home, 1, 1);
        expectGrid(home, "[平方根 课时练 open]");
        Dialog dialog = classDialog(home, "平方根 课时练");
        assertEquals("选择布置班级(可多选)", text(dialog.getWindow().getDecorView(), R.id.title));
        // The dialog opens with only the current tab's class ticked.
        assertEquals("[七年级1班 ticked, 七年级2班 -]", classes(dialog).toString());
        click(dialog.findViewById(R.id.add_all));
        assertEquals("[七年级1班 ticked, 七年级2班 ticked]", classes(dialog).toString());
        // The click skips idling and untilClosed stops as soon as the dialog closes, so the page
        // refreshes queued after it are still pending when the tab is switched.
        dialog.findViewById(R.id.confirm).performClick();
        untilClosed(dialog);
        // The server now holds a job for this case in each class.
        assertNotNull(server.jobUuid("cls-0701", "case-sx-203"));
        assertNotNull(server.jobUuid("cls-0702", "case-sx-203"));
        clickTab(home, 1);    // while the class pages refresh
        expectGrid(home, "[平方根 课时练 arranged]");

        // "all" of the next dialog (here: cancelling) ticks every class again
        dialog = classDialog(home, "平方根 课时练");
        // From the second tab, only its own class starts ticked.
        assertEquals("[七年级1班 -, 七年级2班 ticked]", classes(dialog).toString());
        click(dialog.findViewById(R.id.add_all));
        assertEquals("[七年级1班 ticked, 七年级2班 ticked]", classes(dialog).toString());
        // Closing without confirming leaves both jobs in place, as the first tab's grid then
        // shows.
        click(dialog.findViewById(R.id.closed));
        clickTab(home, 0);
        expectGrid(home, "[平方根 课时练 arranged]");

        click(home.findViewById(R.id.read_tab_layout));
        final View marking = page((ViewPager) home.findViewById(R.id.hw_vp));
        // The marking list shows the new job only after it is refreshed.
        assertNull(find(marking, TextView.class, "平方根 课时练"));
        pull(marking.findViewById(R.id.swipeLayout));
        waitFor("the new job in the marking list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(marking);
                return find(marking, TextView.class, "平方根 课时练") != null;
            }
        });
    }

    @Test
    public void cancellingRemovesTheJobAndIsRefusedOnceAnswersExist() {
        HomeActivity home = openArrange();
        clickTab(home, 1);
        expectGrid(home, BOOK1_IN_0702);
        Dialog dialog = classDialog(home, "正数和负数 课时练");
        assertEquals("选择撤销班级(可多选)", text(dialog.getWindow().getDecorView(), R.id.title));
        // Cancelling lists only the classes the case is arranged to, here one, and hides the all
        // button.
        assertEquals("[七年级2班 ticked]", classes(dialog).toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.add_all).getVisibility());
        click(dialog.findViewById(R.id.confirm));
        // After the cancel, every case on the second class's grid is open.
        expectGrid(home, "[正数和负数 课时练 open, 有理数的加法 课时练 open, 有理数 单元测试 open]");
        assertFalse(dialog.isShowing());
        // The job that was cancelled is gone from the server.
        assertNull(server.jobJson("job-0008"));

        // job-0002 has scanned answers: no class to cancel it for
        clickTab(home, 0);
        // Tapping this case's state button brings only the refusal toast, not the class dialog.
        click(card(home, "有理数的加法 课时练").findViewById(R.id.section_state));
        waitFor("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "无撤销班级！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refusal leaves both the server's job and the grid as they were.
        assertNotNull(server.jobJson("job-0002"));
        expectGrid(home, BOOK1_IN_0701);
    }

    @Test
    public void tappingACasePreviewsItsQuestionsAndPullingReloadsTheGrid() throws Exception {
        HomeActivity home = openArrange();
        expectGrid(home, BOOK1_IN_0701);
        // Tapping the card itself, not its state button, swaps the grid for the preview page.
        click(card(home, "有理数 单元测试"));
        // idle(300) runs the looper tasks due within 300 ms, so a delayed fragment switch is done
        // before the checks.
        idle(300);
        Fragment web = home.hwArrangeMainFragment.getChildFragmentManager().findFragmentByTag(HwArrangeWebFragment.class.getName());
        Fragment grid = home.hwArrangeMainFragment.getChildFragmentManager().findFragmentByTag(HwArrangeGridChildFragment.class.getName());
        assertTrue(web.isVisible() && !grid.isVisible());
        assertEquals("有理数 单元测试", text(web.getView(), R.id.dialog_title));
        ProgressWebView webView = web.getView().findViewById(R.id.webview);
        // The preview URL carries the case uuid and the logged-in teacher's current token.
        String url = server.baseUrl() + "/cjn-web/assets/cjn/html/mobile/tng_questions.html?tngCaseUuid=case-sx-103&access_token="
                + server.tokenOf("teacher1");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Reporting progress 100 by hand simulates a finished page load, after which the progress
        // bar must be gone.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, webView.getProgressBar().getVisibility());
        // Refresh loads the same URL again and shows the bar again.
        click(web.getView().findViewById(R.id.refresh));
        idle(300);
        assertEquals(View.VISIBLE, webView.getProgressBar().getVisibility());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        click(web.getView().findViewById(R.id.closed));
        // Closing loads a blank page into the web view before the grid returns.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(grid.isVisible() && !web.isVisible());

        // Arranges the second case to the second class outside the app, so the grid keeps showing
        // the old state until it is pulled.
        arrangeElsewhere("case-sx-102", "cls-0702");
        clickTab(home, 1);
        expectGrid(home, BOOK1_IN_0702);
        pull(grid.getView().findViewById(R.id.swipeLayout));
        expectGrid(home, "[正数和负数 课时练 arranged, 有理数的加法 课时练 arranged, 有理数 单元测试 open]");
        // The refresh spinner must have stopped once the reload is done.
        assertFalse(((SwipeRefreshLayout) grid.getView().findViewById(R.id.swipeLayout)).isRefreshing());
    }

    /** Logs in and opens the home screen under a controller this test ends itself. */
    private ActivityController<HomeActivity> loginHeld() {
        final LoginActivity login = startApp();
        typeLogin(login, "teacher1", "123abc");
        final Intent[] started = new Intent[1];
        waitFor("home started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(login).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Not added to the base class's controller list, so stopServer leaves this screen for the
        // test to end.
        return Robolectric.buildActivity(HomeActivity.class, started[0]).setup();
    }

    private HomeActivity openArrange() {
        HomeActivity home = login("teacher1", "123abc");
        click(home.findViewById(R.id.arrange_tab_layout));
        return home;
    }

    private void clickTab(HomeActivity home, int index) {
        // The tab strip's first child holds one view per class tab.
        click(((ViewGroup) ((ViewGroup) home.findViewById(R.id.hwarrange_tab_title)).getChildAt(0)).getChildAt(index));
    }

    private void showChapter(HomeActivity home, int book, int chapter) {
        pickBook(home, book);
        click(chapterRow(home, chapter));
    }

    private void pickBook(final HomeActivity home, int index) {
        click(page(home).findViewById(R.id.subject_name));
        // This relies on the book dialog having appeared during click's idle.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView books = find(dialog.getWindow().getDecorView(), ListView.class, null);
        assertEquals(2, books.getAdapter().getCount());
        // The book name comes from the adapter's own row view, so the list need not be laid out.
        final String name = ((TextView) books.getAdapter().getView(index, null, books).findViewById(R.id.text1)).getText().toString();
        // performItemClick with a null view still reaches the list's item click listener.
        books.performItemClick(null, index, index);
        assertFalse(dialog.isShowing());
        waitFor("chapters of " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both the new title and a non-empty chapter list, since the title
                // alone does not show the chapters have loaded.
                return name.equals(text(page(home), R.id.subject_name)) && !chapters(home).isEmpty();
            }
        });
    }

    /** Taps the arrange/cancel button of a case and returns the class dialog it opens. */
    private Dialog classDialog(HomeActivity home, String caseName) {
        // Remembering the earlier latest dialog lets the wait ignore it, for example one for the
        // same case that just closed.
        final Dialog before = ShadowDialog.getLatestDialog();
        click(card(home, caseName).findViewById(R.id.section_state));
        waitFor("class dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only a new, showing dialog that has the all button counts as the class dialog.
                return d != before && d.isShowing() && d.findViewById(R.id.add_all) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper a task at a time until the dialog has closed; later tasks stay queued. */
    private static void untilClosed(Dialog dialog) {
        long end = System.currentTimeMillis() + 10000;
        while (dialog.isShowing()) {
            assertTrue("dialog still open", System.currentTimeMillis() < end);
            // An idle looper means the reply has not arrived yet, so the loop sleeps briefly.
            // Otherwise runOneTask runs a single task, so work posted after the close is not run
            // early.
            if (shadowOf(Looper.getMainLooper()).isIdle()) SystemClock.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Pulls the list down as far as it refreshes. */
    private void pull(View swipeLayout) {
        try {
            // The refresh listener is a private field; calling its onRefresh directly reloads the
            // list without a drag gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Arranges a case to a class as the teacher's other device would. */
    private void arrangeElsewhere(String caseUuid, String classUuid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "/cjn-ws/api/v3/ws/hw/arrangeWork/saveArrangeWork?access_token=" + server.tokenOf("teacher1")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"guuid\":\"" + caseUuid + "\",\"classUuidList\":[\"" + classUuid + "\"]}").getBytes("UTF-8"));
        // The \A delimiter reads the whole reply as one token, and the arrange counts only when
        // bizCode is 0.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"bizCode\":\"0\""));
    }

    /** Waits until the grid shows the cases (name and whether arranged to this class), else fails showing it. */
    private void expectGrid(final HomeActivity home, final String expected) {
        final String[] shown = new String[1];
        try {
            // When waitFor gives up it throws AssertionError; the catch turns that into a
            // comparison with the last grid seen, so the failure shows both values.
            waitFor("grid " + expected, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(shown[0] = grid(home).toString());
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, shown[0]);
        }
    }

    private static List<String> grid(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.hw_grid);
        layout(grid);
        List<String> cases = new ArrayList<>();
        // A hidden grid, for example one behind the preview, reads as empty.
        for (int i = 0; grid.isShown() && i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            // A card counts as arranged only when its state button was drawn from cancel_img; any
            // other drawable reads as open.
            int state = shadowOf(card.findViewById(R.id.section_state).getBackground()).getCreatedFromResId();
            cases.add(text(card, R.id.section_content) + (state == R.drawable.cancel_img ? " arranged" : " open"));
        }
        return cases;
    }

    private static View card(HomeActivity home, String name) {
        RecyclerView grid = home.findViewById(R.id.hw_grid);
        layout(grid);
        View content = find(grid, TextView.class, name);
        assertNotNull(name + " not in the grid", content);
        while (content.getParent() != grid) content = (View) content.getParent();
        return content;
    }

    private static String details(View card) {
        return text(card, R.id.section_name) + " " + text(card, R.id.section_type) + " " + text(card, R.id.section_level);
    }

    private static List<String> classes(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.listview);
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as ticked only when its check view was drawn from the checked drawable.
            int check = shadowOf(row.findViewById(R.id.check).getBackground()).getCreatedFromResId();
            rows.add(text(row, R.id.text1) + (check == R.drawable.checked ? " ticked" : " -"));
        }
        return rows;
    }

    /** The class page the arranging tab shows. */
    private static View page(HomeActivity home) {
        return page((ViewPager) home.findViewById(R.id.hwarrange_vp));
    }

    private static View page(ViewPager pager) {
        // The pager is laid out first, so the current page is measured before callers search it.
        layout(pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static List<String> chapters(HomeActivity home) {
        RecyclerView list = page(home).findViewById(R.id.hw_list);
        List<String> names = new ArrayList<>();
        // A list that is not shown reads as having no chapters, and pickBook waits past that.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.tv));
        return names;
    }

    private static View chapterRow(HomeActivity home, int index) {
        return ((RecyclerView) page(home).findViewById(R.id.hw_list)).getChildAt(index);
    }

    /** The first view of the type (with the text, when given, and shown) under root, or null. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // With no text, any instance matches, shown or not. With text, the view must be shown and,
        // cast to TextView, hold exactly that text.
        if (type.isInstance(root) && (text == null || root.isShown() && text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The search is depth-first in child order and stops at the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

}
