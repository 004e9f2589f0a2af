package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in backend: the notes kept on a saved BaZi case (信息记录 and 断事笔记), stored on the case that
 * Charts keeps so they come back with the chart, and the chart pack download (下载排盘): the case's luck cycles and
 * the flowing years, months, days and hours of the pillars picked, computed by Charts with 6tail lunar against the
 * day stem the app sends second in siZhuTianGanArr (hour, day, month, year, ...).
 */
public class Notes {

    private static final String[][] INFORMATION = {{"career", "career"}, {"qualification", "qualification"},
            {"wealth", "wealth"}, {"marriage", "marriage"}, {"otherInformation", "otherInformation"}};
    private static final String[][] NOTE = {{"noteShuaiwang", "noteWangSuai"}, {"noteGeju", "noteGeJu"},
            {"noteXi", "noteXi"}, {"noteJi", "noteJi"}, {"noteSummary", "noteSummary"}};

    private final Charts charts;

    Notes(Charts charts) {
        this.charts = charts;
    }

    void register(StubServer server) {
        server.route("api/baZi/saveCaseInformation", form -> save(form, INFORMATION));
        server.route("api/baZi/saveCaseNote", form -> save(form, NOTE));
        server.route("api/baZi/getPaiPanDaYun", form -> {
            Map<String, String> load = new HashMap<>(form);
            load.put("saveType", "0");
            JSONObject chart = charts.chart(load);
            if (chart == null || !chart.getJSONObject("baZiUserCase").has("id")) return new StubServer.Reply(-1, "案例不存在");
            JSONObject obj = new JSONObject().put("naYinYear", chart.getJSONObject("baZi").optString("naYinYear"))
                    .put("daYunYearMap", chart.getJSONArray("daYunYearMap"));
            return AppConfig.ok().put("obj", obj).put("data", obj);
        });
        server.route("api/paiPan/getLiuNian", form -> charts.suiYun(withDayStem(form), true));
        server.route("api/paiPan/getLiuMonth", form -> charts.suiYun(withDayStem(form), false));
        server.route("api/paiPan/getLiuDay", form -> charts.liuDays(withDayStem(form)));
        server.route("api/paiPan/getLiuHour", form -> charts.liuHours(withDayStem(form)));
    }

    /** Copies the sent fields onto the user's saved case under the names the chart gives them back. */
    private Object save(Map<String, String> form, String[][] fields) throws Exception {
        return charts.updateCase(form, fields) ? AppConfig.ok() : new StubServer.Reply(-1, "未保存的案例");
    }

    /** The request with the day pillar as the column Charts reads its day stem from. */
    private static Map<String, String> withDayStem(Map<String, String> form) throws Exception {
        String[] gan = form.getOrDefault("siZhuTianGanArr", "").split("-");
        String[] zhi = form.getOrDefault("diZhiArr", "").split("-");
        Map<String, String> copy = new HashMap<>(form);
        copy.put("ganZhiList", new JSONArray().put(new JSONObject().put("type", 1).put("title", "日柱")
                .put("tianGan", gan.length > 1 ? gan[1] : "").put("diZhi", zhi.length > 1 ? zhi[1] : "")).toString());
        return copy;
    }
}
