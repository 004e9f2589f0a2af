package server;

import static server.Records.fail;
import static server.Records.number;
import static server.Records.page;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in backend: case analysis reports (案例解析) and wealth analyses (八字论财), kept per user and per
 * process. A report is stored per case (birth time and sex) and type; generating one spends one of the account's
 * uses (FREE_USES each, none bought: the billing stand-in answers unpaid). Its figures are computed with 6tail
 * lunar through Charts (four pillars, hidden stems, ten gods, element counts, the luck cycle and flowing year of
 * the chosen year); its prose is a plain stand-in saying so. A wealth record keeps the birth data; its pillars,
 * their ten gods, the current luck cycle and year and the month branch's 六合/三合 branches are computed, its
 * analysis texts are plain stand-ins.
 */
public class Reports {

    public static final int FREE_USES = 2;
    private static final String[] TYPES = {"总盘", "财运", "爱情", "亲情", "父母", "事业", "婚姻"};
    private static final String STAND_IN = "（示例文本）本服务不含解析正文。";

    private final Charts charts;
    private final Map<String, List<JSONObject>> reports = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> wealth = new ConcurrentHashMap<>();
    private final Map<String, Integer> used = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    Reports(Charts charts) {
        this.charts = charts;
    }

    void register(StubServer server) {
        server.route("featureUse/getCountOnUserVipType", form -> {
            int spent = used.getOrDefault(form.getOrDefault("userId", ""), 0);
            return AppConfig.ok().put("object", new JSONObject().put("freeCount", FREE_USES).put("haveNumber", 0)
                    .put("useNumber", spent).put("remainCount", Math.max(0, FREE_USES - spent)));
        });
        server.route("api/baZi/savePaiPanReportOnDataType", form -> {
            String userId = form.get("userId");
            if (used.getOrDefault(userId, 0) >= FREE_USES) return fail("案例解析次数不足");
            for (JSONObject r : list(reports, userId)) {
                if (same(r, form, "solarTime", "sex", "reportType", "userSelectYear") && !"1".equals(form.get("isRepeatGenerate"))) {
                    return AppConfig.ok().put("data", new JSONObject().put("status", 202));
                }
            }
            JSONObject r = saveReport(userId, form.get("reportName"), form.get("solarTime"),
                    (int) number(form.get("sex")), (int) number(form.get("reportType")), form.get("userSelectYear"));
            return AppConfig.ok().put("data", new JSONObject().put("status", 200).put("userReportId", r.getString("id")));
        });
        server.route("api/baZi/getUserPaiPanReportList", form -> page(filter(list(reports, form.get("userId")), form),
                (int) number(form.get("pageSize")), (int) number(form.get("limit"))));
        server.route("api/baZi/updateUserPaiPanReportName", form -> {
            JSONObject r = find(list(reports, form.get("userId")), form.get("reportId"));
            return r == null ? fail("报告不存在") : rename(r, "paiPanReportName", form.get("paiPanReportName"));
        });
        server.route("api/baZi/DelUserPaiPanReport", form -> remove(list(reports, form.get("userId")), form.get("reportId")));
        server.route("api/baZi/getPaiPanReportOnDataType", form -> {
            JSONObject r = find(list(reports, form.get("userId")), form.get("userReportId"));
            if (r == null) return fail("报告不存在");
            JSONObject chart = chart(r.getString("solarTime"), r.getString("solarTime"), r.optInt("sex"));
            int year = (int) number(r.getString("userSelectYear"));
            String type = TYPES[r.getInt("reportType")];
            StringBuilder pillars = new StringBuilder();
            JSONArray vos = chart.getJSONArray("baZiListOnSiZhu");
            for (int i = vos.length() - 1; i >= 0; i--) {
                JSONObject p = vos.getJSONObject(i);
                pillars.append(p.getString("title")).append(" ").append(p.getString("tianGan")).append(p.getString("diZhi"))
                        .append("（").append(p.getString("zhuXin")).append("）<br/>");
            }
            String luck = luck(chart, r.optInt("sex"), year);
            JSONArray parts = new JSONArray()
                    .put(part(1, "命局", "<p>" + pillars + "</p><p>" + STAND_IN + "</p>"))
                    .put(part(2, year + "年" + type, "<p>" + year + "年 " + luck + "</p><p>" + STAND_IN + "</p>"));
            JSONObject obj = new JSONObject().put("reportStatus", 1).put("animal", chart.getString("animal"))
                    .put("solarTime", r.getString("solarTime")).put("baZi", chart.getJSONObject("baZi"))
                    .put("baZiOpinion", chart.getJSONObject("baZiOpinion")).put("baZiVos", vos).put("paiPanReportVos", parts)
                    .put("userPaiPanReport", new JSONObject().put("id", r.getString("id")).put("reportType", r.getInt("reportType"))
                            .put("paiPanReportId", r.getString("id")).put("paiPanReportName", r.getString("paiPanReportName"))
                            .put("reportStatus", 1));
            return AppConfig.ok().put("obj", obj);
        });

        server.route("api/paiPan/getBaZiWealth", form -> {
            String userId = form.get("userId");
            JSONObject w = form.containsKey("userWealthId") ? find(list(wealth, userId), form.get("userWealthId")) : null;
            if (w == null && form.containsKey("userWealthId")) return fail("记录不存在");
            if (w == null) {
                w = new JSONObject().put("id", nextId.getAndIncrement()).put("wealthName", form.getOrDefault("wealthName", ""))
                        .put("createTimestamp", System.currentTimeMillis()).put("createTime", new Solar().toYmdHms());
                for (String key : new String[]{"solarCalendar", "solarTime", "address", "latitude", "longitude"}) {
                    w.put(key, form.getOrDefault(key, ""));
                }
                w.put("sex", (int) number(form.get("sex"))).put("isDst", form.getOrDefault("isDST", "0"))
                        .put("isSplitZiShi", (int) number(form.get("isSplitZiShi")));
                JSONObject chart = chart(w.getString("solarCalendar"), w.getString("solarTime"), w.getInt("sex"));
                JSONObject c = chart.getJSONObject("baZiUserCase");
                for (String key : new String[]{"tianGanYear", "tianGanMonth", "tianGanDay", "tianGanHour", "diZhiYear",
                        "diZhiMonth", "diZhiDay", "diZhiHour", "animal"}) {
                    w.put(key, c.getString(key));
                }
                w.put("lunarCalendar", c.getString("nongLiYear") + c.getString("nongLiMonth")
                        + c.getString("nongLiDay") + " " + c.getString("nongLiHour"));
                if ("1".equals(form.get("isSave"))) wealth.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, w);
            }
            return AppConfig.ok().put("obj", wealthDetail(w));
        });
        server.route("api/paiPan/getUserWealthList", form -> page(filter(list(wealth, form.get("userId")), form),
                (int) number(form.get("page")), (int) number(form.get("limit"))));
        server.route("api/paiPan/renameUserWealthLog", form -> {
            // The app sends no userId here: the record is found by its id among all users.
            for (List<JSONObject> rows : wealth.values()) {
                JSONObject w = find(rows, form.get("userWealthId"));
                if (w != null) return rename(w, "wealthName", form.get("userWealthLogName"));
            }
            return fail("记录不存在");
        });
        server.route("api/paiPan/delUserWealth", form -> remove(list(wealth, form.get("userId")), form.get("userWealthId")));
    }

    /** Stores a generated report for the user (spending one use) and returns it. */
    public JSONObject saveReport(String userId, String name, String solarTime, int sex, int reportType, String year)
            throws Exception {
        long id = nextId.getAndIncrement();
        JSONObject r = new JSONObject().put("id", String.valueOf(id)).put("paiPanReportName", name).put("sex", sex)
                .put("reportType", reportType).put("reportValue", TYPES[reportType] + " · " + year + "年")
                .put("reportStatus", 1).put("solarTime", solarTime).put("dateFormat", solarTime)
                .put("userSelectYear", year).put("createTimeFormat", new Solar().toYmdHms().substring(0, 16));
        reports.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, r);
        used.merge(userId, 1, Integer::sum);
        return r;
    }

    private JSONObject chart(String clock, String solarTime, int sex) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("solarCalendar", clock);
        form.put("solarTime", solarTime);
        form.put("sex", String.valueOf(sex));
        return charts.chart(form);
    }

    /** The luck cycle (大运) running in the year and the year's pillar (流年), against the day stem. */
    private static String luck(JSONObject chart, int sex, int year) throws Exception {
        int[] t = Charts.parse(chart.getString("solarTime"));
        EightChar ec = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0).getLunar().getEightChar();
        String text = "流年" + Solar.fromYmd(year, 6, 15).getLunar().getYearInGanZhiByLiChun();
        for (DaYun d : ec.getYun(sex == 0 ? 1 : 0).getDaYun(11)) {
            if (d.getIndex() > 0 && d.getStartYear() <= year && year <= d.getEndYear()) text = "大运" + d.getGanZhi() + " " + text;
        }
        return text;
    }

    private JSONObject wealthDetail(JSONObject w) throws Exception {
        JSONObject chart = chart(w.getString("solarCalendar"), w.getString("solarTime"), w.getInt("sex"));
        String day = w.getString("tianGanDay");
        JSONObject baZi = new JSONObject().put("caseName", w.getString("wealthName")).put("animal", w.getString("animal"))
                .put("solarCalendar", w.getString("solarCalendar")).put("lunarCalendar", w.getString("lunarCalendar"));
        JSONArray liuTong = new JSONArray();
        for (String s : new String[]{"Year", "Month", "Day", "Hour"}) {
            String g = w.getString("tianGan" + s);
            String z = w.getString("diZhi" + s);
            StringBuilder hidden = new StringBuilder();
            for (String h : LunarUtil.ZHI_HIDE_GAN.get(z)) hidden.append(hidden.length() > 0 ? "\n" : "").append(LunarUtil.SHI_SHEN_GAN.get(day + h));
            String god = "Day".equals(s) ? (w.getInt("sex") == 0 ? "元男" : "元女") : LunarUtil.SHI_SHEN_GAN.get(day + g);
            baZi.put("tianGan" + s, g).put("diZhi" + s, z).put("tianGan" + s + "Remark", god).put("diZhi" + s + "Remark", hidden);
            liuTong.put(new JSONObject().put("heavenlyStem", g).put("earthlyBranch", z).put("mainStar", god)
                    .put("subStar", hidden.toString().split("\n")[0]));
        }
        int year = new Solar().getYear();
        String luck = luck(chart, w.getInt("sex"), year);
        String liuNian = luck.substring(luck.length() - 2);
        baZi.put("liuNianTianGan", liuNian.substring(0, 1)).put("liuNianDiZhi", liuNian.substring(1)).put("siZhuLiuTongList", liuTong);
        if (luck.startsWith("大运")) baZi.put("daYunTianGan", luck.substring(2, 3)).put("daYunDiZhi", luck.substring(3, 4));
        // The month branch's 六合 partner, then its two 三合 partners (four branches on either side).
        String month = w.getString("diZhiMonth");
        int m = java.util.Arrays.asList(LunarUtil.ZHI).indexOf(month) - (LunarUtil.ZHI[0].isEmpty() ? 1 : 0);
        int base = LunarUtil.ZHI[0].isEmpty() ? 1 : 0;
        String benefactor = LunarUtil.HE_ZHI_6[m] + "、" + LunarUtil.ZHI[base + (m + 4) % 12] + "、" + LunarUtil.ZHI[base + (m + 8) % 12];
        JSONObject detail = new JSONObject().put("baZi", baZi).put("baZiOpinion", chart.getJSONObject("baZiOpinion"))
                .put("wealthyBenefactor", item("", benefactor)).put("careerShenSha", new JSONArray()).put("careerXiongSha", new JSONArray());
        for (String key : new String[]{"seekWealth", "seekWealth2", "baZiWealth9", "baZiWealth10", "baZiWealth11",
                "wealthBearer", "favorableRegion", "unfavorableRegion"}) {
            detail.put(key, item("", STAND_IN));
        }
        return detail;
    }

    private static JSONObject item(String title, String content) throws Exception {
        return new JSONObject().put("title", title).put("content", content);
    }

    private static JSONObject part(int type, String name, String html) throws Exception {
        return new JSONObject().put("dataType", type).put("dataTypeName", name).put("report", html).put("reportStatus", 1);
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> byUser, String userId) {
        return userId == null ? new ArrayList<>() : byUser.getOrDefault(userId, new ArrayList<>());
    }

    /** The rows of one case when the request names its birth time and sex, else all rows. */
    private static List<JSONObject> filter(List<JSONObject> rows, Map<String, String> form) {
        if (!form.containsKey("solarTime")) return rows;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : rows) {
            if (same(r, form, "solarTime", "sex")) found.add(r);
        }
        return found;
    }

    private static boolean same(JSONObject row, Map<String, String> form, String... keys) {
        for (String key : keys) {
            if (!row.optString(key).equals(form.getOrDefault(key, ""))) return false;
        }
        return true;
    }

    private static JSONObject find(List<JSONObject> rows, String id) {
        for (JSONObject r : rows) {
            if (r.optString("id").equals(id)) return r;
        }
        return null;
    }

    private static Object rename(JSONObject row, String key, String name) throws Exception {
        if (name == null || name.trim().isEmpty()) return fail("请输入名称");
        row.put(key, name);
        return AppConfig.ok();
    }

    private static Object remove(List<JSONObject> rows, String id) throws Exception {
        JSONObject r = find(rows, id);
        if (r == null) return fail("记录不存在");
        rows.remove(r);
        return AppConfig.ok();
    }
}
