/*
 * Holds a city's numeric id, its name, cityCd and the provinceId that ties it to its province,
 * with plain accessors.
 */
package com.ixnezo.shoushua.data;

/**
 * One city of a province.
 */
public class CityData {

    /**
     * city_id is an int and reads 0 when unset, while provinceId is text, so comparing ids across
     * the two needs a conversion.
     */
    private int city_id;
    private String city_name;
    private String cityCd;
    private String provinceId;

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCityCd() {
        return cityCd;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
