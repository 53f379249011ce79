/*
 * Lets the user pick one photo from a list passed in the launching intent and save it as the
 * red-packet photo. onCreate reads the list and hands it to an adapter shown in a four-column
 * grid, and the adapter records the chosen item in its selectedPhoto field. The confirm button
 * sends that choice to the server. Only a successful reply writes the list to the local database,
 * returns RESULT_OK and closes the screen.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.AlbumSetAdapter;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.PhotoGridDecoration;

import api.ApiClient;

import app.db.DatabaseManager;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 设置红包封面/封皮
 */
public class AlbumSetActivity extends BaseActivity
{
    @BindView(R.id.iv_image)
    ImageView             mIvImage;
    @BindView(R.id.txt_title)
    TextView              mTxtTitle;
    @BindView(R.id.btn_right)
    TextView              mBtnRight;
    @BindView(R.id.recycler)
    RecyclerView          mRecycler;

    /**
     * The same list object is given to the adapter, so the database update after a successful save
     * receives the very items the grid displays.
     */
    private ArrayList<PhotoInfo> photoInfos;
    private AlbumSetAdapter      adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_set);
        ButterKnife.bind(this);

        mTxtTitle.setText("设置红包照片");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
        mBtnRight.setText("确定");
        mBtnRight.setVisibility(View.VISIBLE);

        photoInfos = getIntent().getParcelableArrayListExtra("photoInfos");
        // A missing "photoInfos" extra shows an error toast and closes the screen before the grid
        // and adapter are set up.
        if (photoInfos == null)
        {
            ToastUtils.showToast(App.getInstance(), "数据异常");
            finish();
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new PhotoGridDecoration());
        mRecycler.setHasFixedSize(true);
        // The adapter gets the recycler as well as the list and owns the record of which photo is
        // selected.
        adapter = new AlbumSetAdapter(this, photoInfos, mRecycler);
        mRecycler.setAdapter(adapter);
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_right:
            {
                PhotoInfo selected = adapter.selectedPhoto;
                // With nothing selected, confirm acts like the back button and no request is sent.
                if (selected == null)
                {
                    onBackPressed();
                    return;
                }

                // The photo id is narrowed to int for setPhoto, and the type is passed unchanged.
                int photoId = (int) selected.getPhotoId();
                int type = selected.getType();
                // Success goes to SaveResultConsumer. Failure shows a toast and finishes without
                // calling setResult, so the caller gets the default RESULT_CANCELED.
                Disposable disposable = ApiClient.getInstance().setPhoto(photoId, type, -1)
                                                  .subscribe(new SaveResultConsumer(this), new ForestErrorCallback()
                                                  {
                                                      @Override
                                                      public void onError(ForestException e)
                                                      {
                                                          ToastUtils.showToast(App.getInstance(), "设置失败");
                                                          finish();
                                                      }
                                                  });
                // The subscription joins the inherited disposables collection along with the
                // screen's other subscriptions.
                disposables.add(disposable);
                break;
            }
            case R.id.iv_image:
                onBackPressed();
                break;
            default:
        }
    }

    /**
     * Success handler for setPhoto. The reply value is ignored, and its arrival alone triggers the
     * local save and close.
     */
    static final class SaveResultConsumer implements Consumer
    {
        /**
         * A weak reference keeps a pending request from holding a closed activity in memory. If
         * the activity has already been collected, the reply is dropped.
         */
        private WeakReference<AlbumSetActivity> mReference;

        SaveResultConsumer(AlbumSetActivity activity)
        {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception
        {
            if (mReference != null && mReference.get() != null)
            {
                // The local database is written only after the server has accepted the choice, so
                // a failed request leaves local data unchanged.
                DatabaseManager.getInstance().updatePhotoInfos(mReference.get().photoInfos);
                mReference.get().setResult(RESULT_OK);
                mReference.get().finish();
            }
        }
    }
}
