/*
 * Shows one zoomable picture per URL in a ViewPager. instantiateItem inflates a page, adds it to
 * the container and loads the URL into its PhotoView with a center crop. It returns the view
 * itself as the page key, which isViewFromObject compares by identity and destroyItem removes from
 * the container. Tapping a picture closes the hosting screen when the context is a
 * ViewPagerActivity.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;

import com.luck.picture.lib.photoview.PhotoView;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.ViewPagerActivity;

import java.util.ArrayList;

public class VpPictureAdapter extends PagerAdapter {

    private ArrayList<String> pictureUrls;
    private Context mContext;

    public VpPictureAdapter(Context mContext, ArrayList<String> pictureUrls) {
        this.pictureUrls = pictureUrls;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return pictureUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the inflated view itself, so an identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        // Inflated without a parent and then added explicitly, because the pager expects
        // instantiateItem to attach the page to the container itself.
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_picture, null);
        container.addView(itemView);
        PhotoView photoView = itemView.findViewById(R.id.pv_item_picture);
        com.bumptech.glide.Glide.with(mContext).load(pictureUrls.get(position)).apply(RequestOptions.centerCropTransform()).into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In any other context the tap does nothing, which avoids a failed cast when the
                // adapter is hosted elsewhere.
                if (ViewPagerActivity.class.isInstance(mContext)) {
                    ((ViewPagerActivity) mContext).finish();
                }
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
