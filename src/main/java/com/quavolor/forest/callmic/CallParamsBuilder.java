/*
 * Reads the call settings from the app's default shared preferences once, in the constructor, and
 * copies them into a new AVChatParameters object kept in the package-visible parameters field.
 * Preferences stored as strings are parsed to ints, and mode numbers are mapped by switch
 * statements to the string constants the parameter keys take. Nothing is re-read later, so a
 * builder reflects the preferences as they stood when it was constructed, and later changes need a
 * new instance. The private fields only hold the parsed values between reading and applying them.
 */
package com.quavolor.forest.callmic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.quavolor.forest.R;

public final class CallParamsBuilder {

    private Context context;

    /**
     * The one non-private field; the constructor fills it, and it is the only result this class
     * offers.
     */
    AVChatParameters parameters;

    private int cropRatio;

    private boolean rotateInRendering;

    private int videoQuality;

    private boolean serverAudioRecord;

    private boolean serverVideoRecord;

    private boolean callProximity;
    // hardware codec
    private int encoderMode;
    /**
     * Like encoderMode above, 0, 1 and 2 map to automatic, software and hardware codec selection;
     * any other number leaves the decoder key unset.
     */
    private int decoderMode;

    private boolean fpsReported;

    /**
     * 0, 1 and 2 select disabled, SDK-built-in-first and platform-built-in-first echo cancelling;
     * a missing preference gives 2.
     */
    private int echoCancelerMode;

    /**
     * Same 0 to 2 mapping as echoCancelerMode, applied to noise suppression, also defaulting to 2.
     */
    private int noiseSuppressorMode;

    /**
     * Held in the preference's own units and multiplied by 1024 when applied; 0 means the bitrate
     * key is not set at all.
     */
    private int maxBitrate;

    private int defaultRotation;

    private int rotationFixedOffset;

    private boolean highQuality;

    public CallParamsBuilder(Context context) {
        this.context = context;
        parameters = new AVChatParameters();

        // 读所有 preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // These parseInt calls expect the stored strings to be decimal numbers; only the bitrate
        // and the two rotation strings below are checked before parsing.
        cropRatio = Integer.parseInt(preferences.getString(this.context.getString(R.string.nrtc_setting_vie_crop_ratio_key), "0"));
        rotateInRendering = preferences.getBoolean(this.context.getString(R.string.nrtc_setting_vie_rotation_key), true);
        videoQuality = Integer.parseInt(preferences.getString(this.context.getString(R.string.nrtc_setting_vie_quality_key), "0"));
        serverAudioRecord = preferences.getBoolean(this.context.getString(R.string.nrtc_setting_other_server_record_audio_key), false);
        serverVideoRecord = preferences.getBoolean(this.context.getString(R.string.nrtc_setting_other_server_record_video_key), false);
        callProximity = preferences.getBoolean(this.context.getString(R.string.nrtc_setting_voe_call_proximity_key), true);
        encoderMode = Integer.parseInt(preferences.getString(this.context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "0"));
        decoderMode = Integer.parseInt(preferences.getString(this.context.getString(R.string.nrtc_setting_vie_hw_decoder_key), "0"));
        fpsReported = preferences.getBoolean(this.context.getString(R.string.nrtc_setting_vie_fps_reported_key), true);
        echoCancelerMode = Integer.parseInt(preferences.getString(this.context.getString(R.string.nrtc_setting_voe_audio_aec_key), "2"));
        noiseSuppressorMode = Integer.parseInt(preferences.getString(this.context.getString(R.string.nrtc_setting_voe_audio_ns_key), "2"));
        // video max bitrate
        String maxBitrateStr = preferences.getString(this.context.getString(R.string.nrtc_setting_vie_max_bitrate_key), "0");
        // isDigitsOnly returns true for an empty string, so the isEmpty test is what catches ""; a
        // value such as "-90" fails isDigitsOnly and also falls back to 0.
        if (!TextUtils.isDigitsOnly(maxBitrateStr) || TextUtils.isEmpty(maxBitrateStr))
            maxBitrateStr = "0";
        maxBitrate = Integer.parseInt(maxBitrateStr);
        // app default rotation
        String defaultRotationStr = preferences.getString(this.context.getString(R.string.nrtc_setting_other_device_default_rotation_key), "0");
        // Same fallback to 0 as the bitrate, so negative or non-numeric rotations are ignored.
        if (!TextUtils.isDigitsOnly(defaultRotationStr) || TextUtils.isEmpty(defaultRotationStr))
            defaultRotationStr = "0";
        defaultRotation = Integer.parseInt(defaultRotationStr);
        // app rotation fixed offset
        String rotationFixedOffsetStr = preferences.getString(this.context.getString(R.string.nrtc_setting_other_device_rotation_fixed_offset_key), "0");
        if (!TextUtils.isDigitsOnly(rotationFixedOffsetStr) || TextUtils.isEmpty(rotationFixedOffsetStr))
            rotationFixedOffsetStr = "0";
        rotationFixedOffset = Integer.parseInt(rotationFixedOffsetStr);
        // audio high quality
        highQuality = preferences.getBoolean(this.context.getString(R.string.nrtc_setting_voe_high_quality_key), false);

        // 设置给 AVChatParameters
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_CALL_PROXIMITY, callProximity);

        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, cropRatio);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, rotateInRendering);
        parameters.setBoolean(AVChatParameters.KEY_SERVER_AUDIO_RECORD, serverAudioRecord);
        parameters.setBoolean(AVChatParameters.KEY_SERVER_VIDEO_RECORD, serverVideoRecord);
        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, videoQuality);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FPS_REPORTED, fpsReported);
        parameters.setInteger(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, defaultRotation);
        // The rotation values go in as plain integers; next, the bitrate is applied only when
        // positive, e.g. a stored 800 becomes 800 * 1024 = 819200.
        parameters.setInteger(AVChatParameters.KEY_DEVICE_ROTATION_FIXED_OFFSET, rotationFixedOffset);

        // set max bitrate
        if (maxBitrate > 0)
            parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, maxBitrate * 1024);

        // aec
        switch (echoCancelerMode) {
            // With the default of 2 the platform's built-in echo canceller is preferred; a value
            // above 2 matches no case and leaves the key unset, keeping whatever the parameters
            // object defaults to.
            case 0:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_disable");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_platform_builtin_priority");
                break;
            default:
                break;
        }
        // ns
        switch (noiseSuppressorMode) {
            // Mirrors the echo canceller switch, with the same strings and the same unset key for
            // unknown values.
            case 0:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_disable");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_platform_builtin_priority");
                break;
            default:
                break;
        }
        // encoder mode
        switch (encoderMode) {
            // Encoder and decoder preferences both default to 0, the automatic codec choice.
            case 0:
                parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_hardware");
                break;
            default:
                break;
        }
        // decoder mode
        switch (decoderMode) {
            case 0:
                parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_software");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_hardware");
                break;
            default:
                break;
        }

        parameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, highQuality);

        // Set unconditionally, unlike the preference-driven keys above, so every builder uses role
        // 0 and filter format 1.
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);

        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_FILTER_FORMAT, 1);
    }
}
