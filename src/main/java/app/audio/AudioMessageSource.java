package app.audio;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Wraps an audio IMMessage. The getters cast the attachment to AudioAttachment, so a non-audio
 * message throws ClassCastException.
 */
public class AudioMessageSource implements AudioSource {
    IMMessage message;

    public AudioMessageSource(IMMessage message) {
        this.message = message;
    }

    @Override
    public long getDuration() {
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }

    @Override
    public String getPath() {
        return ((AudioAttachment) message.getAttachment()).getPath();
    }

    @Override
    public boolean isSame(AudioSource other) {
        // Only another AudioMessageSource can match; equality is the SDK's isTheSame on the two
        // messages.
        if (AudioMessageSource.class.isInstance(other)) {
            return this.message.isTheSame(((AudioMessageSource) other).message);
        }
        return false;
    }
}
