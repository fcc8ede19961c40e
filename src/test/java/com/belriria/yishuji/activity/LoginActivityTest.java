/*
 * Drives sign-in under Robolectric in two ways. Tries.signIn returns an Intent that is built into
 * MainActivity so the saved profile can be read back. The real LoginActivity form is filled by
 * hand, and a bad password must leave the user on the login screen.
 */
package com.belriria.yishuji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theLeaderSignsInAndReachesTheHomeScreen() {
        Intent next = Tries.signIn("13800000000");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The leader's stored position is the string "0". The name fields pass through
        // UiUtil.toUTF8 before comparison, while the numeric account is compared as stored.
        assertEquals("0", UiUtil.getInformation(main, Setting.POSITION));
        assertEquals("王明", UiUtil.toUTF8(UiUtil.getInformation(main, Setting.USERNAME)));
        assertEquals("10001", UiUtil.getInformation(main, Setting.COMPANYACCOUNT));
        assertEquals("城关镇人民政府", UiUtil.toUTF8(UiUtil.getInformation(main, Setting.COMPANYNAME)));
    }

    @Test
    public void aWrongPasswordKeepsTheLoginScreenWithTheServersMessage() {
        // This test does not call Tries.signIn, so it calls Tries.server() directly before the
        // login form is built and filled by hand.
        Tries.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_telephone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        Tries.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // No started activity and no finishing together show the screen stayed on login after the
        // server's refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
