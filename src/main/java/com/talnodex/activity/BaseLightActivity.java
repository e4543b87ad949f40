/*
 * Base Activity whose shared handler lets other code drive the UI by message code. Code 1 runs
 * resetLayout, which by default hides rootLayout. Code 2 calls onPostMessage, which does nothing
 * unless a subclass overrides it. Subclasses set rootLayout themselves; while it is null the hide
 * is skipped.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.log.AppLogger;

@SuppressLint("NewApi")
public abstract class BaseLightActivity extends Activity {
    private static final String logTag = BaseLightActivity.class.getSimpleName();

    protected LinearLayout rootLayout;


    public void hideLayout() {
        if (rootLayout != null)
            rootLayout.setVisibility(View.GONE);
    }


    /**
     * 收到消息 2 时调用，供子类重写
     */
    protected void onPostMessage(){

    }
    /**
     * 消息 1 重置布局，消息 2 调用 onPostMessage，异常只记录日志
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Exceptions from either hook, including subclass overrides, are logged and swallowed
            // rather than thrown out of the handler.
            try {
                switch (msg.what) {
                    case 1:
                        resetLayout();
                        break;
                    case 2:
                        onPostMessage();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AppLogger.error(logTag, e.getMessage(), e);
            }
        }
    };

    protected void resetLayout(){
        hideLayout();
    }
    
    /**
     * The Intent is built with to as its context but is started from from; toActivity is the class
     * that gets launched.
     */
    public static void forward(Context from, Activity to, Class<? extends Activity> toActivity){
    	Intent intent = new Intent(to, toActivity);
    	from.startActivity(intent);
    }
}
