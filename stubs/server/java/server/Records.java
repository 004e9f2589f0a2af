package server;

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
 * Part of the stand-in backend: the BaZi case records (排盘记录) and the groups they are filed in, kept per
 * process. The cases are those Charts keeps (saved with saveType 1); this lists them newest first by group and
 * name, a page at a time, renames, deletes and moves them. Groups are kept per user and per type ("baZi");
 * group 0 is the default group every case starts in, and a group that still holds cases is not deleted.
 */
public class Records {

    private final Charts charts;
    private final Map<String, List<JSONObject>> groupsByUserAndType = new ConcurrentHashMap<>();
    private final AtomicLong nextGroupId = new AtomicLong(1);

    Records(Charts charts) {
        this.charts = charts;
    }

    void register(StubServer server) {
        server.route("api/baZi/getUserCaseBaZiList", form -> {
            String name = form.getOrDefault("caseName", "");
            long groupId = number(form.get("groupId"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : charts.cases(form.get("userId"))) {
                if (c.optLong("groupId") == groupId && c.optString("caseName").contains(name)) found.add(0, c);
            }
            return page(found, (int) number(form.get("pageSize")), (int) number(form.get("limit")));
        });
        server.route("api/baZi/updateUserCaseName", form -> {
            JSONObject c = savedCase(form.get("userId"), form.get("caseId"));
            String name = form.getOrDefault("caseName", "");
            if (c == null) return fail("案例不存在");
            if (name.trim().isEmpty()) return fail("请输入案例名称");
            c.put("caseName", name);
            return AppConfig.ok();
        });
        server.route("api/baZi/DelUserCase", form -> {
            JSONObject c = savedCase(form.get("userId"), form.get("caseId"));
            if (c == null) return fail("案例不存在");
            charts.cases(form.get("userId")).remove(c);
            return AppConfig.ok();
        });
        server.route("api/baZi/updateCaseOnGroupId", form -> {
            JSONObject c = savedCase(form.get("userId"), form.get("userCaseId"));
            long groupId = number(form.get("groupId"));
            if (c == null) return fail("案例不存在");
            if (groupId != 0 && group(form.get("userId"), "baZi", groupId) == null) return fail("分组不存在");
            c.put("groupId", groupId);
            return AppConfig.ok();
        });
        server.route("api/baZi/getUserCaseGroupAll", form -> {
            JSONArray groups = new JSONArray(counted(form.get("userId"), groups(form.get("userId"), "baZi")));
            return AppConfig.ok().put("object", groups).put("data", groups);
        });
        server.route("api/baZi/getUserCaseGroup", form -> {
            String userId = form.get("userId");
            List<JSONObject> all = new ArrayList<>();
            all.add(new JSONObject().put("id", 0).put("groupName", "默认分组"));
            all.addAll(groups(userId, "baZi"));
            return page(counted(userId, all), (int) number(form.get("page")), (int) number(form.get("limit")));
        });
        server.route("api/baZi/addUserCaseGroup", form -> {
            String name = form.getOrDefault("groupName", "").trim();
            if (name.isEmpty()) return fail("请输入分组名称");
            for (JSONObject g : groups(form.get("userId"), "baZi")) {
                if (g.optString("groupName").equals(name)) return fail("分组已存在");
            }
            return AppConfig.ok().put("data", new JSONArray().put(addGroup(form.get("userId"), "baZi", name)));
        });
        server.route("api/baZi/delUserCaseGroup", form -> {
            String userId = form.get("userId");
            JSONObject group = group(userId, "baZi", number(form.get("groupId")));
            if (group == null) return fail("分组不存在");
            if (caseCount(userId, group.getLong("id")) > 0) return fail("分组内还有案例，请先移出");
            groups(userId, "baZi").remove(group);
            return AppConfig.ok();
        });
    }

    /** Saves a BaZi case for the user through the chart path (saveType 1) and returns the stored case. */
    public JSONObject saveCase(String userId, String caseName, String solarTime, int sex) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("userId", userId);
        form.put("caseName", caseName);
        form.put("solarCalendar", solarTime);
        form.put("solarTime", solarTime);
        form.put("sex", String.valueOf(sex));
        form.put("saveType", "1");
        return charts.chart(form).getJSONObject("baZiUserCase");
    }

    /** The user's groups of one type, oldest first. */
    public List<JSONObject> groups(String userId, String type) {
        List<JSONObject> groups = groupsByUserAndType.get(userId + "/" + type);
        return groups == null ? new ArrayList<>() : groups;
    }

    /** Adds a group of a type (baZi, liuYao, meiHua, ziWei …) for the user. */
    public JSONObject addGroup(String userId, String type, String name) throws Exception {
        JSONObject group = new JSONObject().put("id", nextGroupId.getAndIncrement()).put("groupName", name);
        groupsByUserAndType.computeIfAbsent(userId + "/" + type, k -> new CopyOnWriteArrayList<>()).add(group);
        return group;
    }

    JSONObject group(String userId, String type, long id) {
        for (JSONObject g : groups(userId, type)) {
            if (g.optLong("id") == id) return g;
        }
        return null;
    }

    private int caseCount(String userId, long groupId) {
        int count = 0;
        for (JSONObject c : charts.cases(userId)) {
            if (c.optLong("groupId") == groupId) count++;
        }
        return count;
    }

    /** Copies of the groups with caseSize, the number of cases each holds. */
    private List<JSONObject> counted(String userId, List<JSONObject> groups) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : groups) {
            out.add(new JSONObject(g.toString()).put("caseSize", caseCount(userId, g.getLong("id"))));
        }
        return out;
    }

    private JSONObject savedCase(String userId, String caseId) {
        for (JSONObject c : charts.cases(userId)) {
            if (c.optLong("id") == number(caseId)) return c;
        }
        return null;
    }

    /** One page (numbered from 1) of the rows, with the total count and the number of pages. */
    static JSONObject page(List<JSONObject> rows, int page, int limit) throws Exception {
        page = Math.max(page, 1);
        limit = limit > 0 ? limit : 15;
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) data.put(rows.get(i));
        return AppConfig.ok().put("data", data).put("count", rows.size()).put("pageCount", (rows.size() + limit - 1) / limit);
    }

    static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    static long number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
