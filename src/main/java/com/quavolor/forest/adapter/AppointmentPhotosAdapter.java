/*
 * Binds photo URLs to thumbnails and opens a full-screen preview from any of them. Each row loads
 * its URL with Glide, center-cropped and with rounded corners of radius 4. A tap turns the whole
 * URL list into PhotoInfo objects and starts AlbumPreviewActivity at the tapped row.
 */
package com.quavolor.forest.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.AlbumPreviewActivity;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class AppointmentPhotosAdapter extends BaseQuickAdapter {
    Context mContext;
    List<String> photoUrls = new ArrayList<>();

    public AppointmentPhotosAdapter(Context context, List<String> urls) {
        super(R.layout.item_appoinment_photo, urls);
        // This is the same list the base adapter binds, so the preview uses the current URLs and
        // its indices match the rows.
        photoUrls = urls;
        mContext = context;
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        String url = (String) item;
        ImageView photo = helper.getView(R.id.iv_item_photo);

        com.bumptech.glide.Glide.with(mContext)
                .load(url)
                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransformation(4)))
                .into(photo);

        // Example: with three URLs, tapping the second row builds three PhotoInfo entries and
        // opens the preview at index 1.
        photo.setOnClickListener(v -> {
            ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
            for (String s : photoUrls) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setUrl(s);
                photoInfos.add(photoInfo);
            }

            // The cast requires the adapter to be built with an Activity context.
            AlbumPreviewActivity.start((Activity) mContext, photoInfos, helper.getAdapterPosition());
        });

    }
}
