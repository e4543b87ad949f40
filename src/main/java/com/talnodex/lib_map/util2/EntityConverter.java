package com.talnodex.lib_map.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnodex.lib_map.ZoomLevel;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds map markers from points, addresses and POIs, and converts between zoom levels and the
 * area a map shows.
 */
public class EntityConverter {

    private static final float COUNTRY_ZOOM = 4f;
    private static final float PROVINCE_ZOOM = 7f;
    private static final float CITY_ZOOM = 10f;
    private static final float DISTRICT_ZOOM = 12f;
    private static final float STREET_ZOOM = 15f;

    public static MarkerEntity createEntityWithBitmap(MapPoint point, Bitmap icon) {
        return new MarkerEntity(point, icon);
    }

    /**
     * A marker at the point with the drawable resource as its icon.
     */
    public static MarkerEntity createEntity(Context context, MapPoint point, int iconRes) {
        return new MarkerEntity(point, BitmapFactory.decodeResource(context.getResources(), iconRes));
    }

    /**
     * A marker at the address, titled with its place name and showing its formatted address.
     */
    public static MarkerEntity fromAddress(Address address, Context context, int iconRes) {
        MarkerEntity entity = createEntity(context, address.getMapPoint(), iconRes);
        entity.setTitle(address.getName());
        entity.setSnippet(address.getFormattedAddress());
        entity.setData(address);
        return entity;
    }

    /**
     * One marker per POI, in the same order, each carrying its POI as data. The icon is decoded
     * once and shared.
     */
    public static List<MarkerEntity> fromPois(List<Poi> pois, Context context, int iconRes) {
        List<MarkerEntity> entities = new ArrayList<>();
        if (pois != null) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
            for (Poi poi : pois) {
                MarkerEntity entity = new MarkerEntity(poi.getMapPoint(), icon);
                entity.setTitle(poi.getName());
                entity.setSnippet(poi.getAddress());
                entity.setData(poi);
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * The markers' positions, in order; a null list gives an empty one.
     */
    public static List<MapPoint> toMapPoints(List<MarkerEntity> entities) {
        List<MapPoint> points = new ArrayList<>();
        if (entities != null) {
            for (MarkerEntity entity : entities) {
                points.add(entity.getPosition());
            }
        }
        return points;
    }

    /**
     * The app zoom level at which the map shows an area of that size.
     */
    public static float zoomForLevel(ZoomLevel level) {
        switch (level) {
            case COUNTRY:
                return COUNTRY_ZOOM;
            case PROVINCE:
                return PROVINCE_ZOOM;
            case CITY:
                return CITY_ZOOM;
            case DISTRICT:
                return DISTRICT_ZOOM;
            default:
                return STREET_ZOOM;
        }
    }

    /**
     * The most detailed level whose zoom the map has reached, so zoomForLevel(level) gives back
     * that level; below the province zoom the map shows the country.
     */
    public static ZoomLevel levelForZoom(float zoom) {
        if (zoom >= STREET_ZOOM) {
            return ZoomLevel.STREET;
        } else if (zoom >= DISTRICT_ZOOM) {
            return ZoomLevel.DISTRICT;
        } else if (zoom >= CITY_ZOOM) {
            return ZoomLevel.CITY;
        } else if (zoom >= PROVINCE_ZOOM) {
            return ZoomLevel.PROVINCE;
        }
        return ZoomLevel.COUNTRY;
    }
}
