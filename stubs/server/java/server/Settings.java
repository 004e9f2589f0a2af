/*
 * Each user id (a null id counts as an empty one) gets its own rule list, which rules() builds on
 * first use from the four tables, with each rule's id taken from its place in the list. Child rows
 * are kept in one shared map keyed by their parent JSONObject, and child ids are the parent id
 * times 100 plus a running number. Every route finds a rule by id through find or findChild and
 * changes it in place, so edits last only while the process runs.
 */
package server;

import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in backend: the chart settings and rules (排盘设置, 干支关系, 地支藏干, 神煞规则), kept per user
 * and per process, starting from the defaults the screens show; a reset restores them. Rule types: 1 干支关系,
 * 2 地支藏干, 3 神煞, 4 干支关系位置 (the computeWay of a type 1 rule), 5 显示设置, 6 基础排盘, 7 专业排盘.
 * The display switches (types 5 to 7) go into every chart as its formatSettingMap. The relation pairs, the hidden
 * stems (6tail's table) and the shen-sha look-ups are the common textbook tables.
 */
public class Settings {

    private static final String[] SWITCHES = {
            "5:formatWholeSort:整体排序", "5:formatSiZhuSort:四柱排序", "5:formatSuiYunSort:大小运顺逆排序",
            "5:formatPaiPanTabIndex:默认排盘页", "5:formatDaYunSize:大运时间", "5s:colorSiZhuWuXing:四柱干支按五行着色",
            "5s:colorCangGanWuXing:藏干按五行着色", "5s:colorSuiYunWuXing:岁运干支按五行着色", "5s:familySiZhuTgDz:阴干阴支斜体",
            "6:basicZhuXing:主星", "6:basicCangGan:藏干", "6:basicFuXing:副星", "6:basicXingYun:星运", "6:basicZiZuo:自坐",
            "6:basicKongWang:空亡", "6:basicNaYin:纳音", "6:basicShenSha:神煞", "6:basicYuanJuTg:原局天干",
            "6:basicYuanJuDz:原局地支", "6:basicYuanJuZz:原局自坐", "6:basicGuJi:轨迹",
            "7:majorZhuXing:主星", "7:majorCangGan:藏干", "7:majorXingYun:星运", "7:majorZiZuo:自坐", "7:majorKongWang:空亡",
            "7:majorNaYin:纳音", "7:majorXun:旬", "7:majorJiaoYun:交运", "7:majorQiYun:起运", "7:majorWuXing:五行",
            "7:majorLiuYue:流月", "7:majorLiuShi:流时", "7:majorLiuRi:流日", "7:majorDaYunXingYun:大运星运",
            "7:majorLiuNianXingYun:流年星运", "7:majorLiuYueXingYun:流月星运", "7:majorLiuRiXingYun:流日星运",
            "7:majorLiuShiXingYun:流时星运", "7:majorDaYunShenSha:大运神煞", "7:majorSiZhuShenSha:四柱神煞",
            "7:majorSuiYunShenSha:岁运神煞", "7:majorYuanJuTg:原局天干", "7:majorYuanJuDz:原局地支", "7:majorYuanJuZz:原局自坐",
            "7:majorSuiYunTg:岁运天干", "7:majorSuiYunDz:岁运地支", "7:majorSuiYunZz:岁运自坐",
            "7:majorAuspiciousBirthPosition:子孙吉利方位", "7:majorXiYonShen:喜用神"};
    private static final String[] RELATIONS = {
            "天干五合:甲己合土 乙庚合金 丙辛合水 丁壬合木 戊癸合火", "天干相冲:甲庚冲 乙辛冲 丙壬冲 丁癸冲",
            "地支六合:子丑合土 寅亥合木 卯戌合火 辰酉合金 巳申合水 午未合土", "地支三合:申子辰合水 亥卯未合木 寅午戌合火 巳酉丑合金",
            "地支三会:亥子丑会水 寅卯辰会木 巳午未会火 申酉戌会金", "地支六冲:子午冲 丑未冲 寅申冲 卯酉冲 辰戌冲 巳亥冲",
            "地支相刑:寅巳申刑 丑戌未刑 子卯刑 辰午酉亥自刑", "地支相害:子未害 丑午害 寅巳害 卯辰害 申亥害 酉戌害"};
    /** Name, condition type (WuXingUtils.ganZhiIndexMap), pillars looked from, positions looked at, look-ups. */
    private static final String[] SHEN_SHA = {
            "天乙贵人:2:1,3:1,2,3,4,5:甲丑未 乙子申 丙亥酉 丁亥酉 戊丑未 己子申 庚丑未 辛午寅 壬卯巳 癸卯巳",
            "文昌贵人:2:1,3:1,2,3,4,5:甲巳 乙午 丙申 丁酉 戊申 己酉 庚亥 辛子 壬寅 癸卯",
            "驿马:5:1,3:1,2,3,4,5:子寅 丑亥 寅申 卯巳 辰寅 巳亥 午申 未巳 申寅 酉亥 戌申 亥巳",
            "桃花:5:1,3:1,2,3,4,5:子酉 丑午 寅卯 卯子 辰酉 巳午 午卯 未子 申酉 酉午 戌卯 亥子",
            "华盖:5:1,3:1,2,3,4,5:子辰 丑丑 寅戌 卯未 辰辰 巳丑 午戌 未未 申辰 酉丑 戌戌 亥未"};

    private final Map<String, List<JSONObject>> byUser = new ConcurrentHashMap<>();
    private final Map<JSONObject, List<JSONObject>> kids = new ConcurrentHashMap<>();

    void register(StubServer server) {
        server.route("api/paiPan/getUserSeting", form -> {
            String type = form.getOrDefault("ruleType", "");
            JSONObject obj = new JSONObject();
            JSONArray list = new JSONArray();
            for (JSONObject rule : rules(form.get("userId"))) {
                if (!type.equals(rule.getString("ruleType"))) continue;
                if (rule.has("key") && !rule.optBoolean("style")) obj.put(rule.getString("key"), rule);
                else list.put(rule);
            }
            obj.put(type.compareTo("5") >= 0 ? "styleSettingList" : "userSetints", list);
            return AppConfig.ok().put("obj", obj);
        });
        server.route("api/paiPan/updateUserSeting", form -> {
            JSONObject rule = find(form.get("userId"), form.get("userSetingId"));
            if (rule == null) return missing();
            String type = form.getOrDefault("ruleType", ""), value = form.getOrDefault("ruleValue", "");
            if ("2".equals(type)) rule.put("userRuleValue", value);
            else rule.put("4".equals(type) ? "userRuleComputeWay" : "userRuleSwitch", Integer.parseInt(value.trim()));
            return AppConfig.ok();
        });
        server.route("api/paiPan/resetUserSeting", form -> {
            String type = form.getOrDefault("ruleType", ""), setingId = form.getOrDefault("setingId", "");
            for (JSONObject rule : rules(form.get("userId"))) {
                if (type.equals(rule.getString("ruleType")) && (setingId.isEmpty() || setingId.equals(rule.getString("setingId")))) {
                    rule.put("userRuleSwitch", rule.get("ruleDefaultSwitch")).put("userRuleValue", rule.get("ruleDefaultValue"))
                            .put("userRuleComputeWay", rule.get("ruleComputeWay"));
                    for (JSONObject child : children(rule)) {
                        child.put("userSetingSwitch", child.opt("setingSwitch"))
                                .put("userRuleType", child.opt("ruleType")).put("userSiZhuIndex", child.opt("siZhuIndex"))
                                .put("userToPosition", child.opt("toPosition")).put("userResultDataList", child.opt("resultDataList"));
                    }
                }
            }
            return AppConfig.ok();
        });
        server.route("api/paiPan/getUserSetingChild", form -> {
            JSONObject rule = find(form.get("userId"), form.get("setingId"));
            if (rule == null) return missing();
            JSONArray group = new JSONArray(children(rule));
            return AppConfig.ok().put("obj", new JSONObject().put("baZiSeting", rule).put("setingChildList",
                    new JSONArray().put(new JSONObject().put("name", rule.getString("ruleName")).put("dataList", group))));
        });
        server.route("api/paiPan/updateUserSetingChild", form -> {
            JSONObject child = findChild(form.get("userId"), form.get("setingChildId"));
            if (child == null) return missing();
            child.put("userSetingSwitch", Integer.parseInt(form.getOrDefault("setingSwitch", "1").trim()));
            return AppConfig.ok();
        });
        server.route("api/paiPan/getUserSetingShenSha", form -> {
            JSONObject rule = find(form.get("userId"), form.get("setingId"));
            if (rule == null) return missing();
            return AppConfig.ok().put("obj", new JSONObject().put("baZiSeting", rule)
                    .put("setingShenShaList", new JSONArray(children(rule))));
        });
        server.route("api/paiPan/updateUserSetingShenSha", form -> {
            JSONObject row = findChild(form.get("userId"), form.get("setingShenShaId"));
            if (row == null) return missing();
            String key = form.getOrDefault("updateValueKey", ""), value = form.getOrDefault("userRuleValue", "");
            JSONObject answer = AppConfig.ok();
            if ("userResultData".equals(key)) {
                row.put("userResultDataList", new JSONArray(value));
            } else if ("userToPosition".equals(key)) {
                row.put("userSiZhuIndex", value).put("userToPosition", form.getOrDefault("userRuleValue2", ""));
            } else if ("userRuleType".equals(key)) {
                // A new condition type starts with an empty result for each stem or branch it looks from.
                int type = Integer.parseInt(value.trim());
                JSONArray data = new JSONArray();
                for (String from : (type >= 4 && type <= 6 ? LunarUtil.ZHI : LunarUtil.GAN)) {
                    if (!from.isEmpty()) data.put(new JSONObject().put("value", from).put("value2", ""));
                }
                row.put("userRuleType", type).put("userResultDataList", data);
                answer.put("data", data);
            }
            return answer;
        });
    }

    /** A failure answer for an unknown rule id. */
    private static JSONObject missing() throws Exception {
        return new JSONObject().put("code", -1).put("msg", "设置不存在");
    }

    /** The user's display switches as the chart's formatSettingMap (key: userRuleSwitch). */
    public JSONObject formatMap(String userId) throws Exception {
        JSONObject map = new JSONObject();
        for (JSONObject rule : rules(userId)) {
            if (rule.has("key")) map.put(rule.getString("key"), rule.getInt("userRuleSwitch"));
        }
        return map;
    }

    /** The user's hidden stems of a branch (地支藏干 rule), one per line. */
    public List<String> hiddenStems(String userId, String zhi) throws Exception {
        for (JSONObject rule : rules(userId)) {
            if ("2".equals(rule.getString("ruleType")) && zhi.equals(rule.getString("ruleName"))) {
                List<String> stems = new ArrayList<>();
                for (String s : rule.getString("userRuleValue").split("\r\n")) if (!s.isEmpty()) stems.add(s);
                return stems;
            }
        }
        return LunarUtil.ZHI_HIDE_GAN.get(zhi);
    }

    private List<JSONObject> rules(String userId) {
        return byUser.computeIfAbsent(userId == null ? "" : userId, k -> {
            List<JSONObject> rules = new ArrayList<>();
            try {
                for (String row : SWITCHES) {
                    String[] f = row.split(":");
                    rules.add(rule(rules, f[0].substring(0, 1), f[2], "").put("key", f[1]).put("style", f[0].length() > 1));
                }
                for (String row : RELATIONS) {
                    String[] f = row.split(":");
                    JSONObject rule = rule(rules, "1", f[0], "");
                    rules.add(rule);
                    for (String pair : f[1].split(" ")) {
                        children(rule).add(new JSONObject().put("id", rule.getLong("id") * 100 + children(rule).size() + 1)
                                .put("setingId", rule.get("id")).put("name", pair).put("setingSwitch", 1).put("userSetingSwitch", 1));
                    }
                }
                for (String zhi : LunarUtil.ZHI) {
                    if (!zhi.isEmpty()) rules.add(rule(rules, "2", zhi, String.join("\r\n", LunarUtil.ZHI_HIDE_GAN.get(zhi))));
                }
                for (String row : SHEN_SHA) {
                    String[] f = row.split(":");
                    JSONObject rule = rule(rules, "3", f[0], "");
                    rules.add(rule);
                    JSONArray results = new JSONArray();
                    for (String lookUp : f[4].split(" ")) {
                        results.put(new JSONObject().put("value", lookUp.substring(0, 1)).put("value2", lookUp.substring(1)));
                    }
                    children(rule).add(new JSONObject().put("id", rule.getLong("id") * 100 + 1).put("setingId", rule.get("id"))
                            .put("shenShaName", f[0]).put("ruleType", Integer.parseInt(f[1])).put("siZhuIndex", f[2])
                            .put("toPosition", f[3]).put("resultDataList", results).put("userRuleType", Integer.parseInt(f[1]))
                            .put("userSiZhuIndex", f[2]).put("userToPosition", f[3]).put("userResultDataList", new JSONArray(results.toString())));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return rules;
        });
    }

    private static JSONObject rule(List<JSONObject> rules, String type, String name, String value) throws Exception {
        long id = rules.size() + 1;
        return new JSONObject().put("id", id).put("setingId", id).put("ruleType", type).put("ruleName", name)
                .put("ruleDefaultSwitch", 1).put("userRuleSwitch", 1).put("ruleDefaultValue", value).put("userRuleValue", value)
                .put("ruleComputeWay", 2).put("userRuleComputeWay", 2);
    }

    /** A rule's relation pairs (type 1) or shen-sha rows (type 3). */
    private List<JSONObject> children(JSONObject rule) {
        return kids.computeIfAbsent(rule, k -> new ArrayList<>());
    }

    private JSONObject find(String userId, String id) {
        for (JSONObject rule : rules(userId)) {
            if (rule.optString("id").equals(id)) return rule;
        }
        return null;
    }

    private JSONObject findChild(String userId, String id) {
        for (JSONObject rule : rules(userId)) {
            for (JSONObject child : children(rule)) {
                if (child.optString("id").equals(id)) return child;
            }
        }
        return null;
    }
}
