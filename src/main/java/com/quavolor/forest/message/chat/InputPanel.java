/*
 * Runs the chat input bar: text entry with emoticon replacement and a length limit, hold-to-talk
 * audio recording, an emoticon and sticker picker, and a paged panel of extra actions. The flags
 * audioMode, emoticonsShown, moreLayoutShown and softInputShown track which area is open. Each
 * path that opens one area closes the others through resetAudioMode, hideEmoticons, hideMoreLayout
 * and hideSoftInput, which keep each flag in step with its view's visibility. Finished content
 * becomes an IMMessage built for host.sessionId and host.sessionType and is handed to
 * host.listener.onMessage. The panel is also the recorder's callback, so recording state is split
 * between the touch listener on tvAudio and the onRecord callbacks.
 */
package com.quavolor.forest.message.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.emoji.EmoticonPickerView;
import com.netease.nim.uikit.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nim.uikit.emoji.StringUtil;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;
import com.quavolor.forest.message.chat.actions.ActionsPagerAdapter;
import com.quavolor.forest.message.chat.actions.BaseAction;
import com.quavolor.forest.message.chat.actions.LocationAction;
import com.quavolor.forest.message.chat.actions.PageIndicator;
import com.quavolor.forest.message.chat.actions.PhotoAction;
import com.quavolor.forest.message.chat.actions.SnapChatAction;
import com.quavolor.forest.message.chat.actions.VideoAction;
import com.quavolor.forest.message.chat.attachment.StickerAttachment;

import app.util2.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入面板：文字、表情、语音录制以及更多操作
 */
public class InputPanel implements IEmoticonSelectedListener, IAudioRecordCallback {

    private boolean textInputVisible;

    /**
     * When true, the text/audio toggle goes back to text input; when false, it enters audio mode.
     */
    private boolean audioMode;

    /**
     * Decides whether the emoji button opens or closes the picker.
     */
    private boolean emoticonsShown;

    /**
     * Decides whether the more button opens or closes the actions panel.
     */
    private boolean moreLayoutShown;

    /**
     * Created on the first press of the record button and reused for every later recording.
     */
    protected AudioRecorder audioRecorder;

    /**
     * Set true in onRecordStart and false on release. It gates the cancel hint while dragging and
     * the failure toast.
     */
    private boolean started = false;
    /**
     * Remembers whether the finger was last outside the record area, so the hint is only redrawn
     * when that changes.
     */
    private boolean cancelled = false;

    /**
     * True while the finger is down. If the finger is released before onRecordStart arrives, the
     * recording overlay is not shown.
     */
    private boolean recordTouched = false;

    /**
     * The panel's own record of keyboard state. A touch on the text field only opens text input
     * while this is false.
     */
    public boolean softInputShown = false;

    /**
     * Static and read only when the recorder is first created, so a later change does not affect
     * an existing recorder.
     */
    public static int maxRecordSeconds = 120;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.iv_text_or_audio)
    ImageView ivTextOrAudio;
    @BindView(R.id.iv_more)
    View btnMore;
    @BindView(R.id.tv_audio)
    TextView tvAudio;
    @BindView(R.id.btn_send)
    View btnSend;
    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;
    @BindView(R.id.moreLayout)
    View moreLayout;
    @BindView(R.id.layoutPlayAudio)
    protected View rlMicRecording;
    @BindView(R.id.tv_mic_recording)
    TextView tvMicRecording;

    private View view;
    private ChatEntryParams host;

    public InputPanel(ChatEntryParams host, View view) {
        this.host = host;
        this.view = view;
        // Binding must come first, because every later line in the constructor uses the bound
        // views.
        ButterKnife.bind(this, view);

        emoticonPickerView.setWithSticker(true);

        // Sets the starting choice between the send button and the more button.
        updateSendButton(etContent);

        etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!softInputShown) {
                    showTextInput(true);
                }
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            return false;
        });

        etContent.addTextChangedListener(new TextWatcher() {

            private int start;
            private int count;

            // Records where the change started and how many characters were inserted, so that
            // emoticon replacement in afterTextChanged only scans that range.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // The buttons are updated first; then emoticon codes in the newly inserted range
                // are replaced.
                updateSendButton(etContent);

                // 表情替换
                MoonUtil.replaceEmoticons(InputPanel.this.host.activity, editable, start, count);

                // The watcher removes itself while trimming so its own deletions do not run
                // afterTextChanged again, and adds itself back after the cursor is reset.
                int curPos = etContent.getSelectionEnd();

                // 长度限制
                etContent.removeTextChangedListener(this);
                // Deletes one character before the cursor at a time until StringUtil.counterChars
                // is at most 5000, stopping at the start of the text. For example, with a count of
                // 5003, the cursor at 120, and each deletion lowering the count by one, three
                // characters go and the cursor ends at 117.
                while (StringUtil.counterChars(editable.toString()) > 5000 && curPos > 0) {
                    editable.delete(curPos - 1, curPos);
                    curPos--;
                }
                etContent.setSelection(curPos);
                etContent.addTextChangedListener(this);

            }
        });

        tvAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Press: create the recorder if needed, keep the screen on, start recording, and
                // clear any cancel state left from a previous drag.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordTouched = true;
                    if (audioRecorder == null) {
                        audioRecorder = new AudioRecorder(InputPanel.this.host.activity, RecordType.AAC, maxRecordSeconds, InputPanel.this);
                    }
                    InputPanel.this.host.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    audioRecorder.startRecord();
                    cancelled = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordTouched = false;
                    // isInTheRange is true when the release point is left or right of the button,
                    // or more than 40 pixels above its top. With the button's top at y 1800, a
                    // release at y 1750 counts. That value goes to completeRecord and matches the
                    // cancel hint shown while dragging.
                    boolean isInTheRange = event.getRawX() < isLocation(v)[0]
                            || event.getRawX() > isLocation(v)[0] + v.getWidth() || event.getRawY() < isLocation(v)[1] - 40;
                    started = false;
                    // Clears the keep-screen-on flag that was set on press.
                    InputPanel.this.host.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // audioRecorder is not null here because the press created it.
                    audioRecorder.completeRecord(isInTheRange);
                    tvAudio.setText(R.string.record_audio);
                    hideRecordingView();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    recordTouched = true;
                    boolean isInTheRange = event.getRawX() < isLocation(v)[0]
                            || event.getRawX() > isLocation(v)[0] + v.getWidth() || event.getRawY() < isLocation(v)[1] - 40;
                    // The hint changes only after recording has started, and only when the finger
                    // crosses the boundary.
                    if (started && cancelled != isInTheRange) {
                        cancelled = isInTheRange;
                        updateRecordingHint(isInTheRange);
                    }
                }

                return false;
            }
        });

        initActions();
    }

    /**
     * Returns the view's top-left corner in screen coordinates, which can be compared directly
     * with getRawX and getRawY.
     */
    private static int[] isLocation(View view) {
        int[] outLocation = new int[2];
        view.getLocationOnScreen(outLocation);
        return outLocation;
    }

    /**
     * true shows the cancel text on a red background; false shows the recording text on the normal
     * background.
     */
    private void updateRecordingHint(boolean cancel) {
        if (cancel) {
            tvMicRecording.setText(R.string.cancel_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_red_bg);
        } else {
            tvMicRecording.setText(R.string.recording_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_break_bg);
        }
    }

    private void hideRecordingView() {
        rlMicRecording.setVisibility(View.GONE);
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // 录音开始，这里可以对按钮状态进行改变等
        started = true;
        // started is set even when the finger is already up, but the overlay and button text
        // change only while the button is still held.
        if (!recordTouched) {
            return;
        }
        tvAudio.setText(R.string.record_audio_end);
        updateRecordingHint(false);
        rlMicRecording.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // The recorded file and its length become an audio message for the current session.
        IMMessage audioMessage = MessageBuilder.createAudioMessage(host.sessionId, host.sessionType, audioFile, audioLength);
        host.listener.onMessage(audioMessage);
    }

    @Override
    public void onRecordFail() {
        // The failure toast is shown only if recording had actually started.
        if (started) {
            ToastUtils.showToastResWithDuration(host.activity,R.string.recording_error,Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // At the time limit the overlay is hidden and the limit is passed back to the recorder's
        // handleEndRecord.
        hideRecordingView();
        audioRecorder.handleEndRecord(true, maxTime);
    }

    /**
     * Switches to text input and closes audio mode, the emoticons and the more panel. With
     * autoShowKeyboard true, the cursor moves to the end only when the keyboard was not already
     * marked shown, and then the keyboard is requested. With false, the keyboard is hidden.
     */
    private void showTextInput(boolean autoShowKeyboard) {
        textInputVisible = true;
        etContent.setVisibility(View.VISIBLE);
        updateSendButton(etContent);
        resetAudioMode();

        hideEmoticons();
        hideMoreLayout();
        if (autoShowKeyboard) {
            if (!softInputShown) {
                etContent.setSelection(etContent.getText().length());
                softInputShown = true;
            }
            ((InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(etContent, 0);
        } else {
            hideSoftInput();
        }
    }


    private void resetAudioMode() {
        audioMode = false;
        ivTextOrAudio.setImageResource(R.mipmap.btn_audio);
        tvAudio.setVisibility(View.GONE);
    }

    public final void hideEmoticons() {
        emoticonPickerView.setVisibility(View.GONE);
        emoticonsShown = false;
    }

    public final void hideSoftInput() {
        // The flag is cleared before the keyboard is hidden, so the next touch on the field opens
        // text input again.
        softInputShown = false;
        ((InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    @OnClick({R.id.iv_text_or_audio, R.id.iv_emoji, R.id.iv_more, R.id.btn_send})
    public void onViewClicked(View view) {
        // Handles the four bound buttons by view id. Each open path also closes the areas that
        // conflict with it.
        switch (view.getId()) {
            case R.id.iv_text_or_audio:
                if (audioMode) {
                    // Leaving audio mode passes false, so the text field comes back without
                    // opening the keyboard.
                    showTextInput(false);
                } else {
                    //音频模式
                    textInputVisible = false;
                    etContent.setVisibility(View.GONE);
                    // Called after the field is hidden, so the more button shows, because send
                    // needs a visible field.
                    updateSendButton(etContent);

                    audioMode = true;
                    ivTextOrAudio.setImageResource(R.mipmap.btn_jianpan);
                    tvAudio.setVisibility(View.VISIBLE);

                    hideSoftInput();
                    hideEmoticons();
                    hideMoreLayout();
                }

                break;
            case R.id.iv_emoji:
                if (emoticonsShown) {
                    hideEmoticons();
                } else {
                    // Opening emoticons makes the text field visible even from audio mode, so
                    // selected emoji have a field to go into.
                    etContent.setVisibility(View.VISIBLE);
                    updateSendButton(etContent);
                    emoticonPickerView.setVisibility(View.VISIBLE);
                    emoticonsShown = true;
                    // Registers this panel to receive emoji and sticker selections.
                    emoticonPickerView.show(InputPanel.this);

                    resetAudioMode();

                    hideSoftInput();
                    hideMoreLayout();
                }
                break;
            case R.id.iv_more:
                if (moreLayoutShown) {
                    hideMoreLayout();
                } else {
                    // 显示输出更多面板
                    moreLayout.setVisibility(View.VISIBLE);
                    moreLayoutShown = true;

                    hideEmoticons();
                    hideSoftInput();
                }
                break;
            case R.id.btn_send:
                String text = etContent.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    IMMessage textMessage = MessageBuilder.createTextMessage(host.sessionId, host.sessionType, text);
                    // The field is cleared before the message is handed on.
                    etContent.setText("");
                    host.listener.onMessage(textMessage);
                }
                break;
        }
    }

    /**
     * Send replaces more only when the text is still non-empty after StringUtil.removeBlanks and
     * the field is visible. For example, "  " keeps the more button.
     */
    private void updateSendButton(EditText contentEditText) {
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(contentEditText.getText().toString()))
                && etContent.getVisibility() == View.VISIBLE) {
            btnMore.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = etContent.getText();
        // The "/DEL" key sends a backspace key event to the field instead of inserting text.
        if (key.equals("/DEL")) {
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        int start = etContent.getSelectionStart();
        int end = etContent.getSelectionEnd();
        // Negative selection values are clamped to 0, and a selected range is replaced by the
        // emoji key.
        start = (start < 0 ? 0 : start);
        end = (end < 0 ? 0 : end);
        mEditable.replace(start, end, key);
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
        // A sticker is sent as a custom message carrying its category and sticker name in a
        // StickerAttachment.
        StickerAttachment attachment = new StickerAttachment(categoryName, stickerName);
        IMMessage message = MessageBuilder
                .createCustomMessage(host.sessionId, host.sessionType, "贴图消息", attachment);
        host.listener.onMessage(message);
    }

    // 更多布局
    private boolean actionsInitialized = false;
    /**
     * The order of this list sets each action's index and its position in the pager.
     */
    List<BaseAction> actionPages = new ArrayList<>();

    private void initActions() {
        // The guard means the actions, pager and indicator are set up only once.
        if (actionsInitialized) {
            return;
        }

        // actions
        actionPages.add(new PhotoAction());
        actionPages.add(new VideoAction());
        actionPages.add(new LocationAction());
        actionPages.add(new SnapChatAction());

        for (int i = 0; i < actionPages.size(); i++) {
            actionPages.get(i).index = i;
            BaseAction action = actionPages.get(i);
            // Each action holds the host through a weak reference, so an action does not keep the
            // host alive.
            action.hostReference = new WeakReference<>(host);
        }

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        ViewGroup indicatorGroup = view.findViewById(R.id.actions_page_indicator);
        ActionsPagerAdapter adapter = new ActionsPagerAdapter(viewPager, actionPages);
        viewPager.setAdapter(adapter);
        // The page count is read once. The indicator is drawn at page 0 now and redrawn on each
        // page selection.
        int pageCount = adapter.getCount();
        // 翻页时更新页码指示
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                PageIndicator.updateIndicator(indicatorGroup, pageCount, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        PageIndicator.updateIndicator(indicatorGroup, pageCount, 0);

        actionsInitialized = true;
    }
    public final void hideMoreLayout() {
        // Hides the actions panel and clears its flag together, so the next press of the more
        // button opens it.
        moreLayout.setVisibility(View.GONE);
        moreLayoutShown = false;
    }
}
