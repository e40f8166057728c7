package com.galvovex.stbpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;

import com.renrenor.api.module.BitmapCache;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: a fresh replacement server per test, the launcher screen, and
 * the activities that the app itself starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {

    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // EventBus keeps its default instance across tests; subscribers of an earlier test go.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        server = StubServer.start(StubServer.PORT);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Calls still in flight would reach the next test's server with this test's token.
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the server's answers in flight arrive and the main looper run them. */
    protected void settle() {
        final long until = System.currentTimeMillis() + 600;
        waitFor("settle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > until;
            }
        });
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity that the given one started last, launched as Android would launch it. */
    protected <T extends Activity> T follow(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull(started[0].getComponent());
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            fail("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return launch(type, started[0]);
    }

    protected LoginActivity startApp() {
        Intent launcher = CApp.getIns().getPackageManager().getLaunchIntentForPackage(CApp.getIns().getPackageName());
        return launch(LoginActivity.class, launcher);
    }

    protected void typeLogin(LoginActivity login, String loginId, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(loginId);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login.findViewById(R.id.login_btn));
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected HomeActivity login(String loginId, String password) {
        // A new login replaces the token that an earlier image pre-cache may still be using.
        waitFor("image pre-cache of an earlier login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(BitmapCache.class.getName())) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
        LoginActivity login = startApp();
        typeLogin(login, loginId, password);
        HomeActivity home = follow(login, HomeActivity.class);
        settle();
        return home;
    }

    protected void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's tasks that are due within the given time. */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Measures and lays out the window of the view at the configured 1280 x 800 size. */
    protected static void measure(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    /** Lays out the window of the view as the screen would. */
    protected static void layout(View v) {
        measure(v.getRootView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** A page or reply of the replacement server, as text. */
    protected static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The shown row of the marking list whose job name is caseName, or null. */
    protected static View jobRow(HomeActivity home, String caseName) {
        layout(home.getWindow().getDecorView());
        View name = shownText(home.getWindow().getDecorView(), caseName);
        if (name == null) {
            return null;
        }
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a job's row in the marking list and launches the screen that the app opens for it. */
    protected <T extends Activity> T openJob(final HomeActivity home, final String caseName, Class<T> type) {
        final View[] row = new View[1];
        waitFor(caseName + " in the marking list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (row[0] = jobRow(home, caseName)) != null;
            }
        });
        click(row[0]);
        return follow(home, type);
    }
}
