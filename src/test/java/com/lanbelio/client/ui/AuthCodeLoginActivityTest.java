/*
 * Drives the activation code screen against the Backend server: input formatting, the checks made
 * before any request, and three login outcomes, which are a server error message, a finished login
 * saved for the next start, and a user still needing a username who goes on to LoginNextActivity.
 */
package com.lanbelio.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.lanbelio.client.R;
import com.lanbelio.client.TestSupport;
import com.lanbelio.client.ui.activity.AuthCodeLoginActivity;
import com.lanbelio.client.ui.activity.LoginNextActivity;
import com.lanbelio.client.ui.activity.PasswordLoginActivity;
import com.lanbelio.client.util.GlobalConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class AuthCodeLoginActivityTest extends TestSupport {

    /**
     * Clicks without idling the looper, so each test decides how long to wait for what the click
     * sends.
     */
    private AuthCodeLoginActivity login(String code) {
        AuthCodeLoginActivity activity = show(AuthCodeLoginActivity.class);
        type(activity.findViewById(R.id.authorizationCode), code);
        activity.findViewById(R.id.btn).performClick();
        return activity;
    }

    @Test
    public void typingGroupsTheCodeByFourAndBackspaceTakesTheDash() {
        EditText code = show(AuthCodeLoginActivity.class).findViewById(R.id.authorizationCode);
        type(code, "ABCD1234EFGH5678");
        assertEquals("ABCD-1234-EFGH-5678", code.getText().toString());
        // Deleting the dash at index 4 also removes the D before it and regroups the rest into
        // ABC1-234E-FGH5-678, so backspace over a dash takes the character in front of it.
        code.getText().delete(4, 5);
        assertEquals("ABC1-234E-FGH5-678", code.getText().toString());
        // Pasting 16 characters at once still groups them, and the cursor ends after all 19
        // characters, dashes included.
        code.setText(null);
        code.getText().insert(0, "ABCD1234EFGH5678");
        assertEquals(19, code.getSelectionStart());
    }

    @Test
    public void badCodesAndNoNetworkSendNothing() {
        login("");
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        // A 15-character code is refused before any request, so no loading dialog ever appears.
        login("ABCD1234EFGH567");
        assertEquals("请输入正确的激活码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Context app = RuntimeEnvironment.getApplication();
        // With no active network the valid code is not sent; an alert offers the system settings
        // instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AuthCodeLoginActivity activity = login("ABCD1234EFGH5678");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败，请跳转【设置】连接网络后重新打开程序。", shadowOf(alert).getMessage());
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void unknownCodeFetchesTheInitResultFirstAndShowsTheServerMessage() throws Exception {
        // No init result is held at the start, so the login fetches it first; the contact phone is
        // set even though the code is refused.
        assertNull(GlobalConstants.getInitResult());
        login("ZZZZ0000ZZZZ0000");
        waitUntil(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("400-123-4567", GlobalConstants.getInitResult().phone);
    }

    @Test
    public void codeWithUsernameCompletesTheLoginWhichTheNextStartRestores() throws Exception {
        AuthCodeLoginActivity activity = login("ABCD1234EFGH5678");
        waitUntil(activity::isFinishing);
        assertEquals("张三", JPushInterface.alias);
        assertEquals(Collections.singleton("1"), JPushInterface.tags);

        // Clearing the in-memory result and calling init acts like a fresh start: both the user
        // and userType come back from SharedPreferences.
        GlobalConstants.setInitResult(null);
        GlobalConstants.init(RuntimeEnvironment.getApplication());
        assertEquals("张三", GlobalConstants.getInitResult().user.username);
        assertEquals("1", GlobalConstants.userType);
    }

    @Test
    public void codeWithoutUsernameFinishesSetupInLoginNext() throws Exception {
        // This code's user has no username, so the screen opens LoginNextActivity rather than
        // finishing; a name set there completes the login and closes both screens.
        AuthCodeLoginActivity activity = login("NEWC0DE000000001");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        LoginNextActivity next = showNext(activity, LoginNextActivity.class);
        next.findViewById(R.id.btn).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(next.findViewById(R.id.username), "赵六");
        next.findViewById(R.id.btn).performClick();
        waitUntil(() -> next.isFinishing() && activity.isFinishing());
        assertEquals("赵六", GlobalConstants.getInitResult().user.username);
        assertEquals("赵六", JPushInterface.alias);
    }

    @Test
    public void userType11LoginHidesApplyPhoneLoginAndContact() throws Exception {
        // After a login whose user has usertype 11, both screens hide their apply entry, and the
        // code screen also hides phone login and the contact phone.
        AuthCodeLoginActivity activity = login("AGENTC0DE0000011");
        waitUntil(activity::isFinishing);
        AuthCodeLoginActivity again = show(AuthCodeLoginActivity.class);
        for (int id : new int[]{R.id.apply, R.id.phone_login, R.id.phone}) {
            assertEquals(View.GONE, again.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, show(PasswordLoginActivity.class).findViewById(R.id.apply).getVisibility());
    }
}
