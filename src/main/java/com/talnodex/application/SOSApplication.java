package com.talnodex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.lib.http.HttpSyncClient;
import com.talnodex.product.provider.ProductProvider;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;
import dagger.ObjectGraph;

/**
 * The application logic that Tinker's shell application delegates to. It keeps the one instance
 * and the application context for the whole app, the HTTP clients, the injection graph built from
 * the product's modules, and whether any screen of the app is in the foreground.
 */
public abstract class SOSApplication extends DefaultApplicationLike {

    private static SOSApplication instance;
    private static Context appContext;

    /** Name of the database that holds the area table (m60_areas). */
    public String areaTableNameString = "areas.db";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ObjectGraph objectGraph;
    private ProductProvider productProvider;
    private AsyncHttpClient httpClient;
    private HttpSyncClient syncHttpClient;
    private int startedActivityCount;
    private Map<String, IMGroup> groupMap;
    private Map<String, Draft> draftMap;
    private Map<String, FriendSettings> friendSettingsMap;
    private final Set<String> concernSetReal = ConcurrentHashMap.newKeySet();

    public SOSApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static SOSApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The product build this delegate runs. */
    protected abstract ProductProvider getProductProvider();

    /** The Dagger modules the injection graph is built from. */
    protected abstract List<?> getModules();

    /** Registers the product's converters for secretary message cards. */
    protected abstract void initSecretaryCardFactory();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplication();
        productProvider = getProductProvider();
        objectGraph = ObjectGraph.create(getModules().toArray());
        // The modules' staticInjections (e.g. the command message processor's deliverer) are set
        // only when the graph is asked to.
        objectGraph.injectStatics();
        getApplication().registerActivityLifecycleCallbacks(new ForegroundTracker());
        initSecretaryCardFactory();
    }

    /** Injects the fields of the given object from the application graph. */
    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public synchronized AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            // each call keeps its own context over the client's, as the blocking client's calls do
            httpClient = new AsyncHttpClient() {
                @Override
                protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                    String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };
        }
        return httpClient;
    }

    /** The blocking client, for calls made off the main thread. */
    public synchronized HttpSyncClient getSyncHttpClient() {
        if (syncHttpClient == null) {
            syncHttpClient = new HttpSyncClient();
        }
        return syncHttpClient;
    }

    /** The current user's group chats by chat id, read from the phone's store when first asked. */
    public synchronized Map<String, IMGroup> getGroupMap() {
        if (groupMap == null) {
            groupMap = new ConcurrentHashMap<>(new IMGroup.GroupDao(appContext).getAllgroupToMap());
        }
        return groupMap;
    }

    public synchronized void setGroupMap(Map<String, IMGroup> groupMap) {
        this.groupMap = groupMap == null ? null : new ConcurrentHashMap<>(groupMap);
    }

    /** The unsent texts of the chats by chat id. */
    public synchronized Map<String, Draft> getDraftMap() {
        if (draftMap == null) {
            draftMap = new ConcurrentHashMap<>(new Draft.DraftDao(appContext).getAllDraftToMap());
        }
        return draftMap;
    }

    /** The current user's one-to-one chat settings by the colleague's chat login id. */
    public synchronized Map<String, FriendSettings> getFriendSettingsMap() {
        if (friendSettingsMap == null) {
            friendSettingsMap = new ConcurrentHashMap<>(new FriendSettings.FriendSettingsTable(appContext).getAllToMap());
        }
        return friendSettingsMap;
    }

    /** The chats that got a message that mentions the current user, until they are opened. */
    public Set<String> getConcernSetReal() {
        return concernSetReal;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /** True while no screen of the app is started. */
    public boolean isBackground() {
        return startedActivityCount == 0;
    }

    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
