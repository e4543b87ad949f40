/* Stand-in for the layer layouts of com.ray.lib.layout, which Maven Central does not serve. Keeps
 * the layers (layouts added under an id) of one layout: the current layer is the only child shown;
 * layer id 0 shows the layout's own children again. */
package com.ray.lib.layout;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

class LayerHelper {

    private final ViewGroup layout;
    private final SparseArray<View> layers = new SparseArray<>();
    private final Map<View, Integer> contentVisibility = new HashMap<>();
    private int currentLayerId;

    LayerHelper(ViewGroup layout) {
        this.layout = layout;
    }

    void addLayer(int layerId, int layoutId) {
        View layer = LayoutInflater.from(layout.getContext()).inflate(layoutId, layout, false);
        layer.setVisibility(layerId == currentLayerId ? View.VISIBLE : View.GONE);
        layers.put(layerId, layer);
        layout.addView(layer);
    }

    private boolean isLayer(View child) {
        return layers.indexOfValue(child) >= 0;
    }

    void setCurrentLayerId(int layerId) {
        if (layerId == currentLayerId) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (isLayer(child)) {
                child.setVisibility(layers.get(layerId) == child ? View.VISIBLE : View.GONE);
            } else if (layerId == 0) {
                Integer visibility = contentVisibility.remove(child);
                child.setVisibility(visibility != null ? visibility : View.VISIBLE);
            } else if (currentLayerId == 0) {
                contentVisibility.put(child, child.getVisibility());
                child.setVisibility(View.GONE);
            }
        }
        currentLayerId = layerId;
    }
}
