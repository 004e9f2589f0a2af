package app.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.telmerel.sixjfkd.R;

import java.util.Arrays;

public class ApiUrls {

    public static String baseUrl = "";
    public static String webUrl = "";
    public static String shareUrl = "";

    public static void init(Context context) {
        baseUrl = context.getString(R.string.baseUrl);
        webUrl = context.getString(R.string.webUrl);
        shareUrl = context.getString(R.string.shareUrl);
    }

    public static final String[] apiPaths = {
            "api/paiPan/getPanPanDataV4",
            "api/paiPan/getLiuNianV3",
            "api/paiPan/getLiuMonthV3",
            "api/paiPan/getLiuDayV3",
            "api/paiPan/getLiuHourV3",
            "api/paiPan/changeLiuHourV3",
            "api/baZi/getPerpetualCalendarByToday",
            "api/baZi/getPerpetualCalendarHourList",
            "api/baZi/getAuspiciousDay",
            "api/baZi/getAuspiciousDayList",
            "api/baZi/getEcliptic",
            "api/baZi/getFourPillars",
            "api/baZi/getWuYunLiuQi",
            "api/baZi/getDateOnSiZhu",
            "api/baZi/getPaiPanReportOnDataType",
            "api/paiPan/getUserHePan",
            "api/paiPan/saveUserHePan",
            "api/baZi/getUserPerpetualCalendar",
            "api/baZi/getAncientBooksDataByParam",
            "api/paiPan/getBaZiCelebrityPaiPan",
            "api/baZi/getBaZiOpinion",
            "api/baZi/getBaZiCelebrityOpinion",
            "api/baZi/reUpdatePaiPanReportOnDataType",
            "api/baZi/getBoosCatalogue",
            "api/baZi/getBoosData",
            "api/baZi/getPaiPanDaYun",
            "api/wuliuYunQi/luck/analysis/top",
            "api/paiPan/getUserSeting",
            "api/paiPan/getUserSetingChild",
            "api/paiPan/getUserSetingShenSha",
            "api/paiPan/getGanZhiRelationList",
            "api/paiPan/getLiuNian",
            "api/paiPan/getLiuMonth",
            "api/paiPan/getLiuDay",
            "api/paiPan/getLiuHour",
            "api/paiPan/getBaZiWealth",
            "api/dunJia/getDunJiaZhiRunPaiPan",
            "api/dunJia/getDunJia/details",
            "api/liuYao/paiPan",
            "api/meiHua/paiPan",
            "api/liuYao/getGuaDataByTitle",
            "api/meiHua/getGuaDataByTitle",
            "api/liuYao/getUserLiuYaoGroup",
            "api/meiHua/getUserMeiHuaGroup",
            "api/liuYao/getUserLiuYaoList",
            "api/liuYao/getLiuYaoDataById",
            "api/meiHua/getUserMeiHuaList",
            "api/meiHua/getMeiHuaDataById",
            "api/ziwei/getZiWeiData",
            "api/ziwei/getZiWeiDataV2",
            "api/ziwei/getZiWeiDataById",
            "api/ziwei/getZiWeiDataByIdV2",
            "api/paiPan/getJieRiData",
            "api/paiPan/getSuiYunData"
    };

    public static boolean isApiPath(String downUrl) {
        downUrl = downUrl.replace(baseUrl, "").split("\\?")[0];
        return Arrays.asList(apiPaths).contains(downUrl);
    }

    public static boolean isAuthPath(String downUrl) {
        downUrl = downUrl.split("\\?")[0];
        return TextUtils.equals(downUrl, baseUrl + "api/doLoginOnNewV2") ||
                TextUtils.equals(downUrl, baseUrl + "api/doRegisterOnNew") ||
                TextUtils.equals(downUrl, baseUrl + "api/resetPassWord") ||
                TextUtils.equals(downUrl, baseUrl + "api/updatePswOnNewV2") ||
                TextUtils.equals(downUrl, baseUrl + "api/userIsVip") ||
                TextUtils.equals(downUrl, baseUrl + "api/appIsRenew") ||
                TextUtils.equals(downUrl, baseUrl + "api/userIsPay");
    }

}
