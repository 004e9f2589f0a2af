package server;

import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in backend: the pattern detail (格局, api/baZi/getBaZiOpinion) of a birth time. The chart part is
 * computed as for the chart (Charts): the four pillars with their ten gods for the circulation view, the element
 * energies, and the same-party and other-party counts (同党: the stems and branches of the day master's element or
 * of the element that generates it; 异党: the others). The judgements (格局, 衰旺, 调候) and the pattern's
 * explanation are prose no package computes: plain stand-in text built from the request.
 */
public class Opinions {

    private static final String ELEMENTS = "木火土金水";
    private final Charts charts;

    Opinions(Charts charts) {
        this.charts = charts;
    }

    void register(StubServer server) {
        server.route("api/baZi/getBaZiOpinion", form -> {
            JSONObject chart = charts.chart(form);
            if (chart == null) return new StubServer.Reply(-1, "请重新选择您的信息");
            JSONObject baZi = chart.getJSONObject("baZi");
            JSONObject opinion = chart.getJSONObject("baZiOpinion");
            JSONArray pillars = chart.getJSONArray("baZiListOnSiZhu");
            int day = ELEMENTS.indexOf(LunarUtil.WU_XING_GAN.get(opinion.getString("tianGanDay")));
            JSONArray liuTong = new JSONArray();
            int same = 0;
            for (int i = 0; i < pillars.length(); i++) {
                JSONObject p = pillars.getJSONObject(i);
                String gan = p.getString("tianGan");
                String zhi = p.getString("diZhi");
                liuTong.put(new JSONObject().put("heavenlyStem", gan).put("earthlyBranch", zhi)
                        .put("mainStar", p.getString("zhuXin")).put("subStar", p.getString("fuXin").split("\n")[0]));
                for (String element : new String[]{LunarUtil.WU_XING_GAN.get(gan), LunarUtil.WU_XING_ZHI.get(zhi)}) {
                    int e = ELEMENTS.indexOf(element);
                    if (e == day || (e + 1) % 5 == day) same++;
                }
            }
            baZi.put("siZhuLiuTongList", liuTong);
            String subject = opinion.getString("tianGanDay") + "日" + opinion.getString("diZhiMonth") + "月";
            opinion.put("accomplice", String.valueOf(same)).put("differentAccomplice", String.valueOf(2 * pillars.length() - same))
                    .put("wangSuaiDesc", "（示例）" + subject).put("tiaoHouStatus", "（示例）待定")
                    .put("deShiLing", "（示例）得令待定").put("deShiDi", "（示例）得地待定").put("deShiShi", "（示例）得势待定");
            JSONObject obj = new JSONObject().put("solarTime", chart.getString("solarTime")).put("animal", chart.getString("animal"))
                    .put("baZi", baZi).put("baZiOpinion", opinion)
                    .put("geJuParaphrase", "（示例文本）本服务不含格局释义；此处显示" + subject + "生人的格局说明。");
            return AppConfig.ok().put("obj", obj);
        });
    }
}
