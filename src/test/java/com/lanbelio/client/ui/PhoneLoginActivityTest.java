/*
 * Tests the mobile and SMS code screen, which AuthCodeLoginActivity opens for a result with
 * request code 100. The typed mobile and code come back through result code 101 to the next
 * opening, and a login needs the code the Backend server actually sent.
 */
package com.lanbelio.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanbelio.client.R;
import com.lanbelio.client.TestSupport;
import com.lanbelio.client.ui.activity.AuthCodeLoginActivity;
import com.lanbelio.client.ui.activity.PhoneLoginActivity;
import com.lanbelio.client.util.GlobalConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginActivityTest extends TestSupport {

    /**
     * Checks the extras the code screen passes to each opening, empty strings the first time, then
     * shows the opened activity with that same intent.
     */
    private static PhoneLoginActivity openFrom(AuthCodeLoginActivity activity, String mobile, String verifyCode) {
        click(activity.findViewById(R.id.phone_login));
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(mobile, started.intent.getStringExtra("mobile"));
        assertEquals(verifyCode, started.intent.getStringExtra("verifyCode"));
        return showNext(activity, PhoneLoginActivity.class);
    }

    @Test
    public void backHandsMobileAndCodeToTheNextOpening() {
        AuthCodeLoginActivity activity = show(AuthCodeLoginActivity.class);
        PhoneLoginActivity phone = openFrom(activity, "", "");
        type(phone.findViewById(R.id.mobile), "13800138000");
        type(phone.findViewById(R.id.verifyCode), "1234");
        // Back returns 101 with both entries; the result is delivered to the code screen by hand,
        // and the next opening must carry both values back.
        phone.onBackPressed();
        assertEquals(101, shadowOf(phone).getResultCode());
        Intent data = shadowOf(phone).getResultIntent();
        shadowOf(activity).receiveResult(phone.getIntent(), 101, data);
        assertEquals("1234", ((EditText) openFrom(activity, "13800138000", "1234").findViewById(R.id.verifyCode)).getText().toString());
    }

    @Test
    public void sentCodeLogsInAndAWrongOneIsRefused() throws Exception {
        AuthCodeLoginActivity activity = show(AuthCodeLoginActivity.class);
        PhoneLoginActivity phone = openFrom(activity, "", "");
        type(phone.findViewById(R.id.mobile), "13800138000");
        // The Backend server prints the SMS code to standard output, so output is captured while
        // sending and the code is read from it; stdout is restored even if the wait times out.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(phone.findViewById(R.id.send_code));
            waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(stdout);
        }
        Matcher sms = Pattern.compile("SMS to 13800138000: (\\d+)").matcher(printed.toString());
        assertTrue(sms.find());

        EditText verifyCode = phone.findViewById(R.id.verifyCode);
        // An extra digit makes the first code wrong; the field is cleared before the right one, so
        // it is not typed after the wrong text.
        type(verifyCode, sms.group(1) + "0");
        click(phone.findViewById(R.id.btn));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        verifyCode.setText(null);
        type(verifyCode, sms.group(1));
        click(phone.findViewById(R.id.btn));
        waitUntil(() -> phone.isFinishing() && activity.isFinishing());
        assertEquals("王五", GlobalConstants.getInitResult().user.username);
    }
}
