/*
 * Both routes end in chart(), which reads the date from solarTime, or from solarCalendar when
 * solarTime is empty, and places palaces and stars as branch indexes 0 to 11 counted from 子.
 * chart() also writes lunarCalendar, age and createTime into the user object it is given, and that
 * object is returned inside the answer. Only getZiWeiDataV2 with isSaveCase 1 stores the filled
 * object, adding groupId first, through OtherRecords.
 */
package server;

import static server.Records.fail;
import static server.Records.number;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.Yun;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in backend: the 紫微斗数 chart (api/ziwei/getZiWeiDataV2 from the birth data, getZiWeiDataByIdV2
 * from a saved record), computed by the fixed rules from 6tail's lunar date, year stem and branch and hour branch:
 * 命宫 and 身宫 from the lunar month and hour, palace stems by 五虎遁, 五行局 from the 命宫's 纳音, 紫微 from the lunar
 * day and the 局, the 14 main stars of the 紫微 and 天府 series, the year stem's 四化 on them, 大限 from the 局 number
 * (阳男阴女 forward), 流年 and 小限 ages, 命主 and 身主; a selected 大限 or 流年 names its palaces (大命 …, 年命 …).
 * A leap month counts as its month; a 子 hour not split (早子时) belongs to the next day.
 * Stand-in: no minor or auxiliary stars (六吉六煞, 博士, 长生 and the rest: empty lists), so the 四化 of 昌曲辅弼 are
 * not shown, and no star brightness. Saved (isSaveCase 1) as a ziWei record through OtherRecords.
 */
public class ZiWei {

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] PALACES = "命宫 兄弟 夫妻 子女 财帛 疾厄 迁移 交友 官禄 田宅 福德 父母".split(" ");
    /** Main stars with their offset from 紫微 (first six, counted back) or from 天府 (the rest, counted on). */
    private static final String[] STARS = "紫微 天机 太阳 武曲 天同 廉贞 天府 太阴 贪狼 巨门 天相 天梁 七杀 破军".split(" ");
    private static final int[] OFFSETS = {0, 1, 3, 4, 5, 8, 0, 1, 2, 3, 4, 5, 6, 10};
    /** 禄 权 科 忌 by year stem. */
    private static final String[] SI_HUA = ("廉贞破军武曲太阳 天机天梁紫微太阴 天同天机文昌廉贞 太阴天同天机巨门 贪狼太阴右弼天机 "
            + "武曲贪狼天梁文曲 太阳武曲太阴天同 巨门太阳文曲文昌 天梁紫微左辅武曲 破军巨门太阴贪狼").split(" ");
    private static final String[] MING_ZHU = "贪狼 巨门 禄存 文曲 廉贞 武曲 破军 武曲 廉贞 文曲 禄存 巨门".split(" ");
    private static final String[] SHEN_ZHU = "火星 天相 天梁 天同 文昌 天机 火星 天相 天梁 天同 文昌 天机".split(" ");

    private final OtherRecords records;

    ZiWei(OtherRecords records) {
        this.records = records;
    }

    void register(StubServer server) {
        server.route("api/ziwei/getZiWeiDataV2", form -> {
            JSONObject user = new JSONObject();
            for (String key : new String[]{"ziWeiName", "solarCalendar", "solarTime", "address", "latitude", "longitude",
                    "isSplitZiShi", "isAnimalLiChun"}) {
                user.put(key, form.getOrDefault(key, ""));
            }
            user.put("sex", (int) number(form.get("sex"))).put("isDst", form.getOrDefault("isDST", "0"))
                    .put("userId", number(form.get("userId"))).put("id", 0).put("appid", "YOUR_APP_ID");
            JSONObject chart = chart(user, form);
            if ("1".equals(form.get("isSaveCase"))) {
                user.put("groupId", number(form.get("groupId")));
                records.add("ziWei", form.get("userId"), user);
            }
            return AppConfig.ok().put("obj", chart);
        });
        server.route("api/ziwei/getZiWeiDataByIdV2", form -> {
            JSONObject user = records.find("ziWei", form.get("userZiWeiId"));
            return user == null ? fail("记录不存在") : AppConfig.ok().put("obj", chart(user, form));
        });
    }

    /** The chart of the person (a ziWei record's fields); fills the record's lunar date and age. */
    private static JSONObject chart(JSONObject user, Map<String, String> form) throws Exception {
        int[] t = Charts.parse(user.optString("solarTime").isEmpty() ? user.optString("solarCalendar") : user.optString("solarTime"));
        if (t == null) throw new IllegalArgumentException("请选择日期");
        boolean split = !"0".equals(user.optString("isSplitZiShi"));
        Solar solar = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0);
        Lunar lunar = (t[3] == 23 && !split ? solar.next(1) : solar).getLunar();
        Lunar born = solar.getLunar();
        EightChar ec = born.getEightChar();
        ec.setSect(split ? 2 : 1);
        boolean liChun = !"0".equals(user.optString("isAnimalLiChun"));
        int yearGan = liChun ? born.getYearGanIndexByLiChun() : lunar.getYearGanIndex();
        int yearZhi = liChun ? born.getYearZhiIndexByLiChun() : lunar.getYearZhiIndex();
        int month = Math.abs(lunar.getMonth());
        int hour = born.getTimeZhiIndex();
        int male = user.optInt("sex") == 0 ? 1 : 0;
        int ming = (2 + month - 1 - hour + 12) % 12;
        int shen = (2 + month - 1 + hour) % 12;
        String[] stems = new String[12];
        for (int b = 0; b < 12; b++) stems[b] = String.valueOf(GAN.charAt(((yearGan % 5) * 2 + 2 + (b + 10) % 12) % 10));
        String naYin = LunarUtil.NAYIN.get(stems[ming] + ZHI.charAt(ming));
        int ju = "水木金土火".indexOf(naYin.charAt(naYin.length() - 1)) + 2;
        String juName = naYin.charAt(naYin.length() - 1) + "二三四五六".substring(ju - 2, ju - 1) + "局";
        int day = lunar.getDay();
        int x = (ju - day % ju) % ju;
        int ziWei = (2 + (day + x) / ju - 1 + (x % 2 == 1 ? -x : x) + 24) % 12;
        String[] star = new String[14];
        int[] at = new int[14];
        for (int i = 0; i < 14; i++) {
            at[i] = i < 6 ? (ziWei - OFFSETS[i] + 12) % 12 : ((16 - ziWei) % 12 + OFFSETS[i]) % 12;
            int hua = SI_HUA[yearGan].indexOf(STARS[i]);
            star[i] = STARS[i] + "--" + (hua < 0 || hua % 2 == 1 ? "" : "禄权科忌".charAt(hua / 2));
        }
        int step = (yearGan % 2 == 0) == (male == 1) ? 1 : 11;
        int birthYear = lunar.getYear();
        JSONObject daXianOf = json(form.get("selectedDaXian"));
        JSONObject liuNianOf = json(form.get("selectedLiuNian"));
        int xianMing = daXianOf == null ? -1 : daXianOf.optInt("gongIndex", -1);
        int nianMing = liuNianOf == null ? -1 : ZHI.indexOf(liuNianOf.optString("ganZhi", " ").substring(1));
        JSONArray daXians = new JSONArray();
        String[] ranges = new String[12];
        for (int k = 0; k < 12; k++) {
            int b = (ming + step * k) % 12;
            int from = ju + 10 * k;
            ranges[b] = from + "-" + (from + 9);
            JSONArray years = new JSONArray();
            for (int a = from; a < from + 10; a++) {
                years.put(new JSONObject().put("age", a).put("year", birthYear + a - 1)
                        .put("ganZhi", Lunar.fromYmd(birthYear + a - 1, 6, 1).getYearInGanZhi()));
            }
            daXians.put(new JSONObject().put("ageInterval", ranges[b]).put("ganZhi", stems[b] + ZHI.charAt(b)).put("gongIndex", b)
                    .put("isDaXian", b == xianMing ? 1 : 0).put("startYear", birthYear + from - 1).put("yearCount", 10)
                    .put("liuNianList", years));
        }
        int xiaoXian = (new int[]{10, 7, 4, 1})[yearZhi % 4];
        JSONArray palaces = new JSONArray();
        for (int b = 0; b < 12; b++) {
            JSONArray main = new JSONArray();
            String ziWeiStar = "";
            String tianFuStar = "";
            for (int i = 0; i < 14; i++) {
                if (at[i] != b) continue;
                main.put(star[i]);
                if (i < 6) ziWeiStar = star[i]; else tianFuStar = star[i];
            }
            palaces.put(new JSONObject().put("indexFw", b).put("gan", stems[b]).put("zhi", String.valueOf(ZHI.charAt(b)))
                    .put("name", PALACES[(ming - b + 12) % 12]).put("isMingGong", b == ming ? 1 : 0).put("isShengGong", b == shen ? 1 : 0)
                    .put("daXian", ranges[b]).put("liuNian", String.valueOf((b - yearZhi + 12) % 12 + 1))
                    .put("xiaoXian", String.valueOf(((b - xiaoXian) * (male == 1 ? 1 : -1) + 24) % 12 + 1))
                    .put("xianMing", xianMing < 0 ? "" : "大" + PALACES[(xianMing - b + 12) % 12].charAt(0))
                    .put("nianMing", nianMing < 0 ? "" : "年" + PALACES[(nianMing - b + 12) % 12].charAt(0))
                    .put("yueMing", "").put("xinYun", "").put("zhuXing", main).put("fuXing", new JSONArray())
                    .put("boShiXing", new JSONArray()).put("anXing", new JSONArray()).put("ziWeiXingXi", ziWeiStar)
                    .put("tianFuXingXi", tianFuStar).put("gongYear", 0).put("gongSui", 0).put("gongYearSui", "").put("isShowYearSui", "")
                    .put("isSelected", b == (nianMing >= 0 ? nianMing : xianMing) ? 1 : 0)
                    .put("year", t[0]).put("month", t[1]).put("day", t[2]).put("hour", t[3]).put("sex", user.optInt("sex")));
        }
        Yun yun = ec.getYun(male);
        JSONArray daYunList = new JSONArray();
        DaYun[] daYuns = yun.getDaYun(9);
        for (int i = 1; i < daYuns.length; i++) {
            String gz = daYuns[i].getGanZhi();
            daYunList.put(new JSONObject().put("yunTianGan", gz.substring(0, 1)).put("yunDiZhi", gz.substring(1))
                    .put("yunSui", String.valueOf(daYuns[i].getStartAge())));
        }
        String lunarText = lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " " + born.getTimeZhi() + "时";
        user.put("lunarCalendar", lunarText).put("age", new Solar().getLunar().getYear() - birthYear + 1)
                .put("createTime", user.optString("createTime", new Solar().toYmdHms()));
        String[] pillars = {ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime()};
        JSONObject zhongGong = new JSONObject().put("yearGan", String.valueOf(GAN.charAt(yearGan))).put("yearZhi", String.valueOf(ZHI.charAt(yearZhi)))
                .put("monthGan", ec.getMonthGan()).put("monthZhi", ec.getMonthZhi()).put("dayGan", ec.getDayGan()).put("dayZhi", ec.getDayZhi())
                .put("hourGan", ec.getTimeGan()).put("hourZhi", ec.getTimeZhi()).put("lunarCalendar", lunarText)
                .put("solarTime", user.optString("solarTime")).put("wuXingJu", juName)
                .put("yinYangSex", (yearGan % 2 == 0 ? "阳" : "阴") + (male == 1 ? "男" : "女"))
                .put("mingZhu", MING_ZHU[ming]).put("shenZhu", SHEN_ZHU[yearZhi]).put("daYunList", daYunList);
        JSONObject baZi = new JSONObject().put("baZiYear", pillars[0]).put("baZiMonth", pillars[1]).put("baZiDay", pillars[2])
                .put("baZiHour", pillars[3]).put("mingGong", stems[ming] + ZHI.charAt(ming)).put("shenGong", stems[shen] + ZHI.charAt(shen));
        return new JSONObject().put("userZiWei", user).put("zhongGong", zhongGong).put("baZi", baZi)
                .put("ziWeiDaXianList", daXians).put("ziWeiShiErGongList", palaces)
                .put("daYunDesc", "出生后" + yun.getStartYear() + "年" + yun.getStartMonth() + "个月" + yun.getStartDay() + "天起运");
    }

    private static JSONObject json(String text) {
        try {
            return text == null || text.isEmpty() ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
