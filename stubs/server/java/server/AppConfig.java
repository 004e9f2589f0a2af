/*
 * Every configuration path is answered from objects built anew on each request, so a change to
 * latestVersionCode, showFunc or tools shows on the next call. register must run before any of
 * these paths can be reached.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in backend: the app's configuration paths — feature switches, VIP goods and equities, the
 * VIP page's activity config, the update check, the server-side tool list, report prices and dictionary codes
 * (page addresses on this server). The values are plain settings of this stand-in; latestVersionCode decides
 * whether api/appIsRenew reports a newer version.
 */
public class AppConfig {

    public int latestVersionCode = 151;
    public boolean showFunc = true;
    /** The 我的 tab's server tools (appChannelDownload rows), none unless set. */
    public final java.util.List<JSONObject> tools = new java.util.concurrent.CopyOnWriteArrayList<>();

    void register(StubServer server) {
        server.route("api/switch/getSwitchValueByParamV3", form -> ok().put("data", new JSONObject()
                .put("payReferer", "")
                .put("payMethod", 1)
                .put("wxPayMethod", 1)
                .put("is_show_func", showFunc)
                .put("memberLevelEquityList", new JSONArray())
                .put("freeCountType", 4)));
        server.route("api/getVipConfig", form -> ok().put("data", new JSONObject()
                .put("vipPriceList", new JSONArray()
                        .put(goods("1", "vip_month", "月度会员", "30", "60", 1, 1))
                        .put(goods("2", "vip_year", "年度会员", "198", "360", 2, 0)))
                .put("bsEquities", new JSONArray()
                        .put(equity(1, "func_pai_pan_count", "不限次数排盘"))
                        .put(equity(2, "func_ancient_book", "古籍查阅"))
                        .put(equity(3, "func_person_calender", "个人历")))));
        server.route("api/vip/queryActivityConfig", form -> ok()
                .put("obj", new JSONObject().put("activeName", "").put("activeType", 0).put("backgroundUrl", "")
                        .put("downTimeMills", 0).put("isNeedSaveStartTime", false))
                .put("couponList", new JSONArray()));
        server.route("api/appIsRenew", form -> {
            int current = Integer.parseInt(form.getOrDefault("versionCode", "0"));
            // A missing versionCode counts as 0, so it is told an update exists while
            // latestVersionCode is 151. A code of 151 or more gets reply code 1 instead.
            if (latestVersionCode <= current) {
                return new StubServer.Reply(1, "当前已是最新版本");
            }
            return new JSONObject().put("isRenew", 1).put("apkUrl", server.baseUrl() + "download/app.apk")
                    .put("versionName", "build " + latestVersionCode).put("renewContent", "新版本可用");
        });
        server.route("api/appChannelDownload/getChannelDownload", form -> ok().put("data", new JSONArray(tools)));
        server.route("api/bsServerConfigApi/getAppServerConfig", form -> ok().put("data", new JSONObject()
                .put("id", "5").put("serverType", form.getOrDefault("serverType", "5")).put("serverName", "案例解析")
                .put("normalPrice", "9.9").put("memberPrice", "6.6").put("status", "1")
                .put("selectedVipAccNum", "0")));
        server.route("api/sysDictionary/apiGetDictCode", form -> ok()
                .put("object", new JSONObject().put("dictCode", server.baseUrl() + "web/" + form.get("type") + ".html")));
        server.page("web/", path -> "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                + path.replace(".html", "") + "</h3></body></html>");
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200).put("msg", "");
    }

    private static JSONObject goods(String id, String key, String name, String price, String originalPrice,
                                    int memberLevel, int selected) throws Exception {
        return new JSONObject().put("id", id).put("key", key).put("productKey", key).put("productName", name)
                .put("productPrice", price).put("productOriginalPrice", originalPrice).put("memberLevel", memberLevel)
                .put("memberLevelName", name).put("isSelect", selected).put("status", 1);
    }

    private static JSONObject equity(int id, String key, String name) throws Exception {
        return new JSONObject().put("id", id).put("appid", "").put("appName", "").put("equityKey", key)
                .put("equityName", name).put("equityIcon", "").put("equityImg", "").put("equityTarget", key)
                .put("status", 1).put("createTime", "").put("advancedStatus", "1").put("foundationStatus", "1")
                .put("nonMemberStatus", "0");
    }
}
