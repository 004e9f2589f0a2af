package server;

import com.nlf.calendar.Solar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend: editing saved BaZi cases. The dates whose four pillars match those picked
 * (四柱 input of the case form) are found with 6tail lunar from 1924, the first year of the app's date picker;
 * with the hour unknown the 午 hour stands for it. The remark and the user's own judgements (衰旺, 格局, 喜用,
 * 忌用) are stored on the case, and Charts hands them back with the chart.
 */
public class CaseEdits {

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    /** Form names of saveCaseRemark and the case fields they are stored under. */
    private static final String[][] NOTES = {{"caseRemark", "caseRemark"}, {"noteShuaiwang", "noteWangSuai"},
            {"noteGeju", "noteGeJu"}, {"noteXi", "noteXi"}, {"noteJi", "noteJi"}};

    private final Charts charts;

    CaseEdits(Charts charts) {
        this.charts = charts;
    }

    void register(StubServer server) {
        server.route("api/baZi/getDateOnSiZhu", this::datesOnSiZhu);
        server.route("api/baZi/saveCaseRemark", form -> charts.updateCase(form, NOTES) ? AppConfig.ok()
                : new JSONObject().put("code", 1).put("msg", "案例不存在"));
    }

    private JSONObject datesOnSiZhu(Map<String, String> form) throws Exception {
        String day = form.getOrDefault("baZiDay", "");
        String hour = form.getOrDefault("baZiHour", "");
        boolean unknownHour = hour.isEmpty() && day.length() == 2;
        if (unknownHour) {
            // Stem of the 午 hour on this day stem (五鼠遁): 甲己 days start 甲子, so 午 is the sixth after it.
            hour = GAN.charAt((GAN.indexOf(day.charAt(0)) % 5 * 2 + 6) % 10) + "午";
        }
        JSONArray dates = new JSONArray();
        List<Solar> found = Solar.fromBaZi(form.getOrDefault("baZiYear", ""), form.getOrDefault("baZiMonth", ""),
                day, hour, 2, 1924);
        found.sort((a, b) -> a.toYmdHms().compareTo(b.toYmdHms()));
        for (Solar s : found) {
            dates.put(new JSONObject().put("formatDate", String.format(java.util.Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                    s.getYear(), s.getMonth(), s.getDay(), s.getHour(), s.getMinute())));
        }
        return AppConfig.ok().put("obj", dates);
    }
}
