package com.lanbelio.client.event;

/**
 * Posted when a city is chosen, with its province; the province and city screens close on it.
 */
public class ProvinceEvent {
    public final String provinceCode;
    public final String provinceName;
    public final String cityCode;
    public final String cityName;

    public ProvinceEvent(String provinceCode, String provinceName, String cityCode, String cityName) {
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }
}
