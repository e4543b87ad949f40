/*
 * Handles a tap on a clue smart-message card. It first asks ProjectAuthApi whether the clue named
 * by the message's object id may be opened. The check runs on an IO thread and its result comes
 * back on the main thread, so the screen start and every toast happen on the UI thread. The reply
 * code then picks between opening ClueDetailActivity and showing a hint.
 */
package com.talnodex.hqcrm.im.secretary.action;

import android.app.Activity;
import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.hqcrm.authcheck.ProjectAuthApi;
import com.talnodex.hqcrm.clue.ui.ClueDetailActivity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.log.AppLogger;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ClueSmartAction extends SmartMessageCardAction {

    /**
     * Tag for the log entry written when building the request fails.
     */
    private static final String LOG_TAG = ClueSmartAction.class.getSimpleName();

    public ClueSmartAction(SmartMessage smartMessage) {
        super(smartMessage);
    }

    public ClueSmartAction(SmartMessageRecord item) {
        super(item);
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    public void onClick(final Context context) {
        // The inherited click handling runs before the auth request is started, whatever the
        // request later returns.
        super.onClick(context);

        // The try only covers building and subscribing; a failed request reaches the error
        // consumer below instead of this catch.
        try {
            final String code = message.getObjectId();
            // A message without an object id does nothing beyond the inherited click handling.
            if (code != null) {
                new ProjectAuthApi().checkClueAuth(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                              // "0" opens the clue, other codes only show a hint
                              @Override
                              public void accept(String s) throws Exception {
                                  // The cast requires the click context to be an Activity.
                                  if ("0".equals(s)) {
                                      ClueDetailActivity.startFromActivity((Activity) context, code);
                                  } else if ("1".equals(s)) {
                                      // Code "1" formats R.string.gai_yishanchu with the text of
                                      // R.string.xiansuo_title as its argument.
                                      ToastUtils.show(context, StringResolver.getString(R.string.gai_yishanchu, new Object[]{StringResolver.getString(R.string.xiansuo_title)}));
                                  } else if ("2".equals(s)) {
                                      ToastUtils.show(context, StringResolver.getString(R.string.ninmeiyouquanxianchakanci_, new Object[]{StringResolver.getString(R.string.xiansuo_title)}));
                                  } else if ("4".equals(s)) {
                                      // Code "4" shows a fixed string with no argument. Any code
                                      // outside "0", "1", "2" and "4" falls through silently.
                                      ToastUtils.show(context, StringResolver.getString(R.string.gaixiansuoyizhuanweikehu));
                                  }
                              }
                          }
                        , new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  // A failed request shows the throwable's own message as the
                                  // toast text.
                                  ToastUtils.show(context, throwable.getMessage());
                              }
                          });
            }
        } catch (Exception e) {
            // Exceptions thrown while building the request are logged here and not rethrown, so
            // the tap never crashes from this path.
            AppLogger.error(LOG_TAG, e.getMessage(), e);
        }
    }
}
