/*
 * Serves three almanac routes by turning the request into a 6tail Solar date and building the
 * reply JSON from it. The day and hour routes read the year, month and day form fields, trimmed
 * and parsed as integers. The holiday route reads selectedDate as epoch milliseconds and uses the
 * current time when it is missing or not positive. The holiday list keeps each holiday target date
 * once and counts its non-working entries. It then walks every day of the year for festivals and
 * solar terms, numbering the items within each group from 1.
 */
package server;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Holiday;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.NineStar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.HolidayUtil;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend: the almanac paths of the perpetual calendar — a day's detail
 * (api/baZi/getPerpetualCalendarByToday), its twelve hours (api/baZi/getPerpetualCalendarHourList) and the
 * year's holidays, festivals and solar terms (api/paiPan/getJieRiData). Everything is computed from the
 * requested date by 6tail lunar (lunar date, pillars and na-yin, yi/ji, gods, 28 mansions, nine stars,
 * holidays); the Islamic date comes from the JDK's Hijrah calendar. No prose is made up here.
 */
public class Almanac {

    private static final String SPACE = "\u00A0\u00A0";

    void register(StubServer server) {
        server.route("api/baZi/getPerpetualCalendarByToday", form -> day(solarOf(form)));
        server.route("api/baZi/getPerpetualCalendarHourList", form -> hours(solarOf(form)));
        server.route("api/paiPan/getJieRiData", form -> {
            long millis = Long.parseLong(form.getOrDefault("selectedDate", "0"));
            return jieRi(Solar.fromDate(new java.util.Date(millis > 0 ? millis : System.currentTimeMillis())));
        });
    }

    private static Solar solarOf(Map<String, String> form) {
        return Solar.fromYmd(Integer.parseInt(form.get("year").trim()), Integer.parseInt(form.get("month").trim()),
                Integer.parseInt(form.get("day").trim()));
    }

    /** The day's almanac in the fields of PerpetualCalendarModel. */
    static JSONObject day(Solar solar) throws Exception {
        Lunar lunar = solar.getLunar();
        EightChar bazi = lunar.getEightChar();
        NineStar star = lunar.getDayNineStar();
        LocalDate date = LocalDate.of(solar.getYear(), solar.getMonth(), solar.getDay());
        HijrahDate hijrah = HijrahDate.from(date);
        Solar chuXi = Lunar.fromYmd(lunar.getYear() + 1, 1, 1).getSolar().next(-1);
        JSONArray pillars = new JSONArray().put(bazi.getYear()).put(bazi.getMonth()).put(bazi.getDay());
        return new JSONObject()
                .put("year", String.valueOf(solar.getYear()))
                .put("month", String.valueOf(solar.getMonth()))
                .put("day", String.valueOf(solar.getDay()))
                .put("lunarCalendarTime", lunar.getYearInChinese() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese())
                .put("lunarCalendarDay", "农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese())
                .put("week", solar.getWeek())
                .put("yearOf", lunar.getYearShengXiao() + "年")
                .put("fiveElements", bazi.getYear() + "(" + bazi.getYearNaYin() + ")" + SPACE + bazi.getMonth() + "("
                        + bazi.getMonthNaYin() + ")" + SPACE + bazi.getDay() + "(" + bazi.getDayNaYin() + ")")
                .put("siZhuList", pillars)
                .put("pengzuTaboos", lunar.getPengZuGan() + " " + lunar.getPengZuZhi())
                .put("eclipticUnderworld", lunar.getDayTianShen() + "(" + lunar.getDayTianShenType() + "日)")
                .put("twelveValues", lunar.getZhiXing() + "日")
                .put("yearPassedDay", String.valueOf(date.getDayOfYear() - 1))
                .put("yearRemainDay", String.valueOf(date.lengthOfYear() - date.getDayOfYear()))
                .put("suitable", String.join(" ", lunar.getDayYi()))
                .put("avoid", String.join(" ", lunar.getDayJi()))
                .put("thoroughfare", "冲" + lunar.getDayChongDesc() + " 煞" + lunar.getDaySha())
                .put("fetalGodFormula", lunar.getDayPositionTai())
                .put("moslemCalendar", hijrah.get(ChronoField.YEAR) + "年" + hijrah.get(ChronoField.MONTH_OF_YEAR) + "月"
                        + hijrah.get(ChronoField.DAY_OF_MONTH) + "日")
                .put("fiveElementsToday", lunar.getDayNaYin())
                .put("luckyGod", String.join(" ", lunar.getDayJiShen()))
                .put("demon", String.join(" ", lunar.getDayXiongSha()))
                .put("moon", lunar.getYueXiang())
                .put("sunMoonYellowScripture", lunar.getXiu() + lunar.getZheng() + lunar.getAnimal() + "(" + lunar.getXiuLuck() + ")")
                .put("mengZhongjiYue", lunar.getSeason())
                .put("nineStars", star.toString())
                .put("lizao", star.getNameInBeiDou() + " " + star.getPositionDesc() + " " + star.getLuckInXuanKong())
                .put("distanceChuXiDayCount", String.valueOf(chuXi.subtract(solar)));
    }

    /** The day's twelve two-hour periods, 子 first, in the fields of PerpetualCalendarHourModel. */
    static JSONArray hours(Solar solar) throws Exception {
        List<LunarTime> times = solar.getLunar().getTimes();
        JSONArray list = new JSONArray();
        for (int i = 0; i < 12; i++) {
            LunarTime time = times.get(i);
            String range = i == 0 ? "23:00-00:59" : String.format("%02d:00-%02d:59", 2 * i - 1, 2 * i);
            list.put(new JSONObject()
                    .put("id", i + 1)
                    .put("year", String.valueOf(solar.getYear()))
                    .put("month", String.valueOf(solar.getMonth()))
                    .put("day", String.valueOf(solar.getDay()))
                    .put("hourTitle", time.getZhi() + "时")
                    .put("hourSizhu", time.getGanZhi())
                    .put("hourFiveElements", time.getNaYin())
                    .put("hourFive", time.getGanZhi() + time.getNaYin())
                    .put("hourThoroughfare", time.getChongDesc())
                    .put("hourShafang", time.getSha())
                    .put("hourChong", time.getChongShengXiao())
                    .put("hourYuanshen", "喜神" + time.getPositionXiDesc())
                    .put("hourXingshen", time.getTianShen() + "(" + time.getTianShenType() + ")")
                    .put("hourPengzuTaboos", LunarUtil.PENGZU_GAN[time.getGanIndex() + 1] + " "
                            + LunarUtil.PENGZU_ZHI[time.getZhiIndex() + 1])
                    .put("hourSuitable", String.join(" ", time.getYi()))
                    .put("hourAvoid", String.join(" ", time.getJi()))
                    .put("jiStatus", "吉".equals(time.getTianShenLuck()) ? 1 : 0)
                    .put("timeRange", range)
                    .put("hourGan", time.getGan())
                    .put("hourZhi", time.getZhi()));
        }
        return list;
    }

    /**
     * The selected date's year in three groups (JieRiData): the legal holidays with their days off (as far as
     * 6tail's holiday table reaches), the lunar festivals and the 24 solar terms; daysBetween counts from the
     * selected date.
     */
    static JSONArray jieRi(Solar selected) throws Exception {
        int year = selected.getYear();
        Map<String, int[]> offDays = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Holiday holiday : HolidayUtil.getHolidays(year)) {
            names.put(holiday.getTarget(), holiday.getName());
            offDays.computeIfAbsent(holiday.getTarget(), k -> new int[1])[0] += holiday.isWork() ? 0 : 1;
        }
        JSONArray legal = new JSONArray();
        for (Map.Entry<String, String> holiday : names.entrySet()) {
            String[] ymd = holiday.getKey().split("-");
            Solar day = Solar.fromYmd(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            legal.put(item(legal.length() + 1, holiday.getValue(), day, selected, "法定节假日")
                    .put("holidayCount", offDays.get(holiday.getKey())[0]));
        }
        JSONArray festivals = new JSONArray();
        JSONArray terms = new JSONArray();
        for (Solar day = Solar.fromYmd(year, 1, 1); day.getYear() == year; day = day.next(1)) {
            Lunar lunar = day.getLunar();
            for (String festival : lunar.getFestivals()) {
                festivals.put(item(festivals.length() + 1, festival, day, selected, "传统节日"));
            }
            if (!lunar.getJieQi().isEmpty()) {
                terms.put(item(terms.length() + 1, lunar.getJieQi(), day, selected, "二十四节气"));
            }
        }
        List<JSONObject> groups = new ArrayList<>();
        groups.add(new JSONObject().put("typeName", "法定节假日").put("data", legal));
        groups.add(new JSONObject().put("typeName", "传统节日").put("data", festivals));
        groups.add(new JSONObject().put("typeName", "二十四节气").put("data", terms));
        return new JSONArray(groups);
    }

    private static JSONObject item(int id, String name, Solar day, Solar selected, String type) throws Exception {
        Lunar lunar = day.getLunar();
        return new JSONObject()
                .put("id", id)
                .put("name", name)
                .put("time", day.toYmd())
                .put("gongLi", "农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese())
                .put("week", "星期" + day.getWeekInChinese())
                .put("type", type)
                .put("image", "")
                .put("holidayCount", 0)
                .put("daysBetween", day.subtract(Solar.fromYmd(selected.getYear(), selected.getMonth(), selected.getDay())));
    }
}
