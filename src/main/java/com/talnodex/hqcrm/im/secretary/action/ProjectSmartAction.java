/*
 * Handles a tap on a project smart-message card. It asks ProjectAuthApi.checkBussOpproAuth whether
 * the project named by the message's object id may be opened. The request runs on an IO thread and
 * reports on the main thread. Code "0" opens the project detail screen, which is looked up by
 * class name through PageRouter. Codes "1" and "2" show toasts that use the configured project
 * name.
 */
package com.talnodex.hqcrm.im.secretary.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.hqcrm.authcheck.ProjectAuthApi;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.log.AppLogger;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ProjectSmartAction extends SmartMessageCardAction {

    /**
     * Tag for the log entry written when building the request fails.
     */
    private static final String LOG_TAG = ProjectSmartAction.class.getSimpleName();

    public ProjectSmartAction(SmartMessage smartMessage) {
        super(smartMessage);
    }

    public ProjectSmartAction(SmartMessageRecord item) {
        super(item);
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    public void onClick(final Context context) {
        // The inherited click handling runs before the auth request starts.
        super.onClick(context);

        // Only synchronous failures while building and subscribing land in this catch; a failed
        // request goes to the error consumer.
        try {
            final String code = message.getObjectId();
            // A null object id skips the request entirely.
            if (code != null) {
                new ProjectAuthApi().checkBussOpproAuth(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                              // "0" opens the project, other codes only show a hint
                              @Override
                              public void accept(String s) throws Exception {
                                  if ("0".equals(s)) {
                                      // The target screen is resolved from a class-name string, so
                                      // this class holds no compile-time reference to it. Unlike
                                      // the clue action, the context is not cast to Activity.
                                      Intent intent = PageRouter.getInstance().getIntent(context, "com.talnodex.hqcrm.project.ui.ProjectDetailActivity");
                                      // The object id travels to the detail screen as the extra
                                      // PARAM_PROJECTID.
                                      intent.putExtra("PARAM_PROJECTID", code);
                                      context.startActivity(intent);
                                  } else if ("1".equals(s)) {
                                      // The toast argument comes from ProjectNameLabels, so the
                                      // toast shows whatever name is configured for projects.
                                      ToastUtils.show(context, StringResolver.getString(R.string.gai_yishanchu, new Object[]{ProjectNameLabels.getProjectName()}));
                                  } else if ("2".equals(s)) {
                                      // Any other code, including "4", falls through with no
                                      // feedback.
                                      ToastUtils.show(context, StringResolver.getString(R.string.ninmeiyouquanxianchakanci_, new Object[]{ProjectNameLabels.getProjectName()}));
                                  }
                              }
                          }
                        , new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  // A failed request shows the throwable's message as the toast.
                                  ToastUtils.show(context, throwable.getMessage());
                              }
                          });
            }
        } catch (Exception e) {
            // Build-time exceptions are logged and swallowed, so the tap does not propagate them.
            AppLogger.error(LOG_TAG, e.getMessage(), e);
        }
    }
}
