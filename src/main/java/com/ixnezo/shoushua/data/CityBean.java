/*
 * Gives one picker entry per province, with that province's city names in city_list.
 */
package com.ixnezo.shoushua.data;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of assets/city.json with the names of its cities.
 */
public class CityBean implements IPickerViewData {

    private String name;
    private List<String> city_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<String> city_list) {
        this.city_list = city_list;
    }

    /**
     * The picker library calls this for the row label, so provinces are listed by name.
     */
    public String getPickerViewText() {
        return name;
    }
}
