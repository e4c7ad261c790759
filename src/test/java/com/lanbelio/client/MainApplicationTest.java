/*
 * Checks what the application sets up when it starts and the activity tracking it keeps. Under
 * Robolectric, MainApplication is created from the manifest before each test body runs, so the
 * push notification builder, the Realm schema version and the offline push delivery are read
 * straight from their static holders.
 */
package com.lanbelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.lanbelio.client.ui.activity.AuthCodeLoginActivity;
import com.lanbelio.client.ui.activity.PasswordLoginActivity;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushNotification;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * The launcher is resolved through the PackageManager, as on a device, and must be
     * AuthCodeLoginActivity with its code field visible; the JPush builder ids must match the
     * custom notification layout.
     */
    @Test
    public void startSetsUpTheAppAndShowsTheLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        CustomPushNotificationBuilder builder = JPushInterface.defaultBuilder;
        assertEquals(R.layout.customer_notitfication_layout, builder.layout);
        assertEquals(R.id.icon, builder.iconViewId);
        assertEquals(R.id.title, builder.titleViewId);
        assertEquals(R.id.text, builder.textViewId);
        assertEquals(R.drawable.icon_notif_status, builder.statusBarDrawable);
        assertEquals(R.drawable.icon_notif, builder.layoutIconDrawable);
        assertEquals(BuildConfig.dbversion, Realm.getDefaultConfiguration().getSchemaVersion());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AuthCodeLoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(AuthCodeLoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.authorizationCode).isShown());
    }

    /**
     * Delivers one offline push per group receive option; only ReceiveAndNotify may post a
     * notification, so exactly one appears, and its text is that option's name, which is also the
     * message body here.
     */
    @Test
    public void offlinePushNotifiesOnlyForReceiveAndNotifyGroups() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (TIMGroupReceiveMessageOpt opt : TIMGroupReceiveMessageOpt.values()) {
            TIMManager.getInstance().deliverOfflinePush(new TIMOfflinePushNotification("群", opt.name(), opt));
        }
        assertEquals(1, shadowOf(manager).size());
        assertEquals(R.drawable.ic_launcher_new, shadowOf(manager).getAllNotifications().get(0).getSmallIcon().getResId());
        assertEquals("ReceiveAndNotify", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }

    /**
     * The middle activity is destroyed before removeAll; removeAll must finish only the two still
     * alive and leave the destroyed one alone.
     */
    @Test
    public void removeAllFinishesTheActivitiesStillOnTheStack() {
        Activity first = TestSupport.show(PasswordLoginActivity.class);
        ActivityController<PasswordLoginActivity> destroyed = Robolectric.buildActivity(PasswordLoginActivity.class).setup();
        Activity last = TestSupport.show(AuthCodeLoginActivity.class);
        destroyed.destroy();

        MainApplication.getInstance().removeAll();

        assertTrue(first.isFinishing());
        assertTrue(last.isFinishing());
        assertFalse(destroyed.get().isFinishing());
    }

    /**
     * newContext follows lifecycle callbacks: being created, started or resumed each makes an
     * activity current, as first.start() shows by taking it back from the second. Destroying that
     * activity clears newContext to null even though the second is still resumed.
     */
    @Test
    public void newContextIsTheLastCreatedStartedOrResumedActivity() {
        ActivityController<PasswordLoginActivity> first = Robolectric.buildActivity(PasswordLoginActivity.class).create();
        assertSame(first.get(), MainApplication.newContext);
        Activity second = TestSupport.show(AuthCodeLoginActivity.class);
        assertSame(second, MainApplication.newContext);
        first.start();
        assertSame(first.get(), MainApplication.newContext);
        first.stop().destroy();
        assertNull(MainApplication.newContext);
    }
}
