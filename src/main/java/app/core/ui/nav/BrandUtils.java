/*
 * Reports the build channel by comparing the app_name_type string resource, case-sensitively, with
 * a fixed name; each call reads the resource again.
 */
package app.core.ui.nav;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.R;

/**
 * 根据资源中配置的渠道名判断当前渠道
 */
public class BrandUtils {
    public static boolean enabled = true;

    public static boolean isVivo() {
        String flavor = App.getInstance().getString(R.string.app_name_type);
        return "vivo".equals(flavor);
    }

    public static boolean isHuawei() {
        String flavor = App.getInstance().getString(R.string.app_name_type);
        return "huawei".equals(flavor);
    }
}
