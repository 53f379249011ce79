/*
 * Decides which screen opens first after launch. On Android 6.0 and above it first requests
 * storage, location, camera and audio permissions and then loads the global config; older versions
 * load the config at once. decideNextPage() writes a choice into the returned GlobalBean, and
 * NextPageConsumer then opens login, main or the gesture lock and finishes the splash. Every
 * subscription goes into one CompositeDisposable that onDestroy() disposes.
 */
package com.quavolor.forest.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import api.ApiClient;
import app.db.DatabaseManager;
import app.util2.CoordinateConverter;
import app.util2.GestureKeyStore;
import app.util2.MemoryLeakFixer;
import app.util2.PrefsStore;

import com.luck.picture.lib.permissions.RxPermissions;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.GlobalBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends Activity {

    /**
     * Holds the permission and config subscriptions so that onDestroy() can cancel any that are
     * still running.
     */
    private CompositeDisposable disposables;
    /*手势密码*/
    private GestureKeyStore dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        disposables = new CompositeDisposable();
        dataHelper = new GestureKeyStore();

        /*SDK6.0以上版本需要获取权限*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PermissionRetryConsumer loads the config on each emitted result without looking at
            // it, so startup continues whether or not the permissions were granted.
            Disposable disposable = new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .subscribe(new PermissionRetryConsumer(this), new ForestErrorCallback());
            disposables.add(disposable);
        } else {
            loadGlobalConfig();
        }
    }

    public final void loadGlobalConfig() {
        // defaultIfEmpty supplies a blank GlobalBean when the call completes without an item, so
        // the routing decision still runs. Any error, including one thrown by decideNextPage(),
        // finishes the splash without opening another screen.
        Disposable disposable = ApiClient.getInstance().getGlobalIndex()
                .defaultIfEmpty(new GlobalBean())
                .doOnNext(resultObject -> decideNextPage(resultObject))
                .subscribe(new NextPageConsumer(SplashActivity.this), new ForestErrorCallback() {

                    @Override
                    public void onError(ForestException e) {
                        SplashActivity.this.finish();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The codes are 0 for login, 1 for main and 2 for the gesture lock. A missing token, a uid of
     * 0 or less, no stored user row, an empty account or isComplete other than 1 each give 0.
     * Otherwise a saved gesture key gives 2, and no key gives 1. Example: a token set, uid 42 and
     * a complete user with an account and a gesture key give 2, so AppLockActivity opens with from
     * set to SplashActivity.
     */
    private void decideNextPage(GlobalBean globalBean) throws Exception {
        String token = PrefsStore.getString("token");
        long uid = PrefsStore.getLong("uid");
        if (TextUtils.isEmpty(token) || uid <= 0) {
            globalBean.setNextPage(0);
            return;
        }
        UserInfo userInfo = DatabaseManager.getInstance().getUserInfo(uid);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount()) || userInfo.getIsComplete() != 1) {
            globalBean.setNextPage(0);
            return;
        }
        if (GestureKeyStore.hasGestureKey()) {
            globalBean.setNextPage(2);
        } else {
            globalBean.setNextPage(1);
        }
    }

    static final class NextPageConsumer implements Consumer {

        /**
         * Held weakly so a slow config call does not keep a closed splash alive. If the activity
         * was collected, no screen is started.
         */
        private WeakReference<Activity> mReference;

        NextPageConsumer(Activity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            GlobalBean globalBean = (GlobalBean) o;
            if (mReference != null && mReference.get() != null) {
                Activity activity = mReference.get();
                switch (globalBean.getNextPage()) {
                    case 0:
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        break;
                    case 1:
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        break;
                    case 2:
                        Intent intent = new Intent(activity, AppLockActivity.class);
                        intent.putExtra("from", "SplashActivity");
                        activity.startActivity(intent);
                        break;
                }
                // The splash finishes after navigating. A code other than 0 to 2 only finishes it.
                activity.finish();
            }
        }
    }

    static final class PermissionRetryConsumer implements Consumer {

        private WeakReference<SplashActivity> mReference;

        PermissionRetryConsumer(SplashActivity splashActivity) {
            this.mReference = new WeakReference<>(splashActivity);
        }

        @Override
        public void accept(Object o) throws Exception {
            if (mReference != null && mReference.get() != null) {
                mReference.get().loadGlobalConfig();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 continues startup only if the write-storage permission is now held;
        // otherwise nothing further happens.
        if (requestCode == 200) {
            boolean hasPermission = CoordinateConverter.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                loadGlobalConfig();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops pending callbacks from navigating away from a screen that is
        // already destroyed.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        MemoryLeakFixer.clearInputMethodLeak(this);
    }

}
