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
 * when that pillar or term comes within inAdvanceDays of today, which 6tail lunar computes.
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
