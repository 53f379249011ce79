// Stand-in for NetEase NIM UIKit (not served): stickers, read from the app's assets: each folder sticker/<category>/
// holds <name>.png images.
package com.netease.nim.uikit.emoji;

import com.netease.nim.uikit.NimUIKitImpl;

import java.util.ArrayList;
import java.util.List;

public class StickerManager {
    private static final StickerManager INSTANCE = new StickerManager();

    public static StickerManager getInstance() {
        return INSTANCE;
    }

    public List<String> getCategories() {
        // Some asset managers list the files under the folders too ("basic/smile.png"): keep the folders.
        List<String> categories = new ArrayList<>();
        for (String name : list("sticker")) {
            String category = name.split("/")[0];
            if (!categories.contains(category)) {
                categories.add(category);
            }
        }
        return categories;
    }

    public List<String> getStickers(String category) {
        List<String> names = new ArrayList<>();
        for (String file : list("sticker/" + category)) {
            names.add(file.endsWith(".png") ? file.substring(0, file.length() - 4) : file);
        }
        return names;
    }

    public String getStickerAssetPath(String category, String name) {
        return "sticker/" + category + "/" + name + ".png";
    }

    /** A URI Glide loads the sticker from. */
    public String getStickerUri(String category, String name) {
        return "file:///android_asset/" + getStickerAssetPath(category, name);
    }

    private static List<String> list(String dir) {
        List<String> result = new ArrayList<>();
        try {
            for (String name : NimUIKitImpl.getContext().getAssets().list(dir)) {
                result.add(name);
            }
        } catch (Exception e) {
            // no such folder: nothing in it
        }
        return result;
    }
}
