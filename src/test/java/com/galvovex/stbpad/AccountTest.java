/*
 * Drives the login screen against the stub server through four account flows: changing an initial
 * password before login, an expired token, signing out from the person tab, and a token replaced
 * by another login. Each test types into real views, then uses the base class's waitFor to run the
 * main looper until an expected toast, dialog or started activity appears. The server's stored
 * password shows whether a change was really made. assertBackAtLogin checks the shared end state
 * of the token tests: every tracked activity finishing and a LoginActivity started with
 * FLAG_ACTIVITY_CLEAR_TASK.
 */
package com.galvovex.stbpad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Initial password, token expiry, sign out. */
public class AccountTest extends AppTestBase {

    @Test
    public void initialPasswordIsChangedOnTheServerThenTheUserLogsIn() {
        LoginActivity login = startApp();
        typeLogin(login, "teacher2", "123456");
        // Confirming this first dialog leads on to the password dialog, the one with the change
        // button.
        click(dialogWith(R.id.confirm_btn).findViewById(R.id.confirm_btn));
        Dialog change = dialogWith(R.id.change_id_btn);

        // This new password has 20 characters, so the change is refused. The next try gives a
        // wrong old password and is refused too, and the server still holds 123456 after both.
        typePasswords(change, "123456", "abcdefghij0123456789");
        waitForToast("密码最多16位，请核对");
        typePasswords(change, "wrong1", "abc123");
        waitForToast("用户密码错误");
        assertEquals("123456", server.passwordOf("teacher2"));
        // Only the right old password with a short new one gets through; the dialog then closes
        // and the server stores abc123.
        typePasswords(change, "123456", "abc123");
        waitForToast("修改成功");
        assertFalse(change.isShowing());
        assertEquals("abc123", server.passwordOf("teacher2"));

        // The login screen is still open, so the new password is typed into it again.
        typeLogin(login, "teacher2", "abc123");
        follow(login, HomeActivity.class);
    }

    @Test
    public void expiredTokenFinishesEverythingAndShowsTheLoginScreen() {
        HomeActivity home = login("teacher1", "123abc");
        // A lifetime of 0 makes the current token stale at once, so the app's next server call is
        // refused.
        server.tokenLifetimeMillis = 0;
        // another class tab: its last analysis is asked for again
        ((ViewPager) home.findViewById(R.id.hw_vp)).setCurrentItem(1);
        // The refused call must end every screen and return to login with the expected toast.
        assertBackAtLogin(home, "您的账号在另一地点登陆,或者登陆超时!\n\r请重新登陆");
    }

    @Test
    public void signOutFromThePersonTabShowsTheLoginScreen() {
        HomeActivity home = login("teacher1", "123abc");
        click(home.findViewById(R.id.img_tab_layout));
        click(home.findViewById(R.id.layout_sign_out));
        assertTrue(home.isFinishing());
        follow(home, LoginActivity.class);
    }

    @Test
    public void tokenReplacedByALoginElsewhereRestartsFromThePasswordDialog() throws Exception {
        LoginActivity login = startApp();
        typeLogin(login, "teacher2", "123456");
        click(dialogWith(R.id.confirm_btn).findViewById(R.id.confirm_btn));
        Dialog change = dialogWith(R.id.change_id_btn);
        // A second server login for the same user replaces the token the dialog is using, so the
        // change below is refused and the password stays 123456.
        loginElsewhere("teacher2", "123456");
        typePasswords(change, "123456", "abc123");
        assertBackAtLogin(login, "请重新登陆");
        assertEquals("123456", server.passwordOf("teacher2"));
    }

    /** The same user logs in on another device: a plain login call to the server. */
    private void loginElsewhere(String loginId, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/cjn-sso/api/v3/sso/security/getAccessToken").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"loginId\":\"" + loginId + "\",\"password\":\"" + password
                + "\",\"roleTypeUuid\":\"ROLE_TYPE_002\"}").getBytes("UTF-8"));
        // Only a 200 reply shows the server accepted this second login.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private void assertBackAtLogin(Activity from, String message) {
        waitForToast(message);
        // Every activity the app still tracks must be finishing, so none stays behind the new
        // login screen.
        for (Activity a : CApp.getIns().getActivityList()) {
            assertTrue(a + " finishing", a.isFinishing());
        }
        LoginActivity login = follow(from, LoginActivity.class);
        // The login screen must start with CLEAR_TASK set, so Back cannot lead to the finished
        // screens.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private void typePasswords(Dialog dialog, String old, String fresh) {
        ((EditText) dialog.findViewById(R.id.old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText(fresh);
        // Both new-password fields hold the same value, so a mismatch between them plays no part
        // in these tests.
        click(dialog.findViewById(R.id.change_id_btn));
    }

    private Dialog dialogWith(final int viewId) {
        waitFor("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The viewId check tells dialogs apart, since the latest dialog may still be an
                // earlier one that is showing.
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an expected text that an even newer toast
                // has replaced is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
