package com.talnodex.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the app under Robolectric from its manifest (the application class,
 * then the launcher activity) and drives it from the step file named by -Dsteps. After each step
 * it prints the current activity and the screen's visible texts and saves target/screens/NN.png.
 *
 * Steps, one a line ('#' starts a comment): start | open CLASS [KEY=VALUE ...] | type ID TEXT |
 * click ID | click "TEXT" | row ID INDEX | back | wait | location LAT LNG [NAME [ADDRESS...]] (the device's
 * position fix; with a name, the device's geocoder knows that place and address line there, an address
 * line of three or more comma-separated parts, "Hubin, Hangzhou, Zhejiang", naming its city (the part before last) and province (the last)) |
 * form JSON (a template page's answer to the app's getTemplateData()) | code ID PHONE (the verify
 * code the stand-in sent to the phone) | touch ID X Y [MS] (a touch at a point, held MS ms) |
 * swipe ID left|right (across a pager) | grant (the user allows what the screen asked for) |
 * key [ID] search|done|go|send|next|enter (the keyboard's key on the field ID, or on the first field
 * inside ID, else on the focused or last typed field) | click ID N, type ID N TEXT (the Nth view of the id, from 0;
 * for type, N is an index only when more than one shown view has the id, else the text starts with it: "8 Mill Lane") |
 * tap ID COUNT (quick taps, 100 ms apart) | gallery PATH (a picture of this machine put into the
 * device's gallery, its media store). open's values int:N, long:N and boolean:B are extras of
 * those types. A shown popup window's entries print after the screen's texts and take clicks; row
 * scrolls its list to the row first. click, tap, type and row act only on a view that a finger can
 * reach: brought into view, it must show on the 360x640 screen and draw something. A step that looks for
 * a view by id or text waits for it, as a user waits for a screen to fill: the app settles on, 5 s at most.
 * While a dialog shows, only its views are found. As on a device, a screen under a full-screen screen
 * stops, and starts again when it shows again.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a phone's screen
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;
    public final List<String> lastTexts = new ArrayList<>();
    /** The script the page of the last js step was answered with. */
    public String lastAnswer;
    private android.webkit.WebView page;
    private int callbackId;
    private TextView typed;
    /** Whether the device's media store is there (a gallery step set it up). */
    private boolean galleryReady;
    /** The permission request that a grant step answered last. */
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;
    /** The screens stopped under a full-screen screen. */
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();

    public AppDriver() {
        // ButterKnife drops clicks until the message a click posts to re-enable them has run; one
        // left pending when an earlier test of this process ended would swallow every click here.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // Screens of an earlier test of this process were never destroyed and stay on the
            // event bus; this test's events (a plug-in's reload) must not reach them.
            de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
            java.lang.reflect.Field subscribers = bus.getClass().getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet())) {
                if (subscriber instanceof Activity || subscriber instanceof android.support.v4.app.Fragment) {
                    bus.unregister(subscriber);
                }
            }
            // Each test's application wraps the process's crash handler in its own, so the chain
            // would keep every earlier test's application and screens alive: this test's is kept.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler instanceof com.tencent.tinker.loader.TinkerUncaughtHandler) {
                java.lang.reflect.Field wrapped = handler.getClass().getDeclaredField("ueh");
                wrapped.setAccessible(true);
                Object inner = wrapped.get(handler);
                while (inner != null && inner.getClass() == handler.getClass()) {
                    inner = wrapped.get(inner);
                }
                wrapped.set(handler, inner);
            }
            // so do the dialog helpers kept for each screen, and the chat's screenshot listeners
            for (Class<?> helper : new Class<?>[] {com.talnodex.exreport.widget.LoadingDialog.class, com.talnodex.exreport.widget.ConfirmDialog.class}) {
                java.lang.reflect.Field instances = helper.getDeclaredField("INSTANCES");
                instances.setAccessible(true);
                ((java.util.Map<?, ?>) instances.get(null)).clear();
            }
            java.lang.reflect.Field chatBus = com.talnodex.im.utils.ChatRefreshBus.class.getDeclaredField("instance");
            chatBus.setAccessible(true);
            chatBus.set(null, null);
            // and the lists' prefetcher of this thread, which holds every list it was shown
            Class<?> gapWorker = Class.forName("android.support.v7.widget.GapWorker");
            java.lang.reflect.Field workers = gapWorker.getDeclaredField("sGapWorker");
            workers.setAccessible(true);
            Object worker = ((ThreadLocal<?>) workers.get(null)).get();
            if (worker != null) {
                java.lang.reflect.Field lists = gapWorker.getDeclaredField("mRecyclerViews");
                lists.setAccessible(true);
                ((List<?>) lists.get(worker)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) {
            throw new IllegalArgumentException("name a step file: -Dsteps=FILE");
        }
        CrmServer.startForApp();
        // as on a phone, the shared storage is mounted (voice and pictures of a chat are kept there)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            step(line);
        }
    }

    /** Runs one step line, lets the app settle, and reports the screen. */
    public void step(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        System.out.println("> " + line);
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "start":
                Application app = RuntimeEnvironment.getApplication();
                launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                break;
            case "open":
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(w[1]));
                if (w.length > 2) {
                    for (String kv : w[2].split("\\s+")) {
                        String[] p = kv.split("=", 2);
                        putExtra(intent, p[0], p[1]);
                    }
                }
                launch(intent);
                break;
            case "type":
                // type ID N TEXT: the Nth view of the id, from 0, when more than one shown view has the id;
                // else N starts the text (type ID 8 Mill Lane)
                String[] nth = line.split("\\s+", 4);
                boolean[] indexed = new boolean[1];
                typed = field(await(() -> {
                    List<View> all = findAll(w[1]);
                    indexed[0] = nth.length > 3 && nth[2].matches("\\d+") && all.size() > 1;
                    return reachable(indexed[0] ? nth(all, w[1], nth[2]) : find(w[1]));
                }));
                typed.setText(indexed[0] ? nth[3] : w.length > 2 ? w[2] : "");
                break;
            case "click":
                String text = w[1].startsWith("\"") ? line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')) : null;
                click(await(() -> reachable(text != null ? findText(text) : w.length > 2 ? nth(findAll(w[1]), w[1], w[2]) : find(w[1]))));
                break;
            case "tap":
                // quick taps: the clock moves 100 ms between them, with no settling
                View tapped = await(() -> reachable(find(w[1])));
                for (int i = 0; i < Integer.parseInt(w[2]); i++) {
                    click(tapped);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                break;
            case "key":
                key(w);
                break;
            case "row":
                int index = Integer.parseInt(w[2]);
                View item = await(() -> row(find(w[1]), index));
                if (item.getParent() instanceof AdapterView) {
                    AdapterView<?> a = (AdapterView<?>) item.getParent();
                    a.performItemClick(item, index, a.getItemIdAtPosition(index));
                } else {
                    item.performClick();
                }
                break;
            case "back":
                Dialog dialog = dialog();
                if (popup() != null) {
                    popup().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    popup().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (dialog != null) {
                    dialog.dismiss();
                } else {
                    // the back key, as a device sends it, reaches the screen's onKeyDown first
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                // real time for the app's background threads, whose work the fake clock doesn't run
                Thread.sleep(200);
                break;
            case "js":
                page = findWebView(top().getWindow().getDecorView());
                Object bridge = shadowOf(page).getJavascriptInterface("JsBridge");
                bridge.getClass().getMethod("call", String.class, String.class, int.class).invoke(bridge, w[1], w.length > 2 ? w[2] : "", ++callbackId);
                break;
            case "location":
                String[] place = line.split("\\s+", 5);
                android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(place[1]));
                fix.setLongitude(Double.parseDouble(place[2]));
                fix.setTime(System.currentTimeMillis());
                LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION);
                shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
                shadowOf(manager).simulateLocation(fix);
                if (place.length > 3) {
                    android.location.Address address = new android.location.Address(java.util.Locale.getDefault());
                    address.setLatitude(fix.getLatitude());
                    address.setLongitude(fix.getLongitude());
                    address.setFeatureName(place[3]);
                    address.setAddressLine(0, place.length > 4 ? place[4] : place[3]);
                    String[] parts = place.length > 4 ? place[4].split("\\s*,\\s*") : new String[0];
                    if (parts.length > 2) {
                        address.setLocality(parts[parts.length - 2]);
                        address.setAdminArea(parts[parts.length - 1]);
                    }
                    ShadowDeviceGeocoder.know(address);
                }
                break;
            case "form":
                // the template page's answer to the app's getTemplateData(): the form's fields as JSON
                form(w.length > 1 ? line.substring(line.indexOf(' ') + 1).trim() : "{}");
                break;
            case "code":
                // the verify code that the server stand-in sent to the phone
                ((TextView) await(() -> find(w[1]))).setText(stubserver.routes.StartRoutes.verifyCode(w[2]));
                break;
            case "touch":
                String[] at = line.split("\\s+");
                touch(await(() -> find(at[1])), Float.parseFloat(at[2]), Float.parseFloat(at[3]), at.length > 4 ? Long.parseLong(at[4]) : 0);
                break;
            case "swipe":
                swipe(await(() -> find(w[1])), w[2]);
                break;
            case "grant":
                grant();
                break;
            case "gallery":
                gallery(new File(w[1]));
                break;
            case "pick":
                // the device's file picker answers the screen's last request with a file of this machine
                org.robolectric.shadows.ShadowActivity.IntentForResult picking = shadowOf(top()).getNextStartedActivityForResult();
                shadowOf(top()).receiveResult(picking.intent, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new File(w[1]).getAbsoluteFile())));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle();
        report();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause(); // as on a device, the screen below pauses
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            restack();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and background work until the screen stops changing (no main-thread
     * task, no call on the app's HTTP client and no server call for 8 turns of 50 ms, 15 s at most),
     * and follows started and finished activities. */
    private void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 8 && System.currentTimeMillis() < deadline; ) {
            quiet = turn() ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One turn of settling: the main looper runs 50 ms of the app's clock, a started activity is
     * launched and finished ones close; whether the app was busy. */
    private boolean turn() throws InterruptedException {
        boolean busy = (!shadowOf(Looper.getMainLooper()).isIdle() && !mapTicksOnly()) || CrmServer.busy() || calling();
        // the app's clock moves with the driver, so delayed tasks (debounces, timers) run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && !stack.isEmpty()) {
            next = shadowOf(top()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            launch(next);
            return true;
        }
        boolean popped = false;
        for (int j = stack.size() - 1; j >= 0; j--) {
            ActivityController<? extends Activity> c = stack.get(j);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                Activity done = c.get();
                stack.remove(j);
                boolean wasStopped = stopped.remove(done);
                if (!done.isDestroyed() && !wasStopped) {
                    c.pause();
                }
                if (j > 0 && j == stack.size()) {
                    Activity prev = stack.get(j - 1).get();
                    restack(); // a screen that shows again starts again (onRestart, onStart)
                    try {
                        shadowOf(prev).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (NullPointerException notRequested) {
                        // As on a device: a page not started for a result hands none back.
                    }
                    stack.get(j - 1).resume();
                }
                if (!done.isDestroyed()) {
                    // as on a device, the closed screen stops once the one below shows
                    (wasStopped ? c : c.stop()).destroy();
                }
                popped = true;
            }
        }
        if (!popped) {
            Thread.sleep(50);
        }
        return busy || popped;
    }

    /** Whether the main thread's due tasks are only the map SDK's ticks: a map's timer thread sends its
     * handler one (what 19) each second while the map lives, as do the maps that earlier tests of this
     * process left open; no work of the app's. */
    private static boolean mapTicksOnly() {
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        try {
            java.lang.reflect.Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
            java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            synchronized (queue) {
                for (android.os.Message m = (android.os.Message) head.get(queue); m != null && m.getWhen() <= android.os.SystemClock.uptimeMillis(); m = (android.os.Message) next.get(m)) {
                    if (m.what != 19 || m.getTarget() == null || !m.getTarget().getClass().getName().equals("com.amap.api.mapcore2d.b$3")) {
                        return false;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Whether the app's HTTP client runs a call: sent and not yet at the server, or answered and
     * its answer not yet handed to the main thread. */
    private static boolean calling() {
        SOSApplication app = SOSApplication.getInstance();
        java.util.concurrent.ExecutorService pool = app == null ? null : app.getHttpClient().getThreadPool();
        return pool instanceof java.util.concurrent.ThreadPoolExecutor && ((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0;
    }

    /** As on a device, the screens under a full-screen screen stop, and start again when they show
     * again; a translucent or dialog-themed screen leaves the screen under it showing (paused). */
    private void restack() {
        boolean covered = false;
        for (int j = stack.size() - 1; j >= 0; j--) {
            Activity a = stack.get(j).get();
            if (a.isFinishing() || a.isDestroyed()) {
                continue;
            }
            if (covered && stopped.add(a)) {
                stack.get(j).stop();
            } else if (!covered && stopped.remove(a)) {
                stack.get(j).restart();
            }
            android.util.TypedValue translucent = new android.util.TypedValue();
            covered |= !a.getWindow().isFloating()
                    && !(a.getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, translucent, true) && translucent.data != 0);
        }
    }

    /** Looks for a view as a user waits for a screen to fill: while the look fails, the app settles
     * on (main looper, server calls, clock), 15 s at most; then the look's failure stands. */
    private View await(java.util.concurrent.Callable<View> look) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                return look.call();
            } catch (IllegalStateException notYet) {
                if (System.currentTimeMillis() > deadline) {
                    throw notYet;
                }
                turn();
            }
        }
    }

    private View root() {
        View popup = popup();
        return popup != null ? popup : screen();
    }

    /** The shown popup window of the top screen. Robolectric's PopupWindow keeps its window out of
     * the window manager; here it is added, as a device does, so that it lays out, draws and takes
     * clicks. */
    private View popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing() || p.getContentView() == null || stack.isEmpty()) {
            return null;
        }
        View decor = p.getContentView().getRootView();
        Context owner = p.getContentView().getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        if (owner != top()) {
            return null;
        }
        if (decor.getParent() == null) {
            android.view.WindowManager.LayoutParams lp = org.robolectric.util.ReflectionHelpers.callInstanceMethod(p, "createPopupLayoutParams",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, top().getWindow().getDecorView().getWindowToken()));
            java.lang.ref.WeakReference<View> anchor = org.robolectric.util.ReflectionHelpers.getField(p, "mAnchor");
            lp.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
            if (anchor != null && anchor.get() != null) {
                int[] at = new int[2];
                anchor.get().getLocationInWindow(at);
                lp.x = at[0] + (int) org.robolectric.util.ReflectionHelpers.getField(p, "mAnchorXoff");
                lp.y = at[1] + anchor.get().getHeight() + (int) org.robolectric.util.ReflectionHelpers.getField(p, "mAnchorYoff");
            }
            top().getWindowManager().addView(decor, lp);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return decor.isShown() ? decor : null;
    }

    private View screen() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The dialog that shows over the top screen (the last shown of those still showing), or null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null && !ofClosedScreen(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    /** As on a device, a dialog shows with the screen it was opened on: not once that screen has
     * closed or another screen came over it. */
    private boolean ofClosedScreen(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && !stack.isEmpty() && context != top();
    }

    /** The view with this id: of several, the first the screen shows. A shown dialog's views alone
     * are found, as it covers the screen; a popup window's first, then the screen's. */
    private View find(String idName) {
        List<View> shown = findAll(idName);
        int id = id(idName);
        View v = shown.isEmpty() ? root().findViewById(id) : shown.get(0);
        if (v == null && popup() != null) {
            v = screen().findViewById(id);
        }
        if (v == null) {
            throw new IllegalStateException("no view with id " + idName);
        }
        return v;
    }

    private android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView found = findWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View findText(String text) {
        List<View> out = new ArrayList<>();
        collect(root(), text, out);
        if (out.isEmpty()) {
            throw new IllegalStateException("no view shows \"" + text + "\"");
        }
        return out.get(0);
    }

    private void collect(View v, String text, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0 && (text == null || text.contentEquals(t))) {
                out.add(v);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** A view that a finger can reach: brought into view as a finger's scroll does, then it must
     * show a part of itself on the screen and draw something there; else the step fails, naming it. */
    private View reachable(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        android.graphics.Rect shown = new android.graphics.Rect();
        String name = v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
        try {
            name = v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException noName) {
            // a view with no id of the app's is named by its class and text
        }
        if (!v.isShown() || !v.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, screen.widthPixels, screen.heightPixels)) {
            throw new IllegalStateException(name + " is not on the screen (" + shown.toShortString() + ")");
        }
        if (!draws(v)) {
            throw new IllegalStateException(name + " draws nothing: no text, background, image or child that draws");
        }
        return v;
    }

    /** Whether the view draws something: text, a background, an image or a widget's drawable, its
     * own drawing (a custom view's onDraw), or a shown child that does. */
    private static boolean draws(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        android.graphics.drawable.Drawable back = v.getBackground();
        if (back != null && !(back instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) back).getAlpha() == 0)) {
            return true;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            if (t.getText().length() > 0 || t.getHint() != null && t.getHint().length() > 0
                    || v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).getButtonDrawable() != null) {
                return true;
            }
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                || v instanceof android.widget.ProgressBar || v instanceof android.webkit.WebView || v instanceof android.view.SurfaceView) {
            return true;
        }
        for (Class<?> c = v.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("onDraw") && m.getParameterCount() == 1) {
                    return true; // a custom view draws itself
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (draws(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Taps a view as a finger does: the nearest clickable view holding it, or the row of a list
     * (a menu's entry) that holds it. */
    private void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) v.getParent();
                int position = a.getPositionForView(v);
                a.performItemClick(v, position, a.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The shown views with this id, in the order of the view tree. */
    private List<View> findAll(String idName) {
        int id = id(idName);
        List<View> out = new ArrayList<>();
        withId(root(), id, out);
        if (out.isEmpty() && popup() != null) {
            withId(screen(), id, out); // under a popup window, the screen's views
        }
        return out;
    }

    private static int id(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + idName);
        }
        return id;
    }

    /** The Nth (from 0) of the shown views with the id. */
    private static View nth(List<View> views, String idName, String n) {
        if (Integer.parseInt(n) >= views.size()) {
            throw new IllegalStateException("no view " + n + " with id " + idName + ": " + views.size() + " shown");
        }
        return views.get(Integer.parseInt(n));
    }

    private void withId(View v, int id, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            withId(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The keyboard's key on a field (or on the first field inside the view, or the focused field):
     * search, done, go, send, next, or enter. */
    private void key(String[] w) throws Exception {
        TextView field = null;
        if (w.length > 2) {
            field = field(await(() -> find(w[1])));
        } else if (root().findFocus() instanceof TextView) {
            field = (TextView) root().findFocus();
        } else if (typed != null && typed.isShown()) {
            field = typed; // the field a finger last typed into
        }
        if (field == null) {
            throw new IllegalStateException("no field for the key: " + String.join(" ", w));
        }
        String key = w[w.length - 1];
        if (key.equals("enter")) {
            field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
            return;
        }
        int action;
        switch (key) {
            case "search": action = EditorInfo.IME_ACTION_SEARCH; break;
            case "done": action = EditorInfo.IME_ACTION_DONE; break;
            case "go": action = EditorInfo.IME_ACTION_GO; break;
            case "send": action = EditorInfo.IME_ACTION_SEND; break;
            case "next": action = EditorInfo.IME_ACTION_NEXT; break;
            default: throw new IllegalArgumentException("unknown key: " + key);
        }
        field.onEditorAction(action);
    }

    /** The view itself if it shows text, else the first field inside it (a search bar's). */
    private TextView field(View v) {
        List<View> fields = new ArrayList<>();
        collectFields(v, fields);
        return v instanceof TextView ? (TextView) v : fields.isEmpty() ? null : (TextView) fields.get(0);
    }

    private void collectFields(View v, List<View> out) {
        if (v instanceof android.widget.EditText) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectFields(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** An extra of the open step: int:N, long:N or boolean:B as that type, else text. */
    private static void putExtra(Intent intent, String key, String value) {
        String v = value.substring(value.indexOf(':') + 1);
        switch (value.substring(0, Math.max(value.indexOf(':'), 0))) {
            case "int": intent.putExtra(key, Integer.parseInt(v)); break;
            case "long": intent.putExtra(key, Long.parseLong(v)); break;
            case "boolean": intent.putExtra(key, Boolean.parseBoolean(v)); break;
            default: intent.putExtra(key, value);
        }
    }

    /** The row of the list that a finger can tap. */
    private View row(View list, int index) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            if (index < a.getFirstVisiblePosition() || index > a.getLastVisiblePosition()) {
                a.setSelection(index); // scrolls to the row, as a finger does
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View child = a.getChildAt(index - a.getFirstVisiblePosition());
            if (child == null) {
                throw new IllegalStateException("no row " + index + " of " + a.getCount());
            }
            return reachable(child);
        } else if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(index);
            if (h == null) {
                ((RecyclerView) list).scrollToPosition(index); // scrolls to the row, as a finger does
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                h = ((RecyclerView) list).findViewHolderForAdapterPosition(index);
            }
            if (h == null) {
                RecyclerView.Adapter<?> rows = ((RecyclerView) list).getAdapter();
                throw new IllegalStateException("no row " + index + " of " + (rows == null ? 0 : rows.getItemCount()));
            }
            return reachable(h.itemView);
        } else {
            throw new IllegalArgumentException("not a list: " + list);
        }
    }

    /** Hands the template page's answer to the app's pending getTemplateData(), as the page's script does. */
    private void form(String json) {
        android.webkit.WebView form = findWebView(top().getWindow().getDecorView());
        if (form == null || !"getTemplateData()".equals(shadowOf(form).getLastEvaluatedJavascript())) {
            throw new IllegalStateException("no template page asked for its data");
        }
        shadowOf(form).getLastEvaluatedJavascriptCallback().onReceiveValue(json);
    }

    /** A finger's touch at (x, y) of the view, in its pixels, lifted after the given milliseconds.
     * The touch goes to the view's window, which hands it on as on a device. */
    private void touch(View v, float x, float y, long holdMillis) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(holdMillis, 50)));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP,
                at[0] + x, at[1] + y, 0));
    }

    /** A finger's swipe across the view (a pager) to the left (the next page) or the right, through
     * the view's window. */
    private void swipe(View v, String direction) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float from = at[0] + v.getWidth() * (direction.equals("left") ? 0.9f : 0.1f);
        float to = at[0] + v.getWidth() * (direction.equals("left") ? 0.1f : 0.9f);
        float y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, to, y, 0));
    }

    /** A picture of this machine put into the device's gallery, as a camera's is: copied to the shared
     * storage's Pictures folder and entered in the device's media store, which the app's pickers query. */
    private void gallery(File picture) throws java.io.IOException {
        if (!galleryReady) {
            Robolectric.setupContentProvider(DeviceMediaStore.class, android.provider.MediaStore.AUTHORITY);
            galleryReady = true;
        }
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File copy = new File(dir, picture.getName());
        Files.copy(picture.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.Images.Media.DATA, copy.getPath());
        row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, copy.getName());
        row.put(android.provider.MediaStore.Images.Media.MIME_TYPE, java.net.URLConnection.guessContentTypeFromName(copy.getName()));
        row.put(android.provider.MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(android.provider.MediaStore.Images.Media.SIZE, copy.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        System.out.println("gallery: " + copy.getPath());
    }

    /** The user allows the permissions that the screen asked for last (storage, microphone, camera, location, ...). */
    private void grant() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            throw new IllegalStateException("the screen asks for no permission");
        }
        answered = asked;
        System.out.println("granted: " + String.join(", ", asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_GRANTED);
        // the system's answer also ends the screen's pending request, so that it may ask again
        ReflectionHelpers.setField(top(), "mHasCurrentPermissionsRequest", false);
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private void report() throws Exception {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
        if (page != null) {
            lastAnswer = shadowOf(page).getLastEvaluatedJavascript();
            System.out.println("page answer: " + lastAnswer);
        }
        if (stack.isEmpty()) {
            System.out.println("activity: none (the last screen finished)");
            return;
        }
        System.out.println("activity: " + top().getClass().getName());
        List<View> views = new ArrayList<>();
        View root = screen();
        collect(root, null, views);
        View popup = popup();
        if (popup != null) {
            collect(popup, null, views); // a popup's entries follow the screen's texts
        }
        lastTexts.clear();
        for (View v : views) {
            lastTexts.add(((TextView) v).getText().toString());
        }
        System.out.println("texts: " + lastTexts);
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (popup != null) {
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
            // kept on the screen, as a device moves a drop-down that would leave it
            canvas.translate(Math.max(0, Math.min(lp.x, w - popup.getWidth())), Math.max(0, Math.min(lp.y, h - popup.getHeight())));
            popup.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d.png", ++shot));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getPath());
    }
}
