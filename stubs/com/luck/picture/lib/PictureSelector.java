// Stand-in for PictureSelector (com.luck.picture.lib, not served in its support-library form).
// Picking is left to the device: forResult starts the system picker (ACTION_GET_CONTENT for
// image/* or video/*, in a chooser with the camera when isCamera(true)) for the calling activity or
// fragment, whose onActivityResult gets the picker's result under the same request code.
// obtainMultipleResult reads that result back as LocalMedia: every content or file URI the result
// intent carries (getData, or getClipData for several), at most maxSelectNum of them, copied to the
// app's cache, with the compressed and cropped copies asked for; a video outside the asked length is
// left out, as the gallery does not offer it. A run or a test supplies the picked
// media by returning such an intent (e.g. new Intent().setData(Uri.fromFile(file))), or an intent
// holding an ArrayList<LocalMedia> under PictureConfig.EXTRA_RESULT_SELECTION, which is returned as
// it is.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** mimeType is PictureMimeType.ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The media picked with the last opened gallery, read from the picker's result intent. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = PictureSelectionModel.started;
        if (data == null) {
            return result;
        }
        ArrayList<LocalMedia> given = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (given != null || model == null) {
            return given != null ? given : result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            // A camera shot taken without an output file comes back as a bitmap.
            Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
            if (uris.isEmpty() && shot instanceof Bitmap) {
                File file = model.newCacheFile(".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                uris.add(Uri.fromFile(file));
            }
            for (Uri uri : uris) {
                if (result.size() >= model.maxSelectNum) {
                    break;
                }
                LocalMedia media = model.toMedia(uri);
                if (model.offers(media)) {
                    result.add(media);
                }
            }
        } catch (IOException e) {
            // A file that can no longer be read is left out of the result.
        }
        return result;
    }
}
