/*
 * A FrameLayout with a translucent gray background that holds a RecyclerView menu, which slides
 * down from above its own place and back up. The show and dismiss calls play 300 ms translate
 * animations. Their listeners drive the state field from INIT through OPENING, SHOWING and
 * DISMISSING back to INIT, and report each step to the status listener. Items go in through
 * setItems, row clicks come back through the wrapped ItemClickListener, and a click on the gray
 * area dismisses the menu.
 */
package com.talnodex.widget.menu_list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListWindow extends FrameLayout {

    /**
     * Only setState assigns this field. show, dismiss, toggle and the background click read it to
     * decide whether to act.
     */
    private MenuState state = MenuState.INIT;

    private final MenuListWindow self = this;

    private StatusChangeListener statusListener;

    private RecyclerView recyclerView;

    private MenuAdapter adapter;

    private TranslateAnimation showAnimation, dismissAnimation;

    public MenuListWindow(Context context) {
        this(context, null);
    }

    public MenuListWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public MenuListWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        self.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setFocusable(true);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        addView(recyclerView);

        setBackgroundColor(getResources().getColor(R.color.transparent_gray));
        // Taps on the gray area dismiss the menu only once it is fully shown, so taps during
        // either animation are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == MenuState.SHOWING) {
                    dismiss();
                }
            }
        });

        initAnimations();

        adapter = new MenuAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.Adapter recyclerAdapter) {
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void setMenuNormalColor(int mNormalMenuColor) {
        adapter.setNormalColor(mNormalMenuColor);
    }

    public void setMenuHighlightColor(int mHighlightMenuColor) {
        adapter.setHighlightColor(mHighlightMenuColor);
    }

    private void initAnimations() {
        // A Y offset of -1 relative to the view itself starts the menu one full menu height above
        // its place, and it then slides to 0 over 300 ms.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setState(MenuState.OPENING);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setState(MenuState.SHOWING);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dismissAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1);
        dismissAnimation.setDuration(300);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setState(MenuState.DISMISSING);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The whole window is hidden only after the slide-up ends, and INIT is reported
                // afterwards so that toggle() will open it again.
                self.setVisibility(View.GONE);
                setState(MenuState.INIT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds fresh MenuItem objects and highlights only the entry at selectedIndex: [A, B, C] with
     * 1 lights B, while -1 or 3 lights none. Null or empty input returns early and leaves the
     * current menu as it is.
     */
    public MenuListWindow setItems(List<String> items, int selectedIndex) {
        if (items == null || items.size() == 0) {
            return this;
        }

        List<MenuItem> menuItems = new ArrayList<>();

        int size = items.size();
        for (int i = 0; i < size; i++) {
            String item = items.get(i);
            MenuItem menuItem = new MenuItem(item, i == selectedIndex);
            menuItems.add(menuItem);
        }

        adapter.setItems(menuItems);

        return this;
    }

    public MenuListWindow setItems(String[] items) {
        // This form highlights the first entry.
        return setItems(items, 0);
    }

    public MenuListWindow setItems(String[] items, int selectedIndex) {
        if (items == null || items.length == 0) {
            return this;
        }

        List<MenuItem> menuItems = new ArrayList<>();

        int size = items.length;
        for (int i = 0; i < size; i++) {
            String item = items[i];
            MenuItem menuItem = new MenuItem(item, i == selectedIndex);
            menuItems.add(menuItem);
        }

        adapter.setItems(menuItems);

        return this;
    }


    /**
     * This call only makes the view visible and starts the animation; the state becomes OPENING
     * when the animation actually starts. If it is called while opening or dismissing, the
     * slide-down starts again.
     */
    public void show() {
        if (state != MenuState.SHOWING) {
            self.setVisibility(View.VISIBLE);
            recyclerView.startAnimation(showAnimation);
        }
    }

    public void dismiss() {
        // Every state except INIT starts the slide-up, so this call can cut an opening menu short.
        if (state != MenuState.INIT) {
            recyclerView.startAnimation(dismissAnimation);
        }
    }

    public void setStatusChangeListener(StatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }


    /**
     * The adapter calls this wrapper after it moves the highlight, so the caller sees the new
     * selection. The menu then closes even when listener is null.
     */
    public void setClickListener(final ItemClickListener listener) {
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 告知之前的点击监听器
                if (listener != null) {
                    listener.onItemClick(position);
                }

                dismiss();
            }
        });
    }

    public void toggle() {
        // Only the two resting states act; a toggle during OPENING or DISMISSING does nothing.
        switch (state) {
            case INIT:
                show();
                break;
            case SHOWING:
                dismiss();
                break;
        }
    }

    /**
     * 手动重置状态。
     */
    public void reset() {
        // Skips the dismiss animation, hides the view at once and reports INIT.
        this.setVisibility(View.GONE);
        setState(MenuState.INIT);
    }

    /**
     * The listener is told on every call, even when the state does not change.
     */
    private void setState(MenuState state) {
        this.state = state;
        if (statusListener != null) {
            statusListener.onStateChanged(this.state);
        }
    }

}
