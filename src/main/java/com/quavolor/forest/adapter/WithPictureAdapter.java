/*
 * Shows picked photos plus an "add" tile in a BaseQuickAdapter. convert treats a PhotoInfo whose
 * host is "add" as the add tile, showing a placeholder image and hiding the delete button. Any
 * other entry is loaded from host plus url with a center crop and rounded corners. Clicks on the
 * delete icon and on the picture go to the optional public listener.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class WithPictureAdapter extends BaseQuickAdapter {

    private Context mContext;
    private List<PhotoInfo> pictures = new ArrayList<>();

    public WithPictureAdapter(Context context, List<PhotoInfo> data) {
        super(R.layout.item_with_picture, data);
        mContext = context;
        pictures = data;
    }

    /**
     * May be null or assigned after binding; each click reads it at that moment, so setting it
     * later still takes effect.
     */
    public PictureActionListener listener;

    @Override
    public final void convert(final BaseViewHolder helper, Object item) {
        final PhotoInfo info = (PhotoInfo) item;
        ImageView ivItemPicture = helper.getView(R.id.iv_itme_picture);
        ImageView ivItemDelete = helper.getView(R.id.iv_itme_delete);

        // Calling equals on the constant means a null host does not throw; that entry is handled
        // as a normal photo.
        if ("add".equals(info.getHost())) {
            // INVISIBLE rather than GONE keeps the delete icon's layout space on the add tile.
            ivItemDelete.setVisibility(View.INVISIBLE);
            com.bumptech.glide.Glide.with(mContext).load(R.mipmap.add_image).into(ivItemPicture);
        } else {
            ivItemDelete.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(mContext)
                    .load(info.getHost() + info.getUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(4)))
                    .into(ivItemPicture);
        }

        ivItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDelete(info);
            }
        });

        ivItemPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not at bind time, so it reflects
                // moves or removals since the row was bound.
                if (listener != null)
                    listener.onPictureClick(info, helper.getAdapterPosition());
            }
        });
    }

    /**
     * Host callbacks: onDelete receives the tile's photo, and onPictureClick receives the photo
     * and its current adapter position. The add tile also fires onPictureClick.
     */
    public interface PictureActionListener {

        void onDelete(PhotoInfo photoInfo);

        void onPictureClick(PhotoInfo photoInfo, int position);
    }
}
