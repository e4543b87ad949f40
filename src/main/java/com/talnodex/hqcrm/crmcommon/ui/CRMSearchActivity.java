/*
 * Runs an abstract search screen over a presenter. Text typed into the input is debounced through
 * the base activity's uiHandler: each edit replaces any pending MSG_SEARCH message and posts a new
 * one 500 ms later, and handleMessage hands only the latest text to the presenter. Pull-to-refresh
 * and load-more post immediate MSG_SEARCH and MSG_APPEND messages instead. The presenter calls
 * back through the SearchView methods to switch between the default, history and result panels and
 * to stop the swipe indicators. Subclasses supply the presenter, both adapters, input type, hint
 * and button type; onCreate must run initData before initViews because the views use what initData
 * builds.
 */
package com.talnodex.hqcrm.crmcommon.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class CRMSearchActivity<T> extends CRMBaseActivity implements TextWatcher,TextView.OnEditorActionListener,CRMSearchActivityPresenter.SearchView<T>,OnRefreshListener,OnLoadMoreListener{

    /**
     * Message code that makes handleMessage store the keyword and run presenter.search; sent
     * debounced on typing and immediately on refresh.
     */
    protected static final int MSG_SEARCH = 1;

    /**
     * Message code that makes handleMessage store the keyword and pass it to presenter.setKeyword;
     * sent on load-more.
     */
    protected static final int MSG_APPEND = 2;

    /**
     * Last keyword dispatched through handleMessage or read at start-up, not necessarily the
     * current input text; saved and restored under "CurSearchValue".
     */
    protected String searchValue = "";

    private TextView searchButton;

    private EditText searchInput;

    private ImageView clearButton;

    private FrameLayout titleView;

    private FrameLayout defaultView;

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView historyList;

    private RecyclerView resultList;

    private InputMethodManager inputMethodManager;

    protected CRMSearchActivityPresenter<T> presenter;

    private RecyclerView.Adapter historyAdapter;

    private RecyclerView.Adapter resultAdapter;

    /**
     * Handles messages posted by sendMessage; a message whose obj is null is ignored, so
     * searchValue only changes when a keyword was attached.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case MSG_SEARCH:
                if(msg.obj != null){
                    this.searchValue = (String) msg.obj;
                    presenter.search(searchValue);
                }
                break;
            case MSG_APPEND:
                if(msg.obj != null){
                    this.searchValue = (String) msg.obj;
                    presenter.setKeyword(searchValue);
                }
                break;
        }
    }

    /**
     * searchIfNotEmpty needs the views and presenter, so it must come after both init steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews(savedInstanceState);
        searchIfNotEmpty();
    }

    protected void initData() {
        if(getIntent() != null){
            // Both a missing extra and an empty one give "", so searchValue is never null after
            // this.
            searchValue = TextUtils.isEmpty(getIntent().getStringExtra("CurSearchValue")) ? "" :
                    getIntent().getStringExtra("CurSearchValue");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The factories run before any view exists, so subclasses must not touch views inside
        // createPresenter or the adapter factories.
        presenter = createPresenter();
        historyAdapter = createHistoryAdapter();
        resultAdapter = createResultAdapter();
    }

    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_layout);

        clearButton = (ImageView) findViewById(R.id.iv_search_del);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clearInput();
            }
        });

        searchInput = (EditText) findViewById(R.id.ed_search_input);
        searchInput.setSingleLine(true);
        // The text is set before addTextChangedListener below, so filling in the starting keyword
        // does not schedule a search.
        searchInput.setText(TextUtils.isEmpty(searchValue) ? "" : searchValue);
        searchInput.setInputType(getInputType());
        searchInput.setHint(getHintText());
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        // The tag holds the watcher that showKeyword detaches while it sets text programmatically.
        searchInput.setTag(this);

        searchButton = (TextView) findViewById(R.id.tv_search);
        setupSearchButton(searchButton);

        titleView = (FrameLayout) findViewById(R.id.fl_title_view);
        setupTitleView(titleView);

        defaultView = (FrameLayout) findViewById(R.id.fl_default_view);
        setupDefaultView((defaultView));

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        historyList = (RecyclerView) findViewById(R.id.rv_search_history);

        historyList.setLayoutManager(new LinearLayoutManager(CRMSearchActivity.this));
        historyList.setAdapter(historyAdapter);

        resultList = (RecyclerView) findViewById(R.id.swipe_target);
        resultList.setLayoutManager(new LinearLayoutManager(CRMSearchActivity.this));
        resultList.setAdapter(resultAdapter);

        // Listeners are registered only for enabled features, so a disabled swipe gesture never
        // reaches onRefresh or onLoadMore.
        if(isRefreshEnabled()){
            swipeLayout.setOnRefreshListener(this);
            enableRefresh(true);
        }else{
            enableRefresh(false);
        }

        if(isLoadMoreEnabled()){
            swipeLayout.setOnLoadMoreListener(this);
            setLoadMoreEnabled(true);
        }else{
            setLoadMoreEnabled(false);
        }

        if(savedInstanceState != null){
            // The restored keyword replaces the intent value for the state update and
            // searchIfNotEmpty, though the input text was already set above.
            searchValue = savedInstanceState.getString("CurSearchValue");
        }

        // The presenter is first called just below, so a subclass returning null from
        // createPresenter fails here with a clear message.
        if(presenter == null){
            throw new RuntimeException("CRMSearchActivity中Presenter对象为null");
        }
        presenter.updateSearchState(TextUtils.isEmpty(searchValue),
                hasHistoryAdapter(), hasResultAdapter());
    }

    /**
     * 搜索按钮設置
     */
    private void setupSearchButton(TextView button) {
        // Only the low four bits choose the button, so 0x12 acts as TYPE_CANCEL_BUTTON; any other
        // value leaves the button without text or listener.
        switch (getButtonType() & 0x0f){
            case TYPE_SEARCH_BUTTON:
                button.setText(StringResolver.getString(R.string.sousuo));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Sends the trimmed input text, not searchValue, so a search done this way
                        // skips the debounce.
                        presenter.onSearchFinished(getSearchText());
                    }
                });
                break;
            case TYPE_CANCEL_BUTTON:
                button.setText(StringResolver.getString(R.string.quxiao));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Searches if not empty.
     */
    protected void searchIfNotEmpty() {
        if(!TextUtils.isEmpty(searchValue)){
            // The state is updated as non-empty before onSearchFinished so the presenter starts
            // from the result panel's state.
            presenter.updateSearchState(false, hasHistoryAdapter(),
                    hasResultAdapter());
            presenter.onSearchFinished(getSearchText());
        }
    }

    @Override
    public void hideKeyboard() {
        // Any exception from the input method service is printed and ignored, so hiding the
        // keyboard never aborts the caller.
        try {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDefaultView() {
        // The default, history and result panels are mutually exclusive; the clear button shows
        // only in the result panel.
        clearButton.setVisibility(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryView() {
        clearButton.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
    }

    @Override
    public void showResultView() {
        clearButton.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showSavedKeywords(List<String> keywords) {

    }

    public void clearInput(){
        searchInput.setText("");
    }

    @Override
    public void showKeyword(String keyword) {
        // Detaching the watcher means the setText below does not trigger afterTextChanged, so no
        // delayed MSG_SEARCH is queued for text the code set itself.
        TextWatcher watcher = (TextWatcher) searchInput.getTag();
        if(watcher != null){
            searchInput.removeTextChangedListener(watcher);
        }
        searchInput.setText(keyword);
        // Moves the cursor to the end of the new text, for example position 4 for "abcd", or 0 for
        // empty text.
        searchInput.setSelection(TextUtils.isEmpty(keyword) ? 0 : keyword.length());
        searchInput.addTextChangedListener(this);
        searchInput.setTag(this);
        presenter.updateSearchState(TextUtils.isEmpty(keyword), hasHistoryAdapter(), hasResultAdapter());
        // The refresh indicator is shown right away; showItems, showResult or showLoadMoreError
        // turn it off.
        swipeLayout.setRefreshing(true);
    }

    private String getSearchText(){
        // Reads the input text via VdsAgent and trims it, so "  ab " becomes "ab" and blank input
        // becomes "".
        return VdsAgent.trackEditTextSilent(searchInput).toString().trim();
    }

    public void enableRefresh(boolean enable){
        swipeLayout.setRefreshEnabled(enable);
    }

    @Override
    public void setLoadMoreEnabled(boolean hasMore) {
        swipeLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    public void setLoadingMore(boolean loadingMore) {
        swipeLayout.setLoadingMore(loadingMore);
    }

    @Override
    public void showItems(List<T> list, Object result) {
        // A finished refresh restores the subclass's refresh and load-more settings, which
        // showResult or setLoadMoreEnabled may have changed.
        setRefreshing(false);
        enableRefresh(isRefreshEnabled());
        setLoadMoreEnabled(isLoadMoreEnabled());
    }

    @Override
    public void appendItems(List<T> list, Object result) {
        setLoadingMore(false);
    }

    @Override
    public void showResult(int total, String msg) {
        // Stops both indicators and turns load-more off while keeping pull-to-refresh available.
        setRefreshing(false);
        setLoadingMore(false);
        enableRefresh(true);
        setLoadMoreEnabled(false);
    }

    @Override
    public void showLoadMoreError(String message) {
        super.showLoadMoreError(message);
        setRefreshing(false);
        setLoadingMore(false);
    }

    private void postMessage(Handler handler,int messageType,String value){
        sendMessage(handler,messageType,value,false);
    }

    private void sendMessage(Handler handler,int messageType,String value,boolean isDelay){
        // Dropping the pending message of the same type makes the latest text win: typing "a",
        // "ab", "abc" within 500 ms ends in a single search for "abc".
        if (handler.hasMessages(messageType)) handler.removeMessages(messageType);
        android.os.Message msg = android.os.Message.obtain();
        msg.what = messageType;
        msg.obj = value;
        if (isDelay)
            handler.sendMessageDelayed(msg, getSearchDelay());
        else
            handler.sendMessage(msg);
    }

    /**
     * Debounce interval in milliseconds used only for typed input.
     */
    private long getSearchDelay(){
        return 500;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptiness is judged on the untrimmed text, so a lone space counts as non-empty here.
        presenter.updateSearchState(TextUtils.isEmpty(s.toString()),hasHistoryAdapter(),hasResultAdapter());
        // An emptied field still schedules a search, with "" as the keyword.
        sendMessage(uiHandler,MSG_SEARCH,s.toString(),true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action on this input is consumed; other actions return false so the
        // framework handles them.
        if(v == searchInput){
            switch (actionId){
                case EditorInfo.IME_ACTION_SEARCH:
                    presenter.onSearchFinished(getSearchText());
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Refresh uses the current trimmed text immediately rather than waiting for the debounce.
        postMessage(uiHandler,MSG_SEARCH,getSearchText());
    }

    @Override
    public void onLoadMore() {
        postMessage(uiHandler,MSG_APPEND,getSearchText());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CurSearchValue",searchValue);
    }

    /**
     * Adapter factories may return null; the presenter is told which lists exist on each state
     * update.
     */
    private boolean hasHistoryAdapter(){
        return historyAdapter != null;
    }

    private boolean hasResultAdapter() {
        return resultAdapter != null;
    }

    /**
     * Hooks that let subclasses fill the title and default containers; both do nothing by default.
     */
    protected void setupTitleView(ViewGroup titleView) {
    }

    protected void setupDefaultView(ViewGroup defaultView) {
    }

    /**
     * Read in initViews and again in showItems, so an override should give the same answer each
     * time.
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Source-only annotation listing the values getButtonType may return.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_SEARCH_BUTTON, TYPE_CANCEL_BUTTON})
    public @interface SearchBottonType {}
    public static final int TYPE_SEARCH_BUTTON = 1;
    public static final int TYPE_CANCEL_BUTTON = 2;

    protected abstract int getInputType();

    protected abstract String getHintText();

    /**
     * Returned value is masked with 0x0f and must match one of the SearchBottonType values to get
     * a working button.
     */
    protected abstract int getButtonType();

    /**
     * Must not return null; initViews throws a RuntimeException if it does.
     */
    protected abstract CRMSearchActivityPresenter<T> createPresenter();

    protected abstract RecyclerView.Adapter createHistoryAdapter();

    protected abstract RecyclerView.Adapter createResultAdapter();

}
