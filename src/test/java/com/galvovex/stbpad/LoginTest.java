/*
 * Tests for starting the app and logging in against the stub server: the settings read at start,
 * the user, token, cached name, subject and book list stored after a good login, and the error
 * toast with no navigation after a bad password.
 */
package com.galvovex.stbpad;

import com.galvovex.stbpad.controller.login.LoginActivity;
import com.galvovex.stbpad.controller.main.HomeActivity;
import com.renrenor.api.BaseApi;
import com.renrenor.api.GlobalVar;
import com.renrenor.www.common.ACache;
import com.renrenor.www.common.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and log in. */
public class LoginTest extends AppTestBase {

    @Test
    public void startReadsSettingsAndOpensTheLoginScreen() {
        LoginActivity login = startApp();
        // The SSO base points at the stub server on localhost port 18080.
        assertEquals("http://localhost:18080/cjn-sso/api/v3", GlobalVar.SSO_URL);
        // The design size read at start is 1280 by 800.
        assertEquals(1280, Common.designW);
        assertEquals(800, Common.designH);
        assertEquals(1, CApp.getIns().versionCode);
        assertTrue(CApp.getIns().bitmapCache != null);
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginSetsTheUserSubjectAndBooksThenOpensHome() {
        HomeActivity home = login("teacher1", "123abc");
        CApp app = CApp.getIns();
        assertEquals("王丽", app.userDto.getFullName());
        // BaseApi.SSO_TOKEN must be the very token the stub server issued to teacher1.
        assertEquals(server.tokenOf("teacher1"), BaseApi.SSO_TOKEN);
        // The login name is kept in ACache under the key "name".
        assertEquals("teacher1", ACache.get(home).getAsString("name"));
        assertEquals("SX", app.rsTeachSubject.getTeachKemuShort());
        assertEquals("book-sx-1", app.bookPagingVo.getBookList().get(0).getGuuid());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        final LoginActivity login = startApp();
        typeLogin(login, "teacher1", "wrong1");
        // It waits for any toast first, then checks its text, so a slow login reply does not fail
        // the test early.
        waitFor("error toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
        // No screen is opened, and userDto stays null after the failed login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(CApp.getIns().userDto);
    }
}
