/*
 * Shows a filter panel that slides in from the right over a dimming background. It builds one
 * widget per item of the FilterEntity passed in the "entity" extra and returns the collected
 * values to the caller. start launches it for a result; onCreate inflates the layout, builds and
 * renders the widgets, and starts the enter animation 10 ms later. Tapping complete merges every
 * widget's values into a map and finishes with result code 1. Tapping the background or pressing
 * back calls save on every widget, slides the panel out and sets result code 2 with only the
 * entity. Both paths write the scroll position back into the entity so the next opening scrolls to
 * the same place.
 */
package com.talnodex.commonfilters.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.filter.DateItem;
import com.talnodex.commonfilters.filter.DateWidget;
import com.talnodex.commonfilters.filter.FilterEntity;
import com.talnodex.commonfilters.filter.FilterItem;
import com.talnodex.commonfilters.filter.FilterWidget;
import com.talnodex.commonfilters.filter.MultiChoiceItem;
import com.talnodex.commonfilters.filter.MultiChoiceWidget;
import com.talnodex.commonfilters.filter.RangeItem;
import com.talnodex.commonfilters.filter.RangeWidget;
import com.talnodex.commonfilters.filter.SingleChoiceItem;
import com.talnodex.commonfilters.filter.SingleChoiceWidget;
import com.talnodex.commonfilters.filter.TextItem;
import com.talnodex.commonfilters.filter.TextWidget;
import com.talnodex.commonfilters.filter.TreeItem;
import com.talnodex.commonfilters.filter.TreeWidget;
import com.talnodex.mgm.R;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonFitlerActivity extends UserTrackActivity {
    private View rootView;
    /**
     * Horizontal distance the panel is pushed off to the right: screen width minus 40dp, for
     * example 1080 px at density 3 gives 1080 - 120 = 960 px.
     */
    private float translationOffset;
    private ArrayList<FilterItem> filterItems = new ArrayList<>();
    private ArrayList<FilterWidget> filterWidgets = new ArrayList<>();
    // 筛选器需要使用的数据
    private FilterEntity filterEntity;
    private ScrollView scrollView;

    /**
     * @param activity    父activity， 最后返回值给父activity
     * @param filterEntity 筛选器内容
     * @param requestCode 向父 activity请求编码
     */
    public static void start(Activity activity, FilterEntity filterEntity, int requestCode) {
        Intent intent = new Intent();
        // Read back in initFilters with getSerializableExtra under the same "entity" key.
        intent.putExtra("entity", filterEntity);
        ActivityLauncher.startForResult(activity, CommonFitlerActivity.class, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_common_filter_by_dialogfragment, null);
        setContentView(rootView);
        initFilters();
        int screenWith = ScreenUtils.getScreenSize(SOSApplication.getAppContext())[0];
        translationOffset = screenWith - DensityUtil.dpToPx(this, 40);
        // The panel is moved to its hidden offset before the first frame, and the enter animation
        // slides it back to 0.
        rootView.findViewById(R.id.fragment_container).setTranslationX(translationOffset);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        }, 10);
    }

    private void initFilters() {
        filterEntity = (FilterEntity) getIntent().getSerializableExtra("entity");

        // The "entity" extra is required here, and getItems must return an ArrayList for this cast
        // to succeed.
        filterItems = (ArrayList<FilterItem>) filterEntity.getItems();

        // 按筛选项类型创建对应的筛选控件
        for (FilterItem fi : filterItems) {
            if (fi instanceof DateItem) {
                filterWidgets.add(new DateWidget(this, (DateItem) fi));
            } else if (fi instanceof RangeItem) {
                filterWidgets.add(new RangeWidget(this, null, (RangeItem) fi, ((RangeItem) fi).getRange()));
            } else if (fi instanceof SingleChoiceItem) {
                filterWidgets.add(new SingleChoiceWidget(this, (SingleChoiceItem) fi));
            } else if (fi instanceof TextItem) {
                filterWidgets.add(new TextWidget(this, (TextItem) fi));
            } else if (fi instanceof TreeItem) {
                filterWidgets.add(new TreeWidget(this, (TreeItem) fi));
            } else if (fi instanceof MultiChoiceItem) {
                filterWidgets.add(new MultiChoiceWidget(this, (MultiChoiceItem) fi));
            }
        }

        if (filterItems != null) {
            for (FilterWidget fw : filterWidgets) {
                // Each widget renders itself into the same container, so the on-screen order
                // matches filterWidgets.
                fw.render((LinearLayout) rootView.findViewById(R.id.container));
            }
        }

        rootView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the widgets are reset; no result is set and the panel stays open.
                for (FilterWidget widget : filterWidgets) {
                    widget.reset();
                }
            }
        });

        rootView.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 构造result map返回值
                Map<String,Object> resultMap = new LinkedHashMap<>();
                for (FilterWidget widget : filterWidgets) {
                    Map<String,Object> result = widget.getValues();
                    if (result != null){
                        resultMap.putAll(result);
                    }
                }
                finishWithResult(resultMap);
            }
        });

        rootView.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (FilterWidget widget : filterWidgets) {
                    widget.save();
                }
                // The result is set right after the exit animation starts, so it is in place
                // before finish runs at the end of the slide.
                playExitAnimation();
                setIntermediateResult();
            }
        });

        // 滑动到上次退出时位置
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Restores the offset saved at the last close, truncated to int (for example 240.7 becomes
        // 240), 10 ms after setup.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, (int) filterEntity.getScrollOffset());
            }
        }, 10);
    }

    private void playEnterAnimation() {
        rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
        ValueAnimator alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(500);
        // The dim rises from alpha 0 to 0xaa out of 255 over 500 ms, while the panel slide takes
        // only 300 ms.
        alphaAnimator.setIntValues(0, 0xaa);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Each animation frame repaints the background as black with the current alpha.
                rootView.findViewById(R.id.bg_view).setBackgroundColor(Color.argb(value, 0, 0, 0));
            }
        });
        alphaAnimator.start();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.fragment_container),
                "translationX", translationOffset, 0);
        translationAnimator.setDuration(300);
        translationAnimator.start();
    }

    public void playExitAnimation() {

        final ValueAnimator alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(300);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The exit reverses the dim from 0xaa to 0 over 300 ms, the same length as the slide-out.
        alphaAnimator.setIntValues(0xaa, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                rootView.findViewById(R.id.bg_view).setBackgroundColor(Color.argb(value, 0, 0, 0));
            }
        });
        alphaAnimator.start();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.fragment_container),
                "translationX", 0, translationOffset);
        translationAnimator.setDuration(300);
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity finishes only when the slide-out ends, so the panel is seen leaving
                // before the screen closes.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationAnimator.start();
    }

    private void finishWithResult(Map<String,Object> result) {
        Intent data = new Intent();
        // LinkedHashMap is Serializable; the widget values in it also have to be serializable for
        // the intent to carry them.
        data.putExtra("result", (Serializable) result);

        filterEntity.setScrollOffset(scrollView.getScrollY());
        data.putExtra("entity", filterEntity);
        // Code 1 marks a completed filter with values; setIntermediateResult uses 2 for a close
        // that carries only the updated entity.
        setResult(1, data);
        finish();
    }

    private void setIntermediateResult() {
        Intent data = new Intent();
        filterEntity.setScrollOffset(scrollView.getScrollY());
        data.putExtra("entity", filterEntity);
        setResult(2, data);
    }

    @Override
    public void onBackPressed() {
        playExitAnimation();
        setIntermediateResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored entirely, so no widget receives it.
        if (data == null) {
            return;
        }
        // Each range or tree widget whose request code equals requestCode receives the data; other
        // widget types are never offered it.
        for (FilterWidget widget : filterWidgets) {
            if (widget instanceof RangeWidget) {
                if (requestCode == ((RangeWidget) widget).getRequestCode()) {
                    ((RangeWidget) widget).onResult(data);
                }
            } else if (widget instanceof TreeWidget) {
                if (requestCode == ((TreeWidget) widget).getRequestCode()) {
                    ((TreeWidget) widget).onResult(data);
                }
            }
        }
    }
}
