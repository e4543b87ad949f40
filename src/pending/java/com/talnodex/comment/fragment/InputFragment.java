/*
 * Drives a comment input bar: a text box, an emoji panel, an image picker and a horizontal strip
 * of picked thumbnails, with sending handed to a SendListener set through setComment. The host
 * shows and hides the bar with showInput and hideInput, which toggle the fragment in a
 * transaction. The inputMode field is shared by the click handlers and a KeyboardWatcher: the
 * emoji button and the image selector set it to 1, showInput and a shown keyboard set it to 2, and
 * only in mode 2 does the keyboard closing hide the bar. The images list is shared by the adapter,
 * the preview and delete handlers, onActivityResult and setRecord.
 */
package com.talnodex.comment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.comment.entity.CommentImage;
import com.talnodex.db.entity.CommentRecord;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.emoji.ui.EmojiWithNavigationView;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.NumberParser;
import com.talnodex.visit.util.KeyboardWatcher;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;
import com.talnodex.widget.recyclerView.SpacingItemDecoration;

import com.talnodex.mgm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InputFragment extends BaseFragment{
    /**
     * The same list instance is handed to PicAdapter, so changes here appear once refreshImageList
     * notifies the adapter.
     */
    ArrayList<CommentImage> images = new ArrayList<>();
    private SendListener sendListener;
    @BindView(R.id.input_layout)
    LinearLayout inputLayout;
    @BindView(R.id.et_sendmessage)
    PasteEditText mEditText;
    @BindView(R.id.iv_emoji)
    ImageView mEmojiImageView;
    @BindView(R.id.msg_list)
    RecyclerView mImgRecyclerView;
    @BindView(R.id.emojicons)
    EmojiWithNavigationView mEmojiIconContainer;
    @BindView(R.id.iv_select_image)
    ImageView mSelectImg;
    @BindView(R.id.btn_send)
    Button mSendBtn;
    private PicAdapter adapter;

    private Activity activity;
    // 0: 无, 1: 表情/选图, 2: 软键盘
    private int inputMode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured before binding because initListeners, the adapter and the keyboard helpers
        // below use this activity.
        activity= getActivity();
        View view= inflater.inflate(R.layout.fragment_comment_bottom,container,false);
        // Views must be bound before initListeners, which uses every bound view.
        ButterKnife.bind(this,view);
        initListeners();
        return  view;
    }
    private void initListeners() {
        initEmojiView(); // 表情视图初始化
        initImageList();// images 初始化
        // Runs after initImageList because refreshImageList calls notifyDataSetChanged on the
        // adapter created there.
        refreshImageList();

        mEditText.setOnClickListener(new View.OnClickListener() { // 输入框点击
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the text box only closes the emoji panel; inputMode changes when the
                // keyboard watcher reports the keyboard.
                mEmojiIconContainer.setVisibility(View.GONE);
            }
        });

        // 点击表情
        mEmojiImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Mode 1 is set before the keyboard is hidden, so the watcher's onHide sees it and
                // leaves the bar visible.
                inputMode = 1;
                hideKeyboard();
                // Showing the panel is posted to the view's queue, so it runs after this click
                // handler and the keyboard hide request have finished.
                mEmojiImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiIconContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // 发送
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Requires setComment to have supplied a listener beforehand; send() takes no
                // arguments, so neither the text nor the images are passed along.
                sendListener.send();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed box contents, so whitespace-only input keeps the send button
                // disabled; picked images alone never enable it here.
                String contentStr = mEditText.getText().toString().trim();

                if (TextUtils.isEmpty(contentStr)) {
                    mSendBtn.setEnabled(false);
                } else {
                    mSendBtn.setEnabled(true);
                }
            }
        });
        //选择图片
        mSelectImg.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppLogger.debug("", "messi---> selectImg");
                openImageSelector();
            }

        });

        // The watcher observes inputLayout. For example, after showInput sets mode 2, dismissing
        // the keyboard hides the fragment; after the emoji button sets mode 1, the same dismissal
        // leaves it shown.
        KeyboardWatcher watcher = new KeyboardWatcher(inputLayout);
        watcher.setListener(new KeyboardWatcher.KeyboardListener() {

            @Override
            public void onShow(int keyboardHeight) {
                inputMode = 2;
            }

            @Override
            public void onHide() {
                if (inputMode == 2)
                    hideInput();
            }});
    }



    private void initEmojiView() {
        // The panel is given the text box as its input view before initView builds it.
        mEmojiIconContainer.setInputEditView(mEditText);
        mEmojiIconContainer.initView();
    }

    private void openImageSelector() {
        // Mode 1 keeps the bar visible when the keyboard closes as the selector opens.
        inputMode = 1;
        // The current picks go out as SELECT_IMAGE_PATHS; for example, two picked images give a
        // two-element array, and with none, null is sent.
        if (images != null && !images.isEmpty()) {
            String[] currents = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                currents[i] = images.get(i).getPath();
            }
            // Request code 1 is the one onActivityResult matches; the selector gets a limit of 5
            // images, the camera shown and SHOW_ORIGINAL set to false.
            startImageSelector(activity, 1, 5, false, true, currents);
        } else {
            startImageSelector(activity, 1, 5, false, true, null);
        }
    }
    private void startImageSelector(Activity context, int req, int mostImageNum, boolean isShowOriginal,
                                    boolean showCamera, String[] currents) {
        Intent localIntent = new Intent(context, ImageSelectorActivity.class);
        localIntent.putExtra("MOST_IMAGE_NUM",
                mostImageNum);
        localIntent.putExtra("SHOW_CAMERA", showCamera);
        localIntent.putExtra("SELECT_IMAGE_PATHS", currents);
        localIntent
                .putExtra("SHOW_ORIGINAL", isShowOriginal);
        // Started from the fragment rather than the activity, so the result is delivered to this
        // fragment's onActivityResult.
        this.startActivityForResult(localIntent, req);
    }

    private void initImageList() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImgRecyclerView.setLayoutManager(manager);
        mImgRecyclerView.setHorizontalScrollBarEnabled(true);
        // Puts 7dp of spacing between thumbnails, converted to pixels for the current screen
        // density.
        mImgRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtil.dp2px(activity, 7.0F)));
        adapter = new PicAdapter(context, images);
        mImgRecyclerView.setAdapter(adapter);
        // The strip stays hidden until refreshImageList finds at least one image.
        mImgRecyclerView.setVisibility(View.GONE);
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the text box's window token, so this works whether or not
        // the box has focus.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    public void hideInput() {
        mEmojiIconContainer.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state, though the change is then not kept in that saved state.
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }
    public void showInput(String hintStr){
        mEditText.setHint(hintStr);
        mEditText.requestFocus();

        // Mode 2 is set before the keyboard opens, so a later dismissal of the keyboard hides the
        // bar through the watcher.
        inputMode = 2;
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }
    public int getInputHeight(){
        // Before the view exists, a fallback of 54dp in pixels is returned; afterwards the
        // measured height is used, which is 0 until the view has been measured.
        if(getView()==null){
            return DensityUtils.dp2px(getActivity(),54.0F);
        }
        return getView().getMeasuredHeight();
    }
    private void refreshImageList(){
        // The adapter is notified in both branches, since it reads the shared images list
        // directly.
        if(images.isEmpty()){
            mImgRecyclerView.setVisibility(View.GONE);
        }
        else{
            mImgRecyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent ends handling and leaves the picks unchanged.
        if(data==null) return;
        switch (requestCode){
            // Matches the request code passed by openImageSelector.
            case 1:
                String[] paths = data.getExtras().getStringArray("all_path");
                // The returned all_path array replaces the current picks rather than adding to
                // them; for example, picks [a, b] with a result of [b, c] leave [b, c], and a
                // missing array leaves the list empty.
                images.clear();
                for (String path: paths == null ? new String[0]: paths ) {
                    File file = new File(path);
                    // Each entry records the file name, the path and the byte size read from disk;
                    // File.length gives 0 for a file that does not exist.
                    images.add(new CommentImage(file.getName(), path, file.length()));
                }
                refreshImageList();
                break;
            default:break;
        }
    }
    /**
     * Refreshing afterwards also hides the thumbnail strip, since the list is now empty.
     */
    void clearImages(){
        images.clear();
        refreshImageList();
    }
    void setComment(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Restores a saved CommentRecord into the bar, and does nothing for a null record. Its content
     * is shown through EmojiUtils as spannable text. Its image paths, split on ';', are appended
     * to the current picks without clearing them first.
     */
    public  void setRecord(CommentRecord record){
        if(record!=null){
            String content=record.getContent();
            // Empty content leaves whatever text is already in the box.
            if (!TextUtils.isEmpty(content)) {
                Spannable span = EmojiUtils.getSmiledText(activity, content);
                mEditText.setText(span, TextView.BufferType.SPANNABLE);
            }
        String imagePath=record.getImagePaths();
        // The mapper returns each piece unchanged, so paths holds the raw path strings.
        List<String> paths=  NumberParser.split(imagePath, ";", new NumberParser.Mapper() {
            @Override
            public Object map(String imgPath) {
                return toText(imgPath);
            }

            public String toText(String string) {
                return string;
            }
        });
        if(!CollectionUtils.isEmpty(paths)){
            for (String path:paths){
                File file = new File(path);
                images.add(new CommentImage(file.getName(), path, file.length()));
            }
        }
            refreshImageList();

        }
    }
    @Override
    public void onDestroy() {
        Log.i(InputFragment.class.getSimpleName(), "onDestroy");
        super.onDestroy();
    }
    /**
     * The host implements this to act on the send button, and passes it to the fragment with
     * setComment.
     */
    interface SendListener {
        void send();
    }
    private class PicAdapter extends  BaseRecyclerAdapter<CommentImage> {

        PicAdapter(Context context, List<CommentImage> dataSet) {
            super(context, dataSet);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.send_notice_pic_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
            // Every holder shares the adapter's single delete listener and click listener.
            return new PicViewHolder(view, deleteListener, clickListener);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
            PicViewHolder vh = (PicViewHolder) holder;
            // Each thumbnail loads from the image's URL, with a default placeholder drawable shown
            // meanwhile.
            ImageLoader.with((Activity) activity)
                    .load(getItems().get(position).getUrl())
                    .placeholder(R.drawable.defaultimg)
                    .into(vh.picView);
        }

        /**
         * Opens ImagePagerActivity with the URLs of all picks and the tapped position as the start
         * index; for example, tapping the second of three images gives image_index 1.
         */
        private ItemClickListener<CommentImage> clickListener = new ItemClickListener<CommentImage>() {
            @Override
            public void onItemClick(View view, int position, CommentImage item) {
                if(!images.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ImagePagerActivity.class);
                    String[] imgs = new String[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                        CommentImage img = images.get(i);
                        imgs[i] = img.getUrl();
                    }
                    intent.putExtra("image_urls", imgs);
                    intent.putExtra("image_index", position);
                    InputFragment.this.startActivity(intent);
                }
            }
        };
        private DeleteListener deleteListener = new DeleteListener() {
            @Override
            public void onDelete(View view, int position) {
                // The bounds check skips positions outside the list, such as RecyclerView's -1 for
                // an unbound holder; the strip is refreshed either way.
                if(!images.isEmpty() && position >= 0 && images.size() > position)
                    images.remove(position);
                refreshImageList();
            }
        };

        /**
         * Routes a tap on the thumbnail to the preview listener and a tap on the delete icon to
         * the delete listener, using the holder's current adapter position.
         */
        class PicViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
            private final ImageView picView, deleteView;
            private final DeleteListener deleteListener;
            private final ItemClickListener<CommentImage> clickListener;

            public PicViewHolder(View itemView, DeleteListener deleteListener, ItemClickListener<CommentImage> clickListener) {
                super(itemView);
                picView = (ImageView) itemView.findViewById(R.id.pic);
                deleteView = (ImageView) itemView.findViewById(R.id.del);
                picView.setOnClickListener(this);
                deleteView.setOnClickListener(this);
                this.deleteListener = deleteListener;
                this.clickListener = clickListener;
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int vId = v.getId();
                if (vId == R.id.pic) {
                    // The position is checked against the images list before use, since
                    // getAdapterPosition can be -1 or beyond the list.
                    if (clickListener != null && getAdapterPosition() >= 0 && getAdapterPosition() < images.size())
                        clickListener.onItemClick(v, getAdapterPosition(), images.get(getAdapterPosition()));
                } else if (vId == R.id.del) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(v, getAdapterPosition());
                    }
                }
            }
        }
    }

    /**
     * Called from PicViewHolder's delete icon with the holder's adapter position, which may be -1.
     */
    private interface DeleteListener {
        void onDelete(View view, int position);
    }

}
