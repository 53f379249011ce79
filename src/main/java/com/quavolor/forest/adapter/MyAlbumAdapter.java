/*
 * Shows album photos in a four-column grid of square cells, each loaded through Glide with rounded
 * corners and marked with a video icon, an owner mark and a status label taken from its PhotoInfo.
 * The public photos list is the only data source. Binding reads it by position, and a tap looks
 * the bound item up in it and hands the whole list to the OnAlbumActionListener. Drag moves
 * reorder it in place and report the new order. A long press starts dragging only once
 * itemTouchHelper has been assigned from outside.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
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
import java.util.Collections;
import java.util.List;

public class MyAlbumAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private Context mContext;
    private OnAlbumActionListener listener;
    private final int itemSize;
    private final RequestOptions glideOptions;
    /**
     * Holds the items in display order; callers may fill it directly but must then notify the
     * adapter themselves, since only clearData, onItemMove and onItemDismiss notify here.
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<>(16);

    public final void clearData() {
        this.photos.clear();
        this.notifyDataSetChanged();
    }

    public MyAlbumAdapter(Context context, OnAlbumActionListener listener) {
        this.mContext = context;
        this.listener = listener;
        // Side length in pixels of every cell, fixed at construction; for example, with a 1080 px
        // screen, a 30 px side margin and a 10 px gap it is (1080 - 60 - 50) / 4 - 10 = 232, using
        // integer division.
        this.itemSize = (DisplayUtils.getScreenWidth() - (int) context.getResources().getDimension(R.dimen.album_margin_left_right) * 2 - PhotoGridDecoration.horizontalGap * 5) / 4 - PhotoGridDecoration.horizontalGap;

        // Built once and shared by every bind: a placeholder while loading, another image on
        // failure, corners rounded with radius 4, and caching of everything on disk.
        this.glideOptions = RequestOptions.placeholderOf(R.mipmap.icon_tupian).error(R.mipmap.icon_jzsb).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(4)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching gives the root view layout params, which
        // ViewHolder then resizes to itemSize.
        View inflated = LayoutInflater.from(this.mContext).inflate(R.layout.item_grid_my_album, viewGroup, false);
        return new ViewHolder(inflated);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        ((ViewHolder) viewHolder).photoInfo = this.photos.get(i);
        ((ViewHolder) viewHolder).itemView.setLayoutParams(((ViewHolder) viewHolder).layoutParams);

        ((ViewHolder) viewHolder).mMyself.setVisibility(((ViewHolder) viewHolder).photoInfo.getMySelf() == 1 ? View.VISIBLE : View.GONE);

        // These four flags decide the cell's look below; each is compared only with 0 or 1, so any
        // other value takes the else paths.
        final int isShow = ((ViewHolder) viewHolder).photoInfo.getIsShow();
        final int fire = ((ViewHolder) viewHolder).photoInfo.getFire();
        final int isLook = ((ViewHolder) viewHolder).photoInfo.getIsLook();
        final int type = ((ViewHolder) viewHolder).photoInfo.getType();

        // When isShow is 0, a fixed icon replaces the photo, the video marker and label are
        // hidden, and binding returns early.
        if (isShow == 0) {
            ((ViewHolder) viewHolder).mVideo.setVisibility(View.GONE);
            ((ViewHolder) viewHolder).mLabel.setVisibility(View.GONE);
            Glide.with(this.mContext).asBitmap().load(R.mipmap.icon_mgnr).apply(this.glideOptions).into(((ViewHolder) viewHolder).mPhoto);
            return;
        }

        // A visible item shows its narrow-image URL; the full url is used only for the video test.
        Glide.with(this.mContext).asBitmap().load(((ViewHolder) viewHolder).photoInfo.getImgNarrowUrl()).apply(this.glideOptions).into(((ViewHolder) viewHolder).mPhoto);

        // The video test ignores case, so .MP4 also counts; the result also picks the media word
        // used in the labels.
        final boolean endsWith = ((ViewHolder) viewHolder).photoInfo.getUrl().toLowerCase().endsWith(".mp4");
        ((ViewHolder) viewHolder).mVideo.setVisibility(endsWith ? View.VISIBLE : View.GONE);
        ((ViewHolder) viewHolder).mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ViewHolder) viewHolder).labelTextSize);
        // Text size is restored from labelTextSize on every bind because a recycled holder may
        // still carry the 97 percent size set for the type 1, fire 1 case. Label choice: isLook 1
        // overrides everything else; otherwise type 1 always shows a label, and other types show
        // one only when fire is 1.
        if (isLook == 1) {
            ((ViewHolder) viewHolder).mLabel.setText("已焚毁");
            ((ViewHolder) viewHolder).mLabel.setVisibility(View.VISIBLE);
        } else {
            if (type == 1) {
                if (fire == 1) {
                    ((ViewHolder) viewHolder).mLabel.setText(String.format("阅后即焚红包%s", endsWith ? "视频" : "照片"));
                    ((ViewHolder) viewHolder).mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ViewHolder) viewHolder).labelTextSize * 0.97f);
                } else {
                    ((ViewHolder) viewHolder).mLabel.setText(String.format("红包%s", endsWith ? "视频" : "照片"));
                }
                ((ViewHolder) viewHolder).mLabel.setVisibility(View.VISIBLE);
            } else {
                if (fire == 1) {
                    ((ViewHolder) viewHolder).mLabel.setText(String.format("阅后即焚%s", endsWith ? "视频" : ""));
                    ((ViewHolder) viewHolder).mLabel.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) viewHolder).mLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches the bound PhotoInfo and the original label size, and owns the resized layout params
     * that onBindViewHolder reapplies to its item view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final ViewGroup.LayoutParams layoutParams;
        @BindView(R.id.photo)
        ImageView mPhoto;
        @BindView(R.id.video)
        ImageView mVideo;
        @BindView(R.id.label)
        TextView mLabel;
        final float labelTextSize;
        @BindView(R.id.myself)
        ImageView mMyself;

        PhotoInfo photoInfo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read before any bind changes the size, so it keeps the size from the layout.
            this.labelTextSize = mLabel.getTextSize();
            this.layoutParams = itemView.getLayoutParams();
            this.layoutParams.width = itemSize;
            this.layoutParams.height = itemSize;
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) {
                        // The index is found by equality in photos rather than from the adapter
                        // position, so it reflects any drag reorder; if the item is no longer in
                        // the list, indexOf gives -1.
                        int indexOf = photos.indexOf(ViewHolder.this.photoInfo);
                        listener.onClick(photos, indexOf);
                    }
                }
            });
            itemView.setOnLongClickListener(new DragLongClickListener(this));
        }
    }

    public ItemTouchHelper itemTouchHelper;

    /**
     * Starts a drag through itemTouchHelper on long press, but only if the view carries a non-null
     * tag; returning false leaves the long press unconsumed.
     */
    public final class DragLongClickListener implements View.OnLongClickListener {
        private ViewHolder holder;

        DragLongClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final boolean onLongClick(View v) {
            if (itemTouchHelper != null && v.getTag() != null) {
                // Start dragging this item if the helper allows it
                itemTouchHelper.startDrag(holder);
            }
            return false;
        }
    }

    @Override
    public final boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping rather than removing and inserting keeps every other item in place; the
        // listener receives the live list after each move.
        Collections.swap(this.photos, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listener.onOrderChanged(photos);
        return true;
    }

    @Override
    public final void onItemDismiss(int viewLayoutPosition) {
        // Removes the item at that position and animates it out; the listener is not told.
        this.photos.remove(viewLayoutPosition);
        notifyItemRemoved(viewLayoutPosition);
    }

    /**
     * Callbacks to the screen: onOrderChanged receives the reordered photos list, and onClick
     * receives the list and the tapped item's index.
     */
    public interface OnAlbumActionListener {
        void onOrderChanged(List<PhotoInfo> photos);

        void onClick(ArrayList<PhotoInfo> data, int position);
    }
}
