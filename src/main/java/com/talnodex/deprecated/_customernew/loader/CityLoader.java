package com.talnodex.deprecated._customernew.loader;

import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.customer.data.area.AreaDataSource;
import com.talnodex.deprecated._customernew.entity.City;
import com.talnodex.deprecated._customernew.entity.SortableItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads the cities of the area table, sorted by their names' initials, and sends them to the page
 * as an ArrayList of City under message 12.
 */
public class CityLoader extends BaseLoader {

    public static final int MSG_CITIES_LOADED = 12;

    public CityLoader(BaseView handler) {
        super(handler);
    }

    public void load() {
        runAsync(new Callable<ArrayList<City>>() {
            @Override
            public ArrayList<City> call() {
                ArrayList<City> cities = new ArrayList<City>();
                for (SortableItem item : new AreaDataSource().getCitiesSortedByInitial()) {
                    cities.add(new City(item.getCode(), item.getName(), item.getSortLetter()));
                }
                return cities;
            }
        }, MSG_CITIES_LOADED);
    }
}
