package com.talnodex.plugin.template.presenter;

import android.text.TextUtils;

import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.view.TemplateLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the enterprise's templates of one type page by page (20 a page), keeping those whose name
 * holds the keyword. A load that is not "more" starts again from the first page.
 */
public class TemplatePresenter {

    private static final int PAGE_SIZE = 20;

    private final TemplateLoadListener listener;
    private int loaded;

    public TemplatePresenter(TemplateLoadListener listener) {
        this.listener = listener;
    }

    public void loadTemplates(String keyword, boolean loadMore, String templateType) {
        List<TemplateEntity> matches = new ArrayList<>();
        for (TemplateEntity template : TemplateManager.getInstance().getTemplates(templateType)) {
            String name = template.getTemplateName();
            if (TextUtils.isEmpty(keyword) || (name != null && name.contains(keyword))) {
                matches.add(template);
            }
        }
        int start = loadMore ? Math.min(loaded, matches.size()) : 0;
        List<TemplateEntity> page = new ArrayList<>(matches.subList(start, Math.min(start + PAGE_SIZE, matches.size())));
        loaded = start + page.size();
        listener.onTemplatesLoaded(page, loadMore);
    }
}
