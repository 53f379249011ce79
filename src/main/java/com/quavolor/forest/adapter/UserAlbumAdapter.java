/*
 * Shows up to 16 of a user's PhotoInfo items in a four-column RecyclerView grid of square cells.
 * Each cell is drawn as a placeholder for hidden items, a blurred image with a mask and label for
 * items flagged by isLook, type 1 or the fire flag, or otherwise a normal thumbnail. setData
 * copies at most 16 items into the adapter's own list and refreshes it. onCreateViewHolder gives
 * each cell the square size worked out in the constructor, and getContentHeight uses that same
 * size to report how tall the grid will be. A tap on a cell passes the adapter's list and the
 * tapped item's index to the PhotoClickListener.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.PhotoGridDecoration;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import app.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAlbumAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private PhotoClickListener listener;

    /**
     * Shared by all Glide loads: a placeholder while loading, an error image on failure, corners
     * rounded with radius 4, and disk caching of both source and transformed images.
     */
    private final RequestOptions options;
    private final int itemSize;
    /**
     * Capacity 16 matches the cap applied in setData.
     */
    private ArrayList<PhotoInfo> photos = new ArrayList<>(16);

    public UserAlbumAdapter(Context context, PhotoClickListener listener) {
        this.mContext = context;
        this.listener = listener;

        //画廊内图片宽度计算
        int itemSize = DisplayUtils.getScreenWidth() - (int) context.getResources().getDimension(R.dimen.album_margin_left_right) * 2;
        // Example with a 1080 px screen, a 30 px side margin and a horizontalGap of 10: 1080 - 60
        // = 1020, minus 5 gaps = 970, divided by 4 = 242 with integer division, minus one gap =
        // 232 px per cell.
        itemSize -= PhotoGridDecoration.horizontalGap * 5;
        this.itemSize = (itemSize / 4) - PhotoGridDecoration.horizontalGap;

        options = RequestOptions.placeholderOf(R.mipmap.icon_tupian)
                .error(R.mipmap.icon_jzsb)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(4))).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public final void setData(List<PhotoInfo> photos) {
        // A null list is ignored and keeps the current photos; an empty list clears them.
        if (photos == null) return;
        this.photos.clear();
        // Only the first 16 are kept; 20 photos show items 0 to 15.
        if (photos.size() > 16) {
            for (int i = 0; i < 16; i++) {
                this.photos.add(photos.get(i));
            }
            notifyDataSetChanged();
            return;
        }

        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    public final int getContentHeight() {
        // Rows round up: 9 photos give 2 + 1 = 3 rows, and 0 photos give 0 rows and only the
        // padding.
        int rows = photos.size() / 4 + (photos.size() % 4 > 0 ? 1 : 0);

        // Adds one vertical gap between each pair of rows and padding at the top and bottom. With
        // 3 rows of 232 px, verticalGap 10 and padding 20: 696 + 20 + 40 = 756.
        return itemSize * rows + Math.max(rows - 1, 0) * PhotoGridDecoration.verticalGap + (int) mContext.getResources().getDimension(R.dimen.personal_detail_album_padding) * 2;
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_user_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.photo = photos.get(position);

        int isView = holder.photo.getIsShow();
        int isFire = holder.photo.getFire();
        int isBurn = holder.photo.getIsLook();
        int type = holder.photo.getType();

        // isShow 0 returns early with the fixed image and all overlays hidden, so none of the
        // checks below apply to hidden items.
        if (isView == 0) {
            // 不显示，手动设置占位图
            holder.mLabel.setVisibility(View.GONE);
            holder.mType.setVisibility(View.GONE);
            holder.mMask.setVisibility(View.GONE);
            Glide.with(mContext).asBitmap().load(Integer.valueOf(R.mipmap.icon_mgnr)).into(holder.mPhoto);
            return;
        }

        // A video is recognised only by a .mp4 ending, ignoring case; a null URL would throw here.
        boolean isVideo = holder.photo.getUrl().toLowerCase().endsWith(".mp4");

        // The branches are tried in order: isLook 1 comes before type 1, which comes before the
        // fire flag, so a type 1 item with isLook 1 gets the burnt look. The first three branches
        // load the blurred URL; only the last loads the narrow thumbnail.
        if (isBurn == 1) {
            Glide.with(mContext).asBitmap().load(holder.photo.getImgBlurUrl()).apply(options).into(holder.mPhoto);

            // 已焚毁
            holder.mLabel.setText("已焚毁");
            holder.mLabel.setVisibility(View.VISIBLE);
            holder.mType.setImageResource(R.drawable.btn_yifenhui);
            holder.mType.setVisibility(View.VISIBLE);

            holder.mMask.setVisibility(View.VISIBLE);
            holder.mMask.setBackgroundResource(R.drawable.shape_grid_user_album_burn);
            holder.mMask.setVisibility(View.VISIBLE);
        } else if (type == 1) {

            Glide.with(mContext).asBitmap().load(holder.photo.getImgBlurUrl()).apply(options).into(holder.mPhoto);
            // Within type 1, the fire flag changes only the label text, not the icon or the mask.
            if (isFire == 1) {
                holder.mLabel.setText(String.format("阅后即焚的\n红包%s", isVideo ? "视频" : "照片"));
            } else {
                holder.mLabel.setText(String.format("红包%s", isVideo ? "视频" : "照片"));
            }
            holder.mLabel.setVisibility(View.VISIBLE);
            holder.mType.setImageResource(R.drawable.btn_hongbao);
            holder.mType.setVisibility(View.VISIBLE);

            holder.mMask.setBackgroundResource(R.drawable.shape_grid_user_album_red);
            holder.mMask.setVisibility(View.VISIBLE);

        } else if (isFire == 1) {

            Glide.with(mContext).asBitmap().load(holder.photo.getImgBlurUrl()).apply(options).into(holder.mPhoto);

            holder.mLabel.setText(String.format("阅后即焚的%s", isVideo ? "视频" : "照片"));
            holder.mLabel.setVisibility(View.VISIBLE);
            // The icon and the mask below both follow the same .mp4 test.
            holder.mType.setImageResource(isVideo ? R.drawable.btn_shiping_detail : R.drawable.btn_fenhui);
            holder.mType.setVisibility(View.VISIBLE);

            holder.mMask.setBackgroundResource(isVideo ? R.drawable.shape_grid_user_album_fire_video : R.drawable.shape_grid_user_album_fire);
            holder.mMask.setVisibility(View.VISIBLE);

        } else {
            Glide.with(mContext).asBitmap().load(holder.photo.getImgNarrowUrl()).apply(options).into(holder.mPhoto);

            holder.mLabel.setVisibility(View.GONE);
            // Plain items show a play icon only for videos.
            if (isVideo) {
                holder.mType.setImageResource(R.mipmap.btn_bofang);
                holder.mType.setVisibility(View.VISIBLE);
            } else {
                holder.mType.setVisibility(View.GONE);
            }
            holder.mMask.setVisibility(View.GONE);
        }
    }

    public interface PhotoClickListener {
        void onClick(ArrayList<PhotoInfo> photoInfos, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView mPhoto;
        @BindView(R.id.mask)
        View mMask;
        @BindView(R.id.type)
        ImageView mType;
        @BindView(R.id.label)
        TextView mLabel;

        PhotoInfo photo;

        /**
         * The inflated row's params are resized to the square cell size. Inflating with the parent
         * and attachToRoot false gives the view params, so they are not null here.
         */
        private final ViewGroup.LayoutParams layoutParams;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            layoutParams = view.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;

            // The index is found with indexOf when the tap happens, so it is the first entry equal
            // to the bound photo and follows any later setData; the adapter's own list is passed
            // as it is.
            view.setOnClickListener(new SafeClickListener() {
                @Override
                public final void onSafeClick(View view) {
                    if (listener != null && photo != null) {
                        int position = photos.indexOf(photo);
                        listener.onClick(photos, position);
                    }
                }
            });
        }
    }
}
