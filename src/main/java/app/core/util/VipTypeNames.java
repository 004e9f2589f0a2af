/*
 * Converts a membership type code string to its Chinese display label. Null, empty and
 * unrecognized codes all give the "not activated" label.
 */
package app.core.util;

import android.text.TextUtils;

/**
 * 功能描述：vip 类型描述
 */
public class VipTypeNames {

    public static String getVipTypeName(String vipType) {
        String name = "";
        // Null is replaced with "" because switching on a null String throws NullPointerException;
        // "" then falls to the default case.
        if (TextUtils.isEmpty(vipType)) {
            vipType = "";
        }
        // For example, "4" gives the yearly label, and "9" gives the default label.
        switch (vipType) {
            case "0":
                name = "永久会员";
                break;
            case "1":
                name = "月度会员";
                break;
            case "2":
                name = "季度会员";
                break;
            case "3":
                name = "6个月会员";
                break;
            case "4":
                name = "年度会员";
                break;
            case "5":
                name = "2年会员";
                break;
            case "6":
                name = "3年会员";
                break;
            case "7":
                name = "次卡";
                break;
            case "8":
                name = "天卡";
                break;
            default:
                name = "未开通会员";
                break;
        }
        return name;
    }
}
