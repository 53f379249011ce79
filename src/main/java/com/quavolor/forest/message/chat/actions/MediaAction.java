/*
 * Base for chat actions that pick images: a click opens an image gallery picker, and the picked
 * results are handed one file at a time to the subclass's onFileSelected, which decides what
 * message to send.
 */
package com.quavolor.forest.message.chat.actions;

import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.R;

import java.io.File;
import java.util.List;

/**
 * 多媒体业务
 */
public abstract class MediaAction extends BaseAction {

    //自主相册图片选择个数
    private int maxSelectNum = 9;

    protected MediaAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public final void onClick() {
        // The code passed to forResult comes from getRequestCode(4); onActivityResult below acts
        // only when it receives 4.
        int request = getRequestCode(4);
        // With the default of nine, selectionMode gets 2; a limit of one or less would give 1.
        int maxSelectNum = this.maxSelectNum;
        PictureSelector.create(getContainer().activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxSelectNum <= 1 ? 1 : 2)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .minimumCompressSize(100)
                .forResult(request);
    }

    @Override
    public final void onActivityResult(int requestCode, Intent data) {
        if (requestCode == 4) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            for (LocalMedia media : selectList) {
                // Each selected item's path becomes a File, passed on in the order the picker
                // returns them.
                File file = new File(media.getPath());
                onFileSelected(file);

            }

        }

    }

    protected abstract void onFileSelected(File file);
}
