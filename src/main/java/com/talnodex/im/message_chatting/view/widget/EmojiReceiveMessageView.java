/*
 * Shows an incoming emoji message as an animated GIF, a static drawable or an unsupported-message
 * text, making only the chosen view visible. bindData parses the "emoji" attribute as JSON and
 * checks its "type" with EmojiUtils. It picks the GIF or drawable path by type, using "name" to
 * find the asset or resource. Unsupported types and any parse error go to showUnsupportedMessage.
 * A long press on the shown emoji reaches the host callback with the message tagged.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.utils.GifUtils;
import com.talnodex.mgm.R;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class EmojiReceiveMessageView extends AbsReceiveMessageView {
    @BindView(2131493752)
    GifImageView giv;
    @BindView(2131493753)
    ImageView emojiImage;
    @BindView(2131493751)
    TextView tv;

    public EmojiReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public EmojiReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_emoji;
    }

    @Override
    public void bindData() {
        super.bindData();
        try {
            // A missing attribute yields "{}", which parses but has no "type", so getString throws
            // JSONException and the catch shows the unsupported text.
            String jsonString = getData().getStringAttribute("emoji", "{}");
            JSONObject jsonObject = new JSONObject(jsonString);
            String type = jsonObject.getString("type");
            if (EmojiUtils.isSupportedType(type)) {
                String name = jsonObject.getString("name");
                if (EmojiUtils.isGifType(type)) {
                    giv.setVisibility(VISIBLE);
                    emojiImage.setVisibility(GONE);
                    tv.setVisibility(GONE);
                    // Clears any image a reused view still holds before loading. For a name of
                    // "smile", the asset read is "emoji/resource/smile.gif".
                    giv.setImageResource(0);
                    GifUtils.loadFromAssets(giv, getContext().getAssets(), "emoji/resource/" + name + ".gif");
                    giv.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            view.setTag(R.id.data, getData());
                            if (getCallback() != null) {
                                getCallback().onMessageLongClick(view);
                            }
                            return true;
                        }
                    });
                } else {
                    giv.setVisibility(GONE);
                    emojiImage.setVisibility(VISIBLE);
                    tv.setVisibility(GONE);
                    // getIdentifier returns 0 when no drawable has that name. That raises no
                    // exception, so such a message does not reach the unsupported text.
                    int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
                    emojiImage.setImageResource(id);
                    emojiImage.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            view.setTag(R.id.data, getData());
                            if (getCallback() != null) {
                                getCallback().onMessageLongClick(view);
                            }
                            return true;
                        }
                    });
                }
            } else {
                showUnsupportedMessage();
            }
        } catch (Exception e) {
            showUnsupportedMessage();
        }
    }

    /**
     * Only the text view is shown; the hidden image views keep whatever image and long-click
     * listener an earlier bind gave them.
     */
    private void showUnsupportedMessage() {
        giv.setVisibility(GONE);
        emojiImage.setVisibility(GONE);
        tv.setVisibility(VISIBLE);
        String desc = getResources().getString(R.string.un_support_message);
        tv.setText(desc);
    }
}
