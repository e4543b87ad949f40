package com.talnodex.debugsetting.pages.maptest.extern;

import android.app.Activity;
import android.content.Intent;

/**
 * One map test page: the name its row shows and the screen that opens when the row is tapped.
 */
public class PageItem {

    private final String name;
    private final Class<? extends Activity> pageClass;

    public PageItem(String name, Class<? extends Activity> pageClass) {
        this.name = name;
        this.pageClass = pageClass;
    }

    public String getName() {
        return name;
    }

    public void open(Activity activity) {
        activity.startActivity(new Intent(activity, pageClass));
    }
}
