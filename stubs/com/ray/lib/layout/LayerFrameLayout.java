/* Stand-in for com.ray.lib.layout, which Maven Central does not serve: a FrameLayout with
 * layers (see LayerHelper). */
package com.ray.lib.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LayerFrameLayout extends FrameLayout {

    private final LayerHelper layers = new LayerHelper(this);

    public LayerFrameLayout(Context context) {
        this(context, null);
    }

    public LayerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the layout as the layer with the id, hidden unless it is the current layer. */
    public void addLayer(int layerId, int layoutId) {
        layers.addLayer(layerId, layoutId);
    }

    /** Shows the layer with the id alone; 0 shows the layout's own children. */
    public void setCurrentLayerId(int layerId) {
        layers.setCurrentLayerId(layerId);
    }
}
