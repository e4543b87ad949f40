/*
 * Shows ConfigItem names in rows whose names can be typed over, deleted and drag-reordered when
 * the adapter is editable, and gathers the outcome for saving. Each row's text field keeps one
 * NameTextWatcher in a tag; it is rebound to the current item so typing updates that item's value.
 * Rows the user deletes, and items already flagged deleted when passed to setItems, go into
 * removedItems. collectItems returns the named shown rows in screen order, then the named removed
 * ones marked deleted, numbering indexes continuously. A DragStartListener must be set before a
 * drag handle is touched.
 */
package com.talnodex.hqcrm.settings.ui.adapter;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.QuickViewHolder;
import com.talnodex.common.adapter.SimpleQuickAdapter;
import com.talnodex.hqcrm.crmcommon.listener.SimpleTextWatcher;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.util.drag.DragStartListener;
import com.talnodex.util.drag.ItemTouchAdapter;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EditableNameAdapter extends SimpleQuickAdapter<ConfigItem> implements ItemTouchAdapter {
  private DragStartListener dragListener;
  /**
   * Fixed at construction; when false, names cannot be edited and the delete and drag controls
   * stay hidden.
   */
  private boolean editable;

  //暂存被删除的元素
  private List<ConfigItem> removedItems;

  public EditableNameAdapter(int layoutResId, boolean editable) {
    super(layoutResId);
    this.editable = editable;
    removedItems = new ArrayList<>();
  }

  @Override
  protected void convert(final QuickViewHolder holder, final ConfigItem item) {
    PasteEditText editText = (PasteEditText) holder.getView(R.id.name);
    editText.setEnabled(editable);
    //解除绑定
    NameTextWatcher rowWatcher = (NameTextWatcher) editText.getTag(R.id.name);
    // One watcher per EditText, kept in its tag so the same instance can be found and removed when
    // the row is recycled.
    if (rowWatcher == null) {
      rowWatcher = new NameTextWatcher();
      editText.setTag(R.id.name, rowWatcher);
    }
    // Removed before setText; otherwise, on a recycled row, setting the new item's value would
    // fire the watcher and overwrite the previous item's name.
    editText.removeTextChangedListener(rowWatcher);
    //控件赋值
    editText.setText(item.getValue());
    //重新绑定
    rowWatcher.setItem(item);
    editText.addTextChangedListener(rowWatcher);

    View delete = holder.getView(R.id.delete);
    View quick_operation_move = holder.getView(R.id.quick_operation_move);
    if (editable) {
      //显示
      delete.setVisibility(View.VISIBLE);
      //点击响应
      delete.setOnClickListener(new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // Kept before removal so collectItems can still report the item as deleted.
          removedItems.add(item);

          // getAdapterPosition gives the row's current place, which can differ from its place at
          // bind time after drags or earlier deletes.
          remove(holder.getAdapterPosition());
        }
      });
      quick_operation_move.setVisibility(View.VISIBLE);

      quick_operation_move.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Only ACTION_DOWN starts a drag; returning false leaves the touch unconsumed.
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              dragListener.onStartDrag(holder);
              break;
            default:
              break;
          }
          return false;
        }
      });
    } else {
      delete.setVisibility(View.GONE);
      quick_operation_move.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // The data list is swapped along with the screen, so collectItems sees the order the user
    // arranged.
    Collections.swap(getData(), fromPosition, toPosition);
    notifyItemMoved(fromPosition, toPosition);

    return true;
  }

  @Override
  public void onItemDismiss(int position) {

  }

  public void setDragListener(DragStartListener dragListener) {
    this.dragListener = dragListener;
  }

  static class NameTextWatcher extends SimpleTextWatcher {
    ConfigItem item;

    @Override
    public void afterTextChanged(Editable s) {
      if (item != null) {
        // The whole current text is stored on every change; while no item is set, changes are
        // ignored.
        item.setValue(s.toString());
      }
    }

    public void setItem(ConfigItem item) {
      this.item = item;
    }
  }

  @Override
  public void setItems(List<ConfigItem> items) {
    // Mutates the caller's list: given [A, B(deleted), C], only A and C are shown and B joins
    // removedItems.
    if (items != null) {
      Iterator<ConfigItem> iterator = items.iterator();
      while (iterator.hasNext()) {
        ConfigItem item = iterator.next();
        if (item.isDeleted()) {
          removedItems.add(item);
          iterator.remove();
        }
      }
    }

    // A null list is passed on to the base adapter unchanged.
    super.setItems(items);
  }

  /**
   * 收集所有数据；
   * 根据非null排序；
   * 根据删除排后。
   */
  public List<ConfigItem> collectItems() {
    List<ConfigItem> totals = new ArrayList<>();

    // Counts only collected items: shown [A, blank, B] and removed [C] give A index 0, B index 1
    // and C index 2, marked deleted.
    int index = 0;

    List<ConfigItem> data = getData();
    if (data != null) {
      for (ConfigItem item : data) {
        if (hasName(item)) {
          item.setDeleted(false);
          item.setIndex(index);

          totals.add(item);

          index++;
        }

        //没有名字的item属于null
      }
    }

    if (removedItems != null) {

      for (ConfigItem item : removedItems) {
        if (hasName(item)) {
          // These items are left out of the result instead of being returned marked deleted.
          if (item.isTypeOne()) {//第一状态不能删除
            continue;
          }
          item.setDeleted(true);
          item.setIndex(index);

          totals.add(item);

          index++;
        }

        //没有名字的item属于null
      }
    }

    return totals;
  }

  private boolean hasName(ConfigItem item) {
    if (item != null) {
      String value = item.getValue();
      // A name made only of spaces counts as no name.
      if (value != null && value.trim().length() != 0) {//没有名字的item属于null，不会被收集
        return true;
      }
    }

    return false;
  }
}
