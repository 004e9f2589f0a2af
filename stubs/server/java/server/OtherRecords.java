/*
 * Records of the non-BaZi tools live in one in-memory map keyed by user id and type, filled here
 * by add and addHePan, while their groups are kept in the shared Records store so group ids and
 * lookups work as they do for BaZi groups. register wires the list, rename, delete and move routes
 * of each tool, and the group routes of three of them, through the same generic helpers; find
 * locates a record by id across every user holding that type. Opening a 六爻 or 梅花 record turns its
 * stored line values into yin and yang lines, derives the other hexagrams from them, and names
 * each hexagram by its trigram indexes. The celebrity list is read from disk on first use and then
 * kept for the life of the process.
 */
package server;

import static server.Records.fail;
import static server.Records.number;
import static server.Records.page;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in backend: the records of the other tools — 六爻 (liuYao), 梅花 (meiHua), 紫微 (ziWei),
 * 奇门遁甲 (qiMen) and 合盘 (hePan) — and the groups of the first three, kept per user and per process: lists
 * newest first by group and name a page at a time, renames, deletes, moves to a group. Group 0 is the default
 * group; a group that still holds records is not deleted.
 * Opening a 六爻 or 梅花 record answers its hexagrams built from the stored lines (本卦 and 变卦; for 梅花 also 互,
 * 错 and 综) with the date's pillars, kong-wang and jie from 6tail lunar; the line details no package computes
 * (纳甲, 六亲, 六神, 神煞) are left empty. Opening a 奇门 record answers a plain stand-in: its pillars, kong-wang
 * and solar term from the stored time, and no palace board.
 * The celebrity library (名人八字) is the small data file celebrities.tsv beside this package's folder;
 * each chart is computed like any case (Charts).
 */
public class OtherRecords {

    private static final String[] TRIGRAMS = {"坤", "艮", "坎", "巽", "震", "离", "兑", "乾"};
    /** Hexagram names by upper then lower trigram, both in the order 坤 艮 坎 巽 震 离 兑 乾. */
    private static final String[] NAMES = (
            "坤为地 地山谦 地水师 地风升 地雷复 地火明夷 地泽临 地天泰 山地剥 艮为山 山水蒙 山风蛊 山雷颐 山火贲 山泽损 山天大畜 "
            + "水地比 水山蹇 坎为水 水风井 水雷屯 水火既济 水泽节 水天需 风地观 风山渐 风水涣 巽为风 风雷益 风火家人 风泽中孚 风天小畜 "
            + "雷地豫 雷山小过 雷水解 雷风恒 震为雷 雷火丰 雷泽归妹 雷天大壮 火地晋 火山旅 火水未济 火风鼎 火雷噬嗑 离为火 火泽睽 火天大有 "
            + "泽地萃 泽山咸 泽水困 泽风大过 泽雷随 泽火革 兑为泽 泽天夬 天地否 天山遁 天水讼 天风姤 天雷无妄 天火同人 天泽履 乾为天").split(" ");
    private static final String[] POSITIONS = {"初爻", "二爻", "三爻", "四爻", "五爻", "上爻"};

    private final Charts charts;
    /** Keeps the groups of every record type, as it keeps the BaZi case groups. */
    private final Records groupStore;
    private final Map<String, List<JSONObject>> byUserAndType = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private List<JSONObject> celebrities;

    OtherRecords(Charts charts, Records groupStore) {
        this.charts = charts;
        this.groupStore = groupStore;
    }

    void register(StubServer server) {
        tool(server, "liuYao", "api/liuYao/getUserLiuYaoList", "api/liuYao/reNameUserLiuYaoName",
                "api/liuYao/delUserLiuYaoName", "api/liuYao/updateLiuYaoLogGroupId", "recordId", "caseName", "caseName");
        tool(server, "meiHua", "api/meiHua/getUserMeiHuaList", "api/meiHua/reNameUserMeiHuaName",
                "api/meiHua/delUserMeiHuaName", "api/meiHua/updateMeiHuaLogGroupId", "recordId", "caseName", "caseName");
        tool(server, "ziWei", "api/ziwei/getUserZiWeiList", "api/ziwei/reNameUserZiWeiName", "api/ziwei/delUserZiWeiName",
                "api/ziwei/updateZiWeiLogGroupId", "userZiWeiId", "userZiWeiName", "ziWeiName");
        tool(server, "qiMen", "api/dunJia/getPage/record", "api/dunJia/update/caseName/{id}", "api/dunJia/delete/{id}",
                null, "id", "caseName", "caseName");
        tool(server, "hePan", "api/baZi/getUserHePanList", null, "api/baZi/delUserHePan", null, "hePanId", null, null);
        groups(server, "liuYao", "api/liuYao/getUserLiuYaoGroupAll", "api/liuYao/getUserLiuYaoGroup",
                "api/liuYao/addUserLiuYaoGroup", "api/liuYao/updateUserLiuYaoGroupName", "api/liuYao/delUserLiuYaoGroup");
        groups(server, "meiHua", "api/meiHua/getUserMeiHuaGroupAll", "api/meiHua/getUserMeiHuaGroup",
                "api/meiHua/addUserMeiHuaGroup", "api/meiHua/updateUserMeiHuaGroupName", "api/meiHua/delUserMeiHuaGroup");
        groups(server, "ziWei", "api/ziwei/getUserZiWeiGroupAll", "api/ziwei/getUserZiWeiGroup",
                "api/ziwei/addUserZiWeiGroup", null, "api/ziwei/delUserZiWeiGroup");
        server.route("api/liuYao/getLiuYaoDataById", form -> {
            JSONObject r = find("liuYao", form.get("recordId"));
            return r == null ? fail("记录不存在") : AppConfig.ok().put("obj", hexagrams(r, false));
        });
        server.route("api/meiHua/getMeiHuaDataById", form -> {
            JSONObject r = find("meiHua", form.get("recordId"));
            return r == null ? fail("记录不存在") : AppConfig.ok().put("obj", hexagrams(r, true));
        });
        server.route("api/dunJia/getDunJia/details", form -> {
            JSONObject r = find("qiMen", form.get("id"));
            if (r == null) return fail("记录不存在");
            Lunar lunar = solar(r.optString("solarTime")).getLunar();
            JSONObject baZi = new JSONObject();
            String[] gz = {lunar.getYearInGanZhiByLiChun(), lunar.getMonthInGanZhiExact(), lunar.getDayInGanZhiExact(), lunar.getTimeInGanZhi()};
            String[] suffix = {"Year", "Month", "Day", "Hour"};
            for (int i = 0; i < 4; i++) {
                baZi.put("tianGan" + suffix[i], gz[i].substring(0, 1)).put("diZhi" + suffix[i], gz[i].substring(1))
                        .put("xunKong" + suffix[i], LunarUtil.getXunKong(gz[i]));
            }
            return AppConfig.ok().put("obj", new JSONObject().put("caseName", r.optString("caseName"))
                    .put("paiType", r.optString("paiType")).put("solarTime", r.optString("solarTime"))
                    .put("jieqi", lunar.getPrevJieQi().getName()).put("shengxiao", lunar.getYearShengXiaoByLiChun()).put("baZi", baZi));
        });
        server.route("api/baZi/getBaZiCelebrity", form -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : celebrities()) {
                if (c.optString("dynasty").equals(form.get("type"))) found.add(c);
            }
            return page(found, (int) number(form.get("page")), (int) number(form.get("limit")));
        });
        server.route("api/paiPan/getBaZiCelebrityPaiPan", form -> {
            for (JSONObject c : celebrities()) {
                if (c.optLong("id") != number(form.get("baZiCelebrityId"))) continue;
                Map<String, String> input = new HashMap<>();
                input.put("solarCalendar", c.getString("solarTime"));
                input.put("solarTime", c.getString("solarTime"));
                input.put("sex", c.getString("sex"));
                input.put("caseName", c.getString("name"));
                JSONObject chart = charts.chart(input);
                return AppConfig.ok().put("obj", chart).put("data", chart);
            }
            return fail("未找到该人物");
        });
    }

    /** Stores a record of a type (liuYao, meiHua, ziWei, qiMen, hePan) for the user and returns it with its id. */
    public JSONObject add(String type, String userId, JSONObject record) throws Exception {
        record.put("id", nextId.getAndIncrement()).put("userId", number(userId)).put("appid", "YOUR_APP_ID")
                .put("groupId", record.optLong("groupId")).put("createTime", record.optString("createTime", new Solar().toYmdHms()));
        if (type.equals("qiMen")) {
            for (String key : new String[]{"apparentSolarTime", "caseName", "isSplitZiShi", "jiGongMethod", "paiType",
                    "qiJuDunJu", "qiJuMethod", "region", "sex", "solarTime"}) {
                record.put(key, record.optString(key));
            }
            record.put("status", 1).put("type", 0);
        }
        records(userId, type).add(record);
        return record;
    }

    /** A synastry record of two saved cases (as Charts keeps them), stored for the user. */
    public JSONObject addHePan(String userId, JSONObject left, JSONObject right) throws Exception {
        JSONObject row = new JSONObject();
        String[] sides = {"Left", "Right"};
        JSONObject[] cases = {left, right};
        for (int i = 0; i < 2; i++) {
            String s = sides[i];
            JSONObject c = cases[i];
            row.put("userCaseId" + s, c.optString("id")).put("userCaseName" + s, c.optString("caseName"))
                    .put("sex" + s, c.optInt("sex")).put("solarTime" + s, c.optString("solarTime"));
            for (String key : new String[]{"year", "month", "day", "hour", "minute", "nongLiYear", "nongLiMonth", "nongLiDay", "nongLiHour"}) {
                row.put(key + s, c.optString(key));
            }
        }
        return add("hePan", userId, row);
    }

    /** The user's records of a type, oldest first. */
    public List<JSONObject> records(String userId, String type) {
        return byUserAndType.computeIfAbsent(userId + "/" + type, k -> new CopyOnWriteArrayList<>());
    }

    private void tool(StubServer server, String type, String list, String rename, String delete, String move,
                      String idKey, String nameKey, String field) {
        server.route(list, form -> {
            String name = form.getOrDefault("caseName", "");
            long groupId = number(form.get("groupId"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : records(form.get("userId"), type)) {
                if (r.optLong("groupId") == groupId && (field == null || r.optString(field).contains(name))) found.add(0, r);
            }
            // The synastry list sends its page number as pageSize.
            int page = (int) number(form.get(type.equals("hePan") ? "pageSize" : "page"));
            return page(found, page, (int) number(form.get("limit")));
        });
        if (rename != null) server.route(rename, form -> {
            JSONObject r = find(type, form.get(idKey));
            String name = form.getOrDefault(nameKey, "");
            if (r == null) return fail("记录不存在");
            if (name.trim().isEmpty()) return fail("请输入名称");
            r.put(field, name);
            return AppConfig.ok();
        });
        server.route(delete, form -> {
            JSONObject r = find(type, form.get(idKey));
            if (r == null) return fail("记录不存在");
            for (List<JSONObject> rows : byUserAndType.values()) rows.remove(r);
            return AppConfig.ok();
        });
        if (move != null) server.route(move, form -> {
            JSONObject r = find(type, form.get(idKey));
            long groupId = number(form.get("groupId"));
            if (r == null) return fail("记录不存在");
            if (groupId != 0 && groupStore.group(r.optString("userId"), type, groupId) == null) return fail("分组不存在");
            r.put("groupId", groupId);
            return AppConfig.ok();
        });
    }

    private void groups(StubServer server, String type, String all, String paged, String add, String rename, String delete) {
        server.route(all, form -> {
            JSONArray groups = new JSONArray(counted(form.get("userId"), type, groupStore.groups(form.get("userId"), type)));
            return AppConfig.ok().put("data", groups).put("object", groups);
        });
        server.route(paged, form -> {
            List<JSONObject> rows = new ArrayList<>();
            rows.add(new JSONObject().put("id", 0).put("groupName", "默认分组"));
            rows.addAll(groupStore.groups(form.get("userId"), type));
            return page(counted(form.get("userId"), type, rows), (int) number(form.get("page")), (int) number(form.get("limit")));
        });
        server.route(add, form -> {
            String name = form.getOrDefault("groupName", "").trim();
            if (name.isEmpty()) return fail("请输入分组名称");
            for (JSONObject g : groupStore.groups(form.get("userId"), type)) {
                if (g.optString("groupName").equals(name)) return fail("分组已存在");
            }
            return AppConfig.ok().put("data", new JSONArray().put(groupStore.addGroup(form.get("userId"), type, name)));
        });
        if (rename != null) server.route(rename, form -> {
            JSONObject group = groupStore.group(form.get("userId"), type, number(form.get("groupId")));
            String name = form.getOrDefault("groupName", "").trim();
            if (group == null) return fail("分组不存在");
            if (name.isEmpty()) return fail("请输入分组名称");
            group.put("groupName", name);
            return AppConfig.ok();
        });
        server.route(delete, form -> {
            String userId = form.get("userId");
            JSONObject group = groupStore.group(userId, type, number(form.get("groupId")));
            if (group == null) return fail("分组不存在");
            if (count(userId, type, group.getLong("id")) > 0) return fail("分组内还有记录，请先移出");
            groupStore.groups(userId, type).remove(group);
            return AppConfig.ok();
        });
    }

    private int count(String userId, String type, long groupId) {
        int count = 0;
        for (JSONObject r : records(userId, type)) {
            if (r.optLong("groupId") == groupId) count++;
        }
        return count;
    }

    /** Copies of the groups with caseSize, the number of records each holds. */
    private List<JSONObject> counted(String userId, String type, List<JSONObject> groups) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : groups) {
            out.add(new JSONObject(g.toString()).put("caseSize", count(userId, type, g.getLong("id"))));
        }
        return out;
    }

    /** A record of the type by id, whoever holds it (the rename, delete and move paths send no user). */
    public JSONObject find(String type, String id) {
        for (Map.Entry<String, List<JSONObject>> rows : byUserAndType.entrySet()) {
            if (!rows.getKey().endsWith("/" + type)) continue;
            for (JSONObject r : rows.getValue()) {
                if (r.optLong("id") == number(id)) return r;
            }
        }
        return null;
    }

    /**
     * The stored record's chart: its hexagrams from the lines in paiPanParam.originalValues (bottom line
     * first; 六爻 values 6 to 9 with 6 and 9 moving, 梅花 7 and 8 with the moving line in movingLine), and the
     * pillars of its time.
     */
    JSONObject hexagrams(JSONObject record, boolean meiHua) throws Exception {
        JSONObject param = new JSONObject(record.optString("paiPanParam", "{}"));
        JSONArray values = param.optJSONArray("originalValues");
        int[] lines = new int[6];
        boolean[] moving = new boolean[6];
        for (int i = 0; i < 6; i++) {
            int v = values == null ? 7 : values.optInt(i, 7);
            lines[i] = v % 2;
            moving[i] = meiHua ? param.optInt("movingLine") == i + 1 : v == 6 || v == 9;
        }
        int[] changed = new int[6];
        int[] opposite = new int[6];
        int[] reverse = new int[6];
        int[] mutual = new int[6];
        JSONArray movingLines = new JSONArray();
        for (int i = 0; i < 6; i++) {
            changed[i] = moving[i] ? 1 - lines[i] : lines[i];
            opposite[i] = 1 - lines[i];
            reverse[i] = lines[5 - i];
            mutual[i] = lines[i < 3 ? i + 1 : i - 1];
            if (moving[i]) movingLines.put(i + 1);
        }
        long millis = number(record.optString("solarTime", param.optString("solarTime")));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Lunar lunar = Solar.fromCalendar(c).getLunar();
        String[] gz = {lunar.getYearInGanZhiByLiChun(), lunar.getMonthInGanZhiExact(), lunar.getDayInGanZhiExact(), lunar.getTimeInGanZhi()};
        JSONObject model = new JSONObject().put("caseName", record.optString("caseName")).put("solarTime", millis)
                .put("method", record.optString("method")).put(meiHua ? "meiHuaPaiPanParam" : "liuYaoPaiPanParam", param)
                .put("originalHexagram", hexagram("本卦", lines, moving, changed))
                .put("changedHexagram", hexagram("变卦", changed, new boolean[6], changed))
                .put("movingLines", movingLines)
                .put("lunarCalendar", lunar.getYearInChinese() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese())
                .put("yearGanZhi", gz[0]).put("monthGanZhi", gz[1]).put("dayGanZhi", gz[2]).put("hourGanZhi", gz[3])
                .put("prevJie", lunar.getPrevJie().getName()).put("nextJie", lunar.getNextJie().getName())
                .put("kongWang", LunarUtil.getXunKong(gz[2]));
        String[] suffix = {"Year", "Month", "Day", "Hour"};
        for (int i = 0; i < 4; i++) {
            model.put(suffix[i].toLowerCase() + "XunKong", LunarUtil.getXunKong(gz[i])).put("xunKong" + suffix[i], LunarUtil.getXunKong(gz[i]));
        }
        if (meiHua) {
            model.put("mutualHexagram", hexagram("互卦", mutual, new boolean[6], mutual))
                    .put("oppositeHexagram", hexagram("错卦", opposite, new boolean[6], opposite))
                    .put("reverseHexagram", hexagram("综卦", reverse, new boolean[6], reverse));
        }
        return model;
    }

    private static JSONObject hexagram(String title, int[] lines, boolean[] moving, int[] changed) throws Exception {
        int lower = lines[0] * 4 + lines[1] * 2 + lines[2];
        int upper = lines[3] * 4 + lines[4] * 2 + lines[5];
        JSONArray rows = new JSONArray();
        StringBuilder symbol = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            String mark = lines[i] == 1 ? "▅▅▅▅▅" : "▅▅ ▅▅";
            symbol.insert(0, lines[i] == 1 ? "⚊" : "⚋");
            String yao = i == 0 ? "初" + (lines[i] == 1 ? "九" : "六") : i == 5 ? "上" + (lines[i] == 1 ? "九" : "六")
                    : (lines[i] == 1 ? "九" : "六") + "二三四五".charAt(i - 1);
            rows.put(new JSONObject().put("lineNo", i + 1).put("positionName", POSITIONS[i]).put("yaoName", yao)
                    .put("value", lines[i] == 1 ? (moving[i] ? 9 : 7) : (moving[i] ? 6 : 8)).put("yinYang", lines[i] == 1 ? "阳" : "阴")
                    .put("symbol", mark).put("moving", moving[i]).put("changeText", moving[i] ? (lines[i] == 1 ? "○" : "×") : "")
                    .put("changedValue", changed[i] == 1 ? 7 : 8).put("trigram", TRIGRAMS[i < 3 ? lower : upper]));
        }
        return new JSONObject().put("title", title).put("name", NAMES[upper * 8 + lower]).put("symbol", symbol.toString())
                .put("upperTrigram", TRIGRAMS[upper]).put("lowerTrigram", TRIGRAMS[lower]).put("lines", rows);
    }

    /** The celebrity data file: one person a line, tab-separated (dynasty, name, sex, birth time, identity). */
    private synchronized List<JSONObject> celebrities() throws Exception {
        if (celebrities == null) {
            celebrities = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get("stubs/server/celebrities.tsv"), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (line.startsWith("#") || f.length < 5) continue;
                Lunar lunar = solar(f[3]).getLunar();
                JSONObject c = new JSONObject().put("id", celebrities.size() + 1).put("dynasty", f[0]).put("name", f[1])
                        .put("sex", Integer.parseInt(f[2])).put("solarTime", f[3]).put("identity", f[4]);
                String[] gz = {lunar.getYearInGanZhiByLiChun(), lunar.getMonthInGanZhiExact(), lunar.getDayInGanZhiExact(), lunar.getTimeInGanZhi()};
                String[] suffix = {"Year", "Month", "Day", "Hour"};
                for (int i = 0; i < 4; i++) {
                    c.put("tianGan" + suffix[i], gz[i].substring(0, 1)).put("diZhi" + suffix[i], gz[i].substring(1));
                }
                celebrities.add(c);
            }
        }
        return celebrities;
    }

    private static Solar solar(String text) {
        int[] t = Charts.parse(text);
        return t == null ? new Solar() : Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0);
    }
}
