/*
 * Builds the customer list screen's add menu and header links from the user's permissions.
 * showAddOptions collects up to three entries (new clue, new customer and new project), each added
 * only when its checks pass. If none qualify, it shows a no-permission toast. The customer entry
 * asks the server on each tap whether the follow limit allows another customer, and only then
 * offers scan or manual entry. addHeader inflates links to the clue pool, public sea and project
 * list, hiding the clue and project links when their modules are off.
 */
package com.talnodex.hqcrm.customer.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.mvp.RxPresenter;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.deprecated._customer.view.CustomerListView;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.hqcrm.clue.permission.ClueAuthority;
import com.talnodex.hqcrm.clue.ui.ClueListActivity;
import com.talnodex.hqcrm.clue.ui.ClueNewOrEditActivity;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.ui.ProjectListActivity;
import com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaListActivity;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.util.card.CardScanner;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerMenuPresenter extends RxPresenter<CustomerListView> implements ICustomerPresenter {
    /**
     * Read once at construction, so later changes to the setting are not reflected in the project
     * entry's label.
     */
    private String projectSettingName;
    private CustomerApiWrapper repo;

    public CustomerMenuPresenter() {
        projectSettingName = new LocalSettingsStore().getSetting("hqcrm_projectuserdefine");
        repo = CrmFactory.getCustomerApi();
    }

    @Override
    public void showAddOptions(final Fragment fragment) {
        final List<ActionMenuItem> items = new ArrayList<>();

        // The clue entry needs both module access and create permission.
        if (ClueAuthority.canManageClueModule() && ClueAuthority.canCreateClue()) {
            items.add(ActionMenuItem.create(StringResolver.getString(R.string.xinzengxiansuo_title),
                    R.drawable.new_clue,
                    new Runnable() {
                        @Override
                        public void run() {
                            ClueNewOrEditActivity.launchNewClue(getActivity2());
                        }
                    }));
        }

        if (new CustomerAuthority().canCreate()) {
            items.add(ActionMenuItem.create(fragment.getString(R.string.customer_menu_add_customer),
                    R.drawable.new_customer,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The limit check runs at tap time, not when the menu is built. Its
                            // disposable is registered with the presenter so it can be cleared
                            // along with the presenter's other subscriptions.
                            Disposable disposable = queryCanCreate()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean canCreate) throws Exception {
                                            if (canCreate) {
                                                showCreateDialog(fragment);
                                            } else {
                                                // The cast requires getActivity2 to be a
                                                // FragmentActivity when the limit has been reached.
                                                DialogFragmentUtils.showSingleConfirm(
                                                        ((FragmentActivity) getActivity2()).getSupportFragmentManager(),
                                                        StringResolver.getString(R.string.follow_customer_exceed_limit_can_not_create),
                                                        StringResolver.getString(R.string.confirm));
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // Any failure of the limit query gives the same fixed
                                            // toast, and the create dialog is not shown.
                                            ToastUtils.showMessage(getActivity2(), "error occured");
                                        }
                                    });
                            addDisposable(disposable);
                        }
                    }));
        }

        // The project entry needs the opportunity module and create permission. Its label is the
        // "new" string followed by the configured project name.
        boolean canCreateProject = ProjectPermission.hasOpportunityModule() && ProjectPermission.canCreateOpportunity();
        if (canCreateProject) {
            items.add(ActionMenuItem.create(StringResolver.join(new int[]{R.string.xinjian}) + projectSettingName, R.drawable.new_opportunities, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(fragment.getActivity(), ProjectNewOrEditActivity.class);
                    fragment.startActivity(intent);
                }
            }));
        }

        // With no entry qualifying, a toast is shown instead of an empty menu.
        if (CollectionUtils.isEmpty(items)) {
            ToastUtils.showResource(fragment.getActivity(), R.string.ninmeiyoucicaozuoquanxian);
        } else {
            getView().showAddMenu(items);
        }
    }

    @Override
    public void addHeader(View view) {
        // A null view leaves the header untouched.
        if (view == null) {
            return;
        }
        boolean hasClue = ClueAuthority.canManageClueModule();
        boolean hasProject = ProjectPermission.hasOpportunityModule();

        LinearLayout container = (LinearLayout) view.findViewById(R.id.crm_header);

        View contentView = LayoutInflater.from(getActivity2()).inflate(R.layout.customer_list_header, container, false);
        // The header is added to the crm_header container, which must be present in the given
        // view.
        container.addView(contentView);

        if (contentView == null) {
            return;
        }
        View clue = contentView.findViewById(R.id.tv_clue_pool);
        if (hasClue) {
            clue.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ClueListActivity.launch(getActivity2());
                }
            });
        } else {
            clue.setVisibility(View.GONE);
        }

        // The public sea link has no permission check and is always shown.
        View publicSea = contentView.findViewById(R.id.tv_public_sea);
        publicSea.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PublicSeaListActivity.startActivity(getActivity2());
            }
        });

        TextView project = (TextView) contentView.findViewById(R.id.tv_project);
        if (hasProject) {
            // The project link's label goes through ProjectNameLabels.translate, so it can follow
            // a configured project name.
            project.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmu)));
            project.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ProjectListActivity.start(getActivity2());
                }
            });
        } else {
            project.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEnabled() {
        // These checks differ from showAddOptions. Clue creation does not require the clue module
        // here, and projects are tested through the F_BUSS_OPPRO CREATE permission directly. This
        // can return true while showAddOptions finds no entries, for example with clue create
        // permission but no clue module.
        return (ClueAuthority.canCreateClue()
                || new CustomerAuthority().canCreate()
                || AuthorityManager.getInstance().hasPermission("F_BUSS_OPPRO", "CREATE"));
    }

    private void showCreateDialog(final Fragment fragment) {
        // Only tv_scan and tv_input are wired as clickable. Scan starts the card scanner, and
        // input asks the view to open customer creation.
        DialogFragmentUtils.showBottomSheetDialog(fragment.getChildFragmentManager(), true, R.layout.customer_dialog_menu, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int id = v.getId();
                if (id == R.id.tv_scan) {
                    CardScanner.start(fragment.getActivity());
                } else if (id == R.id.tv_input) {
                    getView().startCreateCustomer();
                }
            }
        }, R.id.tv_scan, R.id.tv_input);
    }

    /**
     * Uses the current user's employee and enterprise codes. No scheduler is set here, so the
     * caller picks the threads, as the customer menu entry does.
     */
    private Single<Boolean> queryCanCreate(){
        UserInfo userInfo = UserInfo.getUserInfo();
        return repo.getCustomerSummary(userInfo.getEmpCode(), userInfo.getEntCode())
                .map(new Function<CustomerFollowLimit, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CustomerFollowLimit customerFollowLimit) throws Exception {
                        return customerFollowLimit.canFollowCustomer();
                    }
                });
    }

}
