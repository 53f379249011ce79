/*
 * Application class that starts the app's SDKs and holds process-wide state. onCreate stores the
 * instance for static access and starts a worker thread that initializes MobSDK. It then sets up
 * NIM, OpenInstall, the call context, location and analytics. In the main process it counts
 * started activities to detect entering and leaving the foreground, setting the NIM chatting
 * account and re-checking the login when a token is stored. Activities join the tracked list only
 * through registerActivity and leave it through unregisterActivity, and finishAllActivities
 * finishes each tracked one.
 */
package com.quavolor.forest;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.mobstat.StatService;
import com.fm.openinstall.OpenInstall;
import com.meituan.android.walle.WalleChannelReader;
import com.mob.MobSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.callmic.AvChatContextProvider;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.nim.NimManager;
import api.ApiClient;
import push.config.DefaultHolder;
import app.util2.Logger;
import app.util2.PrefsStore;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

public class App extends Application {
    /**
     * Handler on the global-worker thread; created once in onCreate, and the thread is never quit
     * here.
     */
    private static Handler workerHandler;
    /**
     * Set at the start of onCreate; before then getInstance returns null, which also affects
     * AppConstants, whose fields call it.
     */
    private static App appInstance;
    private DefaultHolder threadMode;
    /**
     * Filled by registerActivity, whose contains check keeps each activity in the list at most
     * once.
     */
    private List<Activity> activityStack = new LinkedList<>();

    /**
     * Count of started, not yet stopped activities; changed only in lifecycle callbacks, which run
     * on the main thread.
     */
    int startedCount;

    /**
     * Latest checkLogin subscription; disposed by its own success or error callback.
     */
    Disposable loginDisposable;

    @Override
    public void onCreate() {
        super.onCreate();

        appInstance = this;
        threadMode = DefaultHolder.defaultInstance;

        // MobSDK.init is posted here, so it runs in parallel with the rest of onCreate.
        HandlerThread workerThread = new HandlerThread("global-worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        workerHandler.post(this::initMobSdk);

        NimManager.init(this);

        // Compares this process's name with the package name, so OpenInstall starts only in the
        // default process.
        if (isMainProcess()) {
            OpenInstall.init(this);
        }

        if (NIMUtil.isMainProcess(this)) {
            AvChatContextProvider.setContext(this);
            AvChatContextProvider.init();
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                    // Zero means no activity was started yet, so the app is coming to the
                    // foreground; the count is raised only at the end of this method, which keeps
                    // this test valid.
                    if (startedCount == 0) {
                        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

                        // Login is checked only when a token is stored, and both callbacks dispose
                        // the subscription.
                        if (!TextUtils.isEmpty(PrefsStore.getString("token"))) {
                            loginDisposable = ApiClient.getInstance().checkLogin()
                                    .subscribe(
                                            App.this::disposeLogin,
                                            new ForestErrorCallback() {
                                                @Override
                                                public void onError(ForestException e) {
                                                    if (loginDisposable != null && !loginDisposable.isDisposed()) {
                                                        loginDisposable.dispose();
                                                    }
                                                }
                                            });
                        }
                    }

                    // A MainActivity start triggers a check even when the app is already in the
                    // foreground.
                    if (activity instanceof MainActivity) {
                        if (!TextUtils.isEmpty(PrefsStore.getString("token"))) {
                            loginDisposable = ApiClient.getInstance().checkLogin()
                                    .subscribe(
                                            App.this::disposeLogin,
                                            new ForestErrorCallback() {
                                                @Override
                                                public void onError(ForestException e) {
                                                    if (loginDisposable != null && !loginDisposable.isDisposed()) {
                                                        loginDisposable.dispose();
                                                    }
                                                }
                                            });
                        }
                    }

                    startedCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // When the last started activity stops, the app is in the background and NIM
                    // is told that no chat is open.
                    startedCount--;
                    if (startedCount == 0) {
                        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }

        // A failure during location setup is logged and does not stop the rest of onCreate.
        try {
            AMapLocationClient locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            //低功耗定位模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //持续定位
            option.setOnceLocation(false);
            //返回地址信息
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        } catch (Exception e) {
            Logger.e("MainActivity", "定位失败：" + e.getMessage());
        }

        // The channel read from the APK by Walle is passed to both analytics SDKs.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                WalleChannelReader.getChannel(appInstance),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        StatService.setAppChannel(this, WalleChannelReader.getChannel(appInstance), true);
    }

    public static App getInstance() {
        return appInstance;
    }

    /**
     * Decided at runtime from the manifest's debuggable flag of the installed package.
     */
    public final boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Throws NullPointerException if called before onCreate sets appInstance.
     */
    public static DefaultHolder getThreadMode() {
        return getInstance().threadMode;
    }

    /**
     * Activities whose application is not an App are ignored.
     */
    public static void registerActivity(Activity activity) {
        if (activity.getApplication() instanceof App) {
            List<Activity> stack = ((App) activity.getApplication()).activityStack;
            if (!stack.contains(activity)) {
                stack.add(activity);
            }
        }
    }

    /**
     * Must be called for each registered activity, or the list keeps a reference to it after it is
     * destroyed.
     */
    public static void unregisterActivity(Activity activity) {
        if (activity.getApplication() instanceof App) {
            List<Activity> stack = ((App) activity.getApplication()).activityStack;
            stack.remove(activity);
        }
    }

    /**
     * A null activity does nothing.
     */
    public static void finishActivities(Activity activity) {
        if (activity != null) {
            Application app = activity.getApplication();
            finishAllActivities(app);
        }
    }

    public static void finishAllActivities(Application app) {
        if (app instanceof App) {
            List<Activity> activities = ((App) app).activityStack;
            // finish() does not destroy the activity synchronously, so the list is not changed
            // during this loop.
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    /**
     * Finds this pid among the running processes and returns false if it is not listed.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return getApplicationInfo().packageName.equals(info.processName);
            }
        }
        return false;
    }

    /**
     * The result value is ignored; success only releases the subscription.
     */
    private void disposeLogin(Boolean aBoolean) throws Exception {
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
    }

    private void initMobSdk() {
        MobSDK.init(this);
    }
}
