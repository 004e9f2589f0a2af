package server;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend: the almanac tools. Lucky days (api/baZi/getAuspiciousDay, the chosen day's
 * almanac; api/baZi/getAuspiciousDayList, the days of the 30 from the chosen one whose 宜 list, 6tail's getDayYi,
 * holds the event), the personal calendar (api/baZi/getUserPerpetualCalendar: the case's four pillars and the
 * chosen day's year, month and day pillars with their ten gods against the case's day stem) and the five
 * movements and six qi (api/wuliuYunQi/luck/analysis/top, api/baZi/getWuYunLiuQi). The yun-qi figures follow
 * the fixed rules from the year's stem and branch (the year starting at 大寒): 大运 甲己土 乙庚金 丙辛水 丁壬木
 * 戊癸火, 太过 for yang stems; 司天/在泉 from the branch; the five steps of 主运/客运 and the six of 主气/客气.
 * The analysis prose is a plain stand-in naming those figures.
 */
public class AlmanacTools {

    private static final String NONE = "暂无解析";
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    /** 木火土金水 and their tones. */
    private static final String ELEMENTS = "木火土金水";
    private static final String[] TONES = {"角", "徵", "宫", "商", "羽"};
    /** The element of each stem pair's movement, by stem index mod 5: 甲己土 乙庚金 丙辛水 丁壬木 戊癸火. */
    private static final int[] MOVEMENT = {2, 3, 4, 0, 1};
    /** The three yin and three yang in the guest qi's order; 司天 by branch index mod 6 (子午 少阴君火 …). */
    private static final String[] QI = {"厥阴风木", "少阴君火", "太阴湿土", "少阳相火", "阳明燥金", "太阳寒水"};
    private static final int[] SI_TIAN = {1, 2, 3, 4, 5, 0};
    private static final String[] HOST_QI = {"厥阴风木", "少阴君火", "少阳相火", "太阴湿土", "阳明燥金", "太阳寒水"};
    private static final String[] YUN_STEPS = {"初运", "二运", "三运", "四运", "终运"};
    private static final String[] QI_STEPS = {"初之气", "二之气", "三之气", "四之气", "五之气", "终之气"};
    private static final List<String> STEP_STARTS = Arrays.asList("大寒", "春分", "小满", "大暑", "秋分", "小雪");

    private final Charts charts;

    AlmanacTools(Charts charts) {
        this.charts = charts;
    }

    void register(StubServer server) {
        server.route("api/baZi/getAuspiciousDay", form -> Almanac.day(solarOf(form)));
        server.route("api/baZi/getAuspiciousDayList", form -> {
            JSONArray days = new JSONArray();
            Solar day = solarOf(form);
            for (int i = 0; i < 30; i++, day = day.next(1)) {
                if (day.getLunar().getDayYi().contains(form.get("suitable"))) days.put(Almanac.day(day).put("id", i + 1));
            }
            return days;
        });
        server.route("api/baZi/getUserPerpetualCalendar", this::personal);
        server.route("api/wuliuYunQi/luck/analysis/top", form -> yunQi(solarOf(form)));
        server.route("api/baZi/getWuYunLiuQi", form -> wuYunLiuQi(solarOf(form)));
    }

    private static Solar solarOf(Map<String, String> form) {
        return Solar.fromYmd(Integer.parseInt(form.get("year").trim()), Integer.parseInt(form.get("month").trim()),
                Integer.parseInt(form.get("day").trim()));
    }

    /** PersonalCalenderBasicInfoModel: the case, its pillars (left) and the chosen day's pillars (right). */
    private Object personal(Map<String, String> form) throws Exception {
        JSONObject userCase = null;
        for (JSONObject c : charts.cases(form.get("userId"))) {
            if (String.valueOf(c.optLong("id")).equals(form.get("caseId"))) userCase = c;
        }
        if (userCase == null) return new StubServer.Reply(1, "案例不存在");
        int[] t = Charts.parse(userCase.optString("solarTime"));
        EightChar natal = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0).getLunar().getEightChar();
        EightChar chosen = Solar.fromYmdHms(Integer.parseInt(form.get("year")), Integer.parseInt(form.get("month")),
                Integer.parseInt(form.get("day")), 12, 0, 0).getLunar().getEightChar();
        String dayGan = natal.getDayGan();
        String[] left = {natal.getYear(), natal.getMonth(), natal.getDay(), natal.getTime()};
        String[] right = {chosen.getYear(), chosen.getMonth(), chosen.getDay()};
        return new JSONObject().put("selectedTime", System.currentTimeMillis()).put("baZiUserCase", userCase)
                .put("leftDataList", pillars(left, new String[]{"年柱", "月柱", "日柱", "时柱"}, dayGan))
                .put("rightDataList", pillars(right, new String[]{"流年", "流月", "流日"}, dayGan));
    }

    private static JSONArray pillars(String[] ganZhi, String[] titles, String dayGan) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < ganZhi.length; i++) {
            String gan = ganZhi[i].substring(0, 1);
            String zhi = ganZhi[i].substring(1);
            String main = LunarUtil.ZHI_HIDE_GAN.get(zhi).get(0);
            list.put(new JSONObject().put("type", i + 1).put("title", titles[i]).put("tianGan", gan).put("diZhi", zhi)
                    .put("zhuXin", LunarUtil.SHI_SHEN_GAN.get(dayGan + gan)).put("fuXin", LunarUtil.SHI_SHEN_GAN.get(dayGan + main))
                    .put("naYin", LunarUtil.NAYIN.get(ganZhi[i])));
        }
        return list;
    }

    /** The figures of one date: [stem, branch, yun step 0–4, qi step 0–5] of the yun-qi year the date is in. */
    static int[] figures(Solar solar) {
        JieQi qi = solar.getLunar().getPrevQi(true);
        while (!STEP_STARTS.contains(qi.getName())) qi = qi.getSolar().next(-1).getLunar().getPrevQi(true);
        int qiStep = STEP_STARTS.indexOf(qi.getName());
        JieQi daHan = qi;
        while (!"大寒".equals(daHan.getName())) daHan = daHan.getSolar().next(-1).getLunar().getPrevQi(true);
        int year = daHan.getSolar().getYear();
        int yunStep = Math.min(4, (int) (solar.subtract(daHan.getSolar()) / 73.05));
        return new int[]{Math.floorMod(year - 4, 10), Math.floorMod(year - 4, 12), yunStep, qiStep};
    }

    private static String movement(int gan) {
        return ELEMENTS.charAt(MOVEMENT[gan % 5]) + "运" + (gan % 2 == 0 ? "太过" : "不及");
    }

    /** The tone of the element at position p (角徵宫商羽) in a year: 太 and 少 alternate from the year's own. */
    private static String tone(int gan, int p) {
        boolean tai = (Math.floorMod(p - MOVEMENT[gan % 5], 2) == 0) == (gan % 2 == 0);
        return (tai ? "太" : "少") + TONES[p];
    }

    /** The host tones (角 first) and the guest tones (the year's first, in the order elements generate) by step. */
    private static String[][] yunSteps(int gan) {
        String[][] steps = new String[5][2];
        int first = MOVEMENT[gan % 5];
        for (int i = 0; i < 5; i++) {
            int p = (first + i) % 5;
            steps[i][0] = tone(gan, i);
            steps[i][1] = ((i % 2 == 0) == (gan % 2 == 0) ? "太" : "少") + TONES[p];
        }
        return steps;
    }

    private static String guestQi(int zhi, int step) {
        return QI[Math.floorMod(SI_TIAN[zhi % 6] + step - 2, 6)];
    }

    /** 客主加临: the guest qi against the host qi of a step. */
    private static String jiaLin(String guest, String host) {
        int g = ELEMENTS.indexOf(guest.charAt(3));
        int h = ELEMENTS.indexOf(host.charAt(3));
        if (g == h) return guest.equals(host) ? "同气" : (guest.contains("君") ? "顺" : "逆");
        if ((g + 1) % 5 == h || (h + 1) % 5 == g) return "相得";
        return (g + 2) % 5 == h ? "不相得(顺)" : "不相得(逆)";
    }

    private static String element(String tone) {
        return tone + "(" + ELEMENTS.charAt(Arrays.asList(TONES).indexOf(tone.substring(1))) + ")";
    }

    private static String nongLi(Lunar lunar) {
        return lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /** YunQiModel of the date. */
    static JSONObject yunQi(Solar solar) throws Exception {
        int[] f = figures(solar);
        int gan = f[0], zhi = f[1];
        String[][] yun = yunSteps(gan);
        String siTian = QI[SI_TIAN[zhi % 6]];
        String zaiQuan = guestQi(zhi, 5);
        JSONArray five = new JSONArray();
        for (int i = 0; i < 5; i++) five.put(new JSONObject().put("name", YUN_STEPS[i]).put("main", yun[i][0]).put("guest", yun[i][1]));
        JSONArray six = new JSONArray();
        for (int i = 0; i < 6; i++) {
            six.put(new JSONObject().put("name", QI_STEPS[i]).put("main", HOST_QI[i]).put("guest", guestQi(zhi, i))
                    .put("jiaLinMid", "客主加临").put("jiaLinAfter", jiaLin(guestQi(zhi, i), HOST_QI[i])));
        }
        String year = "" + GAN.charAt(gan) + ZHI.charAt(zhi) + "年";
        String traits = year + movement(gan) + "，" + siTian + "司天，" + zaiQuan + "在泉";
        return new JSONObject().put("nongLiDate", nongLi(solar.getLunar()))
                .put("basic", new JSONObject().put("annualFortune", movement(gan)).put("astrologer", siTian)
                        .put("atTheSpring", zaiQuan).put("solarTerm", solar.getLunar().getPrevJieQi(true).getName())
                        .put("majorLuckPeriod", element(yun[f[2]][0])).put("passengerTransport", element(yun[f[2]][1]))
                        .put("zhuQi", HOST_QI[f[3]]).put("keQi", guestQi(zhi, f[3]))
                        .put("keZhuJiaLin", jiaLin(guestQi(zhi, f[3]), HOST_QI[f[3]])))
                .put("fiveMovements", five).put("sixQi", six)
                .put("annualLuckAnalysis", new JSONObject().put("luckTraits", traits).put("luckAssessment", NONE)
                        .put("climaticCharacteristics", NONE).put("characteristicsSintering", NONE))
                .put("annualLuck", new JSONObject().put("threeOutrages", NONE).put("competitiveSpirit", NONE)
                        .put("restoreVitality", NONE).put("frustrated", NONE).put("ofAnnualLuck", movement(gan)))
                .put("sitianAnalysis", new JSONObject().put("yinsheng", NONE).put("zhize", NONE))
                .put("springAnalysis", new JSONObject().put("yinsheng", NONE).put("zhize", NONE));
    }

    /** WuYunLiuQiModel of the date (the older screen): the same figures as lines of text. */
    static JSONObject wuYunLiuQi(Solar solar) throws Exception {
        int[] f = figures(solar);
        int gan = f[0], zhi = f[1];
        String[][] yun = yunSteps(gan);
        StringBuilder wuYun = new StringBuilder();
        for (int i = 0; i < 5; i++) wuYun.append(YUN_STEPS[i]).append(":主运").append(yun[i][0]).append(" 客运").append(yun[i][1]).append(";");
        StringBuilder liuQi = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            liuQi.append(QI_STEPS[i]).append(":主气").append(HOST_QI[i]).append(" 客气").append(guestQi(zhi, i)).append("\n");
        }
        Lunar lunar = solar.getLunar();
        String siTian = QI[SI_TIAN[zhi % 6]];
        return new JSONObject().put("year", String.valueOf(lunar.getYear())).put("month", String.valueOf(lunar.getMonth()))
                .put("day", String.valueOf(lunar.getDay())).put("nongLi", nongLi(lunar))
                .put("zhongYun", movement(gan)).put("siTian", siTian).put("zaiQuan", guestQi(zhi, 5))
                .put("yunQiZhuCong", NONE).put("yunQiShunNi", NONE).put("yunQiTonHua", NONE)
                .put("wuYunZhongYun", movement(gan)).put("wuYunZhuYun", yun[f[2]][0])
                .put("wuyun", wuYun.toString()).put("liuqi", liuQi.toString())
                .put("yearAnalysis", "" + GAN.charAt(gan) + ZHI.charAt(zhi) + "年" + movement(gan) + "，" + siTian + "司天，"
                        + guestQi(zhi, 5) + "在泉").put("yunqiAnalysis", NONE).put("wuyunAnalysis", NONE).put("liuqiAnalysis", NONE);
    }
}
