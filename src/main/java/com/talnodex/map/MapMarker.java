package com.talnodex.map;

/**
 * A marker of the screen map (see MapController): a point given in 1/100000 degree, its title,
 * its snippet (the address), the distance of the place and the icon it is drawn with. Two markers
 * of the same point and title are the same marker.
 */
public class MapMarker {

    private final int latitudeE6;
    private final int longitudeE6;
    private final String title;
    private final String snippet;
    private double distance;
    private int iconRes;

    public MapMarker(int latitudeE6, int longitudeE6, String title, String snippet) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
        this.title = title;
        this.snippet = snippet;
    }

    public MapMarker(int latitudeE6, int longitudeE6, String title, String snippet, double distance) {
        this(latitudeE6, longitudeE6, title, snippet);
        this.distance = distance;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public double getDistance() {
        return distance;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapMarker)) {
            return false;
        }
        MapMarker other = (MapMarker) o;
        return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6
                && (title == null ? other.title == null : title.equals(other.title));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * latitudeE6 + longitudeE6) + (title == null ? 0 : title.hashCode());
    }
}
