package com.telmerel.sixjfkd.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.view.FuncTipsVipView
import app.core.ui.nav.BaseFragment
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.bazi.helper.FuncTipsHelper
import com.nlf.calendar.Solar as LunarCalendar
import java.util.Locale

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    /**
     * Every target is multiplied by this, and every max is this times the range, so a bar moves in
     * steps of 1/100 of one unit.
     */
    val progressScale = 100

    // 存储动画实例
    var goldAnimator: ObjectAnimator? = null
    var woodAnimator: ObjectAnimator? = null
    var waterAnimator: ObjectAnimator? = null
    var fireAnimator: ObjectAnimator? = null
    var earthAnimator: ObjectAnimator? = null

    // 动画时长
    val animationDuration = 1200L

    lateinit var mModel: CSBasicModel

    /**
     * Animates the five bars to the figures for the given type: 0 shows the energy percent, 1 the
     * count, 2 the CangGan count. mModel must be assigned before this is called. If the view or
     * any bar is missing, nothing is changed. A type outside 0..2 leaves text and max as they were
     * and runs every bar down to 0.
     */
    fun updateProgressBars(type: Int) {

        // 获取View引用，任一进度条不存在则不处理
        val view = view ?: return
        val goldProgressBar = view.findViewById<ProgressBar>(R.id.progressBarGold) ?: return
        val woodProgressBar = view.findViewById<ProgressBar>(R.id.progressBarWood) ?: return
        val waterProgressBar = view.findViewById<ProgressBar>(R.id.progressBarWater) ?: return
        val fireProgressBar = view.findViewById<ProgressBar>(R.id.progressBarFire) ?: return
        // Running animators are paused before being replaced, so an old one stops writing progress
        // while the new one runs. Each bar's fraction is read next, before max changes, so the new
        // animation starts from the same visual position under the new scale.
        val earthProgressBar = view.findViewById<ProgressBar>(R.id.progressBarEarth) ?: return

        // 暂停正在运行的动画
        goldAnimator?.takeIf { it.isRunning }?.pause()
        woodAnimator?.takeIf { it.isRunning }?.pause()
        waterAnimator?.takeIf { it.isRunning }?.pause()
        fireAnimator?.takeIf { it.isRunning }?.pause()
        earthAnimator?.takeIf { it.isRunning }?.pause()

        // 计算当前进度比例，最大值不大于0时记为-1
        val goldCurrent = goldProgressBar.max.takeIf { it > 0 }?.let {
            goldProgressBar.progress.toFloat() / it
        } ?: -1f

        val woodCurrent = woodProgressBar.max.takeIf { it > 0 }?.let {
            woodProgressBar.progress.toFloat() / it
        } ?: -1f

        val waterCurrent = waterProgressBar.max.takeIf { it > 0 }?.let {
            waterProgressBar.progress.toFloat() / it
        } ?: -1f
        val fireCurrent = fireProgressBar.max.takeIf { it > 0 }?.let {
            fireProgressBar.progress.toFloat() / it
        } ?: -1f
        val earthCurrent = earthProgressBar.max.takeIf { it > 0 }?.let {
            earthProgressBar.progress.toFloat() / it
        } ?: -1f

        // 目标值
        var goldTarget = 0
        var woodTarget = 0
        var waterTarget = 0
        var fireTarget = 0
        var earthTarget = 0

        // 按类型更新文本、最大值和目标值
        when (type) {
            // Max is 10000 and the target is energy times 100, e.g. energy 37 gives progress 3700,
            // which is 37% of the bar.
            0 -> {
                view.findViewById<TextView>(R.id.tvGoldValue)?.text =
                    "${mModel.baZiOpinion.jingEnergy}% ${mModel.baZiOpinion.jingName}"
                view.findViewById<TextView>(R.id.tvWoodValue)?.text =
                    "${mModel.baZiOpinion.muEnergy}% ${mModel.baZiOpinion.muName}"
                view.findViewById<TextView>(R.id.tvWaterValue)?.text =
                    "${mModel.baZiOpinion.shuiEnergy}% ${mModel.baZiOpinion.shuiName}"
                view.findViewById<TextView>(R.id.tvFireValue)?.text =
                    "${mModel.baZiOpinion.huoEnergy}% ${mModel.baZiOpinion.huoName}"
                view.findViewById<TextView>(R.id.tvEarthValue)?.text =
                    "${mModel.baZiOpinion.tuEnergy}% ${mModel.baZiOpinion.tuName}"

                // 设置最大值
                goldProgressBar.max = progressScale * 100
                woodProgressBar.max = progressScale * 100
                waterProgressBar.max = progressScale * 100
                fireProgressBar.max = progressScale * 100
                earthProgressBar.max = progressScale * 100
                // 设置目标值
                goldTarget = mModel.baZiOpinion.jingEnergy
                woodTarget = mModel.baZiOpinion.muEnergy
                waterTarget = mModel.baZiOpinion.shuiEnergy
                fireTarget = mModel.baZiOpinion.huoEnergy
                earthTarget = mModel.baZiOpinion.tuEnergy
            }

            1 -> {
                // 更新数量文本
                view.findViewById<TextView>(R.id.tvGoldValue)?.text =
                    "${mModel.baZiOpinion.jingCount}个 ${mModel.baZiOpinion.jingName}"
                view.findViewById<TextView>(R.id.tvWoodValue)?.text =
                    "${mModel.baZiOpinion.muCount}个 ${mModel.baZiOpinion.muName}"
                view.findViewById<TextView>(R.id.tvWaterValue)?.text =
                    "${mModel.baZiOpinion.shuiCount}个 ${mModel.baZiOpinion.shuiName}"
                view.findViewById<TextView>(R.id.tvFireValue)?.text =
                    "${mModel.baZiOpinion.huoCount}个 ${mModel.baZiOpinion.huoName}"
                view.findViewById<TextView>(R.id.tvEarthValue)?.text =
                    "${mModel.baZiOpinion.tuCount}个 ${mModel.baZiOpinion.tuName}"


                // Max is 800, so each count is shown out of 8: count 3 gives 300 of 800.
                goldProgressBar.max = progressScale * 8
                woodProgressBar.max = progressScale * 8
                waterProgressBar.max = progressScale * 8
                fireProgressBar.max = progressScale * 8
                earthProgressBar.max = progressScale * 8

                // 设置目标值
                goldTarget = mModel.baZiOpinion.jingCount
                woodTarget = mModel.baZiOpinion.muCount
                waterTarget = mModel.baZiOpinion.shuiCount
                fireTarget = mModel.baZiOpinion.huoCount
                earthTarget = mModel.baZiOpinion.tuCount
            }

            2 -> {
                // 更新藏干数量文本
                view.findViewById<TextView>(R.id.tvGoldValue)?.text =
                    "${mModel.baZiOpinion.jingCangGanCount}个 ${mModel.baZiOpinion.jingName}"
                view.findViewById<TextView>(R.id.tvWoodValue)?.text =
                    "${mModel.baZiOpinion.muCangGanCount}个 ${mModel.baZiOpinion.muName}"
                view.findViewById<TextView>(R.id.tvWaterValue)?.text =
                    "${mModel.baZiOpinion.shuiCangGanCount}个 ${mModel.baZiOpinion.shuiName}"
                view.findViewById<TextView>(R.id.tvFireValue)?.text =
                    "${mModel.baZiOpinion.huoCangGanCount}个 ${mModel.baZiOpinion.huoName}"
                view.findViewById<TextView>(R.id.tvEarthValue)?.text =
                    "${mModel.baZiOpinion.tuCangGanCount}个 ${mModel.baZiOpinion.tuName}"

                try {
                    // Max scales with cangGanTotal: a total of 10 and a count of 4 give 400 of
                    // 1000. If anything here throws, the error is printed and any target not yet
                    // set stays 0.
                    val progressMaxCount = mModel.baZiOpinion.cangGanTotal
                    goldProgressBar.max = progressScale * progressMaxCount
                    woodProgressBar.max = progressScale * progressMaxCount
                    waterProgressBar.max = progressScale * progressMaxCount
                    fireProgressBar.max = progressScale * progressMaxCount
                    earthProgressBar.max = progressScale * progressMaxCount

                    goldTarget = mModel.baZiOpinion.jingCangGanCount
                    woodTarget = mModel.baZiOpinion.muCangGanCount
                    waterTarget = mModel.baZiOpinion.shuiCangGanCount
                    fireTarget = mModel.baZiOpinion.huoCangGanCount
                    earthTarget = mModel.baZiOpinion.tuCangGanCount
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The start value keeps the old fraction under the new max, e.g. 0.37 of 800 gives 296.
        // When the old max was not above 0, the bar starts full at the new max instead.
        goldAnimator = ObjectAnimator.ofInt(
            goldProgressBar,
            "progress",
            if (goldCurrent < 0) goldProgressBar.max else (goldCurrent * goldProgressBar.max).toInt(),
            goldTarget * progressScale
        ).apply {
            duration = animationDuration
            start()
        }

        woodAnimator = ObjectAnimator.ofInt(
            woodProgressBar,
            "progress",
            if (woodCurrent < 0) woodProgressBar.max else (woodCurrent * woodProgressBar.max).toInt(),
            woodTarget * progressScale
        ).apply {
            duration = animationDuration
            start()
        }

        waterAnimator = ObjectAnimator.ofInt(
            waterProgressBar,
            "progress",
            if (waterCurrent < 0) waterProgressBar.max else (waterCurrent * waterProgressBar.max).toInt(),
            waterTarget * progressScale
        ).apply {
            duration = animationDuration
            start()
        }

        fireAnimator = ObjectAnimator.ofInt(
            fireProgressBar,
            "progress",
            if (fireCurrent < 0) fireProgressBar.max else (fireCurrent * fireProgressBar.max).toInt(),
            fireTarget * progressScale
        ).apply {
            duration = animationDuration
            start()
        }

        earthAnimator = ObjectAnimator.ofInt(
            earthProgressBar,
            "progress",
            if (earthCurrent < 0) earthProgressBar.max else (earthCurrent * earthProgressBar.max).toInt(),
            earthTarget * progressScale
        ).apply {
            duration = animationDuration
            start()
        }
    }

    /**
     * 显示VIP解锁视图
     */
    fun showVipUnlockViews() {
        // Either VIP view may be absent from the layout; a missing one is skipped.
        view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock)?.also { vipView ->
            with(FuncTipsHelper) { vipView.applyFuncTip(FuncEnum.FUNC_WU_XING_ZHI_NENG) }
        }

        // 第二个VIP视图
        view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock2)?.also { vipView ->
            with(FuncTipsHelper) { vipView.applyFuncTip(FuncEnum.FUNC_CELESTIAL_VIEW) }
        }
    }

    /**
     * 设置文本及对应的颜色
     */
    fun TextView.setTextAndColor(text: String) {
        // The color resource is chosen from the same string that is shown.
        this.text = text
        this.setTextColor(
            ContextCompat.getColor(
                mContext,
                BaziUtils.getWuXingColorRes(text)
            )
        )
    }

    /**
     *    格式化标签和时间
     */
    fun formatLabelWithTime(calendar: LunarCalendar): String {
        // The fixed locale keeps the output the same whatever the device locale is; hour 7 and
        // minute 5 give "label 07:05".
        return "${calendar.label} ${String.format(Locale.CHINA, "%02d:%02d", calendar.hour, calendar.minute)}"
    }
}
