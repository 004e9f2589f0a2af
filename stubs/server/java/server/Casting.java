package server;

import static server.Records.fail;
import static server.Records.number;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in backend: casting 六爻 and 梅花 hexagrams from the 排盘 tab. The lines come from the request
 * (manual, coin tosses, automatic) or, for the other methods, by the common plum-blossom rules: trigrams by their
 * 先天 numbers (乾1 … 坤8) from the number's digits (数字起卦1: the two halves' digit sums, 数字起卦2: the three
 * digits) or from the lunar date and hour branch (时间起卦), the moving line from the sum modulo 6; 卦名起卦 takes
 * the two trigrams as named. Each cast is stored through OtherRecords and answered as an opened record.
 * Stand-in: the classic-book texts for a hexagram (getGuaDataByTitle) are not held here; one neutral entry per
 * hexagram names it.
 * Synastry (合盘): the two cases are stored through OtherRecords and each side's pillars, ten gods, luck cycles and
 * element counts are computed by Charts; the comparison rows put the two sides' 6tail values side by side, with a
 * neutral stand-in where a reading (解析) would go, and no shen-sha relations.
 * 奇门遁甲 (getDunJiaZhiRunPaiPan): stand-in board. The pillars, kong-wang, solar term, 旬首 and 驿马 of the hour come
 * from 6tail, 阴阳遁 from the half-year of the solar term (阳 from 冬至 to 夏至); no package lays out the board,
 * so the nine palaces carry their home stars and gates only, with 局数/值符/值使 as neutral labels (a chosen 局
 * is shown as chosen). Saved (save 1) through OtherRecords.
 */
public class Casting {

    private static final String XIAN_TIAN = "乾兑离震巽坎艮坤";
    private static final String TRIGRAMS = "坤艮坎巽震离兑乾";

    private final OtherRecords records;
    private final Charts charts;
    private final Random random = new Random();

    Casting(OtherRecords records, Charts charts) {
        this.records = records;
        this.charts = charts;
    }

    void register(StubServer server) {
        server.route("api/liuYao/paiPan", form -> cast(form, false));
        server.route("api/meiHua/paiPan", form -> cast(form, true));
        server.route("api/liuYao/getGuaDataByTitle", form -> books(form, "originalGua", "originalGuaTitle", "changeGua", "changeGuaTitle"));
        server.route("api/meiHua/getGuaDataByTitle", form -> books(form, "originalGua", "originalGuaTitle",
                "mutualGua", "mutualGuaTitle", "changeGua", "changeGuaTitle"));
        server.route("api/paiPan/saveUserHePan", form -> {
            String userId = form.get("userId");
            JSONObject[] sides = new JSONObject[2];
            String[] names = {"Left", "Right"};
            for (int i = 0; i < 2; i++) {
                String s = names[i];
                for (JSONObject c : charts.cases(userId)) {
                    if (c.optString("id").equals(form.get("userCaseId" + s))) sides[i] = c;
                }
                if (sides[i] == null) return fail("请先添加合盘命主");
            }
            return hePan(records.addHePan(userId, sides[0], sides[1]));
        });
        server.route("api/dunJia/getDunJiaZhiRunPaiPan", this::qiMen);
        server.route("api/paiPan/getUserHePan", form -> {
            JSONObject r = records.find("hePan", form.get("hePanId"));
            return r == null ? fail("记录不存在") : hePan(r);
        });
    }

    /** The synastry answer of a stored pair: each side's chart from Charts and the rows comparing them. */
    private Object hePan(JSONObject r) throws Exception {
        JSONObject model = new JSONObject().put("hePanId", r.getLong("id"));
        JSONObject[] charts = new JSONObject[2];
        String[] sides = {"Left", "Right"};
        for (int i = 0; i < 2; i++) {
            String s = sides[i];
            Map<String, String> input = new java.util.HashMap<>();
            input.put("solarTime", r.optString("solarTime" + s));
            input.put("sex", r.optString("sex" + s));
            input.put("caseName", r.optString("userCaseName" + s));
            JSONObject chart = this.charts.chart(input);
            charts[i] = chart;
            JSONObject baZi = chart.getJSONObject("baZi");
            model.put("contentLeftMap".replace("Left", s), new JSONObject().put("sex", r.optInt("sex" + s))
                    .put("userCaseId", r.optLong("userCaseId" + s)).put("userCaseName", r.optString("userCaseName" + s))
                    .put("solarTime", chart.getString("solarTime")).put("nongLiDate", baZi.getString("nongLiYear")
                            + baZi.getString("nongLiMonth") + baZi.getString("nongLiDay") + baZi.getString("nongLiHour")))
                    .put("siZhu" + s, chart.getJSONArray("baZiListOnSiZhu")).put("daYunYearMap" + s, chart.getJSONArray("daYunYearMap"))
                    .put("baZiOpinionCase" + (i + 1), chart.getJSONObject("baZiOpinion"));
        }
        JSONObject a = charts[0].getJSONObject("baZi");
        JSONObject b = charts[1].getJSONObject("baZi");
        String reading = "（示例文本）本服务不含合盘解析。";
        model.put("typeList", new JSONArray().put(row("生肖", charts[0].getString("animal"), charts[1].getString("animal"), reading))
                .put(row("日主", a.getString("tianGanDay") + a.getString("fiveElementsDay").substring(0, 1),
                        b.getString("tianGanDay") + b.getString("fiveElementsDay").substring(0, 1), reading)));
        JSONArray siZhu = new JSONArray();
        JSONArray naYin = new JSONArray();
        String[] pillars = {"Year", "Month", "Day", "Hour"};
        String[] titles = {"年柱", "月柱", "日柱", "时柱"};
        for (int i = 0; i < 4; i++) {
            siZhu.put(row(titles[i], a.getString("baZi" + pillars[i]), b.getString("baZi" + pillars[i]), reading));
            naYin.put(row(titles[i], a.getString("naYin" + pillars[i]), b.getString("naYin" + pillars[i]), reading));
        }
        JSONArray wuXing = new JSONArray();
        String[] elements = {"木", "火", "土", "金", "水"};
        String[] keys = {"Mu", "Huo", "Tu", "Jing", "Shui"};
        for (int i = 0; i < 5; i++) {
            wuXing.put(row(elements[i], a.getString("fiveElements" + keys[i]), b.getString("fiveElements" + keys[i]), reading));
        }
        model.put("siZhuList", siZhu).put("naYinList", naYin).put("wuXingList", wuXing).put("shenShaHePanList", new JSONArray());
        return AppConfig.ok().put("obj", model).put("data", model);
    }

    private Object qiMen(Map<String, String> form) throws Exception {
        int[] t = Charts.parse(form.get("solarTime"));
        if (t == null) return fail("请选择日期或者四柱");
        Lunar lunar = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0).getLunar();
        String[] gz = {lunar.getYearInGanZhiByLiChun(), lunar.getMonthInGanZhiExact(),
                "0".equals(form.get("isSplitZiShi")) ? lunar.getDayInGanZhiExact2() : lunar.getDayInGanZhiExact(), lunar.getTimeInGanZhi()};
        String[] suffix = {"Year", "Month", "Day", "Hour"};
        JSONObject baZi = new JSONObject();
        for (int i = 0; i < 4; i++) {
            baZi.put("tianGan" + suffix[i], gz[i].substring(0, 1)).put("diZhi" + suffix[i], gz[i].substring(1))
                    .put("xunKong" + suffix[i], LunarUtil.getXunKong(gz[i]));
        }
        String term = lunar.getPrevJieQi().getName();
        boolean yang = "冬至小寒大寒立春雨水惊蛰春分清明谷雨立夏小满芒种".contains(term);
        int group = "申子辰寅午戌亥卯未巳酉丑".indexOf(gz[3].substring(1)) / 3;
        String horse = "寅申巳亥".substring(group, group + 1);
        String[] ways = {"", "茅山法", "自选局数", "拆补法", "置润法"};
        int way = (int) Math.max(0, Math.min(4, number(form.get("qiJuMethod"))));
        String chosen = form.getOrDefault("qiJuDunJu", "");
        JSONArray palaces = new JSONArray();
        int[] order = {4, 9, 2, 3, 5, 7, 8, 1, 6};
        String stars = "天蓬天芮天冲天辅天禽天心天柱天任天英";
        String[] gates = {"休门", "死门", "伤门", "杜门", "", "开门", "惊门", "生门", "景门"};
        for (int g : order) {
            palaces.put(new JSONObject().put("gongId", g).put("jiuXing", stars.substring(g * 2 - 2, g * 2))
                    .put("baMeng", gates[g - 1]).put("isMaXing", 0));
        }
        JSONObject dunJia = new JSONObject().put("xunShou", LunarUtil.getXun(gz[3])).put("isYang", yang ? 1 : 0)
                .put("juShu", way == 2 && !chosen.isEmpty() ? chosen : (yang ? "阳遁" : "阴遁") + "（示例）")
                .put("zhiFu", "（示例）").put("zhiShi", "（示例）").put("maXing", horse).put("dunJiaVos", palaces);
        String solarTime = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d %02d:%02d", t[0], t[1], t[2], t[3], t[4]);
        JSONObject model = new JSONObject().put("caseName", form.getOrDefault("caseName", "")).put("paiType", ways[way])
                .put("solarTime", solarTime).put("apparentSolarTime", solarTime).put("jieqi", term)
                .put("shengxiao", lunar.getYearShengXiaoByLiChun()).put("baZi", baZi).put("dunJiaData", dunJia);
        if ("1".equals(form.get("save"))) {
            JSONObject record = new JSONObject();
            for (String key : new String[]{"caseName", "sex", "isSplitZiShi", "jiGongMethod", "qiJuDunJu", "qiJuMethod"}) {
                record.put(key, form.getOrDefault(key, ""));
            }
            records.add("qiMen", form.get("userId"), record.put("paiType", ways[way]).put("solarTime", solarTime)
                    .put("apparentSolarTime", solarTime));
        }
        return AppConfig.ok().put("obj", model).put("data", model);
    }

    private static JSONObject row(String title, String left, String right, String reading) throws Exception {
        return new JSONObject().put("title", title).put("case1", left).put("case2", right).put("jieXi", reading);
    }

    private Object cast(Map<String, String> form, boolean meiHua) throws Exception {
        int method = (int) number(form.get("method"));
        long millis = number(form.get("solarTime"));
        if (millis <= 0) millis = System.currentTimeMillis();
        int[] values = new int[6];
        int moving = (int) number(form.get("movingLine"));
        String[] given = form.getOrDefault("originalValues", "").split(",");
        String digits = form.getOrDefault("number", "").replaceAll("\\D", "");
        if (method == 3) {
            String[] names = form.getOrDefault("trigramNames", "").split(",");
            if (names.length < 2) return fail("请选择上卦和下卦");
            trigrams(values, XIAN_TIAN.indexOf(names[0]) + 1, XIAN_TIAN.indexOf(names[1]) + 1);
            moving = 0;
        } else if (method == 4 || method == 5) {
            if (digits.isEmpty()) return fail("请输入起卦数字");
            if (method == 5 && digits.length() != 3) return fail("请输入三位数字");
            int half = digits.length() / 2;
            int upper = method == 5 ? digits.charAt(0) - '0' : sum(digits.substring(0, half));
            int lower = method == 5 ? digits.charAt(1) - '0' : sum(digits.substring(half));
            trigrams(values, upper, lower);
            moving = method == 5 ? digits.charAt(2) - '0' : sum(digits);
        } else if (method == 6) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            Lunar lunar = Solar.fromCalendar(c).getLunar();
            int date = lunar.getYearZhiIndex() + 1 + Math.abs(lunar.getMonth()) + lunar.getDay();
            int hour = lunar.getTimeZhiIndex() + 1;
            trigrams(values, date, date + hour);
            moving = date + hour;
        } else if (meiHua && method == 7) {
            for (int i = 0; i < 6; i++) values[i] = 7 + random.nextInt(2);
            moving = 1 + random.nextInt(6);
        } else {
            if (given.length != 6) return fail("请完成六爻");
            for (int i = 0; i < 6; i++) {
                int v = (int) number(given[i]);
                // 梅花 sends yang 1 and yin 0.
                values[i] = meiHua ? (v % 2 == 1 ? 7 : 8) : v;
            }
        }
        if (method >= 4 && method <= 6) {
            moving = (moving - 1) % 6 + 1;
            if (!meiHua) values[moving - 1] = values[moving - 1] == 7 ? 9 : 6;
        }
        JSONObject param = new JSONObject().put("caseName", form.getOrDefault("caseName", "")).put("solarTime", millis)
                .put("method", method).put("groupId", number(form.get("groupId"))).put("number", form.getOrDefault("number", ""))
                .put("originalValues", new JSONArray(values)).put("movingLine", meiHua ? moving : 0);
        if (!meiHua) param.put("trigramNames", new JSONArray(form.getOrDefault("trigramNames", "").split(",")));
        String title = (meiHua ? new String[]{"手动指定", "", "", "数字起卦1", "数字起卦2", "时间起卦", "自动起卦"}
                : new String[]{"手动指定", "在线摇卦", "卦名起卦", "数字起卦1", "数字起卦2", "时间起卦", "自动起卦"})[Math.max(0, Math.min(method, 7) - 1)];
        JSONObject record = records.add(meiHua ? "meiHua" : "liuYao", form.get("userId"), new JSONObject()
                .put("caseName", param.getString("caseName")).put("groupId", param.getLong("groupId"))
                .put("solarTime", String.valueOf(millis)).put("method", title).put("paiPanParam", param.toString()));
        JSONObject model = records.hexagrams(record, meiHua);
        return AppConfig.ok().put("obj", model).put("data", model);
    }

    /** Lines (bottom first, 7 yang, 8 yin) of the upper and lower trigrams given by 先天 numbers (8 or 0 is 坤). */
    private static void trigrams(int[] values, int upper, int lower) {
        int[] numbers = {lower, upper};
        for (int t = 0; t < 2; t++) {
            int index = TRIGRAMS.indexOf(XIAN_TIAN.charAt(((numbers[t] - 1) % 8 + 8) % 8));
            for (int i = 0; i < 3; i++) values[t * 3 + i] = ((index >> (2 - i)) & 1) == 1 ? 7 : 8;
        }
    }

    /** Stand-in book entries: one neutral entry for each hexagram asked about, under its key. */
    private static Object books(Map<String, String> form, String... keysAndTitles) throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 0; i < keysAndTitles.length; i += 2) {
            String title = form.getOrDefault(keysAndTitles[i + 1], "");
            JSONArray groups = new JSONArray();
            if (!title.isEmpty() && !title.equals("-")) {
                JSONObject book = new JSONObject().put("id", i / 2 + 1).put("type", 1).put("bookName", "卦书")
                        .put("guaName", title).put("bodyText", "（示例文本）本服务不含卦书原文，此处显示" + title + "的卦辞。");
                groups.put(new JSONObject().put("name", "卦书").put("data",
                        new JSONArray().put(new JSONObject().put("type", 1).put("data", new JSONArray().put(book)))));
            }
            data.put(keysAndTitles[i], groups);
        }
        return AppConfig.ok().put("obj", data).put("data", data);
    }

    private static int sum(String digits) {
        int s = 0;
        for (char ch : digits.toCharArray()) s += ch - '0';
        return s;
    }
}
