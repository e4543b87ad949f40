/*
 * Binds the row of a sent emoji message. initView finds the GIF view, the still image, the
 * fallback text and the failed-status mark, and bindData uses them to show exactly one of the
 * three views, chosen from the message's "emoji" JSON attribute. An unsupported type, a missing
 * key or broken JSON all lead to the fallback text. A tap on the status mark, or a long press on
 * either picture, tags the view with the message under R.id.data and passes it to the row callback
 * when one is set.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.utils.GifUtils;
import com.talnodex.mgm.R;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Chat row of a sent emoji: the GIF or picture named by the JSON of the "emoji" attribute, the
 * "unsupported" text when it can't be shown; a tap on the failed mark sends it again.
 */
public class EmojiSendMessageView extends AbsSendMessageView {

    private GifImageView giv;
    private ImageView emojiImage;
    private TextView tv;
    private View statusView;

    public EmojiSendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public EmojiSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_emoji;
    }

    @Override
    protected void initView() {
        super.initView();
        giv = (GifImageView) findViewById(R.id.emoji_gif);
        emojiImage = (ImageView) findViewById(R.id.emoji_image);
        tv = (TextView) findViewById(R.id.emoji_desc);
        statusView = findViewById(R.id.msg_status);
    }

    @Override
    public void bindData() {
        super.bindData();
        // The mark is visible only for status FAIL. Its visibility is set on every bind, so a
        // reused row hides it again for messages that did not fail.
        statusView.setVisibility(getData().getStatus() == com.hyphenate.chat.EMMessage.Status.FAIL ? VISIBLE : GONE);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives only the view, so the tag is how it learns which message
                // was tapped.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });
        OnLongClickListener longClick = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(view);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };
        giv.setOnLongClickListener(longClick);
        emojiImage.setOnLongClickListener(longClick);
        try {
            // An absent attribute yields "{}", and getString("type") then throws, so the catch
            // below shows the fallback text.
            JSONObject emoji = new JSONObject(getData().getStringAttribute("emoji", "{}"));
            String type = emoji.getString("type");
            String name = emoji.getString("name");
            if (!EmojiUtils.isSupportedType(type)) {
                showUnsupportedMessage();
            } else if (EmojiUtils.isGifType(type)) {
                giv.setVisibility(VISIBLE);
                emojiImage.setVisibility(GONE);
                tv.setVisibility(GONE);
                // Clearing the current drawable first drops the emoji a reused row showed before.
                giv.setImageResource(0);
                GifUtils.loadFromAssets(giv, getContext().getAssets(), "emoji/resource/" + name + ".gif");
            } else {
                giv.setVisibility(GONE);
                emojiImage.setVisibility(VISIBLE);
                tv.setVisibility(GONE);
                // getIdentifier returns 0 when no drawable has this name, and setImageResource(0)
                // then leaves the image empty.
                emojiImage.setImageResource(getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
            }
        } catch (Exception e) {
            showUnsupportedMessage();
        }
    }

    private void showUnsupportedMessage() {
        giv.setVisibility(GONE);
        emojiImage.setVisibility(GONE);
        tv.setVisibility(VISIBLE);
        tv.setText(R.string.un_support_message);
    }
}
