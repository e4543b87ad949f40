/*
 * Shows an emoji message from the "emoji" extension entry. The entry is serialized back to JSON
 * with Gson and read with org.json for its type and name. One of three children is made visible: a
 * GIF view loaded from assets, a drawable image looked up by name, or an unsupported-message line.
 * The last is used for unknown types and for any exception.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.utils.GifUtils;

import org.json.JSONObject;

import com.talnodex.mgm.R;
import pl.droidsonroids.gif.GifImageView;

public class EmojiMessageView extends BaseMessageView {

    @BindView(R.id.emoji_gif)
    GifImageView giv;

    @BindView(R.id.emoji_image)
    ImageView emojiImage;

    @BindView(R.id.emoji_desc)
    TextView tv;

    public EmojiMessageView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_emoji;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        try {
            // Serializing whatever object the entry holds gives JSONObject a string to read. A
            // missing entry becomes "null", which JSONObject rejects, so it lands in the catch.
            String emojiBeanStr = new Gson().toJson(getData().getExtention().get("emoji"));
            JSONObject jsonObject = new JSONObject(emojiBeanStr);

            String emojiType = jsonObject.getString("type");

            if (!EmojiUtils.isSupportedType(emojiType)) {
                showUnsupportedMessage();
                return;
            }

            String emojiName = jsonObject.getString("name");
            if (EmojiUtils.isGifType(emojiType)) {
                giv.setVisibility(VISIBLE);
                emojiImage.setVisibility(GONE);
                tv.setVisibility(GONE);
                // Clears any drawable left from an earlier message before the asset load. For
                // example, the name "smile" loads "emoji/resource/smile.gif".
                giv.setImageResource(0);

                GifUtils.loadFromAssets(giv, getContext().getAssets(), "emoji/resource/" + emojiName + ".gif");
            } else {
                giv.setVisibility(GONE);
                tv.setVisibility(GONE);
                emojiImage.setVisibility(VISIBLE);

                // getIdentifier returns 0 when no drawable has that name, and setImageResource(0)
                // then shows no image.
                int id = getResources().getIdentifier(emojiName, "drawable", getContext().getPackageName());
                emojiImage.setImageResource(id);
            }
        } catch (Exception e) {
            showUnsupportedMessage();
        }
    }

    private void showUnsupportedMessage() {
        giv.setVisibility(GONE);
        emojiImage.setVisibility(GONE);
        tv.setVisibility(VISIBLE);
        tv.setText(getResources().getString(R.string.un_support_message));
    }
}
