/*
 * Covers the apply button on both login screens. It shows the contact phone from the init result
 * in a ConfirmDialog whose negative button dials and whose positive button only closes. When no
 * init result is held, apply fetches it first behind the loading dialog.
 */
package com.lanbelio.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lanbelio.client.R;
import com.lanbelio.client.TestSupport;
import com.lanbelio.client.api.result.InitResult;
import com.lanbelio.client.ui.activity.AuthCodeLoginActivity;
import com.lanbelio.client.ui.activity.PasswordLoginActivity;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplyDialogTest extends TestSupport {

    /**
     * Puts a contact phone in place directly, so apply can show its dialog without a fetch.
     */
    private static void givenContactPhone(String phone) {
        InitResult result = new InitResult();
        result.phone = phone;
        GlobalConstants.setInitResult(result);
    }

    /**
     * Waits for a ConfirmDialog in particular, because the loading ProgressDialog is also an
     * AlertDialog and may be the latest one first.
     */
    private static AlertDialog apply(Activity activity) throws InterruptedException {
        click(activity.findViewById(R.id.apply));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ConfirmDialog);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void applyFetchesTheContactPhoneThenCallOpensTheDialer() throws Exception {
        AuthCodeLoginActivity activity = show(AuthCodeLoginActivity.class);
        // Clearing the init result forces apply to fetch it, so the first dialog shown is the
        // loading one, and it must be closed once the phone arrives.
        GlobalConstants.setInitResult(null);
        AlertDialog dialog = apply(activity);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals("400-123-4567", shadowOf(dialog).getMessage());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dashes are dropped from the shown number before it becomes the tel: URI.
        assertEquals("tel:4001234567", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordScreenDialsAtOnceAndCancelOnlyCloses() throws Exception {
        givenContactPhone("400-123-4567");
        PasswordLoginActivity activity = show(PasswordLoginActivity.class);
        // Negative is the dial button here too; afterwards apply opens a fresh dialog whose
        // positive button closes it without starting anything.
        click(apply(activity).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("tel:4001234567", shadowOf(activity).getNextStartedActivity().getDataString());

        AlertDialog dialog = apply(activity);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noPhoneNumberOrNoTelephonyDialsNothing() throws Exception {
        // A phone of 无 means there is none, so the dial button starts nothing and shows no toast;
        // after that, a device without telephony refuses with a toast instead.
        givenContactPhone("无");
        AuthCodeLoginActivity activity = show(AuthCodeLoginActivity.class);
        click(apply(activity).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        givenContactPhone("400-123-4567");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        click(apply(activity).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("当前设备不支持拨打电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorWhileFetchingShowsTheErrorAndClosesLoading() throws Exception {
        // With the server stopped the fetch fails: the loading dialog shows at once on click, and
        // it must be closed when the error toast appears.
        server.stop(0);
        AuthCodeLoginActivity activity = show(AuthCodeLoginActivity.class);
        activity.findViewById(R.id.apply).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> activity.getString(R.string.msg_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
