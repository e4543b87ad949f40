/*
 * Backs the history list by holding HistoryLog entries that the activity grows page by page
 * through addItems, and turns each entry into a timeline row. getView reuses rows through a
 * ViewHolder. It picks the circle drawable and an action string from the entry's type code and
 * builds the date, time and title lines from the entry's fields. The timestamp is parsed with
 * BigDecimal and falls back to the current time when parsing throws.
 */
package com.talnodex.customer.page.history_records;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.mgm.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HistoryRecordsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty ArrayList from the constructor; setItems swaps in the caller's list, and
     * later addItems calls append into that same list object.
     */
    private List<HistoryLog> logs = null;
    private LayoutInflater inflater;

    public HistoryRecordsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        logs = new ArrayList<>();
    }

    public void setItems(List<HistoryLog> logs) {
        this.logs = logs;
    }

    /**
     * Appends without notifying the list view; the caller has to call notifyDataSetChanged
     * afterwards, as the activity does.
     */
    public void addItems(List<HistoryLog> logs) {
        this.logs.addAll(logs);
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistoryLog(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1, per List.get.
     */
    public HistoryLog getHistoryLog(int postion) {
        return logs.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * View.setBackground exists only from API 16, hence the JELLY_BEAN target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows are inflated once, and their child views are cached in a ViewHolder kept as the
        // view's tag; recycled rows read it back, so every row view handed out carries a holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adapter_customer_history_records, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.lineView = convertView.findViewById(R.id.v_line);
            holder.circleView = convertView.findViewById(R.id.v_circle);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentView = (ClickableLinksTextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HistoryLog l = getHistoryLog(position);
        String action;

        // The type code must be non-null, because switching on a null String throws
        // NullPointerException. Codes 1 to 8 each set a coloured circle and an action string,
        // while code 9 and any unknown code leave action empty, so the title line becomes name
        // plus title.
        switch (l.getType()) {
            case "1":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                action = StringResolver.getString(R.string.chuangjianlekehu);
                break;
            case "2":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                action = StringResolver.getString(R.string.bianjilekehu);
                break;
            case "3":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                action = StringResolver.getString(R.string.shanchulekehu);
                break;
            case "4":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_yellow));
                action = StringResolver.getString(R.string.huifulekehu);
                break;
            case "5":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                action = StringResolver.getString(R.string.chuangjianlianxiren);
                break;
            case "6":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                action = StringResolver.getString(R.string.bianjilianxiren);
            break;
            case "7":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                action = StringResolver.getString(R.string.shanchulianxiren);
                break;
            case "8":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                action = StringResolver.getString(R.string.bianjikehubiaozhudizhi);
                break;
            case "9":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_customer_history_green));
                action = "";
                break;
            default:
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_customer_history_purple));
                action = "";
                break;
        }

        // Fallback shown when the entry's timestamp cannot be parsed.
        long timestamp = TimeUtils.currentTimeMillis();
        try {
            // BigDecimal accepts plain and exponent notation; longValue drops any fraction, so
            // "123.9" becomes 123.
            BigDecimal bigDecimal = new BigDecimal(l.getTimestamp());
            timestamp = bigDecimal.longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeView.setText(TimeUtils.formatTime(timestamp));
        holder.dateView.setText(TimeUtils.formatDate(timestamp));
        // Plain string concatenation, so a null name or title shows as the text "null".
        holder.nameView.setText(l.getName() + action + l.getTitle());
        holder.contentView.setLinkText(l.getContent(), 7, false);
        holder.contentView.setText(l.getContent());
        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation and reused whenever the row is recycled.
     */
    class ViewHolder {
        View lineView;
        View circleView;
        TextView timeView;
        TextView dateView;
        TextView nameView;
        ClickableLinksTextView contentView;
    }
}
