// Stand-in for ShareSDK's OnekeyShare (not served): hands the title, text, links and image to
// Android's share sheet (an ACTION_SEND chooser), where the user picks the target app.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class OnekeyShare {

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private Bitmap imageData;

    /** Flag only: the share sheet lets the user pick the target app. */
    public void setPlatform(String platform) {
    }

    /** Flag only: the share sheet signs in to nothing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Flag only: the share sheet has no comment field. */
    public void setComment(String comment) {
    }

    /** Flag only: the share sheet has no site field. */
    public void setSite(String site) {
    }

    /** Flag only: the share sheet has no site field. */
    public void setSiteUrl(String siteUrl) {
    }

    /**
     * The text goes out with the link and the image link appended. A bitmap is put in the media
     * store so the target app can read it; if that fails, only the text is shared.
     */
    public void show(Context context) {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String link : new String[]{url, imageUrl}) {
            if (!TextUtils.isEmpty(link)) {
                body.append('\n').append(link);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        String image = imageData == null ? null
                : MediaStore.Images.Media.insertImage(context.getContentResolver(), imageData, title, text);
        if (image != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
