/*
 * Drives the chooser. It keeps a stack of visited folders, lists the top folder's entries on a
 * background executor and hands the sorted list to the view. It also owns the set of selected
 * files. forward saves the current folder's scroll state and pushes a new folder; goBack pops and
 * reloads the folder below. The selection set is seeded in the constructor and read during each
 * listing, so the listing marks entries that are already chosen.
 */
package com.talnodex.filechooser.presenter;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.filechooser.model.DirectoryState;
import com.talnodex.filechooser.model.FileChooseOptions;
import com.talnodex.filechooser.model.FileItem;
import com.talnodex.filechooser.view.FileChooseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

/**
 * 文件选择的MVP的模式中的presenter
 */

public class FileChoosePresenter extends MvpPresenter<FileChooseView> {
    /**
     * 用户文件浏览记录目录
     */
    private Stack<DirectoryState> pathStack = new Stack<>();

    /**
     * 已经选中的文件
     */
    private HashSet<FileItem> selectedFiles = new HashSet<>();

    private FileChooseOptions options;


    public FileChoosePresenter(FileChooseView view, FileChooseOptions options) {
        attach(view);
        this.options = options;
        //将已选中且可读的文件加入选中集合
        for (String path : options.getSelectedFiles()) {
            File f = new File(path);
            if (f.exists() && f.canRead()) {
                selectedFiles.add(FileItem.fromFile(f));
            }
        }
    }

    /**
     * Lists one folder off the main thread. The callback's onSuccess runs just before the view
     * receives the list, and neither is reached for a listing that has gone stale.
     */
    private void loadDirectory(final DirectoryState state, final OperationCallback callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //调用系统api来加载目录
                File file = new File(state.getPath());
                List<FileItem> files = new ArrayList<>();
                // listFiles returns null when the path is not a readable directory, which leaves
                // the list empty.
                File[] children = file.listFiles();
                if (children != null) {
                    for (File f : children) {
                        if (f.canRead() && f.length() > 0 && f.canRead()) {
                            FileItem item = FileItem.fromFile(f);
                            item.setSelected(isSelected(item));
                            // An entry is selectable only when it is strictly smaller than the
                            // limit. With the default of 209715200, a file of exactly that size is
                            // listed but disabled.
                            item.setCanSelected(f.length() < options.getFileSizeLimit());
                            files.add(item);
                        }
                    }
                }
                Collections.sort(files);
                // A listing for a folder that is no longer current is not shown.
                if (pathStack.peek() != state) {
                    return;
                }
                //通知上层view进行加载
                callback.onSuccess();
                getView().showFiles(files, state);
            }
        });
    }

    /**
     * <p>
     * 前进，进入一个新的文件夹，并记录当前目录列表的滚动状态
     *
     * @param path     被浏览的文件夹路径
     * @param offset   当前列表的滚动偏移
     * @param position 当前列表的位置
     */
    public void forward(String path, float offset, int position) {
        // The folder being left stores the position and offset passed in, so a later goBack can
        // restore them.
        if (!pathStack.isEmpty()) {
            DirectoryState lastState = pathStack.peek();
            lastState.setOffset(offset);
            lastState.setPosition(position);
        }

        // A newly opened folder starts at the top, with position 0 and offset 0.
        final DirectoryState state = new DirectoryState(path, 0, 0);
        //将该目录入栈并加载文件夹
        pathStack.push(state);
        loadDirectory(state, new OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 回退到上一层文件夹
     *
     * @return 如果到了根目录则直接返回true，表示关闭该界面，否则弹栈，并且回退到上一层的相应目录/或父目录
     */
    public boolean goBack() {
        if (pathStack.size() == 1 || pathStack.size() == 0) {
            return true;
        } else {
            pathStack.pop();
            // Reads the folder from disk again instead of caching it, and reuses the state object
            // now on top so its saved position and offset are restored.
            loadDirectory(pathStack.peek(), new OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            return false;
        }
    }

    /**
     * 获取已经选中的文件个数
     */
    public int getSelectedCount() {
        return selectedFiles.size();
    }

    /**
     * 获取已经选中的文件
     */
    public HashSet<FileItem> getSelectedFiles() {
        // Returns the live set itself, so changes made through addSelected and removeSelected show
        // up in it.
        return selectedFiles;
    }

    /**
     * 添加某个文件为选中的文件
     */
    public synchronized void addSelected(FileItem item) {
        // Synchronized like isSelected, which the background listing also calls.
        selectedFiles.add(item);
    }

    /**
     * 文件是否已经被选中
     */
    public synchronized boolean isSelected(FileItem item) {
        return selectedFiles.contains(item);
    }

    /**
     * 取消选中相应的文件
     */
    public synchronized void removeSelected(FileItem item) {
        selectedFiles.remove(item);
    }

}
