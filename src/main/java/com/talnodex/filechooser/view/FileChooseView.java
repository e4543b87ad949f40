package com.talnodex.filechooser.view;

import com.talnodex.filechooser.model.DirectoryState;
import com.talnodex.filechooser.model.FileItem;

import java.util.List;

/**
 * The file chooser screen as its presenter sees it: it shows the files of one folder and puts
 * the list back to the folder's saved scroll position.
 */
public interface FileChooseView {

    void showFiles(List<FileItem> files, DirectoryState state);
}
