/*
 * Shows the messages inside one merged-forward message as a list. start passes the MessageInfo as
 * an intent extra, and initData reads it back and attaches a ChatHistoryPresenter. initView builds
 * the title bar's share action and the list, and loadData asks the presenter to parse the history,
 * which comes back to showMessages on the main thread. getAdapter maps each message's type code to
 * one of ten message views, and one callback routes phone, link and email taps from those views to
 * a dialog or an outgoing intent.
 */
package com.talnodex.im.message_history.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.im.message_chatting.util.ClipboardUtils;
import com.talnodex.im.message_history.presenter.ChatHistoryPresenter;
import com.talnodex.im.message_history.view.adapter.MessageAdapter;
import com.talnodex.im.message_history.view.widget.BaseMessageView;
import com.talnodex.im.message_history.view.widget.CardMessageView;
import com.talnodex.im.message_history.view.widget.ChatHistoryView;
import com.talnodex.im.message_history.view.widget.EmojiMessageView;
import com.talnodex.im.message_history.view.widget.FileMessageView;
import com.talnodex.im.message_history.view.widget.ImageMessageView;
import com.talnodex.im.message_history.view.widget.LinkMessageView;
import com.talnodex.im.message_history.view.widget.LocationMessageView;
import com.talnodex.im.message_history.view.widget.TextMessageView;
import com.talnodex.im.message_history.view.widget.VideoMessageView;
import com.talnodex.im.message_history.view.widget.VoiceMessageView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.widget.dialog.CommonDialog;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatHistoryActivity extends BaseActivity implements MessageHistoryView<MessageInfo> {

    /**
     * Key shared by start and initData; the sending and reading sides must use the same string.
     */
    private static final String EXTRA_KEY_MSG_INFO = "extra_key_msg_info";

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.message_list)
    RecyclerView messageListView;

    /**
     * Merged message this screen shows; set in initData, then passed to the presenter and to the
     * share screen.
     */
    private MessageInfo messageInfo;
    private ChatHistoryPresenter presenter;
    private MultiTypeAdapter adapter;
    /**
     * Created on the first phone tap and reused for later ones.
     */
    private CommonDialog phoneDialog;

    public static void start(Context context, MessageInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, ChatHistoryActivity.class);
        intent.putExtra(EXTRA_KEY_MSG_INFO, info);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Reads back, with getParcelableExtra, the message that start put into the intent.
        messageInfo = getIntent().getParcelableExtra(EXTRA_KEY_MSG_INFO);
        presenter = new ChatHistoryPresenter();
        // Attaching here lets the presenter reach this activity through getView when it posts
        // results.
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_history_message);
        // Binding must follow setContentView so that the title bar and the list exist;
        // ChatHistoryActivity_ViewBinding fills both fields.
        ButterKnife.bind(this);
        titleBarView.setRightClickListener(new TitleBarView.RightClickListener() {
            @Override
            public void onClick(View v) {
                // Share opens ShareActivity in a chat-history mode and passes the whole merged
                // message, not its inner list.
                Intent intent = new Intent(ChatHistoryActivity.this, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_chat_history_share");
                intent.putExtra("share_message_info", messageInfo);
                startActivity(intent);
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Divider 0.5dp high in light grey, inset 60dp from the left; DisplayUtil2 converts dp to
        // pixels for this screen.
        DividerItemDecoration decoration = new DividerItemDecoration(DisplayUtil2.dpToPx(this, 0.5f), Color.parseColor("#dddddd"))
                .setLeftPadding(DisplayUtil2.dpToPx(this, 60));
        messageListView.addItemDecoration(decoration);
        messageListView.setLayoutManager(manager);
        // getAdapter builds the adapter on its first call, so this is where the type binders get
        // registered.
        messageListView.setAdapter(getAdapter());
    }

    @Override
    public void loadData() {
        // Parsing runs in the background; the result arrives later through showMessages.
        presenter.loadMergedHistory(messageInfo);
    }

    @Override
    public void showMessages(List<MessageInfo> list) {
        // Replaces the whole item list and redraws every row.
        getAdapter().setItems(list);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Lazily creates one MultiTypeAdapter with ten binders, all MessageAdapter instances that each
     * build a different message view; later calls return the same adapter.
     */
    protected MultiTypeAdapter getAdapter() {
        if (adapter == null) {

            adapter = new MultiTypeAdapter();

            final Class<?>[] classes = new Class<?>[] {
                    TextMessageView.class,
                    EmojiMessageView.class,
                    ImageMessageView.class,
                    VideoMessageView.class,
                    FileMessageView.class,
                    CardMessageView.class,
                    LinkMessageView.class,
                    ChatHistoryView.class,
                    VoiceMessageView.class,
                    LocationMessageView.class
            };

            // Maps each view class to its position in binders, so the linker returns an index by
            // class rather than by a hard-coded number.
            final Map<Class<?>, Integer> indexMap = new HashMap<>();

            ItemViewBinder<MessageInfo, ?>[] binders = new ItemViewBinder[classes.length];
            for (int i = 0; i < classes.length; i++) {
                // All binders share this activity as context and the same messageCallback; they
                // differ only in the view class they instantiate.
                binders[i] = new MessageAdapter(ChatHistoryActivity.this, classes[i], messageCallback);
                indexMap.put(classes[i], i);
            }

            // Picks the binder for a message by its type code; unknown types are shown as text
            adapter.register(MessageInfo.class).to(binders).withLinker(new Linker<MessageInfo>() {
                // Returns an index into binders. For example, type "10" selects CardMessageView,
                // the sixth class, so the index is 5, and "8" gives LinkMessageView at 6. A null
                // type matches none of the codes and so falls through to the last line.
                @Override
                public int index(@NonNull MessageInfo info) {
                    String type = info.getType2();
                    if (TextUtils.equals("0", type)) {
                        return indexMap.get(TextMessageView.class);
                    } else if (TextUtils.equals("9", type)) {
                        return indexMap.get(EmojiMessageView.class);
                    } else if (TextUtils.equals("2", type)) {
                        return indexMap.get(ImageMessageView.class);
                    } else if (TextUtils.equals("4", type)) {
                        return indexMap.get(VideoMessageView.class);
                    } else if (TextUtils.equals("1", type)) {
                        return indexMap.get(FileMessageView.class);
                    } else if (TextUtils.equals("5", type)) {
                        return indexMap.get(LocationMessageView.class);
                    } else if (TextUtils.equals("10", type)) {
                        return indexMap.get(CardMessageView.class);
                    } else if (TextUtils.equals("8", type)) {
                        return indexMap.get(LinkMessageView.class);
                    } else if (TextUtils.equals("7", type)) {
                        return indexMap.get(ChatHistoryView.class);
                    } else if (TextUtils.equals("3", type)) {
                        return indexMap.get(VoiceMessageView.class);
                    }
                    return indexMap.get(TextMessageView.class);
                }
            });
        }
        return adapter;
    }

    /**
     * Set when the activity is constructed, before getAdapter first runs, so every binder receives
     * a non-null callback.
     */
    private BaseMessageView.Callback messageCallback = new BaseMessageView.Callback() {
        @Override
        public void onPhoneClick(String phoneNumber) {
            showCallPhoneDialog(phoneNumber);
        }

        @Override
        public void onUrlClick(String url) {
            openUrl(url);
        }

        @Override
        public void onEmailClick(String email) {
            sendEmail(email);
        }
    };

    /**
     * The dialog is reused, but its listeners are set again on each call so that they capture the
     * current number. Without this, a later tap would call or copy the first number.
     */
    private void showCallPhoneDialog(final String phone) {
        if (phoneDialog == null) {
            phoneDialog = new CommonDialog(this, R.layout.dialog_identify_phone, true);
        }
        phoneDialog.findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        ((TextView)phoneDialog.findView(R.id.content)).setText(phone + StringResolver.getString(R.string.kenengshiyigedianhuahaoma));
        phoneDialog.findView(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
                // The dialog is dismissed before the call or copy so that it does not stay over
                // the screen afterwards.
                callPhone(phone);
            }
        });

        phoneDialog.findView(R.id.copy_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneDialog.dismiss();
                ClipboardUtils.copy(ChatHistoryActivity.this, phone);
            }
        });

        phoneDialog.show();
    }

    private void callPhone(String phone) {
        // ACTION_CALL places the call directly rather than opening the dialer; for example,
        // "12345" becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void openUrl(String url) {
        // Hands the URL to whatever app handles its scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void sendEmail(String emailName){
        // A mailto: URI with ACTION_SENDTO restricts the choice to apps that compose a message to
        // that address.
        Uri uri = Uri.parse("mailto:"+emailName);
        Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
        startActivity(intent);
    }
}
