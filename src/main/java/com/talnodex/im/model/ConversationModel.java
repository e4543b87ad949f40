package com.talnodex.im.model;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.im.model.entity.TopSortConversationInfo;
import com.talnodex.im.net.entity.TopSortConversationInfoList;
import com.talnodex.im.net.entity.UpdateTopSortConversationParam;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pinned conversations in their order, kept on the server: read at the list's load,
 * written when a conversation is pinned or unpinned.
 */
public class ConversationModel {

    private static final ConversationModel INSTANCE = new ConversationModel();

    private final List<TopSortConversationInfo> topSorts = new ArrayList<>();

    /** Told when the pinned conversations were read: 0 read, -1 the server could not be asked. */
    public interface LoadListener {
        void onLoaded(int result);
    }

    public static ConversationModel getInstance() {
        return INSTANCE;
    }

    /** Reads the pinned conversations from the server; call it off the main thread. */
    public void loadTopSortConversations(LoadListener listener) {
        RequestParams params = RequestParamsBuilder.create()
                .put("loginId", UserInfo.getUserInfo().getImLoginId())
                .build();
        HttpResult<TopSortConversationInfoList> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getConversationTopSortUrl(), params, TopSortConversationInfoList.class);
        int code = -1;
        if (result.isSuccess() && result.response != null && result.response.getData() != null) {
            List<TopSortConversationInfo> info = result.response.getData().getInfo();
            synchronized (topSorts) {
                topSorts.clear();
                if (info != null) {
                    topSorts.addAll(info);
                }
            }
            code = 0;
        }
        if (listener != null) {
            listener.onLoaded(code);
        }
    }

    /** The pinned conversations, the first pinned first. */
    public List<TopSortConversationInfo> getTopSortConversations() {
        synchronized (topSorts) {
            return new ArrayList<>(topSorts);
        }
    }

    public boolean isPinned(String chatId) {
        return indexOf(chatId) >= 0;
    }

    /** Pins the conversation at the top (or unpins it) and keeps the order on the server. */
    public void setPinned(String chatId, int chatType, boolean pinned) {
        synchronized (topSorts) {
            int index = indexOf(chatId);
            if (index >= 0) {
                topSorts.remove(index);
            }
            if (pinned) {
                TopSortConversationInfo info = new TopSortConversationInfo();
                info.chatId = chatId;
                info.chatType = chatType;
                topSorts.add(0, info);
            }
        }
        saveTopSortConversations(getTopSortConversations());
    }

    /** Keeps the pinned conversations in the given order, here and on the server. */
    public void saveTopSortConversations(List<TopSortConversationInfo> order) {
        synchronized (topSorts) {
            topSorts.clear();
            topSorts.addAll(order);
            for (int i = 0; i < topSorts.size(); i++) {
                topSorts.get(i).sort = i;
            }
        }
        UpdateTopSortConversationParam param = new UpdateTopSortConversationParam();
        param.setInfo(getTopSortConversations());
        RequestParams params = RequestParamsBuilder.create()
                .put("loginId", UserInfo.getUserInfo().getImLoginId())
                .put("info", new Gson().toJson(param))
                .build();
        SOSApplication.getInstance().getSyncHttpClient().request(Config.getSetConversationTopSortUrl(), params, Object.class);
    }

    private int indexOf(String chatId) {
        synchronized (topSorts) {
            for (int i = 0; i < topSorts.size(); i++) {
                if (topSorts.get(i).chatId != null && topSorts.get(i).chatId.equals(chatId)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
