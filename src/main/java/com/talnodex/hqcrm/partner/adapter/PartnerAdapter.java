/*
 * Shows a list of Partner rows in one of two layouts, chosen by a mode flag that setType derives
 * from a fragment tag. A customer layout shows a partner's related customer or projects, and a
 * project layout shows the partner's role and content. getItemLayout and createViewHolder both
 * follow that flag, and bindItem forwards each item to its holder's bind. Customer rows embed a
 * nested RecyclerView of opportunities that can be expanded or collapsed per partner and open a
 * project detail screen on click. Long presses are reported through two optional listeners held by
 * the adapter.
 */
package com.talnodex.hqcrm.partner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.ClickableRecyclerAdapter;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.customer.FragmentTags;
import com.talnodex.hqcrm.customer.adapter.RelativeBOAdapter;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerCustomer;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class PartnerAdapter extends ClickableRecyclerAdapter {
    /**
     * Set by setType from a fragment tag. getItemLayout and createPartnerViewHolder both read it,
     * so the inflated layout and the holder class that looks up its views follow the same value.
     */
    private boolean customerMode;


    private OnOpportunityClickListener opportunityListener;
    private OnRelateLongClickListener relateLongClickListener;

    /**
     * Read once when the adapter is created, then reused for the project label text and the
     * no-permission toast.
     */
    private String projectLabel = ProjectNameLabels.getProjectName();

    public void setType(String type) {
        customerMode = FragmentTags.isCustomerDataFlag(type);
    }

    /**
     * 根据当前模式创建对应的 ViewHolder
     *
     * @param viewType 其实并没什么用
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, final View view, int viewType) {
        return createPartnerViewHolder(parent, view, viewType);
    }

    /**
     * 绑定 Partner 数据
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindViewHolder((ViewHolder) holder, (Partner) item, position);

    }

    public PartnerAdapter(Context context) {
        super(context);
    }

    protected ViewHolder createPartnerViewHolder(ViewGroup parent, View view, int viewType) {
        return customerMode ? new CustomerViewHolder(view) : new ProjectViewHolder(view);
    }

    /**
     * Binds the item found at position through getItem, not the partner argument. The holder's own
     * bind then fills the row for its mode.
     */
    protected void bindViewHolder(final ViewHolder holder, final Partner partner, final int position) {
        holder.bind((Partner) getItem(position), position);
    }

    @Override
    protected int getItemLayout(final int viewType) {
        return customerMode
                ? R.layout.item_partner_in_customer
                : R.layout.item_partner_in_project;
    }

    /**
     * A null opportunity does nothing. Without authorization only a toast naming the project label
     * appears. Otherwise ProjectDetailActivity starts from the adapter's context, with the
     * opportunity id in the PARAM_PROJECTID extra.
     */
    private void openOpportunity(Partner.BusinessOpportunity opportunity) {
        if (opportunity != null) {
            if (!opportunity.isAuthorized()) {
                ToastUtils.showToast(context, StringResolver.getString(R.string.ninmeiyouquanxianchakanci_, projectLabel));
            } else {
                Intent intent = new Intent(context, ProjectDetailActivity.class);
                intent.putExtra("PARAM_PROJECTID", opportunity.getId());
                context.startActivity(intent);
            }
        }
    }

    public interface OnOpportunityClickListener {
        void onOpportunityClick(String boId, int partnerIndex, int boIndex);
    }

    /**
     * Stores the listener that long presses on an opportunity in a customer row report to. It
     * receives the opportunity id, the partner position and the index within the shown list.
     */
    public void setOnItemLongClickListener(OnOpportunityClickListener listener) {
        opportunityListener = listener;
    }

    /**
     * Base holder shared by both modes. It binds its views with ButterKnife on creation, and its
     * bind sets only the partner name, which each subclass calls first.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPartnerName)
        TextView tvPartnerName;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final Partner partner, final int position) {
            tvPartnerName.setText(partner.getName());


        }
    }

    /**
     * Project-mode row: adds the partner's role label and content below the name.
     */
    class ProjectViewHolder extends ViewHolder {
        @BindView(R.id.content)
        TextView tv_content;
        @BindView(R.id.tvPartnerRole)
        TextView tvPartnerRole;

        public ProjectViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final Partner partner, final int position) {
            super.bind(partner, position);

            Partner.PartnerRole role = partner.getRole();
            tvPartnerRole.setText(role == null ? null : role.getLabel());
            if (role != null) {
                // Only the strike flag is set or cleared, so a strike left by a recycled row goes
                // and the other flags stay.
                tvPartnerRole.getPaint().setFlags(role.isDeleted()
                        ? tvPartnerRole.getPaintFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG
                        : tvPartnerRole.getPaintFlags() & ~TextPaint.STRIKE_THRU_TEXT_FLAG);
            }
            tv_content.setText(partner.getContent());
        }

    }

    public interface OnRelateLongClickListener {
        void onRelateLongClick(int position);
    }

    /**
     * Stores the listener that is told the row position when the related-customer block of a
     * customer row is long pressed.
     */
    public void setLongClickListener(OnRelateLongClickListener listener) {
        relateLongClickListener = listener;
    }


    /**
     * Customer-mode row. As an inner class it uses the adapter's context, listeners,
     * openOpportunity and notifyItemChanged, and it owns a nested RecyclerView of opportunities.
     */
    class CustomerViewHolder extends ViewHolder {
        @BindView(R.id.guanlian)
        TextView tv_guanlian;
        @BindView(R.id.swipe_target)
        RecyclerView boRecyclerView;
        @BindView(R.id.more_layout)
        View viewMore;
        @BindView(R.id.open)
        TextView open;
        @BindView(R.id.close)
        TextView close;


        @BindView(R.id.relate_customer_name)
        TextView relate_customer_name;
        @BindView(R.id.relate_customer_role)
        TextView relate_customer_role;

        @BindView(R.id.relate_customer_layout)
        View relate_customer_layout;


        public CustomerViewHolder(View view) {
            super(view);
            // The decoration and adapter are set once per holder here rather than in bind.
            // Otherwise recycling the row would add another divider decoration each time it is
            // bound. The last item gets no divider.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 0,
                    DensityUtil.dip2px(context, 0.5f), ContextCompat.getColor(context, R.color.divider_line));
            itemDecoration.setShowLastDivider(false);
            boRecyclerView.addItemDecoration(itemDecoration);
            boRecyclerView.setAdapter(new RelativeBOAdapter(context));
        }

        @Override
        public void bind(final Partner partner, final int position) {
            super.bind(partner, position);
            // A relation type of 1 shows the related-customer block and hides the opportunity
            // list. Any other value shows the opportunity list and hides that block.
            if (partner.getRelationType() == 1) {
                tv_guanlian.setText(StringResolver.getString(new int[]{R.string.guanlian_, R.string.kehu}));
                tv_guanlian.setBackgroundResource(R.drawable.label_customer_in_partner_item);
                relate_customer_layout.setVisibility(View.VISIBLE);


                List<PartnerCustomer> customers = partner.getCustomers();
                // Cleared first so a recycled row keeps no name or role from an earlier partner.
                relate_customer_name.setText(null);
                relate_customer_role.setText(null);
                if (!CollectionUtils.isEmpty(customers)) {
                    // Only the first customer in the list is shown. A null entry shows an empty
                    // name and no role.
                    PartnerCustomer customer = customers.get(0);
                    relate_customer_name.setText(customer == null ? "" : customer.getName());
                    if (customer != null) {
                        Partner.PartnerRole role = customer.getRole();
                        if (role != null) {
                            relate_customer_role.setText(role.getLabel());
                            relate_customer_role.getPaint().setFlags(role.isDeleted()
                                    ? relate_customer_role.getPaintFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG
                                    : relate_customer_role.getPaintFlags() & ~TextPaint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                }


                // Hidden here because a recycled row may still show the opportunity list and more
                // toggle left by a partner of the other kind.
                boRecyclerView.setVisibility(View.GONE);
                viewMore.setVisibility(View.GONE);


                // The listener is set on every bind so it reports this bind's position. It returns
                // false, so the long press is not consumed.
                relate_customer_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (relateLongClickListener != null) {
                            relateLongClickListener.onRelateLongClick(position);
                        }
                        return false;
                    }
                });


            } else {

                tv_guanlian.setText(StringResolver.getString(R.string.guanlian_) + projectLabel);
                tv_guanlian.setBackgroundResource(R.drawable.label_project_in_partner_item);
                relate_customer_layout.setVisibility(View.GONE);


                final List<Partner.BusinessOpportunity> opportunities = partner.getProjects();
                // When the project list counts as empty, both the nested list and the more toggle
                // are hidden.
                if (CollectionUtils.isEmpty(opportunities)) {
                    boRecyclerView.setVisibility(View.GONE);
                    viewMore.setVisibility(View.GONE);
                } else {
                    boRecyclerView.setVisibility(View.VISIBLE);
                    // The nested adapter created in the constructor is reused. Both of its
                    // listeners are replaced on each bind so they capture this partner's list and
                    // this row's position.
                    final RelativeBOAdapter adapter = (RelativeBOAdapter) boRecyclerView.getAdapter();
                    adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            openOpportunity(opportunities.get(index));
                        }
                    });
                    adapter.setOnItemLongClickListener(new ClickableRecyclerAdapter.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(int index) {
                            Partner.BusinessOpportunity opportunity = (Partner.BusinessOpportunity) adapter.getItem(index);
                            if (opportunity != null && opportunityListener != null) {
                                opportunityListener.onOpportunityClick(opportunity.getId(), position, index);
                            }
                            return false;
                        }
                    });

                    // A collapsed partner shows its preview projects and an expanded one shows the
                    // full list.
                    List<Partner.BusinessOpportunity> data = partner.isExpanded() ? opportunities : partner.getPreviewProjects();
                    adapter.setData(data);

                    // The more toggle appears only when the partner has many projects. open shows
                    // while the partner is collapsed, and close while it is expanded.
                    if (partner.hasManyProjects()) {
                        viewMore.setVisibility(View.VISIBLE);
                        open.setVisibility(partner.isExpanded() ? View.GONE : View.VISIBLE);
                        close.setVisibility(partner.isExpanded() ? View.VISIBLE : View.GONE);
                        viewMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The click flips the partner's own expanded state, then rebinds
                                // this row through notifyItemChanged at the position captured at
                                // bind time. That rebind switches both the data shown and the open
                                // and close labels.
                                if (partner.isExpanded()) {
                                    partner.collapse();
                                } else {
                                    partner.expand();
                                }
                                notifyItemChanged(position);
                            }
                        });
                    } else {
                        viewMore.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
