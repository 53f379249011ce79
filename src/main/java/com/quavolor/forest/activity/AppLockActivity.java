/*
 * Draws and checks a gesture unlock pattern in one of two modes, chosen by the "from" extra. From
 * "SplashActivity" it verifies the drawn pattern against the stored key and opens the main screen
 * on success. After five failures it offers a dialog that logs out and wipes local data. From
 * "SettingActivity" it either removes an existing key or records a new one, asking for the same
 * pattern twice. Each finished pattern goes through PatternEventRelay to onPatternComplete, which
 * posts a delayed clear of the drawing before acting on it.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.listener.PatternEventRelay;
import com.quavolor.forest.widget.DoubleTipDialog;
import com.quavolor.forest.widget.LockPatternView;
import com.quavolor.forest.widget.NoTitleDialog;

import api.ApiClient;

import app.db.DatabaseManager;

import app.util2.FileUtils;
import app.util2.GestureKeyStore;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppLockActivity extends BaseActivity
{
    /**
     * The mode is read once in onCreate. A value other than the two handled cases leaves
     * onPatternComplete doing nothing except clearing the drawing.
     */
    private String                from;
    private NoTitleDialog         unlockChoiceDialog;      // 新建解锁密码后开关选择
    private DoubleTipDialog       tipDialog;               // 手势错误次数达到限制

    /**
     * The count is decremented before it is shown. For example, the first failure shows 4 and the
     * fifth shows 0 and opens the limit dialog. Later failures go negative and show the dialog
     * again if it has been dismissed.
     */
    private int                   remainingAttempts = 5;   // 剩余尝试次数
    GestureKeyStore                   lockHelper;              // 锁屏密码管理
    /**
     * Holds the first entry of a new pattern while one is being set. It stays filled after a
     * mismatch, so every retry is compared with that same first entry.
     */
    private List<LockPatternView.Cell> patternPoints     = new ArrayList<>(9);

    @BindView(R.id.tv_warning)
    TextView        mWarning;
    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;
    @BindView(R.id.btn_cancel)
    TextView        mBtnCancel;

    /**
     * The null check is needed because unbind can clear the view field before this delayed task
     * runs.
     */
    private Runnable clearPatternTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (mLockPatternView != null)
            {
                mLockPatternView.clearPattern();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        ButterKnife.bind(this);

        from = getIntent().getStringExtra("from");

        lockHelper = new GestureKeyStore();

        PatternEventRelay listener = new PatternEventRelay(mLockPatternView);
        listener.patternListener = list -> onPatternComplete(list);
        mLockPatternView.setOnPatternListener(listener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        // The prompt tells the user whether to draw the existing pattern or create a new one.
        mWarning.setText(GestureKeyStore.hasGestureKey() ? R.string
                        .user_center_app_lock_warning_open : R.string.user_center_app_lock_warning_new);

        // Only the label depends on the mode. The button itself always just finishes.
        mBtnCancel.setText("SplashActivity".equals(from) ? R.string.user_center_app_lock_login_cancel : R.string.user_center_app_lock_set_cancel);
    }

    private void onPatternComplete(List<LockPatternView.Cell> pattern)
    {
        // 延迟清除手势
        mLockPatternView.postDelayed(clearPatternTask, 600);

        // The 600 ms clear is posted before this dispatch, so it runs for every outcome, including
        // the early return for short patterns.
        switch (from)
        {
            case "SplashActivity":

                // Without a stored key there is nothing to verify, so any pattern opens the main
                // screen.
                if (GestureKeyStore.hasGestureKey())
                {

                    if (GestureKeyStore.verifyGesture(pattern))
                    {
                        openActivity(MainActivity.class);
                        finish();
                    }
                    else
                    {
                        String warning = String.format(Locale.CHINESE, getString(R.string.user_center_app_lock_warning_error), --remainingAttempts);
                        mWarning.setText(warning);
                        if (remainingAttempts <= 0)
                        {
                            // The dialog is built once and reused on each later failure.
                            if (tipDialog == null)
                            {
                                tipDialog = new DoubleTipDialog(this);
                                tipDialog.setTitleText("解锁次数超过限制");
                                tipDialog.setTipText("请重新登录");
                                tipDialog.listener = new DoubleTipDialog.ConfirmCallback()
                                {
                                    @Override
                                    public void confirm()
                                    {
                                        // The logout reply first runs clearLocalData and then, on
                                        // the main thread, CacheClearConsumer. The login screen is
                                        // opened right away without waiting for the request to
                                        // finish.
                                        Disposable disposable = ApiClient.getInstance().logout()
                                                                          .doOnNext(AppLockActivity.this::clearLocalData)
                                                                          .observeOn(AndroidSchedulers.mainThread())
                                                                          .subscribe(new CacheClearConsumer(AppLockActivity.this), new ForestErrorCallback());
                                        disposables.add(disposable);

                                        openActivity(LoginActivity.class);
                                        finish();
                                    }

                                    @Override
                                    public void cancel()
                                    {
                                        // Performs the same logout and cleanup as confirm, but
                                        // only closes this screen instead of opening the login
                                        // screen.
                                        Disposable disposable = ApiClient.getInstance().logout()
                                                                          .doOnNext(AppLockActivity.this::clearLocalData)
                                                                          .observeOn(AndroidSchedulers.mainThread())
                                                                          .subscribe(new CacheClearConsumer(AppLockActivity.this), new ForestErrorCallback());
                                        disposables.add(disposable);
                                        finish();
                                    }
                                };
                            }
                            if (!tipDialog.isShowing())
                            {
                                tipDialog.show();
                            }
                        }
                    }
                }
                else
                {
                    openActivity(MainActivity.class);
                    finish();
                }
                break;
            case "SettingActivity":

                int size = pattern.size();
                // Patterns with fewer than four cells are rejected before the stored key or the
                // first entry is touched.
                if (size < 4)
                {
                    mWarning.setText(R.string.user_center_app_lock_warning_min_points);
                    return;
                }

                // When a key already exists, any valid pattern just opens the choice dialog. The
                // drawn pattern is neither checked nor stored.
                if (GestureKeyStore.hasGestureKey())
                {
                    if (unlockChoiceDialog == null)
                    {
                        unlockChoiceDialog = new NoTitleDialog(this);
                        unlockChoiceDialog.setTipText("你希望设置新的开锁密码，还是取消开锁密码？");
                        unlockChoiceDialog.setCancelText("设置新密码");
                        unlockChoiceDialog.setConfirmText("取消开锁密码");
                        unlockChoiceDialog.listener = new NoTitleDialog.ResultListener()
                        {
                            @Override
                            public void onConfirm(int sure)
                            {
                                // Confirm removes the stored key and leaves the screen, which
                                // turns the lock off.
                                lockHelper.saveGesture(null);
                                finish();
                            }

                            @Override
                            public void cancel()
                            {
                                // Cancel also removes the key but stays on the screen, so the next
                                // pattern takes the first-entry branch below.
                                lockHelper.saveGesture(null);
                                mWarning.setText(R.string.user_center_app_lock_warning_new);
                            }
                        };
                    }
                    if (!unlockChoiceDialog.isShowing())
                    {
                        unlockChoiceDialog.show();
                    }
                }
                else if (patternPoints.isEmpty())
                {
                    // The first valid pattern is copied into patternPoints, and the user is asked
                    // to draw it again.
                    patternPoints.addAll(pattern);
                    mWarning.setText(R.string.user_center_app_lock_warning_again);
                }
                else
                {
                    // A match on the second entry saves the key and closes the screen.
                    if (GestureKeyStore.isSamePattern(patternPoints, pattern))
                    {
                        GestureKeyStore.saveGesture(pattern);
                        ToastUtils.showToast(App.getInstance(), "手势密码设置成功");
                        finish();
                    }
                    else
                        mWarning.setText(R.string.user_center_app_lock_warning_not_match);
                }
                break;
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked()
    {
        finish();
    }

    /**
     * Main-thread success handler for logout. It clears Glide's memory cache only while the
     * activity can still be reached through the weak reference.
     */
    static final class CacheClearConsumer implements Consumer<Object>
    {
        private WeakReference<AppLockActivity> mReference;

        CacheClearConsumer(AppLockActivity activity)
        {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception
        {
            if (mReference != null && mReference.get() != null)
            {
                // 清理缓存
                Glide.get(App.getInstance()).clearMemory();
            }
        }
    }

    /**
     * Runs in doOnNext on the thread that delivers the logout reply, before observeOn moves work
     * to the main thread. It removes the gesture key, the database contents, the stored user and
     * the image caches. Any exception it throws ends the stream in ForestErrorCallback, so the
     * later cleanup steps are skipped.
     */
    private void clearLocalData(ResultObject resultObject) throws Exception
    {
        // 清除手势密码
        lockHelper.saveGesture(null);
        Logger.e("AppLockActivity", "doNext: 清理数据 退出到登录界面");
        DatabaseManager.getInstance().clearAll();
        PrefsStore.clearUser();
        // 清理图片缓存
        Glide.get(App.getInstance()).clearDiskCache();
        FileUtils.clearImageCache();
    }
}
