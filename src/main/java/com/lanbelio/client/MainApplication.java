/*
 * Sets up the app process when it starts. onCreate runs upgrade settings, push, offline IM
 * notifications, the database, crash reporting, analytics, image loading, the web core, the
 * downloader and sharing, in that order. attachBaseContext installs MultiDex before onCreate runs.
 * Static fields expose this instance, the application context, and newContext, which the lifecycle
 * callbacks point at the most recently active activity. A stack of weak activity references is
 * filled by pushTask, trimmed by removeTask and finished as a whole by removeAll.
 */
package com.lanbelio.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.liulishuo.filedownloader.FileDownloader;
import com.lanbelio.client.contacts.db.ArtBaseDB;
import com.lanbelio.client.im.utils.Foreground;
import com.lanbelio.client.im.utils.PyqPresenter;
import com.lanbelio.client.util.AppManager;
import com.lanbelio.client.util.AppUtils;
import com.lanbelio.client.util.Commons;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.util.ImgLoader;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class MainApplication extends Application {
    //推送里面用
    public final String MIPUSH_APPID = BuildConfig.MIPUSH_APPID;
    /**
     * Copied from BuildConfig at construction.
     */
    public final String MIPUSH_APPKEY = BuildConfig.MIPUSH_APPKEY;
    public final long MIPUSH_BUSSID = BuildConfig.MIPUSH_BUSSID;
    public final long HWPUSH_BUSSID = BuildConfig.HWPUSH_BUSSID;
    /**
     * Weak references let the stack hold activities without keeping them from garbage collection.
     */
    private final Stack<WeakReference<Activity>> activitys = new Stack<>();
    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static MainApplication theApp;
    private static Context context;
    /**
     * Null until the first activity is created, and reset to null when the tracked activity is
     * destroyed.
     */
    public static Activity newContext;

    public static MainApplication getInstance() {
        return theApp;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate() {
        super.onCreate();
        // Runs before the later Beta assignments, which override its icons, so smallIconId ends as
        // ic_launcher_new rather than icon_notif_status.
        autoCheckUpgrade();
        JPushInterface.setDebugMode(BuildConfig.DEBUG_MODE);
        JPushInterface.init(this);        // 初始化 JPush
        // Called after JPushInterface.init, so the custom builder is installed on the initialised
        // library.
        setDefaultPushNotificationBuilder();
        theApp = this;
        Foreground.init(this);
        context = getApplicationContext();
        // Only the main process registers the offline push listener; other processes skip it.
        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Only groups set to ReceiveAndNotify get a system notification; for other
                    // options this listener shows nothing.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {//消息被设置为需要提醒（客户端保存的群信息）
                        notification.doNotify(getApplicationContext(), R.drawable.ic_launcher_new);
                    }
                }
            });
        }
        TCAgent.LOG_ON = true;
        initRealm(); //数据库初始化
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // For example, version name 1.4.7 and code 14720 give the string 1.4.7(14720).
        strategy.setAppVersion(AppUtils.getVersionName(this) + "(" + AppUtils.getVersionCode(this) + ")");
        // The false argument keeps the crash library's debug mode off.
        Bugly.init(getApplicationContext(), "*********", false, strategy);
        Beta.autoCheckUpgrade = true;
        // 5 * 60 * 1000 = 300000 ms, so upgrade checks are at least five minutes apart.
        Beta.upgradeCheckPeriod = 5 * 60 * 1000;
        Beta.largeIconId = R.drawable.ic_launcher_new;
        Beta.smallIconId = R.drawable.ic_launcher_new;
        TCAgent.init(getApplicationContext());
        TCAgent.setReportUncaughtExceptions(true);
        // Constants, image loading, activity tracking and push alias/tags are set up only in the
        // main process; onTerminate undoes the registration under the same check.
        if (AppUtils.inMainProcess(this)) {
            GlobalConstants.init(this);
            ImgLoader.init(MainApplication.this);
            AppManager.getAppManager().registerActivityLifecycleCallback(this);
            Commons.setAliasAndTags();
        }
        // Neither callback changes app state; the view callback only logs whether the x5 core
        // loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            /**
             * x5内核初始化完成
             * @param b  true x5内核加载成功，false 内核加载失败
             */
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        //增加activity嵌套下获取context便捷性
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // For a nested activity, newContext takes its parent activity. It holds the last
                // created, started or resumed activity until that activity is destroyed.
                if (activity.getParent() != null) {
                    // Nested activities hand over their parent activity, so newContext is always a
                    // top-level activity.
                    newContext = activity.getParent();
                } else {
                    newContext = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity.getParent() != null) {
                    newContext = activity.getParent();
                } else {
                    newContext = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getParent() != null) {
                    newContext = activity.getParent();
                } else {
                    newContext = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The comparison is by identity: if newContext holds a parent, destroying the
                // child leaves it set until the parent itself is destroyed.
                if (newContext == activity) {
                    newContext = null;
                }
            }
        });
        FileDownloader.init(this);
        // The instance is not stored anywhere; only its construction happens here.
        new PyqPresenter();
        //初始化分享功能
        initShare();
    }

    private void initRealm() {
        // Delegates database setup to ArtBaseDB with the application as context.
        ArtBaseDB.initRealm(this);
    }

    /**
     * 设置自动检查升级
     */
    private void autoCheckUpgrade() {
        // 1 * 1000 ms, so Beta starts initialising one second after launch.
        Beta.initDelay = 1 * 1000;
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;//开启自动检查升级
        Beta.largeIconId = R.drawable.ic_launcher_new;
        Beta.smallIconId = R.drawable.icon_notif_status;
        Beta.defaultBannerId = R.drawable.ic_launcher_new;//设置更新提示时顶部banner
    }

    @Override
    public void onTerminate() {
        // The Android platform calls onTerminate only in emulated environments, so this
        // unregistering cannot be relied on for real devices.
        if (AppUtils.inMainProcess(this)) {
            AppManager.getAppManager().unRegisterActivityLifecycleCallback(this);
        }
        super.onTerminate();
    }


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must follow super.attachBaseContext and precede onCreate, so classes in
        // secondary dex files can be loaded by the init code.
        super.attachBaseContext(base);
        //MultiDex分包方法
        MultiDex.install(this);
    }

    /**
     * Returns null before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 把WeakReference<Activity> 放进Stack
     */
    public void pushTask(WeakReference<Activity> task) {
        // No null check and no duplicate check; the same reference can be pushed twice.
        this.activitys.push(task);
    }

    public void removeTask(WeakReference<Activity> task) {
        // WeakReference keeps Object's identity equality, so callers must pass the same reference
        // object they pushed; only the first match is removed.
        this.activitys.remove(task);
    }


    /**
     * 结束Stack全部activity
     */
    public void removeAll() {
        // Skips cleared references and activities already finishing; entries stay in the stack
        // until removeTask removes them.
        if (this.activitys.size() > 0) {
            for (WeakReference<Activity> task : this.activitys) {
                if (task != null && task.get() != null && !task.get().isFinishing()) {
                    task.get().finish();
                }
            }
        }
    }

    /**
     * 设置JPush默认推送样式
     */
    private void setDefaultPushNotificationBuilder() {
        // The builder inflates the given layout and fills the views with ids icon, title and text.
        final CustomPushNotificationBuilder defaultBuilder = new CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        // Status bar icon depends on API level: Lollipop and above use icon_notif_status, older
        // versions use icon_notif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultBuilder.statusBarDrawable = R.drawable.icon_notif_status;
        } else {
            defaultBuilder.statusBarDrawable = R.drawable.icon_notif;
        }
        // The icon inside the notification layout is icon_notif on every API level.
        defaultBuilder.layoutIconDrawable = R.drawable.icon_notif;
        JPushInterface.setDefaultPushNotificationBuilder(defaultBuilder);
    }

    private void initShare() {
        // Turns off the share library's debug output before the platforms are configured.
        Config.DEBUG = false;
        // The keys for all three platforms come from BuildConfig constants.
        PlatformConfig.setWeixin(BuildConfig.weixinAppId, BuildConfig.weixinAppSecret);
        PlatformConfig.setSinaWeibo(BuildConfig.weiboAppKey, BuildConfig.weiboAppSecret, "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(BuildConfig.qzoneAppId, BuildConfig.qzoneAppKey);
        // Creates the share API instance bound to this application.
        UMShareAPI.get(this);
    }
}
