package com.talnodex.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.data.SessionManager;
import com.talnodex.user.helper.SessionHelper;

/**
 * The launcher screen: a user whose session is still open goes straight to the main screen,
 * anyone else to the login screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, MainFragmentActivity.class));
        } else {
            SessionHelper.gotoLoginEntry(this);
        }
        finish();
    }
}
