/*
 * Pairs a list-editing view, which shows three header texts and a list of titled items, with a
 * presenter that adds, moves, removes and saves those items.
 */
package com.talnodex.commodity.contract;

import com.talnodex.commodity.spec.Titled;

import java.util.List;

public interface AttributeListView {
    void setTitleTexts(String title, String name, String add);
    void showItems(List<Titled> items);

    interface AttributeListPresenter {
        void refresh();

        void addItem();

        void onResume();

        void onSave();

        void moveItem(int fromPosition, int toPosition);

        void removeItem(int position);
    }
}
