/*
 * Shows a bottom-anchored dialog with the full-screen, no-title style that lists the templates of
 * one type in a paged grid, and opens a plugin page for the one tapped. readArguments reads the
 * type, and bindViews hands the grid a TemplateGridProvider. The provider supplies the pages, the
 * adapter and the click handler, all using that same templateType. Tapping any item or the cancel
 * view dismisses the dialog.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.template.Config;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.im.message_chatting.chatting.interact.util.ListPaginator;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridDataProvider;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridItemPagerView;
import com.talnodex.im.message_chatting.chatting.interact.widget.adapter.TemplateAdapter;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.TemplateManager;

import java.util.List;

/**
 * 审批/日志 模板选择对话框
 */
public class ApproveOrDailyTemplateDialogFragment extends BaseDialogFragment {
    @BindView(R.id.grid_item_container)
    GridItemPagerView<TemplateEntity> gridItemPagerView;

    /**
     * Template type from the "key_template_type" argument; it selects which templates are listed
     * and goes into every URL built on click.
     */
    private String templateType;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_grid_item_dialog;
    }

    @Override
    protected void readArguments() {
        // The style is set here, before the dialog is built, which is what gives it the
        // full-screen, no-title theme.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen_notitle);
        Bundle bundle = getArguments();
        templateType = bundle.getString("key_template_type");
    }

    @Override
    protected void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);
        TemplateGridProvider gridProvider = new TemplateGridProvider();
        gridItemPagerView.setDataProvider(gridProvider);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either the dialog or its window can be absent, so both are checked before the window is
        // pinned to the bottom edge; this runs on every resume.
        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @OnClick(R.id.cancel)
    public void cancel(final View widget) {
        dismissDialog();
    }

    class TemplateGridProvider implements GridDataProvider<TemplateEntity> {

        List<List<TemplateEntity>> pages;

        @Override
        public List<List<TemplateEntity>> getPages() {
            // The pages are built once per provider and then reused, so templates added later only
            // show after bindViews makes a new provider.
            if (pages == null) {
                // 8 items per page
                pages = ListPaginator.paginate(TemplateManager.getInstance().getTemplates(templateType), 8);
            }
            return pages;
        }

        @Override
        public BaseMessageAdapter createAdapter(List<TemplateEntity> data) {
            return new TemplateAdapter(data);
        }

        @Override
        public GridItemPagerView.OnItemClickListener createClickListener() {
            return new GridItemPagerView.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The cast relies on the adapter having stored the entity under the R.id.data
                    // tag.
                    TemplateEntity item = (TemplateEntity) view.getTag(R.id.data);
                    String code = item.getCode();
                    // the "add template" entry has no code and opens the template creation page
                    if (StringResolver.getString(R.string.tianjiamoban1).equals(item.getName()) && (null == code)) {
                        String url = Config.getAddTemplateUrl(templateType);
                        PluginLauncher.open(activity, url);
                    } else {
                        // The edit URL carries the type, the code and the template that
                        // TemplateManager finds for them.
                        String url = Config.getTemplateEditUrl(templateType, code,
                                TemplateManager.getInstance().findTemplate(templateType, code), true);
                        PluginLauncher.open(activity, url);
                    }

                    // Runs after either branch, so the dialog closes once the page is opened.
                    dismissDialog();
                }
            };
        }
    }
}
