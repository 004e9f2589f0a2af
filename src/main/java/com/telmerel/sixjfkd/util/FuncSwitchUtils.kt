/*
 * Gates app features using a server-supplied switch configuration, the user's member level and
 * counts of free uses. Reading switchSet fetches that configuration into the shared switchConfig
 * field. Until the fetch succeeds, isShowFunc is false: isFuncAvailable and checkMemberEquity then
 * deny, and checkFreeQuota allows. Most checks also start checkUserVip, which compares the stored
 * member level with the server's in the background and may open one of two dialogs guarded by
 * vipDialogStart. Free-use limits are either a lifetime count kept in these preferences or a daily
 * count from FuncUsageRecorder, chosen by freeCountType.
 */
package com.telmerel.sixjfkd.util

import android.app.Dialog
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.VipExpireDialog
import com.telmerel.sixjfkd.entity.SwitchSetData
import com.telmerel.sixjfkd.entity.SwitchSetModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.ApiModel
import com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.bazi.helper.FuncUsageRecorder
import app.bazi.helper.SharedPrefsHelper
import app.bazi.helper.VipConfigHolder
import app.core.util.UserManager
import rxhttp.wrapper.param.RxHttp

object FuncSwitchUtils {
    /**
     * Null until a switch request returns code 200, and while it is null every getter below falls
     * back to a default.
     */
    private var switchConfig: SwitchSetData? = null

    fun getPrefs(): SharedPrefsHelper {
        return SharedPrefsHelper(App.getInstance(), "FuncSwitchConfig")
    }

    @JvmStatic
    fun countFuncUse(funName: FuncEnum) {
        val prefs = getPrefs()
        // checkFreeUse builds the same key for its lifetime count, so the two key formats must
        // stay identical.
        val countKey = "FuncUseCount" + funName.key
        val currentCount = prefs.getInt(countKey, 0)
        prefs.putInt(countKey, currentCount + 1)
    }

    @JvmStatic
    val switchSet: Unit
        get() {
            // Reading this property only starts the request and returns Unit. The config arrives
            // later on the main thread, so switchConfig is not yet updated when the read returns.
            // A failure is only logged and keeps any earlier config.
            val request = RxHttp.postForm("api/switch/getSwitchValueByParamV3")
            request.add("userId", UserManager.getInstance().getUserId())
            request.add("memberLevel", UserManager.getInstance().getMemberLevel())
            request.asClass(SwitchSetModel::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ switchSetModel ->
                    if (switchSetModel.code == 200) {
                        switchConfig = switchSetModel.data
                        // The event is posted after switchConfig is assigned, so subscribers read
                        // the new values.
                        EventBus.getDefault().post(EventBusBean(99996))
                    }
                }, { throwable ->
                    Log.d("testXX", "switch request failed: " + throwable.message)
                })
        }

    @JvmStatic
    fun isFuncAvailable(funName: FuncEnum, freeUseCount: Int = 0, needCheckVip: Boolean = false): Boolean {
        if (!isShowFunc) {
            return false
        }
        // checkUserVip runs in the background. The level read on the next line is the cached one,
        // so a change on the server only affects later calls.
        checkUserVip()
        // With needCheckVip true, even level 2 users go through the equity list and the free-use
        // check.
        if (!needCheckVip && UserManager.getInstance().getMemberLevel() == 2) {
            // VIP用户可免费使用
            return true
        } else {
            // The comparison with true treats a null config or a null list as not containing the
            // key.
            var isFuncAvailable = switchConfig?.memberLevelEquityList?.contains(funName.key) == true
            if (!isFuncAvailable) {
                // 如果不是VIP，免费次数判断
                isFuncAvailable = checkFreeUse(funName, freeUseCount)
            }
            return isFuncAvailable
        }
    }

    @JvmStatic
    val isShowFunc: Boolean
        get() {
            return switchConfig != null && switchConfig!!.is_show_func
        }

    /**
     * 排盘中星运、自坐等可点开名词解释的文字是否加下划线，随功能展示开关
     */
    @JvmStatic
    fun isUnderlineEnabled(): Boolean = isShowFunc

    @JvmStatic
    fun checkUserVip() {
        val userId: String? = UserManager.getInstance().getUserId()
        // With no user id, no request is made and nothing changes.
        if (TextUtils.isEmpty(userId)) {
            return
        }
        val request = RxHttp.postForm("api/userIsVip")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", userId)
        request.asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ apiModel ->
                if (apiModel.code == 200) {
                    // A user stored as VIP whom the server reports at level 0 loses VIP and sees
                    // the expiry dialog. Otherwise, any level mismatch replaces the saved user and
                    // shows the result tips. Code -1 clears VIP without a dialog.
                    if (UserManager.getInstance().isVip() && apiModel.getObj().memberLevel == 0) {
                        // 以前有会员，刷新后会员过期了
                        UserManager.getInstance().clearVip()
                        showVipExpireDialog()
                    } else if (!UserManager.getInstance().isMemberLevel(apiModel.getObj().memberLevel)) {
                        UserManager.getInstance().saveUser(apiModel.getObj())
                        showVipResultTipsDialog()
                    }
                } else if (apiModel.code == -1) {
                    UserManager.getInstance().clearVip()
                }
            }, { throwable ->
                Log.d("testXX", "vip request failed: " + throwable.message)
            })
    }

    /**
     * Shared by both dialogs, so only one of them is started until a dialog callback resets it
     * through setDialogShowing(false).
     */
    private var vipDialogStart = false

    @JvmStatic
    fun showVipResultTipsDialog() {
        if (vipDialogStart) {
            return
        }
        vipDialogStart = true
        val activity = ActivityUtils.getTopActivity()
        val text = activity.getString(R.string.text_vip_result_tips)
        VipExpireDialog(
            activity,
            R.drawable.img_login2,
            text,
            "刷新结果"
        ) { position: Int, dialog: Dialog ->
            setDialogShowing(false)
            dialog.dismiss()
            // The event is posted only after the flag is reset and the dialog is dismissed.
            EventBus.getDefault().post(EventBusBean(99998))
        }.show()
    }

    @JvmStatic
    fun showVipExpireDialog() {
        if (vipDialogStart) {
            return
        }
        vipDialogStart = true
        val activity = ActivityUtils.getTopActivity()
        VipExpireDialog(
            activity,
            R.drawable.img_login2,
            "您的会员已失效，请重新开通",
            "开通会员"
        ) { position: Int, dialog: Dialog ->
            setDialogShowing(false)
            // This callback opens VipCenterActivity from the activity captured when the dialog was
            // built, and it does not dismiss the dialog.
            VipCenterActivity.start(activity)
        }.show()
    }

    @JvmStatic
    fun setDialogShowing(show: Boolean) {
        vipDialogStart = show
    }

    @JvmStatic
    fun checkFreeQuota(typePosition: Int, finalQuota: Int): Boolean {
        if (!isShowFunc) {
            // Unlike the other checks, a missing config or a hidden-function switch means the
            // quota is not enforced.
            return true
        }
        checkUserVip()
        if (UserManager.getInstance().isVip()) {
            return true
        }
        // With finalQuota 3, positions 0, 1 and 2 pass and position 3 fails.
        return typePosition < finalQuota
    }

    // 3：累计免费次数；4：每日免费次数
    fun checkFreeUse(fe: FuncEnum, freeUseCount: Int): Boolean {
        // A zero or negative allowance denies access without reading the config or any count.
        if (freeUseCount <= 0) {
            return false
        }
        // Any other freeCountType, including a null config, denies access. For example, with type
        // 3, a stored count of 2 and freeUseCount 3, the check passes because 2 < 3. After one
        // more countFuncUse call, the count is 3 and it fails.
        when (switchConfig?.freeCountType) {
            3 -> {
                val countKey = "FuncUseCount" + fe.key
                val currentCount = getPrefs().getInt(countKey, 0)
                Log.d(
                    "testXX",
                    "----------forever funName:" + fe.key + "   useCount:" + currentCount + "     freeUseCount" + freeUseCount + "  "
                )
                // This check only reads the count, so callers must call countFuncUse after a use
                // or the limit never takes effect.
                val canUse = currentCount < freeUseCount
                return canUse
            }

            4 -> {
                val todayCount = FuncUsageRecorder.getTodayCountFor(fe)
                Log.d(
                    "testXX",
                    "---------- funName:" + fe.key + "  todayCount:" + todayCount + "        freeUseCount" + freeUseCount + " "
                )
                val canUse = todayCount < freeUseCount
                if (!canUse) {
                    // Only daily mode tells the user why access was denied.
                    Toast.makeText(App.getInstance(), "今日免费解读已毕，明日再续新缘。", Toast.LENGTH_SHORT).show()
                }
                return canUse
            }

            else -> return false
        }
    }

    /**
     * Falls back to 1 when there is no config or the field is null; wxPayMethod does the same.
     */
    val payMethod: Int
        get() = if (switchConfig?.payMethod != null) switchConfig!!.payMethod else 1

    val wxPayMethod: Int
        get() = if (switchConfig?.wxPayMethod != null) switchConfig!!.wxPayMethod else 1

    /**
     * Falls back to an empty string when there is no config or the field is null.
     */
    val payReferer: String
        get() = if (switchConfig?.payReferer != null) switchConfig!!.payReferer else ""

    fun checkMemberEquity(funcEnum: FuncEnum): Boolean {
        if (!isShowFunc) {
            return false
        }
        checkUserVip()
        if (UserManager.getInstance().getMemberLevel() == 2) {
            // VIP用户可免费使用
            return true
        } else {
            val mLevelList = switchConfig?.memberLevelEquityList
            // When the list contains FUNC_PAI_PAN_COUNT, only an explicit entry for funcEnum
            // grants access. Otherwise, one free use counted under FUNC_PAI_PAN_COUNT also grants
            // it. For example, with type 3 and a count of 0, access is granted because 0 < 1.
            val isContainPaiPan = mLevelList?.contains(FuncEnum.FUNC_PAI_PAN_COUNT.key) == true
            val containFunc = mLevelList?.contains(funcEnum.key) == true
            if (isContainPaiPan) {
                return containFunc
            }
            return containFunc || checkFreeUse(FuncEnum.FUNC_PAI_PAN_COUNT, 1)
        }
    }

    /**
     * 功能入口是否可用：免费功能随功能展示开关，其余需会员权益
     */
    fun checkFuncAccess(funcEnum: FuncEnum, isFree: Boolean = false): Boolean =
        if (isFree) isShowFunc else checkMemberEquity(funcEnum)

    fun getEquityNamesText(): String {
        // Reads VipConfigHolder rather than switchConfig, so it works before the switch request
        // has returned.
        val bsEquities = VipConfigHolder.vipConfig?.bsEquities
        if (bsEquities.isNullOrEmpty()) {
            return ""
        }
        val names = bsEquities
            .map { it.equityName }
            .filter { it.isNotEmpty() }
        if (names.isEmpty()) {
            return ""
        }
        // Names A and B give "A，B。". Empty names are dropped first, and if none remain an empty
        // string is returned instead of a lone "。".
        return names.joinToString("，", postfix = "。")
    }

}
