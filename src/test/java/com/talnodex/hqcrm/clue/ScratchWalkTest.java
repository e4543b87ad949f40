package com.talnodex.hqcrm.clue;

import android.content.Intent;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.product.provider.ProductProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchWalkTest {

    private AppDriver logIn() throws Exception {
        CrmServer.startForApp();
        new ProductApp(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }
        }.onCreate();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"kehu\"");
        return driver;
    }

    private void walk(AppDriver d, String... steps) {
        for (String s : steps) {
            try {
                if (s.startsWith("answer ")) {
                    org.robolectric.Shadows.shadowOf(find(d.top().getWindow().getDecorView())).getLastEvaluatedJavascriptCallback().onReceiveValue(s.substring(7));
                    d.step("wait");
                    continue;
                }
                if (s.startsWith("pick ")) {
                    int n = Integer.parseInt(s.substring(5));
                    ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, n, n);
                    d.step("wait");
                    continue;
                }
                if (s.startsWith("dump")) {
                    for (com.google.gson.JsonElement e : CrmServer.get().table(s.substring(5))) System.out.println("ROW " + e);
                    continue;
                }
                d.step(s);
            } catch (Throwable t) {
                System.out.println("STEP FAILED " + s + ": " + t);
            }
        }
    }

    private static android.webkit.WebView find(android.view.View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void leads() throws Exception {
        AppDriver d = logIn();
        walk(d, System.getProperty("walk", "click \"xiansuochi\"").split(";"));
        if (System.getProperty("probe") != null) {
            android.support.v4.app.FragmentActivity a = (android.support.v4.app.FragmentActivity) d.top();
            for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                System.out.println("FRAG " + f);
                if (f instanceof com.talnodex.hqcrm.clue.ui.ClueListFragment) {
                    android.support.v7.widget.RecyclerView rv = f.getView().findViewById(com.talnodex.mgm.R.id.swipe_target);
                    System.out.println("RV " + rv.getAdapter().getItemCount() + " shown=" + rv.isShown() + " h=" + rv.getHeight() + " " + rv.getVisibility() + " parentvis=" + ((android.view.View) rv.getParent()).getVisibility());
                    java.lang.reflect.Field pf = f.getClass().getDeclaredField("presenter");
                    pf.setAccessible(true);
                    Object p = pf.get(f);
                    java.lang.reflect.Field qf = p.getClass().getDeclaredField("queryParams");
                    qf.setAccessible(true);
                    try {
                        System.out.println("PROBE " + new com.google.gson.Gson().toJson(com.talnodex.hqcrm.factory.CrmFactory.getClueManager().getClueList((com.talnodex.hqcrm.clue.entity.ClueQuery) qf.get(p)).blockingGet()));
                    } catch (Throwable t) {
                       
                    }
                }
            }
        }
    }
}
