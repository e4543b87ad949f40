package com.talnodex.debugsetting.presenter;

import android.text.TextUtils;

import com.talnodex.data.SessionManager;
import com.talnodex.debugsetting.data.TarCacheManager;
import com.talnodex.debugsetting.view.DebugSettingView;
import com.talnodex.host.HostManager;
import com.talnodex.util.PreferenceUtil;

import java.util.Arrays;

/**
 * Chooses the server and the H5 server the app talks to: two test servers on this machine or the
 * official one, or an address typed in. Completing saves both addresses and points the app at the
 * server (through the property HostManager reads); the IM account and tar cache switches are
 * saved as they are toggled.
 */
public class DebugServerPresenter {

    static final String KEY_SERVER_URL = "debug_server_url";
    static final String KEY_H5_SERVER_URL = "debug_h5_server_url";
    static final String KEY_IM_ACCOUNT = "debug_im_account";

    /** The servers in the order of the screen's buttons: the two test servers, then the official. */
    static final String[] SERVER_URLS = {
            "http://127.0.0.1:8178/", "http://127.0.0.1:8091/", "https://crm.acme.example/"
    };
    static final String[] H5_SERVER_URLS = {
            "http://127.0.0.1:8178/h5/", "http://127.0.0.1:8091/h5/", "https://plugin.acme.example/"
    };

    private final DebugSettingView view;

    public DebugServerPresenter(DebugSettingView view) {
        this.view = view;
        String serverUrl = PreferenceUtil.getString(KEY_SERVER_URL,
                System.getProperty(HostManager.SERVER_URL_PROPERTY, SERVER_URLS[2]));
        String h5ServerUrl = PreferenceUtil.getString(KEY_H5_SERVER_URL, H5_SERVER_URLS[2]);
        view.setServerUrl(serverUrl);
        view.selectServer(Arrays.asList(SERVER_URLS).indexOf(serverUrl));
        view.setH5ServerUrl(h5ServerUrl);
        view.selectH5Server(Arrays.asList(H5_SERVER_URLS).indexOf(h5ServerUrl));
        view.setImAccountSwitch(PreferenceUtil.getInt(KEY_IM_ACCOUNT, 0));
        view.setTarSwitch(TarCacheManager.getInstance().isTarCacheEnabled());
    }

    public void onServerSelected(int index) {
        view.selectServer(index);
        view.setServerUrl(SERVER_URLS[index]);
    }

    public void onH5ServerSelected(int index) {
        view.selectH5Server(index);
        view.setH5ServerUrl(H5_SERVER_URLS[index]);
    }

    public void onImAccountSwitch() {
        int imAccount = PreferenceUtil.getInt(KEY_IM_ACCOUNT, 0) == 0 ? 1 : 0;
        PreferenceUtil.putInt(KEY_IM_ACCOUNT, imAccount);
        view.setImAccountSwitch(imAccount);
    }

    public void onTarSwitch() {
        boolean enabled = !TarCacheManager.getInstance().isTarCacheEnabled();
        TarCacheManager.getInstance().setTarCacheEnabled(enabled);
        view.setTarSwitch(enabled);
    }

    /**
     * Saves the two addresses when both are web addresses and ends the session, so that the next
     * login goes to the new server.
     */
    public void onComplete() {
        String serverUrl = view.getServerUrl();
        String h5ServerUrl = view.getH5ServerUrl();
        if (!isWebAddress(serverUrl) || !isWebAddress(h5ServerUrl)) {
            view.showToast("Server address must start with http:// or https://");
            return;
        }
        PreferenceUtil.putString(KEY_SERVER_URL, serverUrl);
        PreferenceUtil.putString(KEY_H5_SERVER_URL, h5ServerUrl);
        System.setProperty(HostManager.SERVER_URL_PROPERTY, serverUrl);
        SessionManager.getInstance().logout();
        view.showToast("Server set to " + serverUrl + ", please log in again");
    }

    public void back() {
        view.back();
    }

    private static boolean isWebAddress(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
