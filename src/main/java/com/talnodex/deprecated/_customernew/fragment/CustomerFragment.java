/*
 * Customer screen that pages between a "my customers" list and, when CustomerAuthority.canView()
 * is false, an "all customers" list, switched by two tabs or by swiping. onCreate injects and
 * attaches the presenter and picks the start page; onCreateView binds the views; onActivityCreated
 * builds the pages and calls setupPager. currentIndex is the shared page position, kept in step by
 * tab clicks, the page listener and saved state. The add icon asks the presenter for options,
 * which come back through showAddMenu, and server-state events can replace that menu with a status
 * dialog.
 */
package com.talnodex.deprecated._customernew.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.list.AllCustomerListFragment;
import com.talnodex.customer.page.list.MyCustomerListFragment;
import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.deprecated._customer.view.CustomerListView;
import com.talnodex.deprecated._customernew.adapter.ContactMenuAdapter;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerStateDialog;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.card.CardScanner;
import com.talnodex.widget.IndexViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 客户主界面
 * <p>
 * 负责构建客户列表
 *
 */
public class CustomerFragment extends BaseMainFragment implements View.OnClickListener, CustomerListView {

	@Inject
	ICustomerPresenter mPresenter;

	/**
	 * 0 means my customers and 1 means all customers; it is saved and restored under
	 * "CurrentItem".
	 */
	private int currentIndex;

	private TextView backButton;

	private TextView selfTab, subTab, titleView;

	private ImageView rightIcon;

	private RelativeLayout managerLayout;

	private IndexViewPager viewPager;

	List<Fragment> pages = new ArrayList<>();

	private FragmentListPagerAdapter pagerAdapter;

	private FragmentManager childFragmentManager;

	private CustomerAuthority dataHelper;

	/**
	 * Last state reported for M_CUSTOMER_LIST_MY. It starts at 200, and a value of -902 makes
	 * showAddMenu show the server state dialog instead of the menu.
	 */
	private int lastErrorCode;

	private boolean hasPendingSelection = false;


	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only two pages exist, so any other position is logged and ignored, and currentIndex
			// stays as it was.
			if (position < 0 || position > 1) {
				AppLogger.error("CustomerFragment", "onPageSelected error ,position=" + position);
				return;
			}
			currentIndex = position;

				updateTabSelection(currentIndex);
		}
	};

	/*
 	* (non-Javadoc)
 	*
 	* @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
 	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before attach, because mPresenter stays null until the graph fills
		// it.
		SOSApplication.getInstance().inject(this);
		mPresenter.attach((CustomerListView) this); //MVP里在这里关联View和Presenter。
		currentIndex = 0;

		dataHelper = new CustomerAuthority();

		// Arguments can ask for the second page with PARAM_TAG "SubFragment"; a missing tag
		// defaults to "SelfFragment", which keeps page 0.
		if (getArguments() != null && "SubFragment".equals(getArguments().getString("PARAM_TAG", "SelfFragment"))) {
			currentIndex = 1;
		}

		if (savedInstanceState != null) {
			// Restored state wins over the arguments; a bundle without CurrentItem falls back to
			// 1, not 0.
			currentIndex = savedInstanceState.getInt("CurrentItem", 1);
		}

		lastErrorCode = 200;

		EventBus.getDefault().register(this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_main_layout, container, false);
		// The presenter gets the inflated layout before bindViews looks up the title bar views.
		mPresenter.addHeader(view);
		bindViews(view);

		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		childFragmentManager = getChildFragmentManager();

		// Clearing first keeps the list at one or two pages if this callback runs again for the
		// same instance.
		pages.clear();

		pages.add(new MyCustomerListFragment());

		// When canView() is false, the title text is hidden, the all-customers page is added and
		// the second page is forced, overriding arguments and saved state. Otherwise managerLayout
		// is hidden and only one page exists.
		if (!dataHelper.canView()) {
				titleView.setVisibility(View.GONE);
				pages.add(new AllCustomerListFragment());
				currentIndex = 1;
		}else {
				 managerLayout.setVisibility(View.GONE);
		}

		setupPager(pages);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		AuthorityManager.getInstance().applyAuthority("M_REPORT", backButton);
			// INVISIBLE rather than GONE keeps the icon's space in the title bar.
			rightIcon.setVisibility(mPresenter.isEnabled() ? View.VISIBLE : View.INVISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detach();
		}

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		AppLogger.info("CustomerFragment", "to save instanceState: IMFragment");
		outState.putInt("CurrentItem", currentIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// instantiateItem returns the adapter's fragment for that position, so by default the
		// result goes to the page on screen.
		Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, currentIndex);
		// 创建客户返回且带有数据时，交给“我的”客户列表处理
		if(104 == requestCode &&  data != null){
			fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
		}

		if (null != fragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		// The card scanner also sees every result in customer mode, after the page fragment has
		// handled it.
		CardScanner.handleActivityResult(getActivity(), requestCode, resultCode, data, CardScanner.CUSTOMER_MODE);
	}

	private void setupPager(List<Fragment> pages) {
		pagerAdapter = new FragmentListPagerAdapter(childFragmentManager, pages);
		viewPager.setAdapter(pagerAdapter);

		// The page is set before the listener is attached, so this first jump never reaches
		// onPageSelected, and updateTabSelection is called directly below.
		if (viewPager.getCurrentItem() != currentIndex) {
			AppLogger.debug("CustomerFragment", viewPager.getCurrentItem() + ", "
					+ currentIndex);
			viewPager.setCurrentItem(currentIndex, false);
		}

		viewPager.addOnPageChangeListener(pageChangeListener);
		// Keeps every page except the shown one alive: two pages give a limit of 1 and one page
		// gives 0, which ViewPager raises to its minimum of 1.
		viewPager.setOffscreenPageLimit(pages.size() - 1);
		updateTabSelection(currentIndex);
	}

	private void bindViews(View view) {
		backButton = (TextView) view.findViewById(R.id.tv_top_left);
		if (FeatureSwitch.isEnabled()) {
			backButton.setText(StringResolver.getString(R.string.fanhui));
			Drawable backDrawable = ContextCompat.getDrawable(activity, R.drawable.title_back);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first.
			backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
			backButton.setCompoundDrawables(backDrawable, null, null, null);
		}
		titleView = (TextView) view.findViewById(R.id.tv_top_name);
		titleView.setText(StringResolver.getString(R.string.kehu));
		rightIcon = (ImageView) view.findViewById(R.id.iv_top_right);
		rightIcon.setVisibility(View.VISIBLE);
		selfTab = (TextView) view.findViewById(R.id.tv_selftitle);
		subTab = (TextView) view.findViewById(R.id.tv_subtitle);
		managerLayout = (RelativeLayout) view.findViewById(R.id.rl_manager);
		rightIcon.setOnClickListener(this);
		selfTab.setOnClickListener(this);
		subTab.setOnClickListener(this);
		backButton.setOnClickListener(this);

		viewPager = (IndexViewPager) view.findViewById(R.id.viewpager);
		viewPager.setScanScroll(true);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int i = view.getId();
		// With the feature switch on, the top-left view is the back button built in bindViews and
		// finishes the activity; otherwise onTopLeftClick handles it.
		if (i == R.id.tv_top_left) {
			if (FeatureSwitch.isEnabled()) {
				activity.finish();
			} else {
				onTopLeftClick();
			}

		} else if (i == R.id.iv_top_right) {
			mPresenter.showAddOptions(this);

		} else if (i == R.id.tv_selftitle) {
			viewPager.setCurrentItem(0, false);
			currentIndex = 0;
			updateTabSelection(currentIndex);

		} else if (i == R.id.tv_subtitle) {
			viewPager.setCurrentItem(1, false);
			currentIndex = 1;
			updateTabSelection(currentIndex);

		}
	}

	public void onEventMainThread(ServerStateEvent event) {
		if ("M_CUSTOMER_LIST_MY".equals(event.getModule())) {
			// Events for other modules are ignored, so only the my-customers list feeds
			// lastErrorCode.
			lastErrorCode = event.getState();
		}
	}

	@Override
	public void showAddMenu(List<ActionMenuItem> menuItems) {
		if (lastErrorCode == -902) {
			showServerStateDialog();
			return;
		}
		View reView = activity.getLayoutInflater().inflate(R.layout.contact_menu, null);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 130 dp in pixels. At density 2.0 that is 260 px, so the x offset of -width*0.7 is -182
		// and the menu opens leftward under the icon, 5 px higher.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130f, metrics);
		PopupWindow window = new PopupWindow(reView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		window.setBackgroundDrawable(new ColorDrawable());
		window.setOutsideTouchable(true);
		ListView listView = (ListView) reView.findViewById(R.id.list);
		listView.setAdapter(new ContactMenuAdapter(getActivity(), window, menuItems));
		// window is always a non-null PopupWindow, so the VdsAgent branch is the one that runs.
		if (!(window instanceof PopupWindow)) {
			window.showAsDropDown(rightIcon, (int) (-width * 0.7f), -5);
		} else {
			VdsAgent.showAsDropDown(window, rightIcon, (int) (-width * 0.7f), -5);
		}
	}

	@Override
	public void startCreateCustomer() {
		//跳转到创建客户页面
		Intent intent = new Intent();
		intent.setClass(activity, CustomerCreateOrUpdateActivity.class);
		// onActivityResult matches request code 104 and sends results that carry data to the
		// my-customers page.
		startActivityForResult(intent, 104);
	}

	@Override
	public void showServerStateDialog() {
		new ServerStateDialog(activity).show();
	}

	/**
	 * Any index other than 0 or 1 leaves both tabs as they are.
	 */
	private void updateTabSelection(int selectedPage) {
		switch (selectedPage) {
			case 0:
				selfTab.setSelected(true);
				subTab.setSelected(false);
				break;
			case 1:
				selfTab.setSelected(false);
				subTab.setSelected(true);
				break;
		}
	}
}
