/*
 * Feeds an AdapterView through BaseAdapter with RefEmployee entries shown as round avatars.
 * Entries of type 0 and 1 act as add and remove buttons, and all others are people shown with
 * their name. The caller supplies the list with setPersons and the callbacks with setListener.
 * getView reads the list on each call, and each click handler reads the listener field when
 * tapped, so a listener set after rows are shown still receives their clicks. Rows reuse
 * convertView through a PersonViewHolder stored as its tag.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.deprecated._customernew.fragment.CustomerFollowerListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.template.Config;
import com.talnodex.util.StringUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class PersonAdapter extends BaseAdapter {

    /**
     * Null until setPersons runs, and getCount then reports 0. The list is kept as given, and
     * setPersons does not call notifyDataSetChanged, so the caller must refresh the view after
     * changing it.
     */
    private List<RefEmployee> persons;
    private Context context;
    /**
     * May be null; each click handler checks it before calling.
     */
    private CustomerFollowerListener listener;

    public PersonAdapter(Context context) {
        this.context = context;

    }

    public void setListener(CustomerFollowerListener listener) {
        this.listener = listener;
    }

    public void setPersons(List<RefEmployee> persons) {
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    /**
     * Reads the list directly, so setPersons must have supplied a list that holds this position.
     */
    public RefEmployee getPerson(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonViewHolder holder;
        // A new row inflates the layout without a parent and caches the avatar and name views in a
        // tag. A recycled row reads them back from the tag instead of searching its views again.
        if (convertView == null) {
            holder = new PersonViewHolder();
            convertView = View.inflate(context, R.layout.cus_ref_persons_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.persons_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.persons_name);
            convertView.setTag(holder);
        } else {
            holder = (PersonViewHolder) convertView.getTag();
        }
        RefEmployee person = persons.get(position);
        // type 0 is the "add" entry, type 1 the "remove" entry, anything else a real person
        if (person.getType() == 0) {
            // The name is made INVISIBLE, not GONE, so it keeps its space and action rows line up
            // with person rows.
            holder.nameView.setVisibility(View.INVISIBLE);
            // The avatar comes from a local drawable cropped round, with the default head derived
            // from the entry's loginId as placeholder.
            ImageLoader.with(context).load(R.drawable.add_group).circle().placeholder(StringUtils.getDefaultHead(person.getLoginId())).into(holder.avatar);
            // A fresh listener is set on every bind. This replaces the one left from the row's
            // previous use, so a recycled avatar never fires the wrong callback.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // VdsAgent.onClick reports the tap to the GrowingIO SDK before the app's own
                    // handling runs.
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else if (person.getType() == 1) {
            holder.nameView.setVisibility(View.INVISIBLE);
            ImageLoader.with(context)
                    .load(R.drawable.btn_reduction_group).circle().placeholder(StringUtils.getDefaultHead(person.getLoginId()))
                    .into(holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onRemoveClick();
                    }
                }
            });
        } else {
            // The name must be turned back to VISIBLE because a recycled row may last have shown
            // an add or remove entry.
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(person.getName());
            // The head url is passed through Config.resolveServerUrl before loading, with the
            // loginId-based default head as placeholder.
            ImageLoader.with(context)
                    .load(Config.resolveServerUrl(person.getHeadUrl())).circle().placeholder(StringUtils.getDefaultHead(person.getLoginId()))
                    .into(holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // position is the final parameter captured when this row was bound, so it
                        // is the list index at that bind.
                        listener.onPersonClick(position);
                    }
                }
            });
        }

        return convertView;
    }

    class PersonViewHolder {
        ImageView avatar;
        TextView nameView;
    }
}
