/*
 * Loads the enterprise's routes once in onCreate and lists each by name, with its remark below.
 * The routes list and the adapter's strings are filled together in the same order, so a position
 * in the list indexes both. A click either returns the route to the caller, in select mode, or
 * opens the visit form by class name with that route and fixed extras.
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.visit.entity.VisitRouteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The enterprise's visit routes. Opened to choose one (newIntent(context, true)), the chosen route
 * goes back as "result"; otherwise a route opens the visit form to schedule a visit along it.
 */
public class VisitRouteListActivity extends UserTrackActivity {

    /**
     * A boolean extra; when it is missing the screen opens the visit form rather than returning a
     * route.
     */
    public static final String EXTRA_SELECT = "select";
    public static final String RESULT_ROUTE = "result";

    /** The visit form; it takes a route under "visitRoute". */
    static final String VISIT_FORM = "com.talnodex.activity.AddVisitActivity";

    /**
     * Holds the entities behind the adapter's display strings, index for index; getView and item
     * clicks read from it by position.
     */
    private final List<VisitRouteEntity> routes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean select;

    public static Intent newIntent(Context context, boolean select) {
        Intent intent = new Intent(context, VisitRouteListActivity.class);
        intent.putExtra(EXTRA_SELECT, select);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_route_list);
        select = getIntent().getBooleanExtra(EXTRA_SELECT, false);
        if (select) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.screens_visit_route_select);
        }
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds only titles for text1. text2 is filled here from the route at the same
        // position, so the two lists must never differ in order or length.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text2)).setText(routes.get(position).remark);
                return view;
            }
        };
        ListView list = findViewById(R.id.lv_routes);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRouteClick(routes.get(position));
            }
        });
        load();
    }

    private void onRouteClick(VisitRouteEntity route) {
        if (select) {
            Intent data = new Intent();
            // The route goes into the result intent whole, so the caller gets every field and not
            // just the shown name.
            data.putExtra(RESULT_ROUTE, route);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Intent intent = new Intent();
        // The form is named by a class name string, so the intent fails only at startActivity if
        // that class is not in the app.
        intent.setClassName(this, VISIT_FORM);
        // The form reads these keys; this screen fixes type and visittype to 1 and asks for no
        // result.
        intent.putExtra("type", 1);
        intent.putExtra("visittype", 1);
        intent.putExtra("noNeedResult", true);
        intent.putExtra("syncEvent", true);
        intent.putExtra("titleName", StringResolver.getString(R.string.xinjianxianlubaifang));
        intent.putExtra("visitRoute", route);
        startActivity(intent);
    }

    private void load() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<List<VisitRouteEntity>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getVisitRouteListUrl(), RequestParamsBuilder.create().build(),
                                new TypeToken<List<VisitRouteEntity>>() {
                                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is dropped when the activity has closed, so no views are
                        // touched after it is gone.
                        if (!isAlive()) {
                            return;
                        }
                        if (result.isSuccess() && result.response.getData() != null) {
                            // Both lists are cleared together to keep their positions paired.
                            routes.clear();
                            adapter.clear();
                            for (VisitRouteEntity route : result.response.getData()) {
                                routes.add(route);
                                // A route with an empty name is listed by its id, so every row has
                                // a title.
                                adapter.add(TextUtils.isEmpty(route.name) ? route.id : route.name);
                            }
                        } else {
                            // On failure the old rows stay and only a toast is shown.
                            Toast.makeText(VisitRouteListActivity.this, R.string.screens_text_network_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
