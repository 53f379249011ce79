/*
 * Shows album photos as square grid cells and lets the user mark one photo as selected. Selection
 * is kept in two places: each PhotoInfo's type, where 1 means selected, and the adapter's
 * selectedPhoto field. Binding records any type-1 photo as selected. Tapping a cell's marker
 * clears the old photo's type and redraws its cell, then marks the tapped photo. The cell size is
 * computed once, in the constructor, from the screen width.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.widget.PhotoGridDecoration;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import app.util2.DisplayUtils;

import java.util.ArrayList;

public class AlbumSetAdapter extends RecyclerView.Adapter {
    private ArrayList<PhotoInfo> photos;
    private Context mContext;
    private final int itemSize;
    private final RequestOptions glideOptions;
    public PhotoInfo selectedPhoto;
    private RecyclerView mRecycler;

    public AlbumSetAdapter(Context context, ArrayList<PhotoInfo> photos, RecyclerView recyclerView) {
        mContext = context;
        this.photos = photos;
        mRecycler = recyclerView;
        // Side length is the screen width minus both side margins and five gaps, divided by four,
        // minus one more gap; e.g. width 1080, margin 30, gap 10 gives (1080-60-50)/4-10 = 242-10
        // = 232 after integer division.
        int screenWidth = DisplayUtils.getScreenWidth();
        itemSize = ((screenWidth - (int) context.getResources().getDimension(
                R.dimen.album_margin_left_right) * 2) - PhotoGridDecoration.horizontalGap * 5) / 4 - PhotoGridDecoration.horizontalGap;
        // Shows a placeholder while loading and a fallback image on error, rounds corners by 4,
        // and caches both source and transformed images on disk.
        glideOptions = RequestOptions.placeholderOf(R.mipmap.icon_tupian).error(R.mipmap.icon_jzsb).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(4))).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_album_set, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.photo = photos.get(position);
        Glide.with(mContext)
                .asBitmap()
                .load(viewHolder.photo.getImgNarrowUrl())
                .apply(glideOptions)
                .into(viewHolder.mIvPhoto);
        if (viewHolder.photo.getType() == 1) {
            viewHolder.mIvRed.setImageResource(R.mipmap.btn_xuanzhong);
            // selectedPhoto follows the last type-1 photo that was bound, so it is set as cells
            // scroll into view rather than by scanning the whole list.
            selectedPhoto = viewHolder.photo;
        } else {
            viewHolder.mIvRed.setImageResource(R.mipmap.btn_weixuanz);
        }
        String url = viewHolder.photo.getUrl();
        // The video badge appears only for a non-empty url ending in .mp4, matched
        // case-insensitively.
        viewHolder.mVideo.setVisibility(!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".mp4") ? View.VISIBLE : View.GONE);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView mIvPhoto;
        @BindView(R.id.iv_red)
        ImageView mIvRed;
        @BindView(R.id.video)
        ImageView mVideo;
        private final ViewGroup.LayoutParams layoutParams;
        PhotoInfo photo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // 设置item的宽和高都相同
            layoutParams = itemView.getLayoutParams();
            // Overrides the inflated layout size so every cell is an itemSize square.
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            itemView.setLayoutParams(layoutParams);
            mIvRed.setOnClickListener(this::onRedClick);
        }

        private void onRedClick(View view) {
            // Tapping the photo that is already selected changes nothing.
            if (photo.getType() == 1) {
                return;
            }
            if (selectedPhoto != null) {
                // Clears the old selection and redraws its cell; indexOf gives -1 when that photo
                // is no longer in the list, and the redraw is then skipped.
                selectedPhoto.setType(0);
                int i = photos.indexOf(selectedPhoto);
                // 刷新之前选中的item
                if (i >= 0) {
                    notifyItemChanged(i);
                }
            }
            photo.setType(1);
            selectedPhoto = photo;
            ((ImageView) view).setImageResource(R.mipmap.btn_xuanzhong);
        }
    }
}
