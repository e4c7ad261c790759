/*
 * Tests the account and password screen against the Backend server: empty fields are refused on
 * the screen, a wrong password gets the server's message, and a right one finishes the screen with
 * the user saved in GlobalConstants.
 */
package com.lanbelio.client.ui;

import static org.junit.Assert.assertEquals;

import com.lanbelio.client.R;
import com.lanbelio.client.TestSupport;
import com.lanbelio.client.ui.activity.PasswordLoginActivity;
import com.lanbelio.client.util.GlobalConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordLoginActivityTest extends TestSupport {

    private PasswordLoginActivity login(String number, String password) {
        PasswordLoginActivity activity = show(PasswordLoginActivity.class);
        type(activity.findViewById(R.id.number), number);
        type(activity.findViewById(R.id.password), password);
        activity.findViewById(R.id.btn).performClick();
        return activity;
    }

    @Test
    public void emptyFieldsAndWrongPasswordGetTheirMessages() throws Exception {
        // The empty-field toasts are checked without waiting, so they must come from the screen
        // itself; only the wrong password needs the looper run.
        login("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login("zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("zhangsan", "000000");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rightPasswordCompletesTheLogin() throws Exception {
        PasswordLoginActivity activity = login("zhangsan", "123456");
        waitUntil(activity::isFinishing);
        assertEquals("张三", GlobalConstants.getInitResult().user.username);
    }
}
