/*
 * Shows a small draggable logo as its own overlay window and passes taps to a listener supplied by
 * the caller. Builder collects the context and click listener, and the Builder constructor runs
 * init. init reads the screen size, builds the window parameters, inflates the layout through
 * inflateView and adds the view to the WindowManager at once. onTouch moves the window while the
 * finger drags and snaps it to the left or right edge on release. It records the side in
 * snappedRight, which alignLogo and onConfigurationChanged read. hide only sets the view to GONE;
 * dismiss also removes it from the window.
 */
package com.talnodex.bizphone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.log.AppLogger;

public class FloatMenu extends FrameLayout implements View.OnTouchListener {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Context context;

	/**
	 * Set by any move past the threshold in onTouch and cleared on each ACTION_DOWN; the click
	 * handler reads it to tell a drag from a tap.
	 */
	private boolean dragged;
	/**
	 * True when the last release left the window on the right edge; it drives the logo's alignment
	 * and the x position after rotation.
	 */
	private boolean snappedRight;

	private int screenWidth;
	private View.OnClickListener clickListener;

	/**
	 * Touch-down offsets inside the view, from getX/getY. While dragging they are subtracted from
	 * the raw screen coordinates so the finger keeps its spot on the logo.
	 */
	private float touchDownX;
	private float touchDownY;

	private int screenHeight;

	private ImageView logoView;

	/**
	 * Constructor.
	 * 
	 * @param builder
	 *            Builder holding the context and the click listener.
	 */
	public FloatMenu(Builder builder) {
		super(builder.context);
		context = builder.context;
		clickListener = builder.clickListener;
		init(context);
	}

	/**
	 * Unlike the Builder constructor, these constructors do not call init, so windowManager,
	 * layoutParams and logoView stay null and the view is not added to any window.
	 */
	public FloatMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This method basically initiates the entire view.
	 * 
	 * @param context
	 *            Context.
	 * @return Returns the overlay view.
	 */
	private View inflateView(Context context) {
		View inflatedView = View.inflate(context, R.layout.biz_phone_float_menu, null);
		FrameLayout floatMenu = (FrameLayout) inflatedView.findViewById(R.id.fl_float_menu);
		logoView = (ImageView) inflatedView.findViewById(R.id.iv_logo);
		floatMenu.setClipChildren(false);
		floatMenu.setClipToPadding(false);

		inflatedView.setOnTouchListener(FloatMenu.this);// Set on touch listener
		                                                // for the possible
		                                                // dragging of the
		                                                // overlay.
		inflatedView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// dragged still holds the value from the gesture that just ended, because
				// ACTION_UP does not clear it, so a released drag is not also taken as a tap.
				if (!dragged) {
					clickListener.onClick(v);
				}
			}
		});
		// Measures the inflated view with unspecified specs, so it takes its natural size before
		// it is attached.
		inflatedView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		return inflatedView;
	}

	/**
	 * Sets up the window parameters and adds the menu to the window.
	 * 
	 * @param context
	 *            Context.
	 */
	private void init(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		layoutParams = new WindowManager.LayoutParams();
		// The window type depends only on the SDK level: the toast type from KitKat on, the phone
		// type below it.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so input focus stays with the window underneath; laid out in screen, so x
		// and y are measured against the full screen.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		// With top-start gravity, x and y are offsets from the top-left corner. The menu starts at
		// the left edge, a tenth of the way down, for example y = 192 on a 1920-pixel-tall screen.
		layoutParams.gravity = Gravity.TOP | Gravity.START;
		layoutParams.x = 0;
		layoutParams.y = screenHeight / 10;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		View inflatedView = inflateView(context);
		this.addView(inflatedView);
		bringToFront();
		windowManager.addView(this, layoutParams);// Add the view to the window.
		// snappedRight is still false at this point, so the logo starts aligned left.
		alignLogo(snappedRight);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a menu that is not GONE is moved. The screen size is read again because width and
		// height swap on rotation.
		if (getVisibility() != GONE) { // View is visible
			// Check if user is holding the phone in a different orientation.
			// Portrait or landscape.
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			int xPos = layoutParams.x;
			int yPos = layoutParams.y;
			// Both orientation branches do the same thing: a right-snapped menu moves to the new
			// screen width, a left one keeps its x, and y is always kept.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (snappedRight) {
					layoutParams.x = screenWidth;
					layoutParams.y = yPos;
				} else {
					layoutParams.x = xPos;
					layoutParams.y = yPos;
				}
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (snappedRight) {
					layoutParams.x = screenWidth;
					layoutParams.y = yPos;
				} else {
					layoutParams.x = xPos;
					layoutParams.y = yPos;
				}
			}
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Raw coordinates are relative to the screen, while getX/getY are relative to the touched
		// view.
		int eventX = (int) event.getRawX();
		int eventY = (int) event.getRawY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
			layoutParams.alpha = 1;
			windowManager.updateViewLayout(this, layoutParams);
			dragged = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			float y = event.getY();
			// Calculate the distance moved.
			if ((Math.abs(touchDownX - x) > 3) || (Math.abs(touchDownY - y) > 3)) {
				dragged = true;
				// Window position is the finger's screen position minus the down offset; for
				// example, raw x 500 with an offset of 40 puts the window at x 460.
				layoutParams.x = (int) (eventX - touchDownX);
				layoutParams.y = (int) (eventY - touchDownY);
				windowManager.updateViewLayout(this, layoutParams);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Snap rule: on a 1080-wide screen, x of 540 or more goes to x = 1080 and marks the
			// menu as right, and anything less goes to 0.
			if (layoutParams.x >= screenWidth / 2) {
				layoutParams.x = screenWidth;
				snappedRight = true;
			} else if (layoutParams.x < screenWidth / 2) {
				snappedRight = false;
				layoutParams.x = 0;
			}

			alignLogo(snappedRight);
			windowManager.updateViewLayout(this, layoutParams);
			touchDownX = 0;
			touchDownY = 0;
		}
		// Returning false lets the view's own touch handling run, and that handling is what
		// delivers the click to the handler set in inflateView.
		return false;
	}

	/**
	 * Removes the view from window.
	 */
	private void removeFromWindow() {
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
			AppLogger.error("FloatMenu", e.getMessage(), e);
		}
	}

	public void hide() {
		try {
			setVisibility(View.GONE);// Only hide the view, it stays in the window.
		} catch (IllegalArgumentException e) {
			AppLogger.error("FloatMenu", e.getMessage(), e);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
		// Each show restores full opacity and pushes the layout to the window again.
		layoutParams.alpha = 1;
		windowManager.updateViewLayout(this, layoutParams);
	}

	@SuppressLint("RtlHardcoded")
	private void alignLogo(boolean snappedRight) {
		if (snappedRight) {
			// The logo's parameters are cast to FrameLayout.LayoutParams, so its parent in the
			// layout must be a FrameLayout. The logo sits on the side of the snapped edge.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logoView.getLayoutParams();
			params.gravity = Gravity.RIGHT;
			logoView.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logoView.getLayoutParams();
			params.gravity = Gravity.LEFT;
			logoView.setLayoutParams(params);
		}
	}

	/**
	 * Close the overlay view permanently from the window.
	 */
	public void dismiss() {
		// The view is hidden first, then taken out of the window; errors from the removal are only
		// logged.
		hide();
		removeFromWindow();
	}

	/**
	 * Each build call creates a menu whose init adds another overlay window straight away.
	 */
	public static class Builder {

		private Context context;
		private View.OnClickListener clickListener;

		/**
		 * @param context
		 *            Context.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The click handler calls this listener directly whenever the touch was not a drag.
		 */
		public Builder onClick(View.OnClickListener listener) {
			this.clickListener = listener;
			return this;
		}

		public FloatMenu build() {
			return new FloatMenu(this);
		}
	}
}
