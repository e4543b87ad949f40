/*
 * View contract for a module list screen with adding, removing and moving modules, an edit mode,
 * paging, and empty and busy states.
 */
package com.talnodex.usercenter.view;

import com.talnodex.usercenter.model.ModuleItem;

public interface ModuleListView {

    /**
     * 显示模块
     */
    void showModules(ModuleItem module);

    /**
     * Takes no argument, so the implementer chooses the text.
     */
    void showMessage();

    /**
     * 设置加载更多
     */
    void setLoadingMore(boolean show);

    /**
     * 刷新
     */
    void refresh();

    /**
     * 添加数据
     */
    void addModule(ModuleItem module);

    /**
     * 设置编辑模式
     */
    void setEditable(boolean editable);

    void setEmpty(boolean isEmpty);

    /**
     * 进入编辑模式
     */
    void showEditMode();

    void setSelectable(boolean selectable);

    void removeModule(ModuleItem module);

    void moveModule(ModuleItem module);

    void finishEditing();

    void clearModules();

    void setBusy(boolean busy);
}
