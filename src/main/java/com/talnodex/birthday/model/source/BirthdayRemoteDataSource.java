/*
 * Answers the same two queries as BirthdayAsyncRemoteDataSource without a network call. It
 * rebuilds the identical URL and userStr parameter and looks up the response saved under that key.
 * A hit goes to onSuccess, and a miss to onFailure with code 412 and a string resource message.
 * Both happen synchronously, before the method returns.
 */
package com.talnodex.birthday.model.source;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.cache.response.ResponseCache;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.birthday.model.BirthdayGroupPage;
import com.talnodex.birthday.model.BirthdayWishPage;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads birthday data from the locally cached responses.
 */
public class BirthdayRemoteDataSource implements BirthdayDataSource {

    private final Context context;

    public BirthdayRemoteDataSource(Context context){
        this.context = context;
    }

    @Override
    public void fetchWishPage(int pageIndex, DataCallback<BirthdayWishPage> callback) {
        JSONObject user = new JSONObject();
        try {
            user.put("pageIndex", String.valueOf(pageIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Config.getQueryWishRemarkUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", user.toString());
        // The TypeToken gives the cache the full type to deserialize into. The key must match
        // exactly what the async source saved for this page index.
        BirthdayWishPage page = new ResponseCache<BirthdayWishPage>().load(url,
                requestParams,
                new TypeToken<BirthdayWishPage>(){}.getType());
        if(page!=null){
            callback.onSuccess(page);
        }else{
            // 412 is fixed for every cache miss, whatever happened to the original request.
            callback.onFailure(412, StringResolver.getString(R.string.wangluobukeyong_wufaqingqiu));
        }
    }

    @Override
    public void fetchGroupPage(int pageIndex, DataCallback<List<BirthdayGroup>> callback) {
        // As in the async source, the empty object ignores pageIndex, so every page index reads
        // the same cached summary.
        JSONObject user = new JSONObject();
        String url = Config.getBirthdayWishSummaryUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", user.toString());
        BirthdayGroupPage page = new ResponseCache<BirthdayGroupPage>().load(url,
                requestParams,
                new TypeToken<BirthdayGroupPage>(){}.getType());
        if(page!=null){
            callback.onSuccess(page.getGroups());
        }else{
            callback.onFailure(412, StringResolver.getString(R.string.wangluobukeyong_wufaqingqiu));
        }
    }
}
