/*
 * Error handler for the video download: it plays the original network url in the fragment's video
 * view, then restores the play button unless the photo is marked as looked, and hides the loading
 * panel.
 */
package com.quavolor.forest.fragment;

import android.view.View;

import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.exception.ForestErrorCallback;

// 加载出错仍然加载网络视频来播放
final class PlayOriginalOnError extends ForestErrorCallback {

    final AlbumVideoFragment fragment;
    final String path;

    PlayOriginalOnError(AlbumVideoFragment fragment, String url) {
        this.fragment = fragment;
        path = url;
    }

    @Override
    public final void onError(ForestException e) {
        fragment.mVideoView.setVideoPath(path);
        fragment.mVideoView.seekTo(-1);
        fragment.mIvPlay.setVisibility(fragment.photoInfo.getIsLook() == 1 ? View.GONE : View.VISIBLE);
        fragment.mLayoutLoading.setVisibility(View.GONE);

    }
}
