/*
 * Chat action that opens a single-video picker and sends the chosen video to the current session
 * as a video message with its duration, width, height and an md5 of the file.
 */
package com.quavolor.forest.message.chat.actions;

import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.emoji.MD5;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;

import java.io.File;
import java.util.List;

/**
 * 视频
 */
public final class VideoAction extends BaseAction {

	public VideoAction() {
		super(R.mipmap.btn_shipin, R.string.input_panel_video);
	}

	@Override
	public final void onClick() {
		// forResult gets the code from getRequestCode(2), while onActivityResult below only
		// handles a requestCode of 2.
		int request = getRequestCode(2);
		PictureSelector.create(getContainer().activity)
				.openGallery(PictureMimeType.ofVideo())
				.theme(R.style.PictureSelectorWhiteStyle)
				.maxSelectNum(1)
				.minSelectNum(1)
				.imageSpanCount(4)
				.selectionMode(1)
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
		if(requestCode == 2){
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

			for (LocalMedia media : selectList) {
				// The md5 is computed from the file at the picked path before the message is
				// built; duration, width and height come straight from the picker's LocalMedia.
				String md5 = MD5.getStreamMD5(media.getPath());

				IMMessage message = MessageBuilder.createVideoMessage(getContainer().sessionId,
						getContainer().sessionType,
						new File(media.getPath()),
						media.getDuration(),
						media.getWidth(),
						media.getHeight(),
						md5);

				sendMessage(message);


			}
		}
	}
}
