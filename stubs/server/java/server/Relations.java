package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in backend: the relations between the stems and between the branches of the pillars a chart
 * sends (api/paiPan/getGanZhiRelationList), and the same as text for the chart's 干支关系 (ganZhiRelationsMap), from
 * the fixed tables: stems 合 (five apart), 冲 (甲庚 乙辛 丙壬 丁癸) and 克; branches 六合, 六冲, 相害, 相破, 相刑,
 * 自刑, 半合, 三合 and 三会; whole pillars 天合地合 and 天克地冲.
 */
public class Relations {

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    private static final String PO = "子酉卯午辰丑未戌寅亥巳申";
    private static final String XING = "子卯寅巳巳申寅申丑戌戌未丑未";
    private static final String ZI_XING = "辰午酉亥";

    static void register(StubServer server) {
        server.route("api/paiPan/getGanZhiRelationList", form -> {
            String[] gan = form.getOrDefault("tianGanList", "").split(",");
            String[] zhi = form.getOrDefault("diZhiList", "").split(",");
            return AppConfig.ok().put("obj", new JSONObject().put("tianGanRelation", list(stems(gan)))
                    .put("diZhiRelation", list(branches(zhi))));
        });
    }

    /** The chart's 干支关系 as text: stems, branches and whole pillars, e.g. "乙庚合、甲庚冲". */
    static JSONObject summary(String[] gan, String[] zhi) throws Exception {
        List<String> pillars = new ArrayList<>();
        for (int i = 0; i < gan.length; i++) {
            for (int j = i + 1; j < gan.length; j++) {
                String stems = stem(gan[i], gan[j]);
                String branches = pair(zhi[i], zhi[j]);
                if ("合".equals(stems) && branches.contains("六合")) pillars.add(gan[i] + zhi[i] + gan[j] + zhi[j] + "天合地合");
                if (("克".equals(stems) || "冲".equals(stems)) && branches.contains("六冲")) {
                    pillars.add(gan[i] + zhi[i] + gan[j] + zhi[j] + "天克地冲");
                }
            }
        }
        return new JSONObject().put("tianGanRelation", text(stems(gan))).put("diZhiRelation", text(branches(zhi)))
                .put("ganZhiRelation", String.join("、", pillars));
    }

    /** One relation: the positions of the pillars, their stems or branches, and its name. */
    private static final class Found {
        final int[] points;
        final String text;
        final String name;

        Found(String[] chars, String name, int... points) {
            StringBuilder text = new StringBuilder();
            for (int p : points) text.append(chars[p]);
            this.points = points;
            this.text = text.toString();
            this.name = name;
        }
    }

    private static List<Found> stems(String[] gan) {
        List<Found> found = new ArrayList<>();
        for (int i = 0; i < gan.length; i++) {
            for (int j = i + 1; j < gan.length; j++) {
                String name = stem(gan[i], gan[j]);
                if (!name.isEmpty()) found.add(new Found(gan, name, i, j));
            }
        }
        return found;
    }

    private static List<Found> branches(String[] zhi) {
        List<Found> found = new ArrayList<>();
        for (int i = 0; i < zhi.length; i++) {
            for (int j = i + 1; j < zhi.length; j++) {
                for (String name : pair(zhi[i], zhi[j]).split(" ")) {
                    if (!name.isEmpty()) found.add(new Found(zhi, name, i, j));
                }
                for (int k = j + 1; k < zhi.length; k++) {
                    String name = trio(ZHI.indexOf(zhi[i]), ZHI.indexOf(zhi[j]), ZHI.indexOf(zhi[k]));
                    if (!name.isEmpty()) found.add(new Found(zhi, name, i, j, k));
                }
            }
        }
        return found;
    }

    private static String stem(String a, String b) {
        int i = GAN.indexOf(a);
        int j = GAN.indexOf(b);
        if (i < 0 || j < 0) return "";
        if (Math.abs(i - j) == 5) return "合";
        if (Math.abs(i - j) == 6) return "冲";
        int d = (j / 2 - i / 2 + 5) % 5;
        return d == 2 || d == 3 ? "克" : "";
    }

    /** The pair relations of two branches, space-separated. */
    private static String pair(String a, String b) {
        int i = ZHI.indexOf(a);
        int j = ZHI.indexOf(b);
        if (i < 0 || j < 0) return "";
        StringBuilder names = new StringBuilder();
        if ((i + j) % 12 == 1) names.append(" 六合");
        if (Math.abs(i - j) == 6) names.append(" 六冲");
        if ((i + j) % 12 == 7) names.append(" 相害");
        if (has(PO, a, b)) names.append(" 相破");
        if (has(XING, a, b)) names.append(" 相刑");
        if (i == j && ZI_XING.contains(a)) names.append(" 自刑");
        if (i != j && i % 4 == j % 4) names.append(" 半合");
        return names.toString().trim();
    }

    /** 三合: 申子辰 亥卯未 寅午戌 巳酉丑; 三会: 寅卯辰 巳午未 申酉戌 亥子丑. */
    private static String trio(int i, int j, int k) {
        if (i < 0 || j < 0 || k < 0 || i == j || j == k || i == k) return "";
        if (i % 4 == j % 4 && j % 4 == k % 4) return "三合";
        if ((i + 10) % 12 / 3 == (j + 10) % 12 / 3 && (j + 10) % 12 / 3 == (k + 10) % 12 / 3) return "三会";
        return "";
    }

    /** Whether the table of two-character pairs holds a and b in either order. */
    private static boolean has(String table, String a, String b) {
        for (int p = 0; p + 1 < table.length(); p += 2) {
            String pair = table.substring(p, p + 2);
            if (pair.equals(a + b) || pair.equals(b + a)) return true;
        }
        return false;
    }

    private static JSONArray list(List<Found> found) throws Exception {
        JSONArray list = new JSONArray();
        for (Found relation : found) {
            JSONArray points = new JSONArray();
            JSONArray chars = new JSONArray();
            for (int p : relation.points) points.put(p);
            for (int c = 0; c < relation.text.length(); c++) chars.put(relation.text.substring(c, c + 1));
            list.put(new JSONObject().put("pointArr", points).put("stringArr", chars)
                    .put("restrictiveRelation", relation.name));
        }
        return list;
    }

    private static String text(List<Found> found) {
        List<String> parts = new ArrayList<>();
        for (Found relation : found) parts.add(relation.text + relation.name);
        return String.join("、", parts);
    }
}
