/*
 * Shows up to three report photos in a grid of square cells, followed by one add cell while fewer
 * than three are present. The public photos list holds the photos. addPhotos appends to it and
 * each photo's delete button removes from it, and both send fine-grained change notices that move
 * the add cell in or out. Tapping the add cell only calls OnAddClickListener.add, which leaves
 * supplying photos to the listener.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.ReportPhoto;
import com.quavolor.forest.widget.PhotoGridDecoration;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import app.util2.DisplayUtils;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnAddClickListener listener;
    private final int itemSize;
    public List<ReportPhoto> photos = new ArrayList<>(3);

    public PersonalDetailReportAdapter(Context context, OnAddClickListener listener) {
        mContext = context;
        this.listener = listener;
        // Cell side in pixels for both cell kinds; unlike the album grid, no side margin is
        // subtracted, so with a 1080 px screen and a 10 px gap it is (1080 - 50) / 4 - 10 = 247,
        // by integer division.
        itemSize = (DisplayUtils.getScreenWidth() - PhotoGridDecoration.horizontalGap * 5) / 4 - PhotoGridDecoration.horizontalGap;
    }

    /**
     * Caps the list at three: when the list is full the call is ignored, and when the new photos
     * would overflow, only the first 3 - size of them are kept. For example, with one photo and
     * four offered, two are added at positions 1 and 2, and the add cell at position 1 is removed.
     */
    public final void addPhotos(List<ReportPhoto> appendPhotoList) {
        int currentIndex = photos.size();
        if (currentIndex >= 3) {
            return;
        }
        int appendSize = appendPhotoList.size();
        // When the photos fit and the list stays below three, the add cell simply shifts down past
        // the inserted range.
        if (currentIndex + appendSize <= 3) {
            photos.addAll(appendPhotoList);
            // The add cell, just past the last photo, goes once the third photo is in.
            if (photos.size() == 3) {
                notifyItemRemoved(currentIndex);
            }
            notifyItemRangeInserted(currentIndex, appendSize);
        } else {
            int appendCount = 3 - currentIndex;
            for (int i = 0; i < appendCount; i++) {
                photos.add(appendPhotoList.get(i));
            }
            notifyItemRemoved(currentIndex);
            notifyItemRangeInserted(currentIndex, appendCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View content = LayoutInflater.from(mContext).inflate(R.layout.item_personal_detail_report_content, parent, false);
            return new PhotoHolder(content);
        } else {
            View empty = LayoutInflater.from(mContext).inflate(R.layout.item_personal_detail_report_empty, parent, false);
            return new AddHolder(empty);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            photoHolder.photo = photos.get(position);
            Glide.with(mContext).asBitmap().load(photoHolder.photo.getLocalPath()).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(4))).into(photoHolder.photoView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add cell, which sits just after the last photo and exists only while there
        // are fewer than three photos; every other position is a photo.
        if (position == photos.size() && position < 3) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add button unless the list is full; for example, 0 photos give 1
        // cell and 3 photos give 3.
        return photos.size() >= 3 ? 3 : photos.size() + 1;
    }

    final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ViewGroup.LayoutParams layoutParams;
        private View deleteButton;
        ImageView photoView;
        ReportPhoto photo;

        PhotoHolder(View itemView) {
            super(itemView);
            layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            photoView = itemView.findViewById(R.id.iv_content);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // The index is looked up from the bound photo when clicked, since earlier removals may
            // have shifted this holder's position.
            int index = photos.indexOf(photo);
            ReportPhoto removed = photos.remove(index);
            Logger.i("PersonalDetailReport", "onClick: remove getObjKey = " + removed.getObjKey());
            notifyItemRemoved(index);
            // Going from three photos to two brings the add cell back after the last one.
            if (photos.size() == 2) {
                notifyItemInserted(2);
            }
        }
    }

    final class AddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ViewGroup.LayoutParams layoutParams;
        private View addButton;

        AddHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.iv_add);
            layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            addButton.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // This call alone does not change the list; new photos arrive only through addPhotos.
            listener.add();
        }
    }

    public interface OnAddClickListener {
        void add();
    }
}
