/*
 * Holds one process-wide VIP config, null until something assigns it.
 */
package app.bazi.helper

import com.telmerel.sixjfkd.loginAndVip.model.VipConfigModel

object VipConfigHolder {
    var vipConfig:VipConfigModel? = null
}
