// Replacement for AndroidPicker (not served by any registry here): a county (district), the last address level.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity extends AddressEntity {
}
