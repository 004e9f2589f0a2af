// Replacement for AndroidPicker (not served by any registry here): a province and its cities.
package com.github.gzuliyujiang.wheelpicker.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity extends AddressEntity {
    private List<CityEntity> cityList = new ArrayList<>();

    @NonNull
    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList == null ? new ArrayList<>() : cityList;
    }
}
