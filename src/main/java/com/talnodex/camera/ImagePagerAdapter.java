/*
 * Pager adapter over a list of local image file paths. It builds one fitted ImageView per page
 * when asked and removes it when the pager releases the page. The list is held, not copied, so its
 * owner must call notifyDataSetChanged after changing it.
 */
package com.talnodex.camera;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.lib.image.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * One page per image file path, each showing the picture fitted to the screen.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final List<String> imagePaths;
    private final LayoutInflater inflater;

    public ImagePagerAdapter(List<String> imagePaths, LayoutInflater inflater) {
        this.imagePaths = imagePaths;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its ImageView, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = imagePaths.get(position);
        // A null path leaves the page blank instead of loading a file.
        if (path != null) {
            ImageLoader.with(inflater.getContext()).load(new File(path)).into(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
