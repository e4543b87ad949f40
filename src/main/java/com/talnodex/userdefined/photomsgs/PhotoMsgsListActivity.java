/*
 * Lists the photo messages sent with one template, given by the "templateId" extra, and opens a
 * tapped row's pictures in the image pager. It follows the same flow as
 * PhotoMsgsDetailListActivity: the same layout, adapter and photos helper. Its load queries on the
 * background executor and replaces the adapter's rows on the UI thread. Only the request parameter
 * and the server path differ.
 */
package com.talnodex.userdefined.photomsgs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.template.Config;
import com.talnodex.userdefined.approve.ApprovalInstanceAdapter;

import java.util.List;

/**
 * The photo messages sent with the photo template ("templateId"): who sent each and its fields;
 * a row shows its pictures.
 */
public class PhotoMsgsListActivity extends UserTrackActivity {

    private ApprovalInstanceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the detail screen's layout, so both screens depend on the same view ids (tv_back,
        // lv_photo_msgs, tv_empty).
        setContentView(R.layout.activity_photo_msgs_detail_list);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ApprovalInstanceAdapter(this);
        ListView list = findViewById(R.id.lv_photo_msgs);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picture addresses come from the message's extend.photo array through the
                // shared helper; an empty result makes the tap do nothing.
                List<String> photos = PhotoMsgsDetailListActivity.photos(adapter.getItem(position));
                if (!photos.isEmpty()) {
                    ImagePagerActivity.start(PhotoMsgsListActivity.this, 0, photos, 0);
                }
            }
        });
        // The extra key is written out here instead of held in a constant, so callers must use the
        // same "templateId" text.
        load(getIntent().getStringExtra("templateId"));
    }

    private void load(String templateId) {
        final RequestParams params = RequestParamsBuilder.create().put("templateId", templateId).build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Blocking call to the template query path under the enterprise base URL; the
                // TypeToken tells the client to parse the reply body as a TemplateBean.
                final HttpResult<TemplateBean> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getEntBaseUrl() + "photoMsg/queryByTemplate.do", params, new TypeToken<TemplateBean>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the activity is no longer alive, since the reply
                        // may come after the screen was closed.
                        if (!isAlive()) {
                            return;
                        }
                        // Null only on failure or missing data; an empty data list clears the rows
                        // and shows tv_empty instead of the toast.
                        List<ApprovalInstance> items = result.isSuccess() && result.response.getData() != null
                                ? result.response.getData().toList(ApprovalInstance.class) : null;
                        if (items != null) {
                            adapter.clear();
                            adapter.addAll(items);
                        } else {
                            // The same failure toast as the detail screen, shown both for request
                            // failures and for replies without data.
                            Toast.makeText(PhotoMsgsListActivity.this, R.string.screens_text_network_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
