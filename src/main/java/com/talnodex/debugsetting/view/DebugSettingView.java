package com.talnodex.debugsetting.view;

/**
 * The server address screen as its presenter sees it: the chosen server and H5 server (by their
 * index among the presets, -1 for none), their address fields, the IM account and tar cache
 * switches, a message, and leaving.
 */
public interface DebugSettingView {

    void selectServer(int index);

    void selectH5Server(int index);

    String getServerUrl();

    void setServerUrl(String text);

    String getH5ServerUrl();

    void setH5ServerUrl(String text);

    void setImAccountSwitch(int imAccount);

    void showToast(String text);

    void setTarSwitch(boolean tar);

    void back();
}
