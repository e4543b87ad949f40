package com.talnodex.lib_map.entity;

import android.graphics.Bitmap;

import com.talnodex.lib_map.util.MapType;

import java.util.EnumMap;
import java.util.Map;

/**
 * A marker as the app describes it, independent of the map provider: position, icon, anchor,
 * title and snippet for the info window, and a data object of the caller's. Each provider that
 * draws the marker stores its own marker object here as the native handle for its map type.
 */
public class MarkerEntity {

    private MapPoint position;
    private Bitmap icon;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private String title;
    private String snippet;
    private boolean draggable;
    private boolean infoWindowVisible;
    private boolean selected;
    private int zIndex;
    private Object data;
    private final Map<MapType, Object> natives = new EnumMap<>(MapType.class);

    public MarkerEntity() {
    }

    public MarkerEntity(MapPoint position, Bitmap icon) {
        this.position = position;
        this.icon = icon;
    }

    public MapPoint getPosition() {
        return position;
    }

    public void setPosition(MapPoint position) {
        this.position = position;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * The icon's anchor across its width, 0 (left) to 1 (right); centred by default.
     */
    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    /**
     * The icon's anchor down its height, 0 (top) to 1 (bottom); the bottom edge by default, so a
     * pin points at its position.
     */
    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** The info window's text; the same value as getSnippet(). */
    public String getContent() {
        return snippet;
    }

    public void setContent(String content) {
        this.snippet = content;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Whether the provider shows the info window as soon as the marker is drawn.
     */
    public boolean isInfoWindowVisible() {
        return infoWindowVisible;
    }

    public void setInfoWindowVisible(boolean infoWindowVisible) {
        this.infoWindowVisible = infoWindowVisible;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Whether the marker's info window is shown: the same value as isSelected(). */
    public boolean isInfoWindowShown() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The drawing order among the markers; higher is drawn above.
     */
    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The provider's own marker for this entity on a map of the given type, or null while it is
     * not drawn there.
     */
    public Object getNative(MapType mapType) {
        return natives.get(mapType);
    }

    public void setNative(MapType mapType, Object nativeMarker) {
        if (nativeMarker == null) {
            natives.remove(mapType);
        } else {
            natives.put(mapType, nativeMarker);
        }
    }
}
