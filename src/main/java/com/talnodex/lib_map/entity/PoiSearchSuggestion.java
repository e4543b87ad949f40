package com.talnodex.lib_map.entity;

/**
 * A city that a search suggests when the keyword was not found in the city asked for, with the
 * number of results it would give there.
 */
public class PoiSearchSuggestion {

    private String cityCode;
    private String cityName;
    private int suggestionNum;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getSuggestionNum() {
        return suggestionNum;
    }

    public void setSuggestionNum(int suggestionNum) {
        this.suggestionNum = suggestionNum;
    }
}
