/*
 * Shows the chooser screen and passes user actions to the presenter. Tapping a folder moves
 * forward, tapping a file toggles it within the count and size limits, back steps up one folder or
 * closes the screen, and the confirm button returns the chosen paths. The presenter calls
 * showFiles from a background thread; the activity swaps the list contents on the UI thread and
 * restores the saved scroll position. fileItems is the same list the adapter holds, so it is
 * changed in place and never replaced.
 */
package com.talnodex.filechooser.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.filechooser.model.DirectoryState;
import com.talnodex.filechooser.model.FileChooseOptions;
import com.talnodex.filechooser.model.FileItem;
import com.talnodex.filechooser.presenter.FileChoosePresenter;
import com.talnodex.filechooser.view.FileChooseView;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.log.AppLogger;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 文件选择器界面
 *
 */
public class FileChooseActivity extends BaseActivity implements FileChooseView {
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.selected)
    Button selected;
    @BindView(R.id.operate)
    RelativeLayout operate;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.already_select)
    TextView alreadySelect;
    @BindView(R.id.tv_close)
    TextView tvClose;

    /**
     * 当前界面对应的presnter，用于处理错综的业务逻辑
     */
    private FileChoosePresenter presenter;

    private List<FileItem> fileItems = new ArrayList<>();
    private FileChooserAdapter adapter;

    private FileChooseOptions options;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The options must be read before the presenter is built, because the presenter's
        // constructor seeds the selection from them.
        options = FileChooseOptions.fromIntent(getIntent());
        presenter = new FileChoosePresenter(this, options);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_file_choose);
        ButterKnife.bind(this);
        topActivityName.setText(R.string.fasongwenjian);
        alreadySelect.setVisibility(View.GONE);
        // Starts the background load of the root folder; its result reaches the list through
        // showFiles.
        presenter.forward(options.getRootPath(), 0, 0);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        fileList.setLayoutManager(lm);
        adapter = new FileChooserAdapter(this, fileItems);
        adapter.setClickListener(new FileChooserAdapter.FileClickListener() {
            @Override
            public void onItemClick(final FileItem item, final int position) {
                if (item.isDirectory()) {
                    // The first fully visible row and its top edge are saved onto the folder being
                    // left before the new folder loads.
                    presenter.forward(item.getPath(), getScrollOffset(), getCurrentPosition());
                } else if (!item.isCanSelected()) {
                    // The limit is formatted for the message, and the first ".00" in that text is
                    // removed before it goes into the string.
                    String size = FileSizeFormatter.format(options.getFileSizeLimit());
                    Toast toast = Toast.makeText(FileChooseActivity.this,
                            String.format(StringResolver.getString(R.string.qingxuanze_yixiade), size.replaceFirst("\\.00", "")),
                            Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    // The flag is flipped first; the selection set is then updated to match, or
                    // the flip is undone.
                    item.setSelected(!item.isSelected());
                    //添加文件到指定的集合，在进行返回时，根据集合的刷新来刷新整个列表
                    if (item.isSelected()) {
                        // The count is checked before adding, so with a limit of 20 the 21st file
                        // is refused and its flag is reset.
                        if (presenter.getSelectedCount() >= options.getLimit()) {
                            item.setSelected(false);
                            Toast toast = Toast.makeText(FileChooseActivity.this,
                                    String.format(StringResolver.getString(R.string.ziudaokeyixuanze_gewenjian),
                                            options.getLimit()), Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            return;
                        }
                        presenter.addSelected(item);
                    } else {
                        if (presenter.isSelected(item)) {
                            presenter.removeSelected(item);
                        }
                    }
                    // The whole list is redrawn so each row's checkbox shows its item's new flag.
                    updateSelectedInfo();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        fileList.setAdapter(adapter);
        // Sets the button state and the summary for any selection preloaded from the options.
        updateSelectedInfo();
    }


    @Override
    public void showFiles(final List<FileItem> files, final DirectoryState state) {
        //通知上层的ui展示
        //更新视图，实现滚动位置的调整
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileItems.clear();
                fileItems.addAll(files);
                // The scroll is applied before the adapter is notified. The position and offset
                // are the ones saved by forward, or 0 and 0 for a newly opened folder.
                scrollTo(state.getPosition(), (int) state.getOffset());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.top_left_text)
    public void onClick() {
        goBack();
    }

    /**
     * 回退到上一层，通过pressenter控制是否退出
     */
    private void goBack() {
        // A true result means there is no folder left to return to, so the screen closes without
        // setting a result.
        if (presenter.goBack()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void updateSelectedInfo() {
        HashSet<FileItem> selectedFiles = presenter.getSelectedFiles();
        // With nothing selected, the confirm button is disabled and the summary is hidden.
        if (CollectionUtils.isEmpty(selectedFiles)) {
            selected.setEnabled(false);
            alreadySelect.setVisibility(View.GONE);
        } else {
            selected.setEnabled(true);
            alreadySelect.setVisibility(View.VISIBLE);
            // The count fills the format string's placeholder, and the total size is appended
            // after it in parentheses.
            alreadySelect.setText(String.format(StringResolver.getString(R.string.yixuanzele_gewenjian)
                    + " (" + formatSelectedSize(selectedFiles) + ")", selectedFiles.size()));
        }
    }

    private String formatSelectedSize(HashSet<FileItem> selectedFiles) {
        // Adds up the raw byte lengths before formatting, so files of 1000 and 2000 bytes are
        // shown as one 3000-byte total.
        long size = 0;
        for (FileItem selectedFile : selectedFiles) {
            size += selectedFile.getLength();
        }
        return FileSizeFormatter.format(size);
    }

    /**
     * 点击确定选择了已经选中的文件集合，传递给上层
     */
    @OnClick(R.id.selected)
    public void ok() {
        // Only the paths are returned, under the RESULT key, in the HashSet's iteration order,
        // which is not the order in which files were selected.
        HashSet<FileItem> items = presenter.getSelectedFiles();
        ArrayList<String> selecteds = new ArrayList<>();
        for (FileItem item : items) {
            selecteds.add(item.getPath());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(FileChooseOptions.RESULT, selecteds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //获取当前视图第一个item的顶部偏移
    private float getScrollOffset() {
        LinearLayoutManager lm = (LinearLayoutManager) fileList.getLayoutManager();
        // Uses the first fully visible row, so a top row that is partly scrolled off is skipped;
        // the offset is that row's top edge in pixels.
        View view = lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition());
        return view.getTop();
    }

    //获取当前视图第一个item的位置索引
    private int getCurrentPosition() {
        LinearLayoutManager lm = (LinearLayoutManager) fileList.getLayoutManager();
        AppLogger.info("FileChooseActivity", "getPosition = " + lm.findFirstCompletelyVisibleItemPosition());
        return lm.findFirstCompletelyVisibleItemPosition();
    }

    //让列表滚动到指定位置
    private void scrollTo(int position, int offset) {
        LinearLayoutManager lm = (LinearLayoutManager) fileList.getLayoutManager();
        // Places the item at position so that its top edge sits offset pixels below the top of the
        // list.
        lm.scrollToPositionWithOffset(position, offset);
    }

    @OnClick(R.id.tv_close)
    public void close() {
        // Closes without setting a result, the same as leaving from the root folder.
        finish();
    }
}
