/*
 * Fills each review row with the reviewer name, the comment date as yyyy-MM-dd, the comment text
 * and the star score. BaseListAdapter calls the convert hook for each item, using the row layout
 * id passed to the constructor.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;

import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.ent_plugin.detail.model.ReviewInfo;
import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class RatingAdapter extends BaseListAdapter<ReviewInfo> {

    public RatingAdapter(Context context, List<ReviewInfo> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void convert(BaseViewHolder2 holder, ReviewInfo data) {
        holder.setText(R.id.score_tv, data.getUserName());
        holder.setText(R.id.time_tv, dateFormat.format(data.getCommentOn()));
        holder.setText(R.id.content_tv, data.getComment());
        // The score is turned into text and parsed back as a Float, so a score of 4 becomes 4.0f;
        // text that is not a number throws NumberFormatException.
        holder.setRating(R.id.ratingBar, Float.valueOf(data.getScore() + ""));
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
