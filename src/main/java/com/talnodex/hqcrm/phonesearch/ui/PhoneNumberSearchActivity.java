/*
 * Phone-number search screen built on CRMSearchActivity, supplying a title bar, phone keyboard
 * input, a PhoneSearchPresenter and a result list. The list is a PhoneSearchAdapter wrapped in an
 * EmptyLayoutAdapter, which adds a header and an empty state. The presenter callbacks showItems,
 * appendItems and showResult first run the base behaviour and then update both adapters. Tapping a
 * row opens a clue or a customer contact detail screen, depending on the record's type.
 */
package com.talnodex.hqcrm.phonesearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.hqcrm.clue.ui.ClueDetailActivity;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMSearchActivity;
import com.talnodex.hqcrm.phonesearch.adapter.EmptyLayoutAdapter;
import com.talnodex.hqcrm.phonesearch.adapter.PhoneSearchAdapter;
import com.talnodex.hqcrm.phonesearch.entity.PhoneSearchResult.PhoneSearchRecord;
import com.talnodex.hqcrm.phonesearch.presenter.PhoneSearchPresenter;
import com.talnodex.lib.pageroute.Page;

import com.talnodex.mgm.R;

import java.util.List;

@Page("com.talnodex.hqcrm.phonesearch.ui.PhoneNumberSearchActivity")
public class PhoneNumberSearchActivity extends CRMSearchActivity<PhoneSearchRecord> {

    private PhoneSearchAdapter adapter;
    private EmptyLayoutAdapter emptyAdapter;

    /**
     * Launches the screen from the given activity and passes the current search value under the
     * CurSearchValue extra.
     */
    public static void start(Activity activity, String curSearchValue) {
        Intent intent = new Intent(activity, PhoneNumberSearchActivity.class);
        intent.putExtra("CurSearchValue", curSearchValue);
        activity.startActivity(intent);
    }

    @Override
    protected void setupTitleView(ViewGroup parent) {
        // The view is inflated without attaching so its layout params come from parent, and it is
        // then added explicitly below.
        View topView = LayoutInflater.from(this).inflate(R.layout.topbar, parent, false);
        TextView tvLeft = (TextView) topView.findViewById(R.id.tv_top_left);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ((TextView) topView.findViewById(R.id.tv_title)).setText(StringResolver.getString(R.string.dianhuachaxun));
        (topView.findViewById(R.id.tv_top_right)).setVisibility(View.GONE);
        parent.addView(topView);
    }

    @Override
    protected void setupDefaultView(ViewGroup parent) {
        super.setupDefaultView(parent);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }

    @Override
    protected String getHintText() {
        return StringResolver.getString(R.string.qingshurudianhuahaoma);
    }

    @Override
    protected int getButtonType() {
        return 1;
    }

    @Override
    protected CRMSearchActivityPresenter<PhoneSearchRecord> createPresenter() {
        // The presenter is attached to this activity before the base class receives it, so its
        // getView calls resolve to this screen.
        PhoneSearchPresenter presenter = new PhoneSearchPresenter();
        presenter.attach(this);
        return presenter;
    }

    @Override
    protected RecyclerView.Adapter createHistoryAdapter() {
        return null;
    }

    @Override
    protected RecyclerView.Adapter createResultAdapter() {
        emptyAdapter = new EmptyLayoutAdapter(this);
        adapter = new PhoneSearchAdapter(this);
        // The reported position is passed through emptyAdapter.getContentPosition before it
        // indexes the inner adapter's items.
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                int curPos = emptyAdapter.getContentPosition(pos);
                PhoneSearchRecord item = adapter.getItem(curPos);
                // A null item is ignored. Type "1" opens the clue detail, and type "0" opens the
                // customer contact detail with 0 as its second argument. Any other type does
                // nothing.
                if (item != null) {
                    switch (item.getType()) {
                        case "1":
                            ClueDetailActivity.startFromActivity(PhoneNumberSearchActivity.this, item.getId());
                            break;
                        case "0":
                            CustomerContactDetailActivity.start(PhoneNumberSearchActivity.this, 0, item.getId());
                            break;
                    }
                }
            }
        });
        // The wrapper, not the inner adapter, is returned to the base class, so the header and
        // empty views appear in the list.
        emptyAdapter.setContentAdapter(adapter);
        return emptyAdapter;
    }

    @Override
    public void showItems(List<PhoneSearchRecord> items, Object keyword) {
        super.showItems(items, keyword);
        // The keyword is set before the items, so rows bound after setItems read the new keyword.
        adapter.setKeyword((String) keyword);
        adapter.setItems(items);
    }

    @Override
    public void appendItems(List<PhoneSearchRecord> items, Object keyword) {
        super.appendItems(items, keyword);
        // Appended rows keep the keyword set by the last showItems call.
        adapter.addItems(items);
    }

    @Override
    public void showResult(int result, String msg) {
        super.showResult(result, msg);
        // The message is stored before the items are cleared, so any empty view bound after the
        // clear shows the new text. The presenter passes -1 and a fixed string when a search finds
        // nothing.
        emptyAdapter.setEmptyMessage(msg);
        adapter.clearItems();
    }
}
