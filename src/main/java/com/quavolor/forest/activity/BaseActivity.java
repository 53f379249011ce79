/*
 * Common base for the app's activities. onCreate registers the activity with App and creates a
 * fresh CompositeDisposable for subclasses' subscriptions. onDestroy disposes it, closes any
 * showing dialog, unregisters the activity and runs the leak cleanups. The loading and
 * upload-progress dialogs are created lazily on first show and then reused.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.quavolor.forest.App;
import com.quavolor.forest.widget.LoadingDialog;
import com.quavolor.forest.widget.UploadProgressDialog;

import app.util2.MemoryLeakFixer;

import io.reactivex.disposables.CompositeDisposable;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    private LoadingDialog loadingDialog;
    public UploadProgressDialog progressDialog;
    public CompositeDisposable disposables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this);
        // disposables stays null until this runs, so subclasses must call super.onCreate before
        // adding subscriptions.
        this.disposables = new CompositeDisposable();

        // From API 23 the layout extends under the status bar and the bar uses dark icons; older
        // versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 通用的 activity 打开方法
     */
    public final void openActivity(Class<? extends Activity> kls) {
        startActivity(new Intent(this, kls));
    }

    public final void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithHint(message);
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(this);
        }
        // A reused dialog is reset to 0 so it does not open at the previous upload's progress.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // dispose cancels the subscriptions added so far, so their callbacks are not delivered
        // after destruction.
        if (this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
            this.disposables.clear();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
        App.unregisterActivity(this);
        MemoryLeakFixer.clearInputMethodLeak(this);
        MemoryLeakFixer.clearHuaweiLeaks();
    }
}
