/*
 * Lists the clauses of a plugin install, with an agree switch for each clause. Clauses are copied
 * in through setClauses, and binding a row marks a necessary clause as selected. A tap on a switch
 * passes the position and clause to the listener. In the install screen, that listener flips
 * optional clauses and redraws the row. The selection lives only in the clause objects, not in the
 * adapter.
 */
package com.talnodex.ent_plugin.page.install;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.InstallClause;
import com.talnodex.mgm.R;
import com.talnodex.mgm.R2;
import com.talnodex.widget.control.SwitchImageView;

import java.util.ArrayList;
import java.util.List;

public class ClauseListAdapter extends RecyclerView.Adapter<ClauseListAdapter.ClauseListViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<InstallClause> clauses;

    private ItemSelectionListener<InstallClause> itemClickListener;

    ClauseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        clauses = new ArrayList<>();
    }

    /**
     * Replaces the list, with null leaving it empty. The parameter shadows the field, hence the
     * this. qualifier.
     */
    void setClauses(List<InstallClause> clauses) {
        this.clauses.clear();
        if (clauses != null) {
            this.clauses.addAll(clauses);
        }
        notifyDataSetChanged();
    }

    @Override
    public ClauseListViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        View root = inflater.inflate(R.layout.item_plugin_install_clause, view, false);
        return new ClauseListViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ClauseListViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final InstallClause data = clauses.get(position);
        // Binding writes back into the clause. A necessary clause becomes selected once its row is
        // bound, and it gets the half-selected image and the content color.
        if (data.isNecessary()) {
            data.setSelected(true);
            viewHolder.sivAgree.setImageDrawable(StringResolver.getDrawable(R.drawable.checkbox_half_select));
            viewHolder.tvContent.setTextColor(StringResolver.getColor(R.color.common_content));
        }
        // The checked state follows isSelected for both necessary and optional clauses.
        viewHolder.sivAgree.setChecked(data.isSelected());
        viewHolder.tvContent.setText(data.getContent());
        String desc = data.getDesc();
        // Visibility is set in both branches because holders are reused. Otherwise a clause with a
        // description, bound after one without, would keep the text hidden.
        if (TextUtils.isEmpty(desc)) {
            viewHolder.tvDesc.setVisibility(View.GONE);
        } else {
            viewHolder.tvDesc.setText(desc);
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
        }

        // Only the switch reacts to taps; the row's root gets no listener here.
        viewHolder.sivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return clauses.size();
    }

    public void setItemClickListener(ItemSelectionListener<InstallClause> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ClauseListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.siv_agree)
        SwitchImageView sivAgree;
        @BindView(R2.id.tv_content)
        TextView tvContent;
        @BindView(R2.id.tv_desc)
        TextView tvDesc;
        @BindView(R2.id.rl_root)
        RelativeLayout rlRoot;

        ClauseListViewHolder(View v) {
            super(v);
            ButterKnife.bind(ClauseListViewHolder.this, v);
        }
    }
}
