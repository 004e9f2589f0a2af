/*
 * Builds BaZi charts, flowing-period boards and true solar time from the request, all computed
 * with 6tail lunar. chart() merges a saved case with the form, computes the pillars, counts, luck
 * cycles and solar terms, and then stores or updates the case according to saveType. The year,
 * month, day and hour boards share dayStem(), flowing() and board(); the day stem is read from the
 * ganZhiList columns the app sends back. Saved cases live only in casesByUser for the life of the
 * process.
 */
package server;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.Yun;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in backend: BaZi charts (排盘) and the true solar time. The chart is computed from the
 * request with 6tail lunar: four pillars, hidden stems, ten gods, na-yin, life stages (星运 and 自坐), kong-wang,
 * xun, luck cycles with their start, the lunar date, zodiac and star sign, the solar terms around the birth, and
 * the five-element counts; the flowing years, months, days and hours (流年 to 流时) of the professional board
 * likewise. The judgements no package computes (衰旺, 格局, 喜用, 忌神) and the classic-book texts (古籍) are plain
 * stand-in text.
 * Cases saved with saveType 1 are kept per user and per process; saveType 2 updates a saved case. A saved case
 * opened again is answered as saved, with the judgements the user chose in place of the stand-in ones (CaseEdits).
 */
public class Charts {

    private static final String[] PILLARS = {"年柱", "月柱", "日柱", "时柱"};
    private static final String[] ELEMENTS = {"木", "火", "土", "金", "水"};
    private static final String[] ELEMENT_KEYS = {"mu", "huo", "tu", "jing", "shui"};
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})\\D*\\s*(\\d{1,2}):(\\d{1,2})");

    /**
     * Lists are created lazily per user on the first save; CopyOnWriteArrayList lets cases() be
     * iterated while another request appends.
     */
    private final Map<String, List<JSONObject>> casesByUser = new ConcurrentHashMap<>();
    private final AtomicLong nextCaseId = new AtomicLong(1);
    /** The users' chart settings: display switches and hidden-stem rules. */
    Settings settings = new Settings();

    void register(StubServer server) {
        server.route("api/baZi/getSolarTime", form -> AppConfig.ok().put("data", solarTime(form.get("dateStr"),
                form.get("longitudeStr"), form.get("zone"), "1".equals(form.get("isDST")))));
        server.route("api/paiPan/getPanPanDataV4", form -> {
            JSONObject chart = chart(form);
            return AppConfig.ok().put("obj", chart).put("data", chart);
        });
        server.route("api/paiPan/getLiuNianV3", form -> suiYun(form, true));
        server.route("api/baZi/getAncientBooksDataByParam", form -> {
            // Stand-in: no classic-book text is held here; one chapter naming the pillars asked about.
            String[] gan = form.getOrDefault("tianGanArr", "").split("-");
            String[] zhi = form.getOrDefault("diZhiArr", "").split("-");
            String book = form.getOrDefault("bookName", "");
            String subject = (gan.length > 2 ? gan[2] : "") + "日" + (zhi.length > 1 ? zhi[1] : "") + "月";
            JSONArray chapters = new JSONArray().put(new JSONObject().put("id", 1).put("typeName", subject)
                    .put("typeData", new JSONArray().put(new JSONObject().put("id", 1).put("name", book + " · " + subject)
                            .put("sentence", "（示例文本）本服务不含古籍原文。").put("translate", "（示例文本）此处显示所选古籍对" + subject + "的论述。"))));
            return AppConfig.ok().put("obj", chapters);
        });
        server.route("api/paiPan/getLiuMonthV3", form -> suiYun(form, false));
        server.route("api/paiPan/getLiuDayV3", this::liuDays);
        server.route("api/paiPan/getLiuHourV3", this::liuHours);
        server.route("api/paiPan/changeLiuHourV3", form -> board(form, new JSONArray()));
    }

    /** The user's saved cases, newest last. */
    public List<JSONObject> cases(String userId) {
        return userId == null ? new ArrayList<>() : casesByUser.getOrDefault(userId, new ArrayList<>());
    }

    /** Copies the listed form fields (form name, case field) onto the saved case caseId; false when there is none. */
    boolean updateCase(Map<String, String> form, String[][] fields) throws Exception {
        JSONObject c = savedCase(form.get("userId"), Records.number(form.get("caseId")));
        if (c == null) return false;
        for (String[] field : fields) {
            if (form.containsKey(field[0])) c.put(field[1], form.get(field[0]));
        }
        return true;
    }

    private JSONObject savedCase(String userId, long id) {
        for (JSONObject c : cases(userId)) {
            if (c.optLong("id") == id) return c;
        }
        return null;
    }

    /** Mean solar time at the longitude (4 minutes a degree from the zone's meridian), one hour back for DST. */
    static String solarTime(String date, String longitude, String zone, boolean dst) {
        int[] t = parse(date);
        if (t == null) return "";
        // With no zone, or a zone that does not parse, the meridian is 120°. As an example,
        // longitude 116.4 gives round((116.4 - 120) * 4) = -14 minutes.
        double meridian = 120;
        try {
            if (zone != null && !zone.trim().isEmpty()) meridian = Double.parseDouble(zone.replace("+", "").trim()) * 15;
        } catch (NumberFormatException ignored) {
        }
        int minutes = 0;
        try {
            if (longitude != null && !longitude.trim().isEmpty()) {
                minutes = (int) Math.round((Double.parseDouble(longitude.trim()) - meridian) * 4);
            }
        } catch (NumberFormatException ignored) {
        }
        if (dst) minutes -= 60;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(t[0], t[1] - 1, t[2], t[3], t[4]);
        c.add(java.util.Calendar.MINUTE, minutes);
        return String.format(java.util.Locale.CHINA, "%04d-%02d-%02d %02d:%02d", c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH),
                c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE));
    }

    /** Year, month, day, hour, minute of "yyyy-MM-dd HH:mm" or "yyyy年MM月dd日 HH:mm", or null. */
    static int[] parse(String text) {
        if (text == null) return null;
        Matcher m = DATE.matcher(text);
        if (!m.find()) return null;
        int[] t = new int[5];
        for (int i = 0; i < 5; i++) t[i] = Integer.parseInt(m.group(i + 1));
        return t;
    }

    JSONObject chart(Map<String, String> form) throws Exception {
        String userId = form.getOrDefault("userId", "");
        long caseId = parseLong(form.get("caseId"));
        int saveType = (int) parseLong(form.get("saveType"));
        JSONObject stored = caseId > 0 ? savedCase(userId, caseId) : null;
        JSONObject userCase = new JSONObject();
        if (stored != null) {
            copy(stored, userCase);
        }
        for (String key : new String[]{"solarCalendar", "solarTime", "latitude", "longitude", "province", "city",
                "county", "zone", "caseName"}) {
            if (form.containsKey(key)) userCase.put(key, form.get(key));
        }
        for (String key : new String[]{"addressMode", "sex", "isSplitZiShi", "groupId"}) {
            if (form.containsKey(key)) userCase.put(key, parseLong(form.get(key)));
        }
        if (form.containsKey("isDST")) userCase.put("isDst", parseLong(form.get("isDST")));
        int[] clock = parse(userCase.optString("solarCalendar"));
        int[] t = parse(userCase.optString("solarTime"));
        if (t == null) t = clock;
        // Neither solarTime nor solarCalendar parsed, so no chart is built and the caller gets
        // null.
        if (t == null) return null;
        if (clock == null) clock = t;
        String clockText = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d %02d:%02d", clock[0], clock[1], clock[2], clock[3], clock[4]);
        String solarText = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d %02d:%02d", t[0], t[1], t[2], t[3], t[4]);
        userCase.put("solarCalendar", String.format(java.util.Locale.CHINA, "%04d年%02d月%02d日 %02d:%02d",
                clock[0], clock[1], clock[2], clock[3], clock[4]));
        userCase.put("solarTime", solarText);

        Solar solar = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0);
        Lunar lunar = solar.getLunar();
        EightChar ec = lunar.getEightChar();
        if (userCase.optInt("isSplitZiShi") == 1) ec.setSect(1);
        int sex = userCase.optInt("sex");
        String[] gan = {ec.getYearGan(), ec.getMonthGan(), ec.getDayGan(), ec.getTimeGan()};
        String[] zhi = {ec.getYearZhi(), ec.getMonthZhi(), ec.getDayZhi(), ec.getTimeZhi()};
        String[] suffix = {"Year", "Month", "Day", "Hour"};
        // The zodiac changes at 立春 unless the form sends isAnimalLiChun "0", in which case it
        // changes at the lunar new year.
        boolean liChun = !"0".equals(form.get("isAnimalLiChun"));
        String animal = liChun ? lunar.getYearShengXiaoByLiChun() : lunar.getYearShengXiao();
        String day = gan[2];

        userCase.put("year", String.valueOf(t[0])).put("month", t[1]).put("day", t[2]).put("hour", t[3]).put("minute", t[4])
                .put("nongLiYear", lunar.getYearInGanZhi() + "年").put("nongLiMonth", lunar.getMonthInChinese() + "月")
                .put("nongLiDay", lunar.getDayInChinese()).put("nongLiHour", lunar.getTimeZhi() + "时")
                .put("animal", animal).put("saveType", saveType);
        for (int i = 0; i < 4; i++) {
            userCase.put("tianGan" + suffix[i], gan[i]).put("diZhi" + suffix[i], zhi[i]);
        }
        if (userCase.optString("address").isEmpty()) {
            userCase.put("address", userCase.optString("province") + userCase.optString("city") + userCase.optString("county"));
        }

        JSONObject baZi = new JSONObject().put("year", String.valueOf(t[0])).put("month", t[1]).put("day", t[2])
                .put("hour", t[3]).put("minute", t[4])
                .put("nongLiYear", userCase.getString("nongLiYear")).put("nongLiMonth", userCase.getString("nongLiMonth"))
                .put("nongLiDay", userCase.getString("nongLiDay")).put("nongLiHour", userCase.getString("nongLiHour"))
                .put("taiYuan", ec.getTaiYuan()).put("taiXi", ec.getTaiXi())
                .put("mingGong", ec.getMingGong()).put("shenGong", ec.getShenGong());
        JSONArray pillars = new JSONArray();
        int[] counts = new int[5];
        int[] hiddenCounts = new int[5];
        for (int i = 0; i < 4; i++) {
            String ganZhi = gan[i] + zhi[i];
            List<String> hidden = settings.hiddenStems(userId, zhi[i]);
            StringBuilder zangGan = new StringBuilder();
            StringBuilder fuXin = new StringBuilder();
            for (String h : hidden) {
                if (zangGan.length() > 0) {
                    zangGan.append("\n");
                    fuXin.append("\n");
                }
                zangGan.append(h).append(LunarUtil.WU_XING_GAN.get(h));
                fuXin.append(LunarUtil.SHI_SHEN_GAN.get(day + h));
                hiddenCounts[element(LunarUtil.WU_XING_GAN.get(h))]++;
            }
            counts[element(LunarUtil.WU_XING_GAN.get(gan[i]))]++;
            counts[element(LunarUtil.WU_XING_ZHI.get(zhi[i]))]++;
            // The day column shows 元男 for sex 0 and 元女 otherwise. board() instead tests the form's
            // sex for "1", so the two agree only for the values 0 and 1.
            String zhuXin = i == 2 ? (sex == 0 ? "元男" : "元女") : LunarUtil.SHI_SHEN_GAN.get(day + gan[i]);
            // Column types: 时柱 0, 日柱 1 (the day master), 月柱 2, 年柱 3, 大运 4, 流年 5, then 流月 6, 流日 7 and
            // 流时 8, the types the app itself gives those columns when it sends them back.
            JSONObject pillar = pillar(gan[i], zhi[i], day, zhuXin, zangGan.toString(), fuXin.toString())
                    .put("type", 3 - i).put("title", PILLARS[i]);
            pillars.put(pillar);
            String s = suffix[i];
            baZi.put("tianGan" + s, gan[i]).put("diZhi" + s, zhi[i]).put("baZi" + s, ganZhi)
                    .put("fiveElements" + s, LunarUtil.WU_XING_GAN.get(gan[i]) + LunarUtil.WU_XING_ZHI.get(zhi[i]))
                    .put("zangGan" + s, String.join("", hidden)).put("naYin" + s, LunarUtil.NAYIN.get(ganZhi))
                    .put("xunKong" + s, LunarUtil.getXunKong(ganZhi)).put("xun" + s, LunarUtil.getXun(ganZhi))
                    .put("diShi" + s, lifeStage(day, zhi[i]));
        }
        String[] elementFields = {"fiveElementsMu", "fiveElementsHuo", "fiveElementsTu", "fiveElementsJing", "fiveElementsShui"};
        JSONObject opinion = new JSONObject();
        StringBuilder missing = new StringBuilder();
        StringBuilder strongest = new StringBuilder();
        StringBuilder weakest = new StringBuilder();
        int most = Arrays.stream(counts).max().getAsInt();
        int least = Arrays.stream(counts).min().getAsInt();
        for (int i = 0; i < 5; i++) {
            baZi.put(elementFields[i], String.valueOf(counts[i]));
            opinion.put(ELEMENT_KEYS[i] + "Count", counts[i]).put(ELEMENT_KEYS[i] + "CangGanCount", hiddenCounts[i])
                    .put(ELEMENT_KEYS[i] + "Energy", counts[i] * 100 / 8).put(ELEMENT_KEYS[i] + "Name", ELEMENTS[i]);
            if (counts[i] == 0) missing.append(ELEMENTS[i]);
            if (counts[i] == most) strongest.append(ELEMENTS[i]);
            if (counts[i] == least) weakest.append(ELEMENTS[i]);
        }
        // The day master: the day stem with its element; odd stems (甲丙戊庚壬) are yang.
        opinion.put("riZhu", day + LunarUtil.WU_XING_GAN.get(day))
                .put("yinYang", "甲丙戊庚壬".contains(day) ? "阳" : "阴")
                .put("wuXingQueShi", missing.length() == 0 ? "无" : missing.toString())
                .put("wuXingZuiWang", strongest.toString()).put("wuXingZuiRuo", weakest.toString());
        // Stand-in judgements: no package computes them.
        opinion.put("noteWangSuai", userCase.optString("noteWangSuai")).put("noteGeJu", userCase.optString("noteGeJu"))
                .put("noteXi", userCase.optString("noteXi")).put("noteJi", userCase.optString("noteJi"))
                .put("wangSuai", "（示例）中和").put("geJu", "（示例）正格").put("xi", "（示例）待定").put("ji", "（示例）待定")
                .put("cangGanTotal", hiddenCounts[0] + hiddenCounts[1] + hiddenCounts[2] + hiddenCounts[3] + hiddenCounts[4]);
        for (int i = 0; i < 4; i++) {
            opinion.put("tianGan" + suffix[i], gan[i]).put("diZhi" + suffix[i], zhi[i]).put("baZi" + suffix[i], gan[i] + zhi[i]);
        }

        // Luck cycles: 6tail counts them from the birth to the nearest jie (forward or back by year stem and sex).
        Yun yun = ec.getYun(sex == 0 ? 1 : 0);
        JSONArray daYunList = new JSONArray();
        JSONArray liuNian = new JSONArray();
        JSONObject format = settings.formatMap(userId);
        DaYun[] daYuns = yun.getDaYun(format.optInt("formatDaYunSize", 1) == 1 ? 13 : 11); // 120 or 100 years
        // Index 0 is 6tail's span before the first cycle starts, which has no pillar. With 13
        // cycles, 12 are listed.
        for (int i = 1; i < daYuns.length; i++) {
            String ganZhi = daYuns[i].getGanZhi();
            String g = ganZhi.substring(0, 1);
            String z = ganZhi.substring(1);
            daYunList.put(new JSONObject().put("yunTianGan", g).put("yunDiZhi", z)
                    .put("daYunYear", String.valueOf(daYuns[i].getStartYear()))
                    .put("yunSui", String.valueOf(daYuns[i].getStartAge())).put("liuNianCount", 10)
                    .put("yunPaiPanData", pillar(g, z, day, LunarUtil.SHI_SHEN_GAN.get(day + g), hiddenText(z), hiddenGods(day, z))
                            .put("title", "大运").put("type", 4)));
            JSONArray years = new JSONArray();
            for (int y = daYuns[i].getStartYear(); y <= daYuns[i].getEndYear(); y++) {
                years.put(new JSONObject().put("year", String.valueOf(y)).put("yearValue", yearGanZhi(y)));
            }
            liuNian.put(new JSONObject().put("yearStart", String.valueOf(daYuns[i].getStartYear()))
                    .put("yearEnd", String.valueOf(daYuns[i].getEndYear())).put("listYear", years));
        }
        String start = "出生后" + yun.getStartYear() + "年" + yun.getStartMonth() + "个月" + yun.getStartDay() + "天起运";
        baZi.put("daYun", start);

        JieQi before = lunar.getPrevJie();
        JieQi after = lunar.getNextJie();
        JSONObject model = new JSONObject()
                .put("saveType", stored != null && saveType == 0 ? 1 : saveType)
                .put("baZi", baZi)
                .put("baZiListOnSiZhu", pillars)
                .put("baZiOpinion", opinion)
                .put("daYunYearMap", daYunList)
                .put("liuNianDataList", liuNian)
                .put("daYunDesc", start).put("formatSettingMap", format)
                .put("jiaoYun", yun.getStartSolar().toYmd())
                .put("solarCalendar", clockText)
                .put("solarTime", solarText)
                .put("animal", animal)
                .put("xinZuo", solar.getXingZuo() + "座")
                .put("kongWang", LunarUtil.getXunKong(gan[2] + zhi[2]))
                .put("ganZhiRelationsMap", Relations.summary(gan, zhi))
                .put("beforeJieQiName", before.getName())
                .put("beforeJieQiTime", before.getSolar().toYmdHms())
                .put("beforeJieQiCountDay", String.valueOf(days(before.getSolar(), solar)))
                .put("afterJieQiName", after.getName())
                .put("afterJieQiTime", after.getSolar().toYmdHms())
                .put("afterJieQiCountDay", String.valueOf(days(solar, after.getSolar())));

        // Only saveType 1 with a userId adds a case, and it gets the next id. saveType 2 writes
        // the merged fields back into the stored object, so every holder of that object sees the
        // change.
        if (saveType == 1 && !userId.isEmpty()) {
            userCase.put("id", nextCaseId.getAndIncrement());
            userCase.put("createTime", new Solar().toYmdHms());
            casesByUser.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(userCase);
        } else if (saveType == 2 && stored != null) {
            copy(userCase, stored);
        }
        return model.put("baZiUserCase", userCase);
    }

    /**
     * Flowing years (ten from the luck cycle's first year, or up to nextDaYunYear) or the thirteen flowing months
     * of a year from its 立春, each with its pillar against the day stem; the columns sent in ganZhiList come back
     * computed, the natal pillars on the right and the luck columns on the left.
     */
    JSONObject suiYun(Map<String, String> form, boolean years) throws Exception {
        int year = (int) parseLong(form.getOrDefault("year", "0").replaceAll("\\D", ""));
        String day = dayStem(form);
        JSONArray list = new JSONArray();
        int count = years ? 10 : 13;
        if (years && form.containsKey("nextDaYunYear")) {
            // With nextDaYunYear the span runs up to, but not including, that year. For year 2020
            // and nextDaYunYear 2024 that is 4 rows, and never fewer than 1.
            count = Math.max(1, (int) parseLong(form.get("nextDaYunYear").replaceAll("\\D", "")) - year);
        }
        for (int i = 0; i < count; i++) {
            // Day 15 of a solar month always lies in the jie month that began early in that month.
            Solar solar = years ? Solar.fromYmd(year + i, 6, 15) : Solar.fromYmd(year + (i + 1) / 12, (i + 1) % 12 + 1, 15);
            Lunar lunar = solar.getLunar();
            String ganZhi = years ? lunar.getYearInGanZhiByLiChun() : lunar.getMonthInGanZhiExact();
            JSONObject vo = flowing(ganZhi, day, years ? "流年" : "流月", years ? 5 : 6);
            JSONObject row = new JSONObject().put("year", String.valueOf(solar.getYear()))
                    .put("baZiMonth", lunar.getMonthInGanZhiExact()).put("baZiShenShaVo", vo)
                    .put("tianGanYear", lunar.getYearGanByLiChun()).put("diZhiYear", lunar.getYearZhiByLiChun())
                    .put("tianGanMonth", lunar.getMonthGanExact()).put("diZhiMonth", lunar.getMonthZhiExact());
            if (!years) {
                // A flowing month starts on its jie; the app reads its year, month and day as numbers.
                JieQi jie = lunar.getPrevJie();
                Solar start = jie.getSolar();
                row.put("year", String.valueOf(start.getYear())).put("month", String.valueOf(start.getMonth()))
                        .put("day", String.valueOf(start.getDay())).put("lunarCalendarTime", jie.getName())
                        .put("nongLiDay", lunar.getMonthInChinese() + "月");
            }
            list.put(row);
        }
        return board(form, list);
    }

    /** The flowing days from the chosen month's jie up to the next month's, each with its pillar. */
    JSONObject liuDays(Map<String, String> form) throws Exception {
        String day = dayStem(form);
        Solar from = Solar.fromYmd(number(form, "year"), number(form, "month"), number(form, "day"));
        Solar to = form.containsKey("nextTimeYear") ? Solar.fromYmd(number(form, "nextTimeYear"),
                number(form, "nextTimeMonth"), number(form, "nextTimehDay")) : from.next(30);
        JSONArray list = new JSONArray();
        // Capped at 32 rows. Without nextTimeYear the range ends 30 days after the start.
        for (Solar s = from; s.isBefore(to) && list.length() < 32; s = s.next(1)) {
            Lunar lunar = s.getLunar();
            list.put(dated(s, lunar).put("nongLiDay", lunar.getDayInChinese())
                    .put("baZiShenShaVo", flowing(lunar.getDayInGanZhi(), day, "流日", 7)));
        }
        return board(form, list);
    }

    /** The twelve flowing hours (子 to 亥) of the chosen day, each with its pillar. */
    JSONObject liuHours(Map<String, String> form) throws Exception {
        String day = dayStem(form);
        JSONArray list = new JSONArray();
        for (int i = 0; i < 12; i++) {
            // The hours used are 0, 1, 3, …, 21, one in each two-hour branch from 子 (23–1) to 亥
            // (21–23).
            int hour = i == 0 ? 0 : 2 * i - 1;
            Solar s = Solar.fromYmdHms(number(form, "year"), number(form, "month"), number(form, "day"), hour, 0, 0);
            Lunar lunar = s.getLunar();
            list.put(dated(s, lunar).put("hour", String.format(java.util.Locale.CHINA, "%02d:00:00", hour))
                    .put("tianGanHour", lunar.getTimeGan()).put("diZhiHour", lunar.getTimeZhi())
                    .put("liuHourTime", lunar.getTimeZhi() + "时")
                    .put("baZiShenShaVo", flowing(lunar.getTimeInGanZhi(), day, "流时", 8)));
        }
        return board(form, list);
    }

    /** A flowing day or hour row: its date as numbers, the lunar date and the year, month and day pillars. */
    private static JSONObject dated(Solar s, Lunar lunar) throws Exception {
        return new JSONObject().put("year", String.valueOf(s.getYear())).put("month", String.valueOf(s.getMonth()))
                .put("day", String.valueOf(s.getDay())).put("baZiMonth", lunar.getMonthInGanZhiExact())
                .put("lunarCalendarTime", "农历 " + lunar.getYearInChinese() + "年 " + lunar.getMonthInChinese() + "月"
                        + lunar.getDayInChinese())
                .put("tianGanYear", lunar.getYearGanByLiChun()).put("diZhiYear", lunar.getYearZhiByLiChun())
                .put("tianGanMonth", lunar.getMonthGanExact()).put("diZhiMonth", lunar.getMonthZhiExact())
                .put("tianGanDay", lunar.getDayGan()).put("diZhiDay", lunar.getDayZhi());
    }

    /** A flowing pillar (year, month, day or hour) with its ten god, hidden stems and life stage against the day stem. */
    private static JSONObject flowing(String ganZhi, String day, String title, int type) throws Exception {
        String g = ganZhi.substring(0, 1);
        String z = ganZhi.substring(1);
        JSONObject vo = day.isEmpty() ? new JSONObject().put("tianGan", g).put("diZhi", z)
                : pillar(g, z, day, LunarUtil.SHI_SHEN_GAN.get(day + g), hiddenText(z), hiddenGods(day, z));
        return vo.put("liuYunXinYun", vo.optString("xinYun")).put("title", title).put("type", type);
    }

    /** The day stem among the columns sent in ganZhiList. */
    private static String dayStem(Map<String, String> form) throws Exception {
        JSONArray sent = new JSONArray(form.getOrDefault("ganZhiList", "[]"));
        String day = "";
        for (int i = 0; i < sent.length(); i++) {
            JSONObject column = sent.getJSONObject(i);
            if ("日柱".equals(column.optString("title")) || column.optInt("type") == 1) day = column.optString("tianGan");
        }
        return day;
    }

    /** The flowing rows with the columns sent in ganZhiList computed: natal pillars right, luck columns left. */
    private static JSONObject board(Map<String, String> form, JSONArray list) throws Exception {
        JSONArray sent = new JSONArray(form.getOrDefault("ganZhiList", "[]"));
        String day = dayStem(form);
        JSONArray left = new JSONArray();
        JSONArray right = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject column = sent.getJSONObject(i);
            String g = column.optString("tianGan");
            String z = column.optString("diZhi");
            // Columns are skipped when their stem or branch is missing, or when no day stem was
            // found in ganZhiList.
            if (g.isEmpty() || z.isEmpty() || day.isEmpty()) continue;
            boolean natal = java.util.Arrays.asList(PILLARS).contains(column.optString("title"));
            String zhuXin = natal && column.optInt("type") == 1 ? ("1".equals(form.get("sex")) ? "元女" : "元男")
                    : LunarUtil.SHI_SHEN_GAN.get(day + g);
            JSONObject row = pillar(g, z, day, zhuXin, hiddenText(z), hiddenGods(day, z))
                    .put("type", column.optInt("type")).put("title", column.optString("title"));
            (natal ? right : left).put(row);
        }
        JSONObject obj = new JSONObject().put("suiYunDataList", list).put("leftDataList", left).put("rightDataList", right);
        return AppConfig.ok().put("obj", obj).put("data", obj);
    }

    private static int number(Map<String, String> form, String key) {
        return (int) parseLong(form.getOrDefault(key, "0").replaceAll("\\D", ""));
    }

    private static String yearGanZhi(int year) {
        return Solar.fromYmd(year, 6, 15).getLunar().getYearInGanZhiByLiChun();
    }

    /** One pillar row: stems, branches, hidden stems with their ten gods, life stages, na-yin, xun and kong-wang. */
    private static JSONObject pillar(String gan, String zhi, String day, String zhuXin, String zangGan, String fuXin)
            throws Exception {
        String ganZhi = gan + zhi;
        return new JSONObject().put("tianGan", gan).put("diZhi", zhi).put("zhuXin", zhuXin).put("zhuXinStr", zhuXin)
                .put("zangGan", zangGan).put("fuXin", fuXin).put("fuXinStr", fuXin)
                .put("zangGanSize", zangGan.split("\n").length)
                .put("xinYun", lifeStage(day, zhi)).put("ziZuo", lifeStage(gan, zhi))
                .put("naYin", LunarUtil.NAYIN.get(ganZhi)).put("xun", LunarUtil.getXun(ganZhi))
                .put("kongWang", LunarUtil.getXunKong(ganZhi));
    }

    private static String hiddenText(String zhi) {
        StringBuilder text = new StringBuilder();
        for (String h : LunarUtil.ZHI_HIDE_GAN.get(zhi)) {
            if (text.length() > 0) text.append("\n");
            text.append(h).append(LunarUtil.WU_XING_GAN.get(h));
        }
        return text.toString();
    }

    private static String hiddenGods(String day, String zhi) {
        StringBuilder text = new StringBuilder();
        for (String h : LunarUtil.ZHI_HIDE_GAN.get(zhi)) {
            if (text.length() > 0) text.append("\n");
            text.append(LunarUtil.SHI_SHEN_GAN.get(day + h));
        }
        return text.toString();
    }

    /** The twelve-stage state (十二长生) of a stem on a branch, yang stems forward and yin stems backward. */
    static String lifeStage(String gan, String zhi) {
        // Indexes are shifted when 6tail's GAN and ZHI start with an empty entry, so that 甲 is 0
        // and 子 is 0. The parity of the stem index then picks the direction.
        int ganIndex = java.util.Arrays.asList(LunarUtil.GAN).indexOf(gan) - (LunarUtil.GAN[0].isEmpty() ? 1 : 0);
        int zhiIndex = java.util.Arrays.asList(LunarUtil.ZHI).indexOf(zhi) - (LunarUtil.ZHI[0].isEmpty() ? 1 : 0);
        int offset = LunarUtil.CHANG_SHENG_OFFSET.get(gan);
        int index = offset + (ganIndex % 2 == 0 ? zhiIndex : -zhiIndex);
        index = ((index % 12) + 12) % 12;
        return LunarUtil.CHANG_SHENG[index];
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private static int element(String name) {
        for (int i = 0; i < 5; i++) {
            if (ELEMENTS[i].equals(name)) return i;
        }
        // An unknown element name counts as 木.
        return 0;
    }

    private static int days(Solar from, Solar to) {
        return Math.abs(Solar.fromYmd(to.getYear(), to.getMonth(), to.getDay())
                .subtract(Solar.fromYmd(from.getYear(), from.getMonth(), from.getDay())));
    }

    private static long parseLong(String text) {
        try {
            // Null, empty or unparsable text gives 0, which also means "no case" and "saveType 0".
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
