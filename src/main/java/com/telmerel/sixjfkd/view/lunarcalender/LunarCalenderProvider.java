/*
 * Supplies data for the lunar date picker: the constructor's list is the year level, each year's
 * data list gives the months, and each month's data list gives the days. Hours and minutes are
 * fixed label lists independent of the date. The find methods turn a value's string form back into
 * a row by comparing it with getLunarValue for dates or with the label text for time, so defaults
 * must be given in exactly that text.
 */
package com.telmerel.sixjfkd.view.lunarcalender;

import android.text.TextUtils;

import com.telmerel.sixjfkd.entity.LunarCalendarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历数据提供者
 */
public class LunarCalenderProvider implements FiveLinkageProvider {
    private final List<LunarCalendarModel> listLunarCalendar;
    private final List<String> listHour;
    private final List<String> listMinute;

    public LunarCalenderProvider(List<LunarCalendarModel> list) {
        listLunarCalendar = list;
        // Hour labels are built once here and returned by every call of linkageFourthData.
        listHour = getHourList();
        listMinute = getMinuteList();
    }

    @Override
    public boolean firstLevelVisible() {
        return true;
    }

    @Override
    public boolean thirdLevelVisible() {
        return true;
    }

    /**
     * Builds 24 labels, "0点" to "23点", with no zero padding, so a default of "08点" would not
     * match.
     */
    private List<String> getHourList() {
        List<String> listHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            listHour.add(String.valueOf(i) + "点");
        }
        return listHour;
    }

    /**
     * Builds 60 labels, "0分" to "59分", with no zero padding.
     */
    private List<String> getMinuteList() {
        List<String> listMinute = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            listMinute.add(String.valueOf(i)+"分");
        }
        return listMinute;
    }

    /**
     * 滚动到对应的位置
     */
    @Override
    public int findFifthIndex(Object value) {
        // The value must be non-null, since toString is called on it; an unmatched minute falls
        // back to row 0.
        return getDefaultTimeIndex(value.toString(), listMinute);
    }

    /**
     * 滚动到对应的位置
     */
    @Override
    public int findFirstIndex(Object value) {
        return getDefaultIndex(value.toString(), provideFirstData());
    }

    /**
     * 滚动到对应的位置
     */
    @Override
    public int findFourThIndex(Object value) {
        return getDefaultTimeIndex(value.toString(), listHour);
    }

    /**
     * 滚动到对应的位置
     */
    @Override
    public int findSecondIndex(int firstIndex, Object value) {
        // Rebuilds the month list for firstIndex, so firstIndex must already be the chosen year.
        return getDefaultIndex(value.toString(), linkageSecondData(firstIndex));
    }

    /**
     * 滚动到对应的位置
     */
    @Override
    public int findThirdIndex(int firstIndex, int secondIndex, Object value) {
        return getDefaultIndex(value.toString(), linkageThirdData(firstIndex, secondIndex));
    }

    /**
     * Returns the first entry whose getLunarValue equals str. No match or an empty list yields 0,
     * never INDEX_NO_FOUND, so a bad default silently selects the first row.
     */
    public int getDefaultIndex(String str, List<LunarCalendarModel> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(str, list.get(i).getLunarValue())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Uses the same first-match rule for plain labels: for "5分" in the minute list it returns 5.
     */
    public int getDefaultTimeIndex(String str, List<String> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(str, list.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 联动“分”
     */
    @Override
    public List<String> linkageFifthData(int firstIndex, int secondIndex, int thirdIndex, int fourthIndex, int fifthIndex) {
        // Builds a new minute list on every call and ignores the indexes.
        return getMinuteList();
    }

    /**
     * 联动“时”
     */
    @Override
    public List<String> linkageFourthData(int firstIndex, int secondIndex, int thirdIndex, int fourthIndex) {
        return listHour;
    }

    /**
     * 联动“月”
     */
    @Override
    public List<LunarCalendarModel> linkageSecondData(int firstIndex) {
        // Indexes outside the list make List.get throw IndexOutOfBoundsException.
        return listLunarCalendar.get(firstIndex).getDataList();
    }

    /**
     * 联动“日”
     */
    @Override
    public List<LunarCalendarModel> linkageThirdData(int firstIndex, int secondIndex) {
        // Walks year, then month; each month entry is itself a model whose data list holds the
        // days.
        LunarCalendarModel lunarCalendarModel = (LunarCalendarModel) listLunarCalendar.get(firstIndex).getDataList().get(secondIndex);
        return lunarCalendarModel.getDataList();
    }

    @Override
    public List<LunarCalendarModel> provideFirstData() {
        return listLunarCalendar;
    }

}
