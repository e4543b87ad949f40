/*
 * Shows the templates held in the public data list and marks each one whose id is in the used
 * list. filter rebuilds data from a separate copy set by setFilterSource, so that source must be
 * set before filtering. Each call to filter replaces data with the matches and refreshes the rows.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of templates to choose from: each template's name, with a mark on those already used.
 * filter keeps the templates of the filter source whose name holds the text.
 */
public class TemplateAdapter extends BaseAdapter {

    private final Context context;
    /**
     * getTemplateAt and getView read this public list; code that changes it directly must call
     * notifyDataSetChanged itself.
     */
    public List<TemplateEntity> data = new ArrayList<>();
    /**
     * Starts empty, so a call to filter before setFilterSource yields no rows.
     */
    private List<TemplateEntity> filterSource = new ArrayList<>();
    private List<String> usedTemplates = new ArrayList<>();

    public TemplateAdapter(Context context, List<TemplateEntity> templates, List<String> usedTemplates) {
        this.context = context;
        data.addAll(templates);
        setUsedTemplates(usedTemplates);
    }

    /**
     * With append false the new templates replace the rows; with true they are added after the
     * existing rows, and duplicates are kept.
     */
    public void setTemplates(List<TemplateEntity> templates, boolean append) {
        if (!append) {
            data.clear();
        }
        data.addAll(templates);
        notifyDataSetChanged();
    }

    public void setFilterSource(List<TemplateEntity> templates) {
        // Copied, so later changes to the caller's list don't change what filter searches.
        filterSource = new ArrayList<>(templates);
    }

    public void filter(CharSequence text) {
        List<TemplateEntity> matches = new ArrayList<>();
        for (TemplateEntity template : filterSource) {
            String name = template.getTemplateName();
            // Empty text matches every template, even one with a null name. Otherwise the match is
            // a case-sensitive substring: "Week" matches "Weekly report" but "week" does not.
            if (text.length() == 0 || (name != null && name.contains(text))) {
                matches.add(template);
            }
        }
        setTemplates(matches, false);
    }

    public void setUsedTemplates(List<String> usedTemplates) {
        // Copied so that later changes to the caller's list leave the marks alone; null marks
        // nothing.
        this.usedTemplates = usedTemplates == null ? new ArrayList<String>() : new ArrayList<>(usedTemplates);
        notifyDataSetChanged();
    }

    public TemplateEntity getTemplateAt(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_report_template, parent, false);
        TemplateEntity template = data.get(position);
        ((TextView) view.findViewById(R.id.tv_template_name)).setText(template.getTemplateName());
        // The mark compares each template's id, not its name, with the used list; GONE also frees
        // the mark's space in the row.
        view.findViewById(R.id.iv_template_used).setVisibility(
                usedTemplates.contains(template.getTemplateId()) ? View.VISIBLE : View.GONE);
        return view;
    }
}
