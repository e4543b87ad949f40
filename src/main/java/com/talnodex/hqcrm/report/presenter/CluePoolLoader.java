/*
 * Fetches clue channel and clue pool lists from the CRM server and turns them into flat
 * CluePoolItem lists for the caller's CluePoolCallback. Each load subscribes a CrmRequests
 * observable on the io scheduler and handles the reply on the Android main thread. It puts an
 * entry with code "-1" first and hands the list to onPoolsLoaded. Both loads report through that
 * one callback method, so a caller running both at once gets two lists with nothing marking which
 * load sent which. A failed load arrives as an empty list.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.clue.api.ClueApiUrls;
import com.talnodex.hqcrm.clue.api.RemoteClueApi;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载线索渠道和线索池列表的类
 */

public class CluePoolLoader {
    /**
     * Set once in the constructor; every success and error path of both loads calls it without a
     * null check, so it must be non-null.
     */
    private CluePoolCallback callback;

    public CluePoolLoader(CluePoolCallback callback) {
        this.callback = callback;
    }


    public void loadChannels(){
        // The config key is the only parameter sent; the reply is read as a raw JSON string and
        // parsed below with Gson instead of being typed here.
        RequestParams params = RequestParamsBuilder.create().put("key","hqcrm_cluepoolchannels").build();
        CrmRequests.observeType(RemoteClueApi.getPoolChannelsUrl(),params,new TypeToken<String>(){
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String jsonData) throws Exception {
                List<CluePoolItem> datas = new ArrayList<>();
                datas.add(new CluePoolItem("-1", false, StringResolver.getString(R.string.quanbu)));

                RemoteClueApi.PoolChannelResponse response = new Gson().fromJson(jsonData, RemoteClueApi.PoolChannelResponse.class);
                // A null parse result skips the loop, so the list then holds only the "-1" entry.
                if(response!=null){
                    for (ConfigItem ci : response.getChannels()) {
                        datas.add(new CluePoolItem(ci.getKey(), false, ci.getValue()));
                    }
                }

                callback.onPoolsLoaded(datas);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Unlike the success path, this list has no "-1" entry, so an empty list is how a
                // caller can tell the request failed.
                callback.onPoolsLoaded(new ArrayList<CluePoolItem>());
            }
        });
    }



    public void loadCluePools(String deptCode, String dateType, String queryTime){

        RequestParamsBuilder builder = new RequestParamsBuilder();

        CrmRequests.observeType(ClueApiUrls.cluePoolListByUserUrl(), builder.build(), new TypeToken<List<CluePool>>() {
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<CluePool>>() {
            @Override
            public void accept(List<CluePool> cluePools) throws Exception {
                List<CluePoolItem> datas = new ArrayList<CluePoolItem>();
                // Final order is the "-1" entry, the pools in server order, then a "0" entry
                // labelled by R.string.wuxiansuochi; for example, two pools give four items.
                datas.add(new CluePoolItem("-1", false, StringResolver.getString(R.string.quanbu)));
                for (CluePool p : cluePools) {
                    datas.add(new CluePoolItem(p.getCode(), false, p.getLabel()));
                }
                datas.add(new CluePoolItem("0", false, StringResolver.getString(R.string.wuxiansuochi)));
                callback.onPoolsLoaded(datas);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onPoolsLoaded(new ArrayList<CluePoolItem>());
            }
        });
    }

    /**
     * One selectable row: code is the channel key or pool code, or "-1" and "0" for the extra
     * entries the loads add; name is the shown label; selected starts false for every item built
     * here.
     */
    public static class CluePoolItem {
        public String code;
        public boolean selected = false;
        public String name;

        public CluePoolItem(String code, boolean selected, String name) {
            this.code = code;
            this.selected = selected;
            this.name = name;
        }
    }

    public interface CluePoolCallback{
        void onPoolsLoaded(List<CluePoolItem> channels);
    }


}
