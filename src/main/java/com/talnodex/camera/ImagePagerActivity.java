/*
 * Full-screen image viewer. The start helpers pack a list of image addresses or paths into the
 * intent as an array, along with a starting index. onCreate builds a ViewPager whose adapter
 * creates one ImageView per entry, loaded through ImageLoader. A page listener keeps the indicator
 * in step with the visible page, and tapping any image closes the viewer. It sets no result, so a
 * caller that started it for a result gets RESULT_CANCELED.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * Shows pictures ("image_urls", addresses or local paths) one page each, starting at
 * "image_index", with the page number.
 */
public class ImagePagerActivity extends UserTrackActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private String[] urls;
    private TextView indicator;

    public static void start(Activity activity, int requestCode, List<String> images, int position) {
        activity.startActivityForResult(newIntent(activity, images, position), requestCode);
    }

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult instead
     * of the activity's.
     */
    public static void start(Fragment fragment, int requestCode, List<String> images, int position) {
        fragment.startActivityForResult(newIntent(fragment.getActivity(), images, position), requestCode);
    }

    private static Intent newIntent(Activity activity, List<String> images, int position) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, images.toArray(new String[0]));
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing array becomes empty so every later use of urls.length works; the pager then
        // has no pages.
        if (urls == null) {
            urls = new String[0];
        }
        indicator = findViewById(R.id.tv_indicator);
        ViewPager pager = findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view belongs
                // to a key only when both are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.with(ImagePagerActivity.this).load(urls[position]).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The requested index is clamped into range. With 4 images, 9 becomes 3 and -2 becomes 0;
        // with none, min gives -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0), urls.length - 1));
        pager.setCurrentItem(index, false);
        // Called directly because the page listener is not told about a page that is already
        // current, such as page 0 on start.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Positions are zero-based, so with 3 images page 0 is shown using the numbers 1 and 3; an
        // empty list shows no text.
        indicator.setText(urls.length == 0 ? "" : getString(R.string.screens_image_pager_indicator, position + 1, urls.length));
    }
}
