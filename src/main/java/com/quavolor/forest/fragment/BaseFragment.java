/*
 * Lifecycle base for the app's fragments: it keeps the host activity, owns a CompositeDisposable
 * for Rx subscriptions, and offers reusable loading and upload-progress dialogs. Subclasses supply
 * their content view through createContentView, which onCreateView calls. They supply their data
 * loading through initData, which runs once the host activity is created. The disposables are
 * created in onCreate and disposed in onDestroy, so subscriptions belong between those two calls.
 */
package com.quavolor.forest.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.widget.LoadingDialog;
import com.quavolor.forest.widget.UploadProgressDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 存放一些通用的方法
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach only when the host is a BaseActivity; under any other host it stays null.
     */
    public Activity activity;
    public CompositeDisposable disposables;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null && getActivity() instanceof BaseActivity)
            activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh container is created in each onCreate, so code that adds to it must run after
        // onCreate.
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels every subscription added so far; RxJava then disposes anything added
        // to the container right away instead of keeping it.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
        super.onDestroy();
    }

    /**
     * 真正的数据请求应该放到 initData 中
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Only the loading dialog is dismissed together with the view; the progress dialog is left
        // to dismissProgressDialog.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroyView();
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData();

    /**
     * 用来弹出等待框的方法
     */
    private LoadingDialog loadingDialog;

    /**
     * Does nothing while detached; otherwise it creates the dialog once and reuses it on later
     * calls, changing only its hint.
     */
    public final void showLoadingDialog(String hint) {
        if (getActivity() == null)
            return;
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showWithHint(hint);
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public UploadProgressDialog progressDialog;

    public final void showProgressDialog() {
        if (getActivity() == null)
            return;
        if (progressDialog == null)
            progressDialog = new UploadProgressDialog(getActivity());
        // Progress is reset to 0 before each show because the same dialog instance is reused
        // across calls.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
