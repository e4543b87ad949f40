/*
 * Binds a list of ExtensionCondition rows, each with a 1-based group title, the condition's name
 * and an editable day count. A TextWatcher owned by each holder writes typed days straight into
 * the bound item's extensionDays, so the list itself holds the edited values. Taps on the
 * follow-action area, add and delete first clear focus and hide the keyboard, then pass the row
 * position to the OnItemActionListener set by the host. parseItems turns a JSON array into the
 * list of conditions, and admin status read at construction decides whether the add/delete
 * controls show.
 */
package com.talnodex.hqcrm.settings.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.settings.model.ExtensionCondition;
import com.talnodex.util.KeyboardUtil;

import com.talnodex.mgm.R;

import java.util.List;

public class DelayConditionAdapter extends RecyclerDataAdapter
{
    /**
     * While no listener is set, taps on the follow-action area, add and delete are dropped.
     */
    private OnItemActionListener listener;
    /**
     * Evaluated once per adapter, when it is constructed.
     */
    private boolean isEntAdmin = UserInfo.getUserInfo().isEntAdmin();

    public interface OnItemActionListener
    {
        void onFollowActionClick(int position);

        void onAddClick(int position);

        void onDeleteClick(int position);
    }

    public void setListener(OnItemActionListener listener)
    {
        this.listener = listener;
    }

    public DelayConditionAdapter(Activity context)
    {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType)
    {
        // Goes through createDelayViewHolder, a protected method a subclass can override to supply
        // its own holder.
        return createDelayViewHolder(parent, convertView, viewType);
    }

    @Override
    protected int getItemLayout(int viewType)
    {
        return R.layout.item_delay_condition;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object item, int position)
    {
        // Items must be ExtensionCondition instances, or the cast here throws.
        bindItem((ViewHolder) viewHolder, (ExtensionCondition) item, position);
    }

    protected ViewHolder createDelayViewHolder(ViewGroup parent, View convertView, int viewType)
    {
        return new ViewHolder(convertView);
    }

    protected void bindItem(ViewHolder viewHolder, ExtensionCondition item, int position)
    {
        viewHolder.bind(item, position);
    }

    /**
     * An inner, non-static class, so it can use the adapter's getItemCount, isEntAdmin and private
     * click forwarders.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Ensures the days watcher is added once per holder; a recycled holder rebinds many times,
         * and each repeat add would stack another watcher.
         */
        private boolean bound = false;

        @BindView(R.id.delay_condition_follow_action_rl)
        RelativeLayout delay_condition_follow_action_rl;
        @BindView(R.id.delay_condition_follow_action)
        TextView delay_condition_follow_action;
        @BindView(R.id.delay_condition_delay_days)
        EditText delay_condition_delay_days;

        @BindView(R.id.add_delete_layout)
        View add_delete_layout;
        @BindView(R.id.add_group)
        TextView add_group;
        @BindView(R.id.delete)
        TextView delete;
        @BindView(R.id.delay_condition_group)
        TextView delay_condition_group;


        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The watcher writes into this field, so replacing it on each bind makes a recycled holder
         * edit its new item.
         */
        private ExtensionCondition item;

        public void bind(ExtensionCondition item, final int position)
        {
            // Set before the days text, because on later binds the watcher is already attached and
            // setText fires it; it then writes the shown value back into this new item, so an
            // extensionDays of 0 or below shows as empty and is stored back as 0.
            this.item = item;

            // position + 1 gives a 1-based group number, so the row at position 0 is group 1.
            delay_condition_group.setText(String.format(StringResolver.getString(R.string.delay_condition_group), position + 1));
            delay_condition_follow_action.setText(item.getConditionName());
            delay_condition_delay_days.setText(item.extensionDays > 0 ? "" + item.extensionDays : "");

            if (!bound)
            {
                delay_condition_delay_days.addTextChangedListener(daysWatcher);
                bound = true;
            }

            add_delete_layout.setVisibility(isEntAdmin?View.VISIBLE:View.GONE);
            
            //新建时只有一组客户，会出现这种情况（position=0 and position=length-1是同一个）
            add_group.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
            add_group.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    // Focus is dropped and the keyboard hidden before the host reacts to the tap.
                    clearFocusAndHideKeyboard(delay_condition_delay_days);
                    // The position passed on is the one captured at this bind.
                    onAddClick(position);
                }
            });

            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    clearFocusAndHideKeyboard(delay_condition_delay_days);
                    onDeleteClick(position);
                }
            });

            delay_condition_follow_action_rl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    clearFocusAndHideKeyboard(delay_condition_delay_days);
                    onFollowActionClick(position);
                }
            });
        }

        /**
         * One watcher per holder, created with it, that reads the holder's current item when text
         * changes.
         */
        TextWatcher daysWatcher = new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        //无法解析为整数时按0处理
                        try
                        {
                            // The field's text is trimmed and parsed: " 12 " stores 12, while "",
                            // "abc" or "99999999999" (too large for an int) throw and store 0.
                            item.extensionDays = Integer.valueOf(VdsAgent.trackEditTextSilent(delay_condition_delay_days).toString().trim());
                        }
                        catch (Exception e)
                        {
                            item.extensionDays = 0;
                        }
                    }
                };
    }

    public static List<ExtensionCondition> parseItems(JsonElement data)
    {
        if(data == null)
            return null;

        // The anonymous TypeToken subclass keeps the List<ExtensionCondition> element type, so
        // Gson builds ExtensionCondition objects rather than generic maps.
        return new Gson().fromJson(data, new TypeToken<List<ExtensionCondition>>()
        {
        }.getType());
    }

    /**
     * Forwards the row position to the host and does nothing while no listener is set.
     */
    private void onFollowActionClick(int position)
    {
        if (listener != null)
        {
            listener.onFollowActionClick(position);
        }
    }

    private void onAddClick(int position)
    {
        if (listener != null)
        {
            listener.onAddClick(position);
        }
    }

    private void onDeleteClick(int position)
    {
        if (listener != null)
        {
            listener.onDeleteClick(position);
        }
    }

    private void clearFocusAndHideKeyboard(EditText focusedEditText)
    {
        focusedEditText.clearFocus();
        // Casts the base adapter's context to Activity, so the adapter must have been given one.
        KeyboardUtil.hideSoftKeyboard((Activity) context);
    }
}
