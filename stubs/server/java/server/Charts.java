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
 * the five-element counts; the flowing years and months (流年, 流月) of the professional board likewise. The
 * judgements no package computes (衰旺, 格局, 喜用, 忌神) and the classic-book texts (古籍) are plain stand-in text.
 * Cases saved with saveType 1 are kept per user and per process; saveType 2 updates a saved case.
 */
public class Charts {

    private static final String[] PILLARS = {"年柱", "月柱", "日柱", "时柱"};
    private static final String[] ELEMENTS = {"木", "火", "土", "金", "水"};
    private static final String[] ELEMENT_KEYS = {"mu", "huo", "tu", "jing", "shui"};
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})\\D*\\s*(\\d{1,2}):(\\d{1,2})");

    private final Map<String, List<JSONObject>> casesByUser = new ConcurrentHashMap<>();
    private final AtomicLong nextCaseId = new AtomicLong(1);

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
    }

    /** The user's saved cases, newest last. */
    public List<JSONObject> cases(String userId) {
        return userId == null ? new ArrayList<>() : casesByUser.getOrDefault(userId, new ArrayList<>());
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
            List<String> hidden = LunarUtil.ZHI_HIDE_GAN.get(zhi[i]);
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
            String zhuXin = i == 2 ? (sex == 0 ? "元男" : "元女") : LunarUtil.SHI_SHEN_GAN.get(day + gan[i]);
            JSONObject pillar = pillar(gan[i], zhi[i], day, zhuXin, zangGan.toString(), fuXin.toString())
                    .put("type", i + 1).put("title", PILLARS[i]);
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
        for (int i = 0; i < 5; i++) {
            baZi.put(elementFields[i], String.valueOf(counts[i]));
            opinion.put(ELEMENT_KEYS[i] + "Count", counts[i]).put(ELEMENT_KEYS[i] + "CangGanCount", hiddenCounts[i])
                    .put(ELEMENT_KEYS[i] + "Energy", counts[i] * 100 / 8).put(ELEMENT_KEYS[i] + "Name", ELEMENTS[i]);
        }
        // Stand-in judgements: no package computes them.
        opinion.put("wangSuai", "（示例）中和").put("geJu", "（示例）正格").put("xi", "（示例）待定").put("ji", "（示例）待定")
                .put("cangGanTotal", hiddenCounts[0] + hiddenCounts[1] + hiddenCounts[2] + hiddenCounts[3] + hiddenCounts[4]);
        for (int i = 0; i < 4; i++) {
            opinion.put("tianGan" + suffix[i], gan[i]).put("diZhi" + suffix[i], zhi[i]).put("baZi" + suffix[i], gan[i] + zhi[i]);
        }

        // Luck cycles: 6tail counts them from the birth to the nearest jie (forward or back by year stem and sex).
        Yun yun = ec.getYun(sex == 0 ? 1 : 0);
        JSONArray daYunList = new JSONArray();
        JSONArray liuNian = new JSONArray();
        DaYun[] daYuns = yun.getDaYun(11);
        for (int i = 1; i < daYuns.length; i++) {
            String ganZhi = daYuns[i].getGanZhi();
            String g = ganZhi.substring(0, 1);
            String z = ganZhi.substring(1);
            daYunList.put(new JSONObject().put("yunTianGan", g).put("yunDiZhi", z)
                    .put("daYunYear", String.valueOf(daYuns[i].getStartYear()))
                    .put("yunSui", daYuns[i].getStartAge() + "岁").put("liuNianCount", 10)
                    .put("yunPaiPanData", pillar(g, z, day, LunarUtil.SHI_SHEN_GAN.get(day + g), hiddenText(z), hiddenGods(day, z))
                            .put("title", "大运").put("type", 5)));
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
                .put("saveType", saveType)
                .put("baZi", baZi)
                .put("baZiListOnSiZhu", pillars)
                .put("baZiOpinion", opinion)
                .put("daYunYearMap", daYunList)
                .put("liuNianDataList", liuNian)
                .put("daYunDesc", start)
                .put("jiaoYun", yun.getStartSolar().toYmd())
                .put("solarCalendar", clockText)
                .put("solarTime", solarText)
                .put("animal", animal)
                .put("xinZuo", solar.getXingZuo() + "座")
                .put("kongWang", LunarUtil.getXunKong(gan[2] + zhi[2]))
                .put("beforeJieQiName", before.getName())
                .put("beforeJieQiTime", before.getSolar().toYmdHms())
                .put("beforeJieQiCountDay", String.valueOf(days(before.getSolar(), solar)))
                .put("afterJieQiName", after.getName())
                .put("afterJieQiTime", after.getSolar().toYmdHms())
                .put("afterJieQiCountDay", String.valueOf(days(solar, after.getSolar())));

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
    private JSONObject suiYun(Map<String, String> form, boolean years) throws Exception {
        int year = (int) parseLong(form.getOrDefault("year", "0").replaceAll("\\D", ""));
        JSONArray sent = new JSONArray(form.getOrDefault("ganZhiList", "[]"));
        String day = "";
        JSONArray left = new JSONArray();
        JSONArray right = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject column = sent.getJSONObject(i);
            if ("日柱".equals(column.optString("title")) || column.optInt("type") == 3) day = column.optString("tianGan");
        }
        for (int i = 0; i < sent.length(); i++) {
            JSONObject column = sent.getJSONObject(i);
            String g = column.optString("tianGan");
            String z = column.optString("diZhi");
            if (g.isEmpty() || z.isEmpty() || day.isEmpty()) continue;
            boolean natal = java.util.Arrays.asList(PILLARS).contains(column.optString("title"));
            String zhuXin = natal && column.optInt("type") == 3 ? ("1".equals(form.get("sex")) ? "元女" : "元男")
                    : LunarUtil.SHI_SHEN_GAN.get(day + g);
            JSONObject row = pillar(g, z, day, zhuXin, hiddenText(z), hiddenGods(day, z))
                    .put("type", column.optInt("type")).put("title", column.optString("title"));
            (natal ? right : left).put(row);
        }
        JSONArray list = new JSONArray();
        int count = years ? 10 : 13;
        if (years && form.containsKey("nextDaYunYear")) {
            count = Math.max(1, (int) parseLong(form.get("nextDaYunYear").replaceAll("\\D", "")) - year);
        }
        for (int i = 0; i < count; i++) {
            // Day 15 of a solar month always lies in the jie month that began early in that month.
            Solar solar = years ? Solar.fromYmd(year + i, 6, 15) : Solar.fromYmd(year + (i + 1) / 12, (i + 1) % 12 + 1, 15);
            Lunar lunar = solar.getLunar();
            String ganZhi = years ? lunar.getYearInGanZhiByLiChun() : lunar.getMonthInGanZhiExact();
            String g = ganZhi.substring(0, 1);
            String z = ganZhi.substring(1);
            JSONObject vo = day.isEmpty() ? new JSONObject().put("tianGan", g).put("diZhi", z)
                    : pillar(g, z, day, LunarUtil.SHI_SHEN_GAN.get(day + g), hiddenText(z), hiddenGods(day, z));
            vo.put("liuYunXinYun", vo.optString("xinYun")).put("title", years ? "流年" : "流月").put("type", years ? 6 : 7);
            JSONObject row = new JSONObject().put("year", String.valueOf(solar.getYear()))
                    .put("baZiMonth", lunar.getMonthInGanZhiExact()).put("baZiShenShaVo", vo)
                    .put("tianGanYear", lunar.getYearGanByLiChun()).put("diZhiYear", lunar.getYearZhiByLiChun())
                    .put("tianGanMonth", lunar.getMonthGanExact()).put("diZhiMonth", lunar.getMonthZhiExact());
            if (!years) {
                row.put("month", String.format(java.util.Locale.CHINA, "%02d月", solar.getMonth()))
                        .put("nongLiDay", lunar.getMonthInChinese() + "月");
            }
            list.put(row);
        }
        JSONObject obj = new JSONObject().put("suiYunDataList", list).put("leftDataList", left).put("rightDataList", right);
        return AppConfig.ok().put("obj", obj).put("data", obj);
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
        return 0;
    }

    private static int days(Solar from, Solar to) {
        return Math.abs(Solar.fromYmd(to.getYear(), to.getMonth(), to.getDay())
                .subtract(Solar.fromYmd(from.getYear(), from.getMonth(), from.getDay())));
    }

    private static long parseLong(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
