/*
 * Lets the user view and edit an ordered list of units, tags or brands, picking the presenter from
 * the TAG_TYPE extra: 1 picks units, 2 picks tags and any other value picks brands. initData reads
 * the extras and builds the adapter over the tags list and the presenter. initView inflates the
 * layout and the add-row footer and wires the listeners. onLayoutReady attaches the footer and
 * adapter and only then asks the presenter to refresh. Drops, deletes, footer clicks and confirmed
 * saves are handed to the presenter, while the list and labels are filled through the showItems
 * and setTitleTexts callbacks. Each showItems call installs a fresh drag controller bounded by the
 * new item count.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.commodity.adapter.SortedTagAdapter;
import com.talnodex.commodity.presenter.BrandPresenter;
import com.talnodex.commodity.presenter.TagPresenter;
import com.talnodex.commodity.presenter.UnitPresenter;
import com.talnodex.commodity.contract.AttributeListView;
import com.talnodex.commodity.spec.Titled;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.talnodex.work.ui.adapter.TagViewProvider;

import java.util.ArrayList;
import java.util.List;

public class SortedTagManageActivity extends BaseActivity implements View.OnClickListener, SortedTagAdapter.OnDeleteClickListener, AttributeListView, DragSortListView.DropListener, TagViewProvider {

    /**
     * Drag controller for the list. It limits where a drag may start, builds the floating row from
     * the TagViewProvider, and clamps the float so it cannot pass the row at targetPosition.
     */
    private static class DragFloatViewManager extends DragSortController {

        private DragSortListView listView;
        private final int targetPosition;
        private final TagViewProvider provider;
        /**
         * Filled from the float view on the first onDragFloatView call; -1 means it has not been
         * measured yet.
         */
        private int floatViewHeight = -1;
        /**
         * Row index of the drag in progress. It is recorded in onCreateFloatView and read in
         * onDragFloatView to choose which side of the target to clamp.
         */
        private int dragPosition;

        public DragFloatViewManager(DragSortListView dslv, int targetPosition, TagViewProvider provider) {
            // A drag starts only from the view with id quick_operation_item_group inside a row,
            // and with removal turned off on the next line, dragging can only reorder.
            super(dslv, R.id.quick_operation_item_group, 0, 0);
            setRemoveEnabled(false);
            this.listView = dslv;
            this.targetPosition = targetPosition;
            this.provider = provider;
        }

        // Only a touch on the right eighth of a row starts a drag.
        @Override
        public int startDragPosition(MotionEvent ev) {
            // The handle hit test runs first, and its row is returned only if x also passes the
            // width check below.
            int retPos = super.dragHandleHitPosition(ev);
            int width = listView.getWidth();
            int parenWidth = width;
            int x = (int) ev.getX();
            // The multiplication comes before the integer division. For a width of 800 the cut is
            // 700, so x = 700 returns -1 and x = 701 returns retPos.
            if (x <= parenWidth * 7 / 8) {
                return -1;
            } else {
                return retPos;
            }
        }


        @Override
        public View onCreateFloatView(int position) {
            dragPosition = position;
            // The provider builds a brand-new row view for the position, so the floating copy
            // never shares a recycled row with the list.
            View view = provider.getItemView(position, listView);
            view.setBackgroundResource(R.drawable.quick_operation_move_item_bg);
            // 10000 is the top of the Drawable level range, which runs from 0 to 10000.
            view.getBackground().setLevel(10000);
            return view;
        }

        // Keeps the dragged view between the first row and the row at targetPosition.
        @Override
        public void onDragFloatView(View floatView, Point position, Point touch) {
            int first = listView.getFirstVisiblePosition();
            int dividerHeight = listView.getDividerHeight();
            if (floatViewHeight == -1) {
                floatViewHeight = floatView.getHeight();
            }
            View firstChild = listView.getChildAt(0);
            // getChildAt counts from the first visible row, so the target index is shifted by
            // first. When the target row is scrolled off screen, the lookup gives null and the
            // float is left unclamped.
            View target = listView.getChildAt(targetPosition - first);
            if (target != null) {
                // When the dragged row started below the target, the float's top is kept at or
                // under the target's bottom plus the divider.
                if (dragPosition > targetPosition) {
                    int limit = target.getBottom() + dividerHeight;
                    if (position.y < limit) {
                        position.y = limit;
                    }
                } else {
                    // Otherwise the float's bottom edge is held above the target row. With target
                    // top 500, divider 2 and float height 100, the limit is 398, so y = 450
                    // becomes 398. Only when y is already within that limit is it raised to the
                    // first visible row's height.
                    int limit = target.getTop() - dividerHeight - floatView.getHeight();
                    int firstHeight = firstChild.getHeight();
                    if (position.y > limit) {
                        position.y = limit;
                    } else if (position.y < firstHeight) {
                        position.y = firstHeight;
                    }
                }
            }
        }

        @Override
        public void onDestroyFloatView(View floatView) {

        }
    }

    private TextView backText;
    private TextView titleText;
    private TextView saveText;
    private TextView deleteLabel;
    private TextView rangeLabel;
    private DragSortListView listView;
    private List<Titled> tags;
    private SortedTagAdapter adapter;
    private Context context;
    private View footerView;
    private TextView nameLabel;
    private TextView itemNameText;
    private Activity activity;
    /**
     * These defaults apply only when there is no intent; the starters below pass both extras.
     */
    private boolean isEdited = true;
    private int tagType = 1;
    /**
     * One of UnitPresenter, TagPresenter or BrandPresenter, chosen in initData and used for every
     * data operation on this screen.
     */
    private AttributeListPresenter presenter;

    /**
     * Each starter opens the screen in edit mode. The TAG_TYPE value 1, 2 or 3 decides in initData
     * whether units, tags or brands are managed.
     */
    public static void startUnitManage(Context context){
        Intent intent = new Intent(context, SortedTagManageActivity.class);
        intent.putExtra("ISEDITED", true);
        intent.putExtra("TAG_TYPE", 1);
        context.startActivity(intent);
    }

    public static void startTagManage(Context context){
        Intent intent = new Intent(context, SortedTagManageActivity.class);
        intent.putExtra("ISEDITED", true);
        intent.putExtra("TAG_TYPE", 2);
        context.startActivity(intent);
    }

    public static void startBrandManage(Context context){
        Intent intent = new Intent(context, SortedTagManageActivity.class);
        intent.putExtra("ISEDITED", true);
        intent.putExtra("TAG_TYPE", 3);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        activity = this;
        // The application context serves both the adapter's inflater and the footer inflation in
        // initView.
        context = getApplicationContext();
        tags = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null){
            // The extras are read before the adapter is built because the adapter captures
            // isEdited when it is constructed.
            isEdited = intent.getBooleanExtra("ISEDITED", true);
            tagType = intent.getIntExtra("TAG_TYPE", 1);
        }
        // The adapter keeps this same tags list rather than a copy, so its setItems fills tags as
        // well.
        adapter = new SortedTagAdapter(context, tags, isEdited);
        if (1 == tagType){
            presenter = new UnitPresenter(this);
        }else if (2 == tagType){
            presenter = new TagPresenter(this);
        }else{
            presenter = new BrandPresenter(this);
        }
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_sorted_tag);
        // The footer is inflated before initViews and bindListeners because both use it: the first
        // may hide it, and the second makes it the add button.
        footerView = LayoutInflater.from(context).inflate(R.layout.customer_level_add, null);
        itemNameText = (TextView) footerView.findViewById(R.id.quick_operation_item_name);
        initViews();
        bindListeners();
    }

    private void initViews() {
        backText = (TextView) findView(R.id.top_left_text);
        titleText  =(TextView) findView(R.id.top_activity_name);
        saveText  =(TextView) findView(R.id.top_right_text);

        deleteLabel= (TextView) findView(R.id.delete_label);
        rangeLabel= (TextView) findView(R.id.range_label);

        listView = (DragSortListView) findView(R.id.dslv);
        nameLabel = (TextView) findView(R.id.name_label);
        // Read-only mode hides the save button, the add row and both column labels; the adapter
        // hides the row icons on its own.
        if (!isEdited){
            saveText.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            rangeLabel.setVisibility(View.GONE);
            deleteLabel.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        footerView.setOnClickListener(this);
        listView.setDropListener(this);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        adapter.setOnDeleteListener(this);
        saveText.setText(StringResolver.getString(R.string.baocun));
        // The footer is added before setAdapter, the order older ListView versions require. The
        // presenter is asked for data only once the list has its adapter.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        presenter.refresh();
        presenter.onResume();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the screen handles it.
        VdsAgent.onClick(this, v);
        // Views are matched by identity, and the footer row acts as the add button.
        if (v == backText) {
            back();
        } else if (v == saveText) {
            confirmSave();
        } else if (v == footerView) {
            addTag();
        }
    }

    private void addTag() {
        presenter.addItem();
    }

    private void confirmSave() {
        LoadingDialog.create(activity).showDialog(

                StringResolver.getString(R.string.baocunshezhi),
                StringResolver.getString(R.string.qingquerenshezhi_huofanhuijin),
                StringResolver.getString(R.string.baocun),
                new LoadingDialog.DialogCallback() {
                    @Override
                    public void onClick() {
                        // Only the confirm button acts. It shows progress and calls
                        // presenter.onSave(), while cancel leaves the screen as it is.
                        SortedTagManageActivity.this.showProgressDialog(null, StringResolver.getString(R.string.zhengzaitijiaoshuju));
                        presenter.onSave();
                    }
                },
                StringResolver.getString(R.string.quxiao),
                new LoadingDialog.DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
    }

    private void back() {
        // In edit mode, leaving needs a confirmation. Only the discard button finishes the
        // activity, and cancel keeps the screen.
        if (isEdited) {
            LoadingDialog.create(this)
                    .showDialog(
                            null,
                            StringResolver.getString(
                                    R.string.querenfangqiyitianxiedeneirong),
                            StringResolver.getString(R.string.fangqi),
                            new LoadingDialog.DialogCallback() {
                                @Override
                                public void onClick() {
                                    SortedTagManageActivity.this.finish();
                                }
                            },
                            StringResolver.getString(R.string.quxiao),
                            new LoadingDialog.DialogCallback() {
                                @Override
                                public void onClick() {
                                }
                            });
        } else {
            finish();
        }
    }

    @Override
    public void drop(int from, int to) {
        // The activity, not the adapter, is the list's DropListener, so reordering goes through
        // presenter.moveItem and the adapter's own drop is not called from here.
        presenter.moveItem(from, to);
    }

    @Override
    public void setTitleTexts(String tabName, String nameLabelText, String addLabel) {
        // A null or empty argument leaves the current text of that view unchanged.
        if (!TextUtils.isEmpty(tabName)){
            titleText.setText(tabName);
        }
        if (!TextUtils.isEmpty(nameLabelText)){
            nameLabel.setText(nameLabelText);
        }
        if (!TextUtils.isEmpty(addLabel)){
            itemNameText.setText(addLabel);
        }
    }

    @Override
    public View getItemView(int position, ViewGroup root) {
        // Passing null as convertView makes the adapter inflate a new row on each call;
        // DragFloatViewManager uses this for its floating view.
        return adapter.getView(position, null, root);
    }

    @Override
    public void showItems(List<Titled> items) {
        // setItems clears and refills the adapter's list, which is the tags field, and the notify
        // call then redraws the rows.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        
        // The drag limit is the add row at items.size(), so 5 items put it at row 5. A new
        // controller replaces the old one on every refresh.
        DragFloatViewManager dragFloatViewManager = new DragFloatViewManager(listView, items.size(), this);
        listView.setFloatViewManager(dragFloatViewManager);
        listView.setOnTouchListener(dragFloatViewManager);
    }

    @Override
    public void onDeleteClick(int position) {
        // The position comes from the adapter row whose delete icon was clicked; the removal
        // itself is left to the presenter.
        presenter.removeItem(position);
    }
}
