// Replacement for AndroidPicker (not served by any registry here): base of the province/city/county entities (code + name).
package com.github.gzuliyujiang.wheelpicker.entity;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.io.Serializable;

public class AddressEntity implements TextProvider, Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String provideText() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AddressEntity other = (AddressEntity) o;
        return (code == null ? other.code == null : code.equals(other.code))
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return (code == null ? 0 : code.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }

    @NonNull
    @Override
    public String toString() {
        return "code=" + code + ", name=" + name;
    }
}
