package server;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in backend: the users' due reminders (提醒), kept per process. A reminder names a pillar
 * (siZhuIndex 0 year, 1 month, 2 day, 3 hour) with its stem and branch, or a solar term (jieQi); it is due
 * when that pillar or term comes within inAdvanceDays of today, which 6tail lunar computes. The reminder screens
 * list, save (a saved reminder takes its case's four pillars), rename and delete them.
 */
public class Reminders {

    private final Map<String, List<JSONObject>> byUser = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    void register(StubServer server) {
        server.route("api/paiPan/isHaveReminder", form -> {
            List<String> due = new ArrayList<>();
            for (JSONObject reminder : of(form.get("userId"))) {
                String when = dueDate(reminder, Solar.fromDate(new java.util.Date()));
                if (when != null) due.add(reminder.optString("reminderName") + "：" + when);
            }
            return AppConfig.ok().put("data", new JSONObject().put("reminderData", String.join("\n", due)));
        });
        server.route("api/paiPan/getUserReminderList", form -> {
            List<JSONObject> rows = of(form.get("userId"));
            int limit = Math.max(1, Integer.parseInt(form.getOrDefault("limit", "20")));
            int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
            org.json.JSONArray data = new org.json.JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) data.put(rows.get(i));
            return AppConfig.ok().put("data", data).put("count", rows.size()).put("pageCount", (rows.size() + limit - 1) / limit);
        });
        server.route("api/paiPan/getUserReminderDetail", form -> AppConfig.ok().put("data", find(form, "id")));
        server.route("api/paiPan/updateUserReminderName", form -> {
            find(form, "reminderId").put("reminderName", form.get("remainderName"));
            return AppConfig.ok();
        });
        server.route("api/paiPan/delUserReminder", form -> {
            of(form.get("userId")).remove(find(form, "reminderId"));
            return AppConfig.ok();
        });
        server.route("api/paiPan/saveUserReminder", form -> {
            JSONObject r = form.containsKey("id") ? find(form, "id")
                    : add(form.get("userId"), new JSONObject().put("createTime", Solar.fromDate(new java.util.Date()).toYmd()));
            for (String key : new String[]{"reminderName", "reminderType", "inAdvanceDays", "caseId", "siZhuIndex",
                    "siZhuName", "shiShen", "jieQi", "birthDay"}) {
                if (form.containsKey(key)) r.put(key, form.get(key));
            }
            int days = r.optInt("inAdvanceDays");
            r.put("reminderTypeName", new String[]{"", "十神提醒", "节气提醒", "生日提醒"}[r.optInt("reminderType")])
                    .put("inAdvanceDayName", days == 0 ? "当天" : "提前" + days + "天");
            for (JSONObject c : server.charts.cases(form.get("userId"))) {
                if (!c.optString("id").equals(r.optString("caseId"))) continue;
                r.put("userCase", c);
                String[] t = c.optString("solarTime").split("[- :]");
                com.nlf.calendar.EightChar ec = Solar.fromYmdHms(Integer.parseInt(t[0]), Integer.parseInt(t[1]),
                        Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4]), 0).getLunar().getEightChar();
                r.put("tianGanYear", ec.getYearGan()).put("tianGanMonth", ec.getMonthGan()).put("tianGanDay", ec.getDayGan())
                        .put("tianGanHour", ec.getTimeGan()).put("diZhiYear", ec.getYearZhi()).put("diZhiMonth", ec.getMonthZhi())
                        .put("diZhiDay", ec.getDayZhi()).put("diZhiHour", ec.getTimeZhi());
            }
            return AppConfig.ok();
        });
    }

    /** The user's reminder whose id the form gives under the key. */
    private JSONObject find(Map<String, String> form, String key) throws Exception {
        for (JSONObject r : of(form.get("userId"))) {
            if (r.optString("id").equals(form.get(key))) return r;
        }
        throw new Exception("提醒不存在");
    }

    /** Stores a reminder for the user and returns it with its id. */
    public JSONObject add(String userId, JSONObject reminder) throws Exception {
        reminder.put("id", nextId.getAndIncrement());
        byUser.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(reminder);
        return reminder;
    }

    public List<JSONObject> of(String userId) {
        return userId == null ? new ArrayList<>() : byUser.getOrDefault(userId, new ArrayList<>());
    }

    /** The first day from today within the reminder's advance days on which it falls, as yyyy-MM-dd, or null. */
    static String dueDate(JSONObject reminder, Solar today) {
        String[] suffix = {"Year", "Month", "Day", "Hour"};
        int index = reminder.optInt("siZhuIndex", 2);
        String pillar = reminder.optString("tianGan" + suffix[index]) + reminder.optString("diZhi" + suffix[index]);
        String jieQi = reminder.optString("jieQi");
        for (int day = 0; day <= reminder.optInt("inAdvanceDays"); day++) {
            Solar solar = today.next(day);
            Lunar lunar = solar.getLunar();
            boolean hit;
            if (!jieQi.isEmpty()) {
                hit = jieQi.equals(lunar.getJieQi());
            } else if (index == 3) {
                hit = false;
                for (int hour = 0; hour < 24 && !hit; hour += 2) {
                    hit = pillar.equals(Solar.fromYmdHms(solar.getYear(), solar.getMonth(), solar.getDay(), hour, 0, 0)
                            .getLunar().getTimeInGanZhi());
                }
            } else {
                String[] pillars = {lunar.getYearInGanZhiExact(), lunar.getMonthInGanZhiExact(), lunar.getDayInGanZhiExact()};
                hit = pillar.equals(pillars[index]);
            }
            if (hit) return solar.toYmd() + " " + (jieQi.isEmpty() ? pillar : jieQi);
        }
        return null;
    }

}
