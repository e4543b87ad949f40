/*
 * Swaps the generic project keywords in UI text for the enterprise's custom project name, but only
 * when CRM is enabled. translate reads the name synchronously from local preferences.
 * setLabelAndHint fetches the name from SettingsCache on an io thread, applies it to a TextView on
 * the main thread, and records a mapping from the shown text back to its source. applyProjectName
 * uses those mappings to re-translate a view that already shows replaced text. The cache, the
 * store, the lazily built keyword list and both maps are static and shared by all calls.
 */
package com.talnodex.hqcrm.settings.label;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.util.DensityUtils;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

public class ProjectNameLabels {

    /**
     * Read only inside fetchProjectName, so it is queried on the io scheduler.
     */
    private static SettingsCache settingsRepository = new SettingsCache();

    private static LocalSettingsStore localStore = new LocalSettingsStore();

    /**
     * Stays null until the first replaceKeywords call, when initKeywords fills it.
     */
    private static ArrayList<String> keywordList;

    /**
     * Maps displayed text to the text it was produced from. Entries are never removed, and a later
     * mapping for the same shown text replaces the earlier one.
     */
    private static HashMap<String,String> originalTextByShown =new HashMap<String,String>();
    private static HashMap<String,String> originalHintByShown =new HashMap<String,String>();

    public static String translate(String text) {
        if(DensityUtils.isCrmEnabled()) {
            // Only the locally stored copy is used. When none has been saved the value is "", and
            // replaceKeywords then returns text unchanged.
            String projectName = localStore.getSetting("hqcrm_projectuserdefine");
            return replaceKeywords(projectName, text);
        } else {
            return text;
        }
    }

    public static String getProjectName() {
        return localStore.getSetting("hqcrm_projectuserdefine");
    }

    /**
     * 在显示修改 textview 的 text 和 hint
     */
    public synchronized static void applyProjectName(TextView view) {
        // If the view's text came from an earlier setLabelAndHint, this recovers its source. For
        // example, keyword K replaced by name N turns "K list" into "N list", and the map holds "N
        // list"→"K list", so after the name changes to M the view shows "M list". Unrecorded text
        // is used as its own source.
        String originText = originalTextByShown.get(view.getText().toString());
        CharSequence shownHint = view.getHint();
        String originHint = shownHint == null ? null : originalHintByShown.get(shownHint.toString());
        if(originText == null) {
            originText = view.getText().toString();
        }
        if(originHint == null){
            CharSequence hint = view.getHint();
            originHint = hint == null ? null : hint.toString();
        }
        setLabelAndHint(view,originText,originHint);
    }

    private synchronized static void recordOriginalText(String shownText, String  originalText){
        originalTextByShown.put(shownText,originalText);
    }

    private synchronized static void recordOriginalHint(String shownHint, String  originalHint){
        originalHintByShown.put(shownHint,originalHint);
    }

    /**
     * 根据项目名称替换字段的关键字
     * @param view 需要设置文案的label
     * @param text 需要设置的文案中包含关键字
     */
    public synchronized static void setLabelAndHint(@NonNull final TextView view, final String text, final String hint) {
        if(DensityUtils.isCrmEnabled()) {
            // The weak reference keeps the pending request from holding the view. If the view is
            // collected before the name arrives, the update is skipped.
            final WeakReference<TextView> viewRef = new WeakReference<TextView>(view);
            fetchProjectName()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String projectName) throws Exception {
                            TextView targetView = viewRef.get();
                            if(targetView != null) {
                                String label = text;
                                String newLabel = replaceKeywords(projectName, label);
                                String oldHint = hint;
                                String newHint = replaceKeywords(projectName,oldHint);
                                targetView.setText(newLabel);
                                targetView.setHint(newHint);
                                // Both mappings are recorded after display, so a later
                                // applyProjectName on this view can return to the unreplaced text
                                // and hint.
                                recordOriginalText(newLabel,text);
                                recordOriginalHint(newHint,hint);
                            }
                        }
                    });
        } else {
            // When CRM is disabled the strings are shown as given and no mapping is recorded.
            view.setText(text);
            view.setHint(hint);
        }
    }

    @Nullable
    private static String replaceKeywords(String projectName, String text) {
        // Both translate and setLabelAndHint pass through here, so the keyword list is built
        // lazily on first use.
        initKeywords();
        if (!TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(text)) {
            // Keywords are applied in list order, and each sees the result of the previous one.
            // replaceAll reads the keyword as a pattern, and the project name is quoted so it is
            // inserted literally.
            for (String keyword : keywordList) {
                text = text.replaceAll(keyword, Matcher.quoteReplacement(projectName));
            }
        }

        // A null or empty text, or an empty project name, is returned unchanged, so a null hint
        // stays null.
        return text;
    }

    private static Observable<String> fetchProjectName() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on the io scheduler chosen by the subscriber, emits one value and then
                // completes.
                String projectName = settingsRepository.getProjectUserDefine(true);
                emitter.onNext(projectName);
                emitter.onComplete();
            }
        });
    }

    /**
     * The list order decides which keyword is replaced first when the two overlap in a text.
     */
    protected static void initKeywords() {
        if (null == keywordList) {
            keywordList = new ArrayList<>();
            keywordList.add(StringResolver.getString(R.string.crmxiangmu));
            keywordList.add(StringResolver.getString(R.string.xiangmu));
        }
    }
}
