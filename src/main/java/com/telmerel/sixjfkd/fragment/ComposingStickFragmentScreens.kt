/*
 * Opens result screens and tools from the chart page, behind login and membership checks. A start
 * records the wanted function in pendingFunc and passes it to callStartFuncWithCode. If
 * FuncSwitchUtils reports it available, onAdClosed runs the matching start and clears pendingFunc;
 * otherwise the VIP screen opens and pendingFunc stays set. The three start functions copy the
 * fragment's input fields into a case model or param and open the detail activity.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.core.ui.nav.VipNavigator
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.CompassNewActivity
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.activity.LiuYaoDetailActivity
import com.telmerel.sixjfkd.activity.MeiHuaDetailActivity
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.LiuYaoGuaName
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanMethod
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanParam
import com.telmerel.sixjfkd.entity.MeiHuaPaiPanMethod
import com.telmerel.sixjfkd.entity.MeiHuaPaiPanParam
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import app.core.util.UserManager
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.jetbrains.anko.startActivity

/*
 * 排盘页中打开其他页面的部分（八字、六爻、梅花结果页，罗盘，万年历、提醒、五运六气）：
 * ComposingStickFragment.initView() 末尾调用 initScreenListeners()。
 */

/** 给需要上述页面的控件设置点击事件 */
fun ComposingStickFragment.initScreenListeners() {
    val tvFortuneTelling = findCachedViewById(R.id.tvFortuneTelling) as TextView
    tvFortuneTelling.setOnClickListener(PaiPanClickListener(tvFortuneTelling, ComposingStickFragment.CLICK_INTERVAL, this))
    val tvMeiHuaStart = findCachedViewById(R.id.tvMeiHuaStart) as TextView
    tvMeiHuaStart.setOnClickListener(MeiHuaDivinationClickListener(tvMeiHuaStart, ComposingStickFragment.CLICK_INTERVAL, this))
    val ivCalendar = findCachedViewById(R.id.ivCalendar) as ImageView
    ivCalendar.setOnClickListener(CalendarClickListener(ivCalendar, ComposingStickFragment.CLICK_INTERVAL, this))
    val ivGameTips = findCachedViewById(R.id.ivGameTips) as ImageView
    ivGameTips.setOnClickListener(GameTipsClickListener(ivGameTips, ComposingStickFragment.CLICK_INTERVAL, this))
    val ivLuoPan = findCachedViewById(R.id.ivLuoPan) as ImageView
    ivLuoPan.setOnClickListener(GaoJiLuoPanClickListener(ivLuoPan, ComposingStickFragment.CLICK_INTERVAL, this))
    val btnNotice = findCachedViewById(R.id.btnNotice) as Button
    btnNotice.setOnClickListener(NoticeListClickListener(btnNotice, ComposingStickFragment.CLICK_INTERVAL, this))
}

/** 梅花起卦：先登录，数字起卦需输入数字 */
fun ComposingStickFragment.callStartMeiHuaDivination() {
    // Login is checked first, so the number check runs only for a logged-in user.
    if (!UserManager.getInstance().isLogin()) {
        LoginIndexActivity.start(contextOf())
    } else if ((meiHuaMethod == MeiHuaPaiPanMethod.NUMBER_ONE || meiHuaMethod == MeiHuaPaiPanMethod.NUMBER_TWO)
        && readMeiHuaNumber().isEmpty()
    ) {
        // Only the two number methods need input. Empty input stops here before pendingFunc is
        // set.
        callShowTip(findCachedViewById(R.id.tvMeiHuaStart), "请输入起卦数字")
    } else {
        pendingFunc = FuncEnum.FUNC_PAI_PAN_MEI_HUA
        // pendingFunc is set before the check because onAdClosed reads it, not the argument.
        callStartFunc(pendingFunc)
    }
}

fun ComposingStickFragment.callStartFunc(func: FuncEnum?) {
    // Code 0 is passed to FuncSwitchUtils as it is.
    callStartFuncWithCode(func, 0)
}

/** 会员/免费次数校验，通过后执行pendingFunc，否则去开通会员 */
fun ComposingStickFragment.callStartFuncWithCode(func: FuncEnum?, code: Int) {
    // A null func also goes to the VIP screen. pendingFunc is not cleared on this path.
    if (func != null && FuncSwitchUtils.isFuncAvailable(func, code, false)) {
        onAdClosed()
    } else {
        VipNavigator.getInstance().navigateToVip(contextOf())
    }
}

/** 执行等待中的功能，执行后清空 */
fun ComposingStickFragment.onAdClosed() {
    // Dispatches on pendingFunc. A null or unmatched value does nothing, but pendingFunc is still
    // cleared.
    when (pendingFunc) {
        FuncEnum.FUNC_PAI_PAN_COUNT -> startBaZiChart()
        FuncEnum.FUNC_PAI_PAN_LIU_YAO -> startLiuYaoChart()
        FuncEnum.FUNC_PAI_PAN_MEI_HUA -> startMeiHuaChart()
        FuncEnum.FUNC_GAO_JI_LUO_PAN -> requireActivity().startActivity<CompassNewActivity>()
        else -> {}
    }
    pendingFunc = null
}

private fun ComposingStickFragment.startBaZiChart() {
    val caseModel = ComposingStickCaseModel()
    caseModel.id = -1L
    caseModel.solarCalendar = birthDate
    caseModel.solarTime = solarTime
    // Sent as 1 or 0, the same encoding as the solar-time query.
    caseModel.isDst = if (isDst) 1 else 0
    // Address parts that were never picked become empty strings.
    caseModel.province = selectedProvince?.name ?: ""
    caseModel.city = selectedCity?.name ?: ""
    caseModel.county = selectedCounty?.name ?: ""
    // Coordinates go as strings, so the default latitude becomes "39.9042".
    caseModel.latitude = "$latitude"
    caseModel.longitude = "$longitude"
    caseModel.addressMode = addressMode
    caseModel.saveType = 1
    caseModel.groupId = groupModel.id
    caseModel.groupModel = groupModel
    ComposingStickDetailTabActivity.startComposingDetail(contextOf(), caseModel)
}

private fun ComposingStickFragment.startLiuYaoChart() {
    val param = LiuYaoPaiPanParam()
    param.groupId = groupModel.id
    param.method = liuYaoMethod.value
    // Only TIME uses the picked time. Every other method stamps the moment of casting.
    param.solarTime = if (liuYaoMethod == LiuYaoPaiPanMethod.TIME) liuYaoTime else System.currentTimeMillis()
    when (liuYaoMethod) {
        LiuYaoPaiPanMethod.MANUAL -> param.originalValues = getLiuYaoLineValues()
        // Copied, so later tosses or clears do not change the param.
        LiuYaoPaiPanMethod.ONLINE -> param.originalValues = ArrayList(coinTossResults)
        // Six new random sums from 6 to 9, drawn when the chart starts.
        LiuYaoPaiPanMethod.AUTO -> param.originalValues = randomLineValues()
        LiuYaoPaiPanMethod.NUMBER_ONE, LiuYaoPaiPanMethod.NUMBER_TWO -> param.number = callReadLiuYaoNumber()
        // Upper trigram first, then lower, each mapped back from its shown title.
        LiuYaoPaiPanMethod.GUA_NAME -> param.trigramNames = arrayListOf(
            LiuYaoGuaName.fromTitle((findCachedViewById(R.id.tvGuaUpper) as TextView).text.toString()).trigramName,
            LiuYaoGuaName.fromTitle((findCachedViewById(R.id.tvGuaLower) as TextView).text.toString()).trigramName
        )
        else -> {}
    }
    LiuYaoDetailActivity.startWithParam(contextOf(), param)
}

private fun ComposingStickFragment.startMeiHuaChart() {
    val param = MeiHuaPaiPanParam()
    param.method = meiHuaMethod.value
    // Like LiuYao, only TIME uses the picked time.
    param.solarTime = if (meiHuaMethod == MeiHuaPaiPanMethod.TIME) meiHuaTime else System.currentTimeMillis()
    // MANUAL sends line values and the number methods send the trimmed number. Other methods send
    // only method and solarTime.
    when (meiHuaMethod) {
        MeiHuaPaiPanMethod.MANUAL -> param.originalValues = getMeiHuaLineValues()
        MeiHuaPaiPanMethod.NUMBER_ONE, MeiHuaPaiPanMethod.NUMBER_TWO -> param.number = readMeiHuaNumber()
        else -> {}
    }
    MeiHuaDetailActivity.startWithParam(contextOf(), param)
}
