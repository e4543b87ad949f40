/*
 * Feeds the emoji grid with a fixed set of sixteen pictures, where an entry's index is its emoji
 * number. getItem returns the drawable resource id at that index, and getItemId returns the index
 * itself. drawableName and description turn the same number into the text token that stands for
 * the picture in a message. getView reuses a recycled ImageView when one is passed in and sizes
 * each cell to 48 dp.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.mgm.R;

/**
 * The pictures of the app's emoji set, numbered from 0; picture n is the drawable "emoji_n" and
 * is described as "[emoji_n]".
 */
public class EmojiAdapter extends BaseAdapter {

    /**
     * Receives the tapped picture's view, its "[emoji_n]" token and its index n.
     */
    public interface OnEmojiItemClickListener {
        void onItemClick(View view, String desc, int position);
    }

    /**
     * Index n must hold R.drawable.emoji_n, because the token comes from the index and not from
     * the resource. Reordering these would make a tapped picture insert another picture's token.
     */
    private static final int[] EMOJIS = {
            R.drawable.emoji_0,
            R.drawable.emoji_1,
            R.drawable.emoji_2,
            R.drawable.emoji_3,
            R.drawable.emoji_4,
            R.drawable.emoji_5,
            R.drawable.emoji_6,
            R.drawable.emoji_7,
            R.drawable.emoji_8,
            R.drawable.emoji_9,
            R.drawable.emoji_10,
            R.drawable.emoji_11,
            R.drawable.emoji_12,
            R.drawable.emoji_13,
            R.drawable.emoji_14,
            R.drawable.emoji_15,
    };

    private final Context context;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    public static String drawableName(int position) {
        return "emoji_" + position;
    }

    public static String description(int position) {
        // For example, position 3 gives "[emoji_3]". That is the bracket form
        // EmojiUtils.getSmiledText matches and turns back into the drawable named emoji_3.
        return "[" + drawableName(position) + "]";
    }

    @Override
    public int getCount() {
        return EMOJIS.length;
    }

    @Override
    public Object getItem(int position) {
        return EMOJIS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Converts 48 dp to pixels. On a screen with density 2.0 each cell is 96 px square.
        int size = (int) (context.getResources().getDisplayMetrics().density * 48);
        view.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
        view.setImageResource(EMOJIS[position]);
        return view;
    }
}
