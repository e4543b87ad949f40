package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The voice input panel of a text page. The speech service that turns the recording into text is
 * not part of this build, so the panel never calls its listener with a result.
 */
public class VoiceInputView extends FrameLayout {

    private View parentView;
    private VoiceInputListener voiceInputListener;

    public VoiceInputView(Context context) {
        super(context);
    }

    public VoiceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The page's root, over which the panel shows. */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setVoiceInputListener(VoiceInputListener voiceInputListener) {
        this.voiceInputListener = voiceInputListener;
    }

    public interface VoiceInputListener {
        void onVoiceResult(String result);
    }
}
