// Stand-in for the NetEase NIM SDK (not served): an attachment backed by a file. path is the local copy, url the sent
// copy; in the stand-in the sent copy is the sender's file itself, which MsgService
// downloadAttachment copies to getPathForSave().
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;

import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public FileAttachment() {
    }

    public FileAttachment(String path) {
        this.path = path;
        this.size = path == null ? 0 : new File(path).length();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The stand-in keeps no separate thumbnail: the file is its own thumbnail. */
    public String getThumbPath() {
        return path;
    }

    /** Where the local copy is (or will be, once downloaded). */
    public String getPathForSave() {
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String name = TextUtils.isEmpty(md5) ? Integer.toHexString(String.valueOf(url).hashCode()) : md5;
        return new File(NIMClient.getStorageDir(), name).getPath();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send) {
                json.put("path", path);
            }
            json.put("md5", md5);
            json.put("url", url);
            json.put("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    protected void load(JSONObject json) {
        path = json.optString("path", null);
        md5 = json.optString("md5", null);
        url = json.optString("url", null);
        size = json.optLong("size");
    }
}
