/*
 * Keeps JSON users in a map keyed by user name for the life of the process, and create gives ids
 * counting up from 1001. Login, password change and deletion look a user up by name and compare
 * the password as plain text. The VIP route scans all users for a matching id.
 */
package server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in backend: accounts, kept per process. Registering, logging in and the VIP check; every
 * account is unpaid (isVip 0, memberLevel 0). The SMS reset fails plainly (no SMS service).
 */
public class Accounts {

    private final Map<String, JSONObject> byName = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    void register(StubServer server) {
        server.route("api/doRegisterOnNew", form -> {
            String name = form.get("username");
            if (byName.containsKey(name)) {
                return new StubServer.Reply(1, "账号已存在");
            }
            return create(name, form.get("pwd"), form.get("nickName"), form.get("loginType"));
        });
        server.route("api/doLoginOnNewV2", form -> {
            JSONObject user = byName.get(form.get("username"));
            if (user == null || !user.getString("password").equals(form.get("pwd"))) {
                return new StubServer.Reply(-2, "账号或密码错误");
            }
            return user;
        });
        server.route("api/updatePswOnNewV2", form -> {
            JSONObject user = byName.get(form.get("username"));
            if (user == null || !user.getString("password").equals(form.get("oldPsw"))) {
                return new StubServer.Reply(-2, "当前密码不正确");
            }
            return user.put("password", form.get("newPsw"));
        });
        server.route("api/delAccount", form -> {
            JSONObject user = byName.get(form.get("username"));
            if (user == null || !user.getString("password").equals(form.get("password"))) {
                return new StubServer.Reply(-2, "账号或密码错误");
            }
            byName.remove(form.get("username"));
            return AppConfig.ok();
        });
        server.route("api/userIsVip", form -> {
            JSONObject user = byId(form.get("userId"));
            return user == null ? new StubServer.Reply(-2, "用户不存在") : user;
        });
        // The SMS service behind these two is outside and not available here: no code is sent, none is accepted.
        server.route("api/sendSortMessage", form -> new StubServer.Reply(-1, "短信服务不可用"));
        server.route("api/resetPassWord", form -> new StubServer.Reply(-1, "验证码错误"));
    }

    public JSONObject create(String name, String pwd, String nickName, String loginType) throws Exception {
        JSONObject user = new JSONObject()
                .put("id", String.valueOf(nextId.incrementAndGet()))
                .put("username", name)
                .put("password", pwd == null ? "" : pwd)
                .put("nickName", nickName == null || nickName.isEmpty() ? name : nickName)
                .put("loginType", loginType == null ? "1" : loginType)
                .put("isVip", 0)
                .put("memberLevel", 0)
                .put("vipType", "")
                .put("vipDay", "");
        byName.put(name, user);
        return user;
    }

    public JSONObject byName(String name) {
        return byName.get(name);
    }

    public JSONObject byId(String id) {
        for (JSONObject user : byName.values()) {
            if (user.optString("id").equals(id)) return user;
        }
        return null;
    }
}
