/*
 * Backs a list of contacts grouped under letter headers, with an optional checkbox on each row for
 * picking several. A row shows its header only when it is the first row of its section, which the
 * SectionIndexer lookups below decide. In multi-select mode the check state lives on each
 * ContactEntity. Every change scans the whole list and tells the OnSelectChangedListener whether
 * anything is still selected. setMultiSelect only changes the flag, so rows switch mode the next
 * time they are drawn.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.im.model.entity.ContactEntity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.StringUtils;

import java.util.List;

public class ContactSelectAdapter extends BaseAdapter implements SectionIndexer {

  private Context context;

  /**
   * Told after each checkbox change whether at least one contact in the list is checked; may be
   * null.
   */
  private OnSelectChangedListener listener;

  public interface OnSelectChangedListener {
    public void onSelectChanged(boolean hasSelection);
  }

  private List<ContactEntity> items = null;

  private boolean multiSelect = false;

  public ContactSelectAdapter(Context context, List<ContactEntity> items) {
    super();
    this.context = context;
    this.items = items;
  }

  public void setOnSelectChangedListener(OnSelectChangedListener listener) {
    this.listener = listener;
  }

  public void setMultiSelect(boolean multiSelect) {
    this.multiSelect = multiSelect;
  }

  public void setItems(List<ContactEntity> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    final ContactEntity contact = items.get(position);
    ContactViewHolder viewHolder;
    if (view == null) {
      viewHolder = new ContactViewHolder();
      LayoutInflater inflater = LayoutInflater.from(context);
      view = inflater.inflate(R.layout.group_contact_selector, null);
      viewHolder.nameView = (TextView)view.findViewById(R.id.name_of_friend);
      viewHolder.titleView = (TextView)view.findViewById(R.id.header_of_group_pick);
      viewHolder.avatarView = (ImageView)view.findViewById(R.id.avatar_of_friend);
      viewHolder.checkBox = (CheckBox)view.findViewById(R.id.checkbox_of_group_pick);
      viewHolder.itemLayout = (RelativeLayout)view.findViewById(R.id.friend_item);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ContactViewHolder)view.getTag();
    }

    // Only the row that getPositionForSection reports as first for this row's section shows the
    // header, so each letter appears once. Every other row hides it, so recycled rows don't keep a
    // stale header.
    int section = getSectionForPosition(position);
    if (position == getPositionForSection(section)) {
      viewHolder.titleView.setVisibility(View.VISIBLE);
      viewHolder.titleView.setText(contact.getSectionLetter());
    } else {
      viewHolder.titleView.setVisibility(View.GONE);
    }

    if (multiSelect) {
      viewHolder.checkBox.setVisibility(View.VISIBLE);
      viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox);
      if (viewHolder.checkBox != null) {
          // The new listener is installed before the setChecked call below. So when a recycled box
          // flips state, it writes only to this row's contact, whose state already matches, and
          // not to the contact the row showed before.
          viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
              if (contact.isChecked() != isChecked) {
                contact.setChecked(isChecked);
              }

              // Scans the contacts and stops at the first checked one, so the callback gets true
              // while any selection remains and false once the last one is cleared.
              boolean hasChecked = false;
              for (ContactEntity contact : items) {
                if (contact.isChecked()) {
                  hasChecked = true;
                  break;
                }
              }

              if (listener != null) {
                listener.onSelectChanged(hasChecked);
              }
            }

          });
          // Tapping anywhere on the row flips the box, which runs the checkbox listener above to
          // update the model and notify.
          viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              CheckBox checkBox = ((CheckBox)view.findViewById(R.id.checkbox_of_group_pick));
              checkBox.setChecked(!checkBox.isChecked());
            }
          });
          viewHolder.checkBox.setChecked(contact.isChecked());
       }
    } else {
      // The listeners are removed so a row recycled from multi-select mode no longer changes
      // contacts.
      viewHolder.checkBox.setOnCheckedChangeListener(null);
      viewHolder.itemLayout.setOnClickListener(null);
      // setOnClickListener makes the row clickable, which would keep the list's item click away.
      viewHolder.itemLayout.setClickable(false);
      viewHolder.checkBox.setVisibility(View.GONE);
    }
    viewHolder.nameView.setText(items.get(position).getName());
    ImageLoader.with(context).load(contact.getImage()).circle().placeholder(StringUtils.getAvatarPlaceholder(contact.getUid())).into(viewHolder.avatarView);
    return view;
  }

  /**
   * Keeps the row's child views in the row's tag, so findViewById runs only when a row is first
   * inflated.
   */
  final class ContactViewHolder {
    TextView nameView;
    TextView titleView;
    ImageView avatarView;
    CheckBox checkBox;
    RelativeLayout itemLayout;
  }

  @Override
  public int getSectionForPosition(int position) {
    // The section key is the char code of the first character of the contact's section letter; for
    // example, "B" gives 66.
    return items.get(position).getSectionLetter().charAt(0);
  }

  @Override
  public int getPositionForSection(int sectionIndex) {
    // Linear scan for the first contact whose getSection() equals the key; returns -1 when no
    // contact matches.
    for (int i = 0; i < getCount(); i++) {
      if (items.get(i).getSection() == sectionIndex) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public Object[] getSections() {
    // Returns no section objects; the headers above use only the two position lookups.
    return null;
  }

}
