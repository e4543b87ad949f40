/*
 * Screen that shows a list of cities the user can filter and pick from. onCreate starts an
 * asynchronous CityLoader that reports through the activity's handler, and handleMessage copies
 * the result into a full backing list and shows it. Typing in the search box filters that backing
 * list by substring. Tapping a row returns the city name to the caller as a result and closes the
 * screen.
 */
package com.talnodex.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.deprecated._customernew.entity.City;
import com.talnodex.deprecated._customernew.loader.CityLoader;
import com.talnodex.report.module.ItemDivider;
import com.talnodex.widget.LabelSelectRecyclerView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers open it through start() and read the chosen name from the result extra "key_city".
 */
public class CitySelectActivity extends UserTrackActivity {

    @BindView(R.id.tv_character)
    TextView topRightText;
    @BindView(R.id.shortcut)
    TextView topActivityName;
    @BindView(R.id.listview_ptr)
    EditText etSearch;

    @BindView(R.id.rvSearchDetail)
    LabelSelectRecyclerView listCityView;
    private CityAdapter adapter;
    /**
     * Full unfiltered city list. Filtering always starts from it, so clearing the search restores
     * every city.
     */
    private List<City> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        ButterKnife.bind(this);
        // The load result comes back later as a handler message and is handled in handleMessage.
        new CityLoader(uiHandler).load();
        adapter = new CityAdapter();
        cities = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.title_activity_city_select);
        etSearch.clearFocus();
        listCityView.setAdapter(adapter);
        listCityView.addItemDecoration(new ItemDivider(this, 0));
        // The position is resolved against the adapter's current data, so when a search filter is
        // active, a tap picks from the filtered list.
        listCityView.setOnItemClickListener(new LabelSelectRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                City city = adapter.getCity(position);
                Intent intent = new Intent();
                intent.putExtra("key_city", city.getName());
                CitySelectActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Opens the picker for a result. The caller's onActivityResult receives the same request code.
     */
    public static void start(Activity activity, int requesetCode) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        activity.startActivityForResult(intent, requesetCode);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 城市列表加载结果
            case 12:
                // The same backing list instance is cleared and refilled, not replaced, so the
                // filter code always reads the latest load.
                ArrayList<City> cities = (ArrayList<City>) msg.obj;
                this.cities.clear();
                this.cities.addAll(cities);
                adapter.setData(cities);
                break;
        }
    }

    @OnTextChanged(value = {2131493160}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // An empty keyword shows all cities again and brings back the side bar. Any other keyword
        // hides the side bar, since jumping by label over a partial list is not offered.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setData(cities);
            listCityView.setSideBarVisibility(View.VISIBLE);
        } else {
            List<City> filteredCities = new ArrayList<>();
            for (City city : cities) {
                // The match is a plain, case-sensitive substring test. For example, the keyword
                // "ha" keeps "Shanghai" and drops "Beijing".
                if (city.getName().contains(keyword)) {
                    filteredCities.add(city);
                }
            }
            adapter.setData(filteredCities);
            listCityView.setSideBarVisibility(View.GONE);
        }
    }

    @OnClick({2131493047})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Only the back button is handled. It closes the screen without setting a result.
        if (id == R.id.top_left_text) {
            finish();
        }
    }

    /**
     * Adapter for the label-select list, holding City items in the inherited items list.
     */
    private static class CityAdapter extends LabelSelectRecyclerView.LabelAdapter<City> {

        /**
         * Finds the first city whose key equals the label by a linear scan. If no key matches, it
         * returns 0, so the list jumps to the top.
         */
        @Override
        protected int positionOf(String label) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getKey().equals(label))
                    return i;
            }
            return 0;
        }

        @Override
        protected LabelSelectRecyclerView.ViewHolder onCreateViewHolder(
                final ViewGroup parent, final ViewGroup container, final int viewType) {
            return createHolder(parent, container, viewType);
        }

        /**
         * Inflates the row layout into the container, attaching it, and wraps the container itself
         * as the holder's item view.
         */
        protected ViewHolder createHolder(
                final ViewGroup parent, final ViewGroup container, final int viewType) {
            LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.city_item, container);
            return new ViewHolder(container);
        }

        @Override
        public void onBindLabelHolder(LabelSelectRecyclerView.ViewHolder holder, int position) {
            bindCityHolder((ViewHolder) holder, position);
        }

        public void bindCityHolder(ViewHolder holder, int position) {
            City city = items.get(position);
            holder.tvCity.setText(city.getName());
        }

        @Override
        public int getDataCount() {
            return items.size();
        }

        /**
         * Used by the click listener to map a tapped position back to its City.
         */
        public City getCity(int position) {
            return items.get(position);
        }
    }

    /**
     * Row holder. Its tvCity field is filled by the generated binding class when the holder is
     * created.
     */
    static class ViewHolder extends LabelSelectRecyclerView.ViewHolder {

        @BindView(R.id.ll_start_layout)
        TextView tvCity;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
