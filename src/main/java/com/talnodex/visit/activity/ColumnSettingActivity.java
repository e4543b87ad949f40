/*
 * Shows a vertical list of visit column settings and hands that list back to the caller when the
 * screen closes. The list comes either ready-made from the "listColumn" extra or is built from the
 * JSON string extra "columnArr", where each array element yields at most one VisitColumn with a
 * local display name and a key. The adapter is created over the field list before loading, and
 * loadColumns pushes the final list into it with setItems. Leaving by the toolbar's left text or
 * the system back button returns the list under "columnList".
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.visit.adapter.ColumnSettingAdapter;
import com.talnodex.visit.entity.VisitColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnSettingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shared by the adapter and onBackPressed; loadColumns may swap the reference, so every change
     * of reference is followed by adapter.setItems.
     */
    private List<VisitColumn> columns = new ArrayList<>();
    private ColumnSettingAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_column_setting);
        ((TextView) findViewById(R.id.top_activity_name)).setText(StringResolver.resolve(R.string.lanweishezhi));
        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        // The right toolbar text is hidden, and onClick does nothing for its id even though the
        // listener is attached.
        TextView rightView = (TextView) findViewById(R.id.top_right_text);
        rightView.setVisibility(View.GONE);
        rightView.setOnClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Built over the still-empty list so that loadColumns has an adapter to update.
        adapter = new ColumnSettingAdapter(this,columns);
        rv.setAdapter(adapter);

        // Must stay after the adapter assignment, since both branches of loadColumns call
        // adapter.setItems.
        loadColumns();
    }

    /**
     * A passed list takes precedence over JSON; only when "listColumn" is absent is "columnArr"
     * parsed.
     */
    private void loadColumns(){
        List<VisitColumn> columnList = (List<VisitColumn>)getIntent().getSerializableExtra("listColumn");
        if(columnList != null){
            // The field now points at the caller's list object, so onBackPressed returns that same
            // object.
            columns = columnList;
            adapter.setItems(columns);
        }else {
            String columnArr = getIntent().getStringExtra("columnArr");
            try {
                // If parsing fails part way, the columns added so far stay in the field but
                // setItems is skipped and the handler below only logs.
                JSONArray array = new JSONArray(columnArr);
                // Each element gives at most one column: the first key found in the order name,
                // place, poi_info, customer, contacts, executor, startEndTime, describe,
                // attachment, project, tempId, repeat, remind wins. For example
                // {"place":{..},"remind":{..}} adds only a "place" column. An element with none of
                // these keys adds nothing, and a non-object element makes getJSONObject throw.
                for(int i=0;i<array.length();i++){
                    JSONObject object = array.getJSONObject(i);
                    JSONObject name = object.optJSONObject("name");
                    JSONObject place = object.optJSONObject("place");
                    // Holds the "poi_info" value; its column keeps the key "poi_info".
                    JSONObject polInfo = object.optJSONObject("poi_info");
                    JSONObject customer = object.optJSONObject("customer");
                    JSONObject contacts = object.optJSONObject("contacts");
                    JSONObject executor = object.optJSONObject("executor");
                    JSONObject startEndTime = object.optJSONObject("startEndTime");
                    JSONObject describe = object.optJSONObject("describe");
                    JSONObject attachment = object.optJSONObject("attachment");
                    JSONObject project = object.optJSONObject("project");
                    JSONObject tempId = object.optJSONObject("tempId");
                    JSONObject repeat = object.optJSONObject("repeat");
                    JSONObject remind = object.optJSONObject("remind");
                    if (name != null) {
                        // Gson fills the VisitColumn from the nested object, then the name is
                        // replaced by a resolved local label and the key by the JSON key, so the
                        // caller can match each column back to its field.
                        VisitColumn column = new Gson().fromJson(name.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.richengmingcheng));
                        column.setColumnKey("name");
                        columns.add(column);
                    }else if (place != null){
                        VisitColumn column = new Gson().fromJson(place.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.didian));
                        column.setColumnKey("place");
                        columns.add(column);
                    }else if (polInfo != null){
                            VisitColumn column = new Gson().fromJson(polInfo.toString(),VisitColumn.class);
                            column.setColumnName(StringResolver.resolve(R.string.if_auto_location));
                        column.setColumnKey("poi_info");
                            columns.add(column);
                    }else if (customer != null){
                            VisitColumn column = new Gson().fromJson(customer.toString(),VisitColumn.class);
                            column.setColumnName(StringResolver.resolve(R.string.kehu));
                        column.setColumnKey("customer");
                            columns.add(column);
                    }else if (contacts != null){
                        VisitColumn column = new Gson().fromJson(contacts.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.kehulianxiren_));
                        column.setColumnKey("contacts");
                        columns.add(column);
                    }else if (executor != null){
                        VisitColumn column = new Gson().fromJson(executor.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.zhixingren));
                        column.setColumnKey("executor");
                        columns.add(column);
                    }else if (startEndTime != null){
                        VisitColumn column = new Gson().fromJson(startEndTime.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.qizhishijian));
                        column.setColumnKey("startEndTime");
                        columns.add(column);
                    }else if (describe != null){
                        VisitColumn column = new Gson().fromJson(describe.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.richengmiaoshu));
                        column.setColumnKey("describe");
                        columns.add(column);
                    }else if (attachment != null){
                        VisitColumn column = new Gson().fromJson(attachment.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.fujian));
                        column.setColumnKey("attachment");
                        columns.add(column);
                    }else if (project != null){
                        VisitColumn column = new Gson().fromJson(project.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.relation_programmer));
                        column.setColumnKey("project");
                        columns.add(column);
                    }else if (tempId != null){
                        VisitColumn column = new Gson().fromJson(tempId.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.appoint_template));
                        column.setColumnKey("tempId");
                        columns.add(column);
                    }else if (repeat != null){
                        VisitColumn column = new Gson().fromJson(repeat.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.richengzhongfu));
                        column.setColumnKey("repeat");
                        columns.add(column);
                    }else if (remind != null){
                        VisitColumn column = new Gson().fromJson(remind.toString(),VisitColumn.class);
                        column.setColumnName(StringResolver.resolve(R.string.tixing));
                        column.setColumnKey("remind");
                        columns.add(column);
                    }
                }
                // Reached only when every element parsed, pushing the filled list to the adapter
                // once rather than per element.
                adapter.setItems(columns);
            } catch (JSONException e) {
                // On error the screen shows whatever the adapter last received, and the partial
                // list is still returned on back.
                e.printStackTrace();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook is called before the click is dispatched by id.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.top_left_text) {
            // Goes through onBackPressed so the toolbar button returns the same result as the
            // system back button.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The list is passed as a Serializable extra, so the caller receives a deserialized copy
        // under "columnList", not this object.
        intent.putExtra("columnList", (Serializable) columns);
        // The result code is always 0, whether or not anything changed.
        setResult(0,intent);
        finish();
    }
}
