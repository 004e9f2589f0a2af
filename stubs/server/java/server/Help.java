package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in backend: the feedback center (each user's messages, newest first, kept per process; no one
 * replies here) and the addresses of the privacy policy and the SDK sharing list (plain pages of this server).
 */
public class Help {

    /** When set, the policy paths answer a failure (the app then shows its local pages). */
    public boolean policyDown;

    private final Map<String, List<JSONObject>> feedback = new ConcurrentHashMap<>();

    void register(StubServer server) {
        server.route("api/getPolicyInfo", form -> policy("web/privacy_policy.html"));
        server.route("api/getPrivateSdkInfo", form -> policy("web/sdk_share_list.html"));
        server.route("api/baZi/saveUserContact", form -> {
            feedback.computeIfAbsent(form.get("userId"), k -> new CopyOnWriteArrayList<>()).add(0, new JSONObject()
                    .put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()))
                    .put("contactType", form.get("contactType")).put("contactData", form.get("contactData"))
                    .put("imgSrc", form.getOrDefault("imgSrc", "")).put("replyMessage", "").put("replyTime", ""));
            return AppConfig.ok();
        });
        server.route("api/baZi/getUserContactOnPage", form -> {
            List<JSONObject> rows = feedbackOf(form.get("userId"));
            int limit = Math.max(1, Integer.parseInt(form.getOrDefault("limit", "15")));
            int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) data.put(rows.get(i));
            return AppConfig.ok().put("data", data).put("count", rows.size()).put("pageCount", (rows.size() + limit - 1) / limit);
        });
    }

    private JSONObject policy(String pageUrl) throws Exception {
        return policyDown ? new JSONObject().put("code", 500).put("msg", "服务暂不可用")
                : AppConfig.ok().put("obj", new JSONObject().put("pageUrl", pageUrl));
    }

    /** The user's feedback, newest first. */
    public List<JSONObject> feedbackOf(String userId) {
        return userId == null ? new ArrayList<>() : feedback.getOrDefault(userId, new ArrayList<>());
    }
}
