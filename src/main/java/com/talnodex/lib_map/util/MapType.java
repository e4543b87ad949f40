package com.talnodex.lib_map.util;

/**
 * The map providers a MapView can show, each with the coordinate system its map is drawn in.
 */
public enum MapType {
    GAODE(CoordinateType.GCJ02),
    BAIDU(CoordinateType.BD09),
    GOOGLE(CoordinateType.WGS84);

    private final CoordinateType coordinateType;

    MapType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }
}
