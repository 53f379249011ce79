// Stand-in for NetEase NIM UIKit (not served): what the emoticon picker reports: an emoji (the key "/DEL" means
// delete) or a sticker.
package com.netease.nim.uikit.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
