/*
 * Shows one chart case: name, calendar dates, zodiac, solar terms, festivals, five-element bars
 * and opinion values, and lets saved cases edit their name, remark and opinion notes through
 * dialogs. initKotlinWidget reads a Gson-encoded model from the "sp_name_cs_detail_data"
 * preferences on an IO coroutine and hands it to applyModel on the main thread. Most methods then
 * read the lateinit mModel directly and throw if it was never set. EventBus handlers change notes
 * and the case name in that model and write it back under the same key. Static companion
 * forwarders let listener classes reach private members, and the loaded flag defers a VIP refresh
 * from setUserVisibleHint to onViewCreated.
 */
package com.telmerel.sixjfkd.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import app.core.ui.nav.BaseFragment
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.view.FuncTipsVipView
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.FuncTipsHelper
import com.nlf.calendar.Solar
import java.util.Locale
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SpanUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.bazi.helper.SharedPrefsHelper
import com.google.gson.Gson
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.graphics.Paint
import androidx.appcompat.widget.SwitchCompat
import com.telmerel.sixjfkd.dialog.EditComposingRemarkDialog
import com.telmerel.sixjfkd.dialog.WuXingConfirmDialog
import com.telmerel.sixjfkd.dialog.WuXingCustomizeDialog
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import app.core.util.UserManager
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil
import androidx.constraintlayout.widget.ConstraintLayout
import app.almanac.lunar.DeLingUtils
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import android.os.Bundle
import app.bazi.helper.ArithmeticUtils
import app.almanac.lunar.ganzhi.data.LunarFestivals
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_cs_simple_info.*
import com.telmerel.sixjfkd.view.CelestialView
import com.telmerel.sixjfkd.view.CustomFontTextView
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * Nearly every text below is built by joining fixed Chinese labels with model values, which is
 * what the SetTextI18n lint check would flag.
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {
    // Static forwarders that give listeners and callbacks access to the fragment's state and actions.
    companion object Companion {
        /**
         * Packs the arguments this fragment reads back later: "key_name" is the fallback shown
         * whenever the model's caseName is empty, and "key_is_ba_zi_library" is copied into
         * isBaZiLibrary by initKotlinWidget. Returned as the BaseFragment supertype, so callers
         * that need fragment members must cast.
         */
        fun newInstance(name : String,sex : String,isBaZiLibrary : Boolean = false) : BaseFragment {
            val bundle = Bundle()
            bundle.putString("key_name", name)
            bundle.putString("key_sex", sex)
            bundle.putBoolean("key_is_ba_zi_library", isBaZiLibrary)
            return CSSimpleInfoFragment().apply {
                arguments = bundle
            }
        }

        /**
         * Used inside the IO coroutine of initKotlinWidget to build the preferences helper. It
         * returns whatever mContext holds at that moment, so it can be null if the fragment is no
         * longer attached.
         */
        @JvmStatic
        fun getContext3(fragment: CSSimpleInfoFragment): Context? {
            return fragment.mContext
        }

        /**
         * Forwards to setValueText, which passes the view and text straight on to showSuccessTip.
         */
        @JvmStatic
        fun applyText(fragment: CSSimpleInfoFragment, view: View, s: String) {
            fragment.setValueText(view, s)
        }

        /**
         * Forwards to editGeJu. That opens the pattern dialog only for saved cases and does
         * nothing otherwise.
         */
        @JvmStatic
        fun refreshDisplay(fragment: CSSimpleInfoFragment) {
            fragment.editGeJu()
        }

        /**
         * Forwards to showVipUnlockViews, which re-applies the function tips to both VIP views if
         * they exist.
         */
        @JvmStatic
        fun refreshState(fragment: CSSimpleInfoFragment) {
            fragment.showVipUnlockViews()
        }

        /**
         * Unlike the other members, this checks isInitialized, so a caller gets null instead of an
         * UninitializedPropertyAccessException when the preference read in initKotlinWidget has
         * not delivered a model yet.
         */
        @JvmStatic
        fun getModel(fragment: CSSimpleInfoFragment): CSBasicModel? {
            return if (fragment::mModel.isInitialized) fragment.mModel else null
        }

        /**
         * The editCaseName callback uses this to test whether the host is a
         * ComposingStickDetailTabActivity before asking it to rename the case.
         */
        @JvmStatic
        fun getActivity3(fragment: CSSimpleInfoFragment): Activity? {
            return fragment.mActivity
        }

        /**
         * Forwards to editCaseName, which shows a toast and stops for cases whose id is not
         * positive.
         */
        @JvmStatic
        fun resetAnimations(fragment: CSSimpleInfoFragment) {
            fragment.editCaseName()
        }

        /**
         * Forwards to bindCaseInfo, which rebinds every basic-information view from mModel.
         */
        @JvmStatic
        fun bindCase(fragment: CSSimpleInfoFragment) {
            fragment.bindCaseInfo()
        }

        /**
         * Forwards to editShuaiWang, the strength-or-weakness override dialog for saved cases.
         */
        @JvmStatic
        fun hideDetails(fragment: CSSimpleInfoFragment) {
            fragment.editShuaiWang()
        }

        /**
         * Forwards to setLabelText, which passes the view and text straight on to showErrorTip.
         */
        @JvmStatic
        fun applyLabel(fragment: CSSimpleInfoFragment, view: View, s: String) {
            fragment.setLabelText(view, s)
        }

        /**
         * The passed view is not used. The button is looked up again from the root view, and its
         * selected state is flipped before updateIconState runs refreshPrivacyText, because
         * refreshPrivacyText decides between real and masked text from that state.
         */
        @JvmStatic
        fun onIconClick(fragment: CSSimpleInfoFragment, view: View) {
            val iconVisible1 = R.id.iconVisible1
            fragment.requireView().findViewById<QMUIAlphaImageButton>(iconVisible1).setSelected(!fragment.requireView().findViewById<QMUIAlphaImageButton>(iconVisible1).isSelected())
            fragment.updateIconState()
        }

        /**
         * Forwards to showCustomizeDialog, the unfavourable-element override flow with dialog code
         * 3.
         */
        @JvmStatic
        fun onCustomize(fragment: CSSimpleInfoFragment) {
            fragment.showCustomizeDialog()
        }

        /**
         * Sets only the flag; nothing is redrawn until updateRemarkViews runs, for example through
         * toggleSelected or resetSelection.
         */
        @JvmStatic
        fun updateSelected(fragment: CSSimpleInfoFragment, selected: Boolean) {
            fragment.isRemarkExpanded = selected
        }

        @JvmStatic
        fun onEditComposingDesc(fragment: CSSimpleInfoFragment) {
            fragment.editComposingDesc()
        }

        /**
         * Forwards to collapse, which only calls showLoading.
         */
        @JvmStatic
        fun expand(fragment: CSSimpleInfoFragment) {
            fragment.collapse()
        }

        /**
         * The index is the five-element tab position: 0 for energy, 1 for counts, 2 for
         * hidden-stem counts. Other values animate every bar to zero.
         */
        @JvmStatic
        fun updateProgress(fragment: CSSimpleInfoFragment, i: Int) {
            fragment.updateProgressBars(i)
        }

        /**
         * Forwards to fetchData, which only calls dismissLoading.
         */
        @JvmStatic
        fun loadData(fragment: CSSimpleInfoFragment) {
            fragment.fetchData()
        }

        /**
         * Forwards to updateSectionVisibility, which also fills the opinion views and restarts the
         * energy animation whenever the advanced sections are enabled.
         */
        @JvmStatic
        fun showDetails(fragment: CSSimpleInfoFragment) {
            fragment.updateSectionVisibility()
        }

        /**
         * Forwards to cancelAnimators, which cancels whichever of the five bar animators exist.
         */
        @JvmStatic
        fun stopAnimations(fragment: CSSimpleInfoFragment) {
            fragment.cancelAnimators()
        }

        @JvmStatic
        fun getSelected(fragment: CSSimpleInfoFragment): Boolean {
            return fragment.isRemarkExpanded
        }

        @JvmStatic
        fun onSelectToggle(fragment: CSSimpleInfoFragment) {
            fragment.toggleSelected()
        }

        /**
         * A null model is ignored, so the current model, or the uninitialized state, is kept.
         */
        @JvmStatic
        fun setModel(fragment: CSSimpleInfoFragment, model: CSBasicModel?) {
            if (model != null) fragment.mModel = model
        }

        @JvmStatic
        fun onDeLing(fragment: CSSimpleInfoFragment) {
            fragment.showDeLing()
        }

        @JvmStatic
        fun onResetSelection(fragment: CSSimpleInfoFragment) {
            fragment.resetSelection()
        }

        /**
         * Both arguments are ignored. Each checked change of the switch flips isRemarkExpanded and
         * redraws the remark, whatever the switch's new state is.
         */
        @JvmStatic
        fun onCheckedChanged(fragment: CSSimpleInfoFragment, button: CompoundButton?, isChecked: Boolean) {
            fragment.toggleSelected()
        }
    }

    /**
     * While true, updateBirthCelestial hides the birth-celestial section and returns before
     * binding it.
     */
    private var expanded = false
    /**
     * Set by setUserVisibleHint when a VIP user makes the page visible before the VIP views exist.
     * onViewCreated consumes it by calling showVipUnlockViews once, and onDestroyView clears it so
     * it does not outlive the view.
     */
    private var loaded = false
    /** The pieces' two names for the one chart model. */
    private var model: CSBasicModel
        get() = mModel
        set(value) { mModel = value }
    private val stepDelay = 1000

    // Targets of the companion's forwarders.
    private fun setValueText(view: View, s: String) = showSuccessTip(view, s)
    private fun setLabelText(view: View, s: String) = showErrorTip(view, s)
    private fun collapse() = showLoading()
    private fun fetchData() = dismissLoading()
    private fun updateIconState() = refreshPrivacyText()

    /**
     * Null entries are skipped. The references are kept after cancelling, so the later isRunning
     * checks in updateProgressBars simply find them not running.
     */
    private fun cancelAnimators() {
        listOf(goldAnimator, woodAnimator, waterAnimator, fireAnimator, earthAnimator).forEach { it?.cancel() }
    }

    /**
     * Flips between the one-line and the full remark and redraws it, together with the
     * "查看更多"/"收起备注" link text.
     */
    private fun toggleSelected() {
        isRemarkExpanded = !isRemarkExpanded
        updateRemarkViews()
    }

    /**
     * Collapses the remark back to one line, whatever its current state.
     */
    private fun resetSelection() {
        isRemarkExpanded = false
        updateRemarkViews()
    }


    /**
     * Integer targets are multiplied by this before animating, so the bars have fine steps. For
     * example, an energy of 35 becomes progress 3500 out of a max of 10000.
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

    /**
     * Read without checks by almost every method here, so those methods may only run after
     * setModel or applyModel has supplied a model. getModel, refreshOpinionViews and the tab
     * listener are the only places that test isInitialized first.
     */
    lateinit var mModel: CSBasicModel

    /**
     * Redraws the five element bars and their value texts for one tab. It reads each bar's current
     * fill fraction before changing max, then starts new animators from that same fraction of the
     * new max, so switching tabs moves bars from where they visibly were. For example, energy
     * progress 3500/10000 gives 0.35. Switching to counts sets max 800, so the bar starts at 280
     * and runs to count × 100, say 200 for a count of 2. It returns early when the view or any of
     * the five bars is missing.
     */
    fun updateProgressBars(type: Int) {

        // 获取View引用，任一进度条不存在则不处理
        val view = view ?: return
        val goldProgressBar = view.findViewById<ProgressBar>(R.id.progressBarGold) ?: return
        val woodProgressBar = view.findViewById<ProgressBar>(R.id.progressBarWood) ?: return
        val waterProgressBar = view.findViewById<ProgressBar>(R.id.progressBarWater) ?: return
        val fireProgressBar = view.findViewById<ProgressBar>(R.id.progressBarFire) ?: return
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
            // Energy is shown as a percentage. Max is 100 × 100, so a value of 35 fills 35 percent
            // of the bar.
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

            // Count tab: max is 8 × 100, so a count of 3 animates to 300 of 800, 37.5 percent. A
            // count above 8 asks for more than max, which ProgressBar clamps to a full bar.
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

            // Hidden-stem tab: max is the total hidden-stem count × 100, so each bar shows its
            // share of the total. For example, a total of 10 and a wood count of 3 gives 300 of
            // 1000.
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

                // If anything inside throws, the trace is printed and the bars keep whatever max
                // values were already set, while the targets not yet assigned stay 0.
                try {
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

        // Start is either the full max, when the old fraction was unknown, or the old fraction
        // scaled to the new max. The end is the target × progressScale. The animator is stored so
        // the next call or cancelAnimators can reach it.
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
        view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock)?.also { vipView ->
            FuncTipsHelper.applyFuncTip(vipView, FuncEnum.FUNC_WU_XING_ZHI_NENG)
        }

        // 第二个VIP视图
        view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock2)?.also { vipView ->
            FuncTipsHelper.applyFuncTip(vipView, FuncEnum.FUNC_CELESTIAL_VIEW)
        }
    }

    /**
     * 设置文本及对应的颜色
     */
    fun TextView.setTextAndColor(text: String) {
        this.text = text
        this.setTextColor(
            ContextCompat.getColor(
                mContext,
                WuXingUtils.getWuXingColorRes(text)
            )
        )
    }

    /**
     *    格式化标签和时间
     */
    fun formatLabelWithTime(calendar: Solar): String {
        return "${calendar.toYmd()} ${String.format(Locale.CHINA, "%02d:%02d", calendar.hour, calendar.minute)}"
    }



    // Binds the case, calendar, zodiac and solar-term details of the model to the views.
    fun bindCaseInfo() {
        (findCachedViewById(R.id.tvCaseName) as TextView?)?.let {
            // An empty saved name falls back to the "key_name" argument given to newInstance.
            it.text =
                if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name").toString()
                else mModel.baZiUserCase.caseName
        }
        (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.let {
            it.text = "公历：" + mModel.baZiUserCase.solarCalendar
        }
        (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.let {
            it.text = "农历：" + mModel.baZiUserCase.getLunarDateFormat()
        }

        // WuXingUtils returns -1 when the animal has no icon. In that case the image is hidden
        // instead of keeping an older picture.
        val animalIndex = WuXingUtils.getZodiacIconRes(mModel.baZiUserCase.animal)
        if (animalIndex == -1) {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.visibility = View.GONE
            }
        } else {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.setImageResource(animalIndex)
            }
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.visibility = View.VISIBLE
            }
        }

        // 信息相关
        (findCachedViewById(R.id.tvName) as TextView?)?.let {
            it.text =
                "姓名：" + if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name") else mModel.baZiUserCase.caseName
        }
        (findCachedViewById(R.id.tvSex) as TextView?)?.let {
            it.text =
                "性别：" + WuXingUtils.getGenderName(mModel.baZiUserCase.sex)
        }
        (findCachedViewById(R.id.tvLunarDate) as TextView?)?.let {
            it.text =
                "农历：" + mModel.baZiUserCase.getLunarDateFormat()
        }
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.let {
            it.text =
                "生肖：" + mModel.baZiUserCase.animal
        }
        (findCachedViewById(R.id.tvSolarCalendar) as TextView?)?.let {
            it.text =
                "公历：" + mModel.baZiUserCase.solarCalendar
        }
        (findCachedViewById(R.id.tvApparentSolarTime) as TextView?)?.let {
            it.text =
                "真太阳时：" + mModel.baZiUserCase.getSolarTimeText()
        }
        (findCachedViewById(R.id.tvAddress) as TextView?)?.let {
            // An empty address is shown as an unknown place on Beijing time.
            it.text =
                "地区：" + if (mModel.baZiUserCase.address.isEmpty()) "未知地（北京时间）" else  mModel.baZiUserCase.address
        }


        // The remark row is shown only for saved cases. updateRemarkViews casts tvExpandRemark
        // without a null check, so it is only called here, where the row exists.
        if (mModel.isSaveCase()) {
            (findCachedViewById(R.id.ll_desc) as LinearLayout?)?.let {
                it.visibility = View.VISIBLE
            }
            updateRemarkViews()
        } else {
            (findCachedViewById(R.id.ll_desc) as LinearLayout?)?.let {
                it.visibility = View.GONE
            }
        }

        // 信息相关
        val beforeJieQi = SpanUtils()
        val beforeJieQiDesc = SpanUtils()
        beforeJieQi.append("出生节气：")

        if (!TextUtils.isEmpty(mModel.beforeJieQiName)) {
            beforeJieQi.append("生于${mModel.beforeJieQiName}后")
            beforeJieQi.append(mModel.beforeJieQiCountDay)
            beforeJieQi.setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieQi.append("天，")

            if (!TextUtils.isEmpty(mModel.beforeJieQiTime)) {
                beforeJieQiDesc.append("${mModel.beforeJieQiName}：${mModel.beforeJieQiTime}")
                beforeJieQiDesc.appendLine()
            }
        }

        if (!TextUtils.isEmpty(mModel.afterJieQiName)) {
            beforeJieQi.append("${mModel.afterJieQiName}前")
            beforeJieQi.append(mModel.afterJieQiCountDay)
            beforeJieQi.setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieQi.append("天")
            if (!TextUtils.isEmpty(mModel.afterJieQiTime)) {
                beforeJieQiDesc.append("${mModel.afterJieQiName}：${mModel.afterJieQiTime}")
            }
        }

        // The "出生节气：" prefix is always appended, so this line never ends up empty. Only the
        // description below can be hidden, namely when neither term has both a name and a time.
        val beforeJieQiDisplay = beforeJieQi.create()
        (findCachedViewById(R.id.tvSolarTerms) as TextView?)?.let {
            it.visibility =
                if (TextUtils.isEmpty(beforeJieQiDisplay.toString())) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.tvSolarTerms) as TextView?)?.let {
            it.text = beforeJieQiDisplay
        }

        val beforeJieQiDescDisplay = beforeJieQiDesc.create()
        (findCachedViewById(R.id.tvSolarTermsDesc) as TextView?)?.let {
            it.visibility =
                if (TextUtils.isEmpty(beforeJieQiDescDisplay.toString())) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.tvSolarTermsDesc) as TextView?)?.let {
            it.text = beforeJieQiDescDisplay
        }


        // Same pattern for festivals: "最近的节日：X已过N天，Y剩余M天", with only the two day counts coloured.
        val beforeJieRi = SpanUtils()
        beforeJieRi.append("最近的节日：")

        if (!TextUtils.isEmpty(mModel.beforeJieRiName)) {
            beforeJieRi.append("${mModel.beforeJieRiName}已过")
            beforeJieRi.append(mModel.beforeJieRiCountDay)
            beforeJieRi.setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieRi.append("天，")
        }

        if (!TextUtils.isEmpty(mModel.afterJieRiName)) {
            beforeJieRi.append("${mModel.afterJieRiName}剩余")
            beforeJieRi.append(mModel.afterJieRiCountDay)
            beforeJieRi.setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieRi.append("天")
        }

        val beforeJieRiDisplay = beforeJieRi.create()
        (findCachedViewById(R.id.tvFestival) as TextView?)?.let {
            it.visibility =
                if (TextUtils.isEmpty(beforeJieRiDisplay.toString())) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.tvFestival) as TextView?)?.let {
            it.text = beforeJieRiDisplay
        }

        (findCachedViewById(R.id.tvConstellation) as TextView?)?.let {
            it.text =
                "星座：" + mModel.xinZuo
        }

        (findCachedViewById(R.id.tvTaiYuan) as TextView?)?.let {
            it.text =
                "胎元：" + mModel.baZi.taiYuan
        }

        (findCachedViewById(R.id.tvTaiXi) as TextView?)?.let {
            it.text =
                "胎息：" + mModel.baZi.taiXi
        }

        (findCachedViewById(R.id.tvMingGong) as TextView?)?.let {
            it.text =
                "命宫：" + mModel.baZi.mingGong
        }

        (findCachedViewById(R.id.tvShenGong) as TextView?)?.let {
            it.text =
                "身宫：" + mModel.baZi.shenGong
        }

        (findCachedViewById(R.id.tvKongWang) as TextView?)?.let {
            // Empty-void values for the year, month, day and hour pillars are joined with single
            // spaces, in that order.
            it.text =
                "空亡：" + mModel.baZi.xunKongYear + ' ' + mModel.baZi.xunKongMonth + ' ' + mModel.baZi.xunKongDay + ' ' + mModel.baZi.xunKongHour
        }

        (findCachedViewById(R.id.tvRunYueDesc) as TextView?)?.let {
            // The leap-month note is shown only when the lunar month text contains "闰".
            it.visibility = if (mModel.baZi.nongLiMonth.contains("闰"))
                View.VISIBLE
            else
                View.GONE
        }
    }


    /**
     * Exposed as a plain field so Java code can read it. It is filled from the arguments in
     * initKotlinWidget.
     */
    @JvmField
    var isBaZiLibrary: Boolean = false

    /**
     * Preference I/O and Gson parsing run on Dispatchers.IO, and the switch to Main happens before
     * any view is touched. Gson yields null for the empty default string, in which case nothing is
     * applied. Listeners and tabs are wired right away, without waiting for the coroutine to
     * finish.
     */
    override fun initKotlinWidget() {
        isBaZiLibrary = arguments?.getBoolean("key_is_ba_zi_library") ?: false
        lifecycleScope.launch(Dispatchers.IO) {
            val modelStr = SharedPrefsHelper(getContext3(this@CSSimpleInfoFragment), "sp_name_cs_detail_data").getString("key_composing_stick_model", "")
            val gson = Gson()
            val model: CSBasicModel? = gson.fromJson(modelStr, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                // Show the model read from the preferences
                if (model != null) {
                    applyModel(this@CSSimpleInfoFragment, model)
                    refreshOpinionViews(true)
                    // The name is written here without the "key_name" fallback that bindCaseInfo
                    // uses.
                    view?.findViewById<TextView>(R.id.tvCaseName)?.text = model.baZiUserCase.caseName
                }
            }
        }
        bindClickListeners()
        setupWuXingTabs()
    }

    /**
     * Only acts when isRefresh is true and a model exists. Each value prefers the user's note and
     * falls back to the computed one; for example, an empty noteGeJu shows geJu.
     */
    fun refreshOpinionViews(isRefresh: Boolean) {
        if (isRefresh) {
            if (::mModel.isInitialized) {
                Log.d("tvShuaiWangValue1", "onEvent: ${mModel.baZiOpinion .noteWangSuai }")
                view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.text =  mModel.baZiOpinion.noteWangSuai.ifEmpty {  mModel.baZiOpinion.wangSuai  }
                view?.findViewById<TextView>(R.id.tvGeJuValue)?.text =  mModel.baZiOpinion.noteGeJu.ifEmpty {  mModel.baZiOpinion.geJu  }
                view?.findViewById<TextView>(R.id.tvXiValue)?.text =  mModel.baZiOpinion.noteXi.ifEmpty {  mModel.baZiOpinion.xi  }
                view?.findViewById<TextView>(R.id.tvJiValue)?.text =  mModel.baZiOpinion.noteJi.ifEmpty {  mModel.baZiOpinion.ji  }
            }
        }
    }

    // ── 编辑案例名称 ──────────────────────────────────────────
    fun editCaseName() {
        // Cases with an id of zero or below count as unsaved here and cannot be renamed.
        val caseId = mModel.baZiUserCase.id
        if (caseId <= 0) {
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog is prefilled with the text currently displayed, not with the model's
        // caseName.
        val currentName = view?.findViewById<TextView>(R.id.tvCaseName)?.text?.toString() ?: ""
        EditNameBottomDialog(mActivity, "修改案例名称", currentName) { newName ->
            val activity = getActivity3(this@CSSimpleInfoFragment)
            // The rename is carried out by the host activity. Any other host gets a failure toast
            // instead.
            if (activity is ComposingStickDetailTabActivity) {
                activity.updateCaseName(caseId, newName)
            } else {
                Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }



    /**
     * Two steps: the customize dialog with code 0 returns a choice, then a confirm dialog repeats
     * it, showing the computed wangSuai when the choice is empty, and only confirmation runs
     * SaveShuaiWangNote. Codes 0 to 3 across the four edit methods are the same numbers doEvent
     * uses as note-map keys.
     */
    fun editShuaiWang() {
        if (!mModel.isSaveCase()) return
        WuXingCustomizeDialog(
            mContext,
            0,
            mModel.baZiOpinion.wangSuai,
            mModel.baZiOpinion.noteWangSuai
        ) { result ->

            WuXingConfirmDialog(
                mContext,
                "更换衰旺后，此次展示衰旺为：${result.ifEmpty { mModel.baZiOpinion.wangSuai }}，重新排盘后将会按照系统计算进行衰旺展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            ) {
                SaveShuaiWangNote(this, result).invoke()
            }.show()
        }.show()

    }

    /**
     * Uses requireView and non-null findViewById results, so it must run after the view exists,
     * and every referenced id must be in the layout or a lookup fails.
     */
    fun bindClickListeners() {

        requireView().findViewById<TextView>(R.id.tvSearch28Star).paintFlags = requireView()
            .findViewById<TextView>(R.id.tvSearch28Star).paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        requireView().findViewById<TextView>(R.id.tvSearch28Star).let { it.setOnClickListener(CSSimpleInfoFragment11(it, 400L, this)) }

        requireView().findViewById<TextView>(R.id.tvSearch64).paintFlags = requireView()
            .findViewById<TextView>(R.id.tvSearch64).paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        requireView().findViewById<TextView>(R.id.tvSearch64).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener2(it, 400L, this)) }

        requireView().findViewById<TextView>(R.id.tvZodiac).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener7(it, 400L, this)) }
        requireView().findViewById<TextView>(R.id.tvSex).let { it.setOnClickListener(CSSimpleInfoFragment1(it, 400L, this)) }
        requireView().findViewById<TextView>(R.id.tvApparentSolarTime).let { it.setOnClickListener(CSSimpleInfoFragment13(it, 400L, this)) }
        requireView().findViewById<TextView>(R.id.tvRunYueDesc).let { it.setOnClickListener(CSSimpleInfoFragment12(it, 400L, this)) }
        // Every checked change is routed to onCheckedChanged, which toggles the remark rather than
        // reading isChecked.
        requireView().findViewById<SwitchCompat>(R.id.switchRunYue)
            .setOnCheckedChangeListener { button, isChecked -> onCheckedChanged(this, button, isChecked) }


        requireView().findViewById<TextView>(R.id.tvWuXingTitle).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener6(it, 400L, this)) }
        requireView().findViewById<ImageView>(R.id.icon_tip_wu_xing).let { it.setOnClickListener(CSSimpleInfoFragment17(it, 400L, this)) }

        requireView().findViewById<TextView>(R.id.tvShuaiWangValue).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener4(it, 400L, this)) }


        requireView().findViewById<TextView>(R.id.tvGeJuValue).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener8(it, 400L, this)) }

        requireView().findViewById<TextView>(R.id.tvXiValue).setOnClickListener {
            setXiValue()
        }

        requireView().findViewById<TextView>(R.id.tvJiValue).setOnClickListener {
            showCustomizeDialog()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
            .setOnClickListener { view -> onIconClick(this, view) }

        // Starting selected means refreshPrivacyText shows the real name and dates until the user
        // taps the eye icon.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected = true

        requireView().findViewById<TextView>(R.id.tvSiLing).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener5(it, 400L, this)) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditComposingDesc)
            .setOnClickListener {
                editComposingDesc()
            }
        requireView().findViewById<TextView>(R.id.tvExpandRemark).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener9(it, 400L, this)) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditCaseName).let { it.setOnClickListener(CSSimpleInfoFragment10(it, 400L, this)) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iVEditAddress).let { it.setOnClickListener(CSSimpleInfoFragment16(it, 400L, this)) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iVEditLunarDate).let { it.setOnClickListener(CSSimpleInfoFragmentClickListener19(it, 400L, this)) }
    }

    /**
     * On save, the new remark is written into the model, the remark collapses to one line and the
     * view is redrawn before an EventBusBean with tag 100013 and the whole user case is posted to
     * other subscribers.
     */
    fun editComposingDesc() {
        val builder = EditComposingRemarkDialog(
            mActivity, mModel.baZiUserCase.id, mModel.baZiUserCase.caseName,
            mModel.baZiUserCase.caseRemark.ifEmpty { "" }
        ) { remark ->
            mModel.baZiUserCase.caseRemark = remark
            isRemarkExpanded = false
            updateRemarkViews()
            EventBus.getDefault().post(
                EventBusBean(
                    100013, mModel.baZiUserCase
                )
            )
        }
        builder.show()
    }

    /**
     * An empty element hides the whole viewDeLing container, not just this text view. Otherwise
     * the text is shown and its background colour is picked from the element's first character.
     * Any exception also hides the container.
     */
    fun setWuXingBackground(tv: TextView?, wuXing: String) {
        if (wuXing.isEmpty()) {
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
            return
        }

        try {
            tv?.text = wuXing
            tv?.setBackgroundColor(
                ContextCompat.getColor(
                    mContext, WuXingUtils.getWuXingResId(wuXing.substring(0, 1))
                )
            )
        } catch (e: Exception) {
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
            e.printStackTrace()
        }
    }

    /**
     * Same two-step flow as editShuaiWang with dialog code 1. An empty choice shows the computed
     * geJu in the confirm text, and confirming runs SetGeJuValueAction.
     */
    fun editGeJu() {
        if (!mModel.isSaveCase()) return
        WuXingCustomizeDialog(
            mContext,
            1,
            mModel.baZiOpinion.geJu,
            mModel.baZiOpinion.noteGeJu
        ) { result ->
            WuXingConfirmDialog(
                mContext,
                "更换格局后，此次展示格局为：${result.ifEmpty { mModel.baZiOpinion.geJu }}，重新排盘后将会按照系统计算进行格局展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            ) {
                SetGeJuValueAction(this, result).invoke()
            }.show()
        }.show()
    }


    /**
     * Decides the remark's maxLines (1 or unlimited) and the link text in updateRemarkViews.
     */
    var isRemarkExpanded = false

    /**
     * Runs on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {

            // ====== VIP解锁成功事件 ======
            EventTagConfig.TAG_SWITCH_SUCCESS -> {
                showVipUnlockViews()
            }

            // ====== 八字结论编辑结果 ======
            EventTagConfig.TAG_REFRESH_DUAN_SHI_NOTE -> {
                // The map keys are the same 0 to 3 codes used by the edit dialogs. A missing,
                // empty or non-HashMap payload ends the handler.
                val map = event.object1 as? HashMap<Int, String>
                if (map.isNullOrEmpty()) return

                // Each recognised key sets its note and redraws its value, falling back to the
                // computed value when the note is empty. The model JSON is rewritten after every
                // recognised key. For example, {0:"", 2:"x"} clears the strength note, sets the xi
                // note and writes twice, while unknown keys skip the write.
                for (key in map.keys) {
                    when (key) {
                        0 -> {
                            model.baZiOpinion.noteWangSuai = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvShuaiWangValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteWangSuai.ifEmpty { model.baZiOpinion.wangSuai }
                        }

                        1 -> {
                            model.baZiOpinion.noteGeJu = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvGeJuValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteGeJu.ifEmpty { model.baZiOpinion.geJu }
                        }

                        2 -> {
                            model.baZiOpinion.noteXi = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvXiValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteXi.ifEmpty { model.baZiOpinion.xi }
                        }

                        3 -> {
                            model.baZiOpinion.noteJi = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvJiValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteJi.ifEmpty { model.baZiOpinion.ji }
                        }

                        else -> continue
                    }

                    val mFragmentSp = SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
                    mFragmentSp.putString(
                        "key_composing_stick_model",
                        GsonUtil.toJson(model)
                    )
                }
            }

            EventTagConfig.TAG_SWITCH_SI_LING -> {
                bindCaseInfo()
            }

            // ====== 案例名称编辑结果 ======
            EventTagConfig.TAG_CS_REFRESH_CASE_NAME -> {
                // The payload must be a String, since the cast is not a safe cast. The
                // privacy-aware header is refreshed before the info row's name.
                val mEditValue = event.object1 as String
                model.baZiUserCase.caseName = mEditValue
                refreshPrivacyText()
                val mTitleTv = findCachedViewById(R.id.tvName) as TextView?
                mTitleTv ?: return
                mTitleTv.text = "姓名：${model.baZiUserCase.caseName}"
            }
        }
    }

    /**
     * Reacts to any UserEvent, but only refreshes the VIP views when the user is currently VIP.
     * Nothing is reset for non-VIP users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        if (UserManager.getInstance().isVip()) {
            showVipUnlockViews()
        }
    }

    /**
     * The expand link is shown only when a remark exists, with "查看更多" collapsed and "收起备注"
     * expanded. The body is prefixed with "排盘备注：" and uses "暂无备注" when the remark is empty. The
     * non-null casts require tvExpandRemark in the current view.
     */
    fun updateRemarkViews() {
        val tvRemark = model.baZiUserCase.caseRemark.ifEmpty { "暂无备注" }
        val concludeRemark = "排盘备注：${tvRemark}"
        val tvExpandRemark = findCachedViewById(R.id.tvExpandRemark) as TextView
        tvExpandRemark.visibility =
            if (model.baZiUserCase.caseRemark.isNotEmpty()) View.VISIBLE else View.GONE
        val tvValue = if (isRemarkExpanded) "收起备注" else "查看更多"
        val tvExpandRemark1 = findCachedViewById(R.id.tvExpandRemark) as TextView?
        tvExpandRemark1?.text = tvValue
        val tvExpandRemark2 = findCachedViewById(R.id.tvExpandRemark) as TextView
        tvExpandRemark2.paintFlags = tvExpandRemark2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExpandRemark2.paintFlags = tvExpandRemark2.paintFlags or Paint.ANTI_ALIAS_FLAG
        val tvComposingDesc1 = findCachedViewById(R.id.tv_composing_desc) as TextView?
        tvComposingDesc1?.text = concludeRemark
        val tvComposingDesc = findCachedViewById(R.id.tv_composing_desc) as TextView?
        tvComposingDesc?.maxLines = if (isRemarkExpanded) Int.MAX_VALUE else 1
    }



    /**
     * Same two-step flow with dialog code 2 for the favourable element. Confirming passes the
     * chosen text to SaveXiNote.
     */
    fun setXiValue() {
        if (!mModel.isSaveCase()) return

        val dialog = WuXingCustomizeDialog(
            mContext,
            2,
            mModel.baZiOpinion.xi,
            mModel.baZiOpinion.noteXi
        ) { xiContent ->
            val confirmDialog = WuXingConfirmDialog(
                mContext,
                "更换喜用神后，此次展示喜用神为：${xiContent.ifEmpty { mModel.baZiOpinion.xi }}，重新排盘后将会按照系统计算进行喜用神展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            ) {
                // The choice is saved as the case's xi note; the 100012 event then shows it.
                SaveXiNote(this, xiContent).invoke()
            }
            confirmDialog.show()
        }
        dialog.show()
    }

    /**
     * The bone-weight section needs the year stem and branch plus lunar month, day and hour. A
     * missing part, or a month of "*", hides it. On any exception the trace is printed and the
     * visibility is left as it was.
     */
    fun updateChengGuSection() {
        if (TextUtils.isEmpty(mModel.baZi.tianGanYear) ||
            TextUtils.isEmpty(mModel.baZi.diZhiYear) ||
            TextUtils.isEmpty(mModel.baZi.nongLiMonth) || TextUtils.equals(
                mModel.baZi.nongLiMonth,
                "*"
            ) ||
            TextUtils.isEmpty(mModel.baZi.nongLiDay) ||
            TextUtils.isEmpty(mModel.baZi.nongLiHour)
        ) {
            (findCachedViewById(R.id.viewGuZhong) as ConstraintLayout?)?.visibility = View.GONE

            return
        }
        try {
            // Falls back to 2026 when no solar birth year is stored
            val year = if (TextUtils.isEmpty(mModel.baZi.year)) 2026 else mModel.baZi.year.toInt()
            val date = Solar(
                year,
                mModel.baZi.month,
                mModel.baZi.day
            ).lunar
            // 二十八宿序号（角宿为0）
            val xiu28: Int = "角亢氐房心尾箕斗牛女虚危室壁奎娄胃昴毕觜参井鬼柳星张翼轸".indexOf(date.xiu)
            // The year pillar is passed as one string, stem followed by branch.
            val gz = mModel.baZi.tianGanYear + mModel.baZi.diZhiYear
            val delingInfo: Map<String, String> = DeLingUtils.getDeLingInfo(
                gz,
                mModel.baZi.nongLiMonth,
                mModel.baZi.nongLiDay,
                mModel.baZi.nongLiHour,
                true,
                mModel.baZiUserCase.sex,
                xiu28
            )
            val zhong: String? = delingInfo.get("zhong")
            val desc: String? = delingInfo.get("desc")
            (findCachedViewById(R.id.tvChengGuContent) as TextView?)?.text =
                "重量  " + zhong + "\n" + desc
            (findCachedViewById(R.id.viewGuZhong) as ConstraintLayout?)?.visibility =
                View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When FuncSwitchUtils.isShowFunc is false, the four advanced sections are hidden and their
     * data is not filled. The 28-mansion and 64-hexagram rows depend on their own feature flags.
     * When shown, the bars always restart on the energy type, whatever tab is selected.
     */
    fun updateSectionVisibility() {
        val hideAdvancedBazi = !FuncSwitchUtils.isShowFunc
        (findCachedViewById(R.id.viewWuXingTitle) as LinearLayout?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.viewWuXingContent) as ConstraintLayout?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.tvSiLing) as TextView?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.view28Star) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_XING_XIU)) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.view64Trigram) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_LIU_SHI_SI_GUA)) View.VISIBLE else View.GONE

        if (!hideAdvancedBazi) {
            fillOpinionViews()
            updateProgressBars(0)
            updateBirthCelestial()
        }
    }



    /**
     * Reads the eye icon's selected state: selected shows the real name (with the "key_name"
     * fallback) and dates, otherwise fixed asterisk masks. These dates come from model.dateFormat
     * and baZi.lunarDateFormat.
     */
    fun refreshPrivacyText() {
        if (iconVisible1.isSelected) {
            tvCaseName.text = "${if (model.baZiUserCase.caseName.isEmpty())arguments?.getString("key_name") else model.baZiUserCase.caseName}"
            tvCalenderDate?.run { text = "公历：${model.dateFormat}" }
            tvLunarCalenderDate?.run { text = "农历：${model.baZi.lunarDateFormat}" }
        } else {
            tvCaseName.text = "***"
            tvCalenderDate?.run { text = "公历：****年**月**日 **:**" }
            tvLunarCalenderDate?.run { text = "农历：****年*月** *时" }
        }
    }

    /**
     * Tab positions 0, 1 and 2 match the types handled by updateProgressBars. Selecting a tab
     * before the model has loaded does nothing, and reselecting a tab is ignored.
     */
    fun setupWuXingTabs() {
        tabLayoutWuXing?.run {
            setTabData(arrayOf("五行能量", "五行个数", "藏干数"))
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    if (::mModel.isInitialized) updateProgressBars(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
    }

    /**
     * Clears the pending VIP refresh so a recreated view doesn't apply it unless
     * setUserVisibleHint asks again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Completes the refresh that setUserVisibleHint could not perform because the VIP views
        // did not exist yet.
        if (loaded) {
            showVipUnlockViews()
            loaded = false
        }
    }

    fun fillOpinionViews() {
        tvRiZhuValue?.run { text = model.baZiOpinion.riZhu }
        tvYinYangValue?.run { text = model.baZiOpinion.yinYang }
        tvShuaiWangValue?.run {
            text = model.baZiOpinion.noteWangSuai.ifEmpty { model.baZiOpinion.wangSuai }
        }
        tvGeJuValue?.run { text = model.baZiOpinion.noteGeJu.ifEmpty { model.baZiOpinion.geJu } }
        tvXiValue?.run { text = model.baZiOpinion.noteXi.ifEmpty { model.baZiOpinion.xi } }
        tvJiValue?.run { text = model.baZiOpinion.noteJi.ifEmpty { model.baZiOpinion.ji } }
        // Underlines the four editable values only for saved cases, matching the edit methods that
        // return early for unsaved ones.
        if (model.isSaveCase()) {
            tvShuaiWangValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
            tvGeJuValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
            tvXiValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
            tvJiValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
        }

        /***
         * 五行系统：同党、异党
         */
        try {
            // Both counts are parsed as Int. For 3 and 5, the shares are 0.375 and 0.625 before
            // ArithmeticUtils multiplies by 100 at scale 0. A non-numeric value throws into the
            // catch, which zeroes the ratio bar while the percent texts keep their old contents.
            val accomplice = model.baZiOpinion.accomplice.toInt()
            val differentAccomplice = model.baZiOpinion.differentAccomplice.toInt()
            val totalLeftXiangPercent = ArithmeticUtils.multiply(accomplice / (accomplice + differentAccomplice).toDouble(), 100.0, 0).toInt()
            val totalRightXiangPercent =
                ArithmeticUtils.multiply(differentAccomplice / (accomplice + differentAccomplice).toDouble(), 100.0, 0).toInt()

            tvTongDangPercent?.run { text = "同党 ${totalLeftXiangPercent}%" }
            tvYiDangPercent?.run { text = "异党 ${totalRightXiangPercent}%" }
            progressBarWXSystem?.run {
                setRatios(
                    model.baZiOpinion.accomplice.toInt(),
                    model.baZiOpinion.differentAccomplice.toInt()
                )
            }
        } catch (e: Exception) {
            progressBarWXSystem?.run { setRatios(0, 0) }
        }
    }

    /**
     * Controlled by the "key_switch_si_ling_set" preference (default on), with
     * "key_si_ling_set_id" defaulting to 1. The ruling stem comes from the month branch and the
     * lunar day difference, and the text becomes "人元司令分野：" + stem + element + "用事". An empty
     * result hides the row.
     */
    fun showSiLing() {
        val sharedPrefsHelper = SharedPrefsHelper(mContext, "sp_name_constant")
        if (sharedPrefsHelper.getBoolean2("key_switch_si_ling_set", true)) {
            val id = sharedPrefsHelper.getInt2("key_si_ling_set_id", 1)
            val diffDays = model.baZi.diffDaysByLunar
            val jieQi = LunarFestivals.getLunarGanZhi(id, model.baZi.diZhiMonth, diffDays)
            if (TextUtils.isEmpty(jieQi).not()) {
                val yunChen = WuXingUtils.getWuXingElement(jieQi)
                val spannableString = SpanUtils().append("人元司令分野：").append(jieQi)
                    .append(yunChen)
                    .append("用事")
                tvSiLing?.run { text = spannableString.create() }
                tvSiLing?.visibility = View.VISIBLE
            } else {
                tvSiLing?.visibility = View.GONE
            }
        } else {
            tvSiLing?.visibility = View.GONE
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Only visible VIP sessions trigger a refresh. Non-VIP or hidden pages change nothing.
        if (isVisibleToUser && UserManager.getInstance().isVip()) {
            if ((findCachedViewById(R.id.viewVipUnlock) as FuncTipsVipView?) == null || (findCachedViewById(R.id.viewVipUnlock2) as FuncTipsVipView?) == null) {
                // views are not created yet, show them once they are
                loaded = true
                return
            }

            showVipUnlockViews()
        }
    }

    /**
     * Returns when the section is missing. It hides the section when expanded is set or the birth
     * year, month or day is incomplete; otherwise it colours the eight stem and branch characters,
     * feeds the celestial view, and lists the previous term, birth time, next term and the term
     * after it.
     */
    fun updateBirthCelestial() {
        if ((findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout?) == null) return

        if (expanded
            || TextUtils.isEmpty(model.baZi.year)
            || model.baZi.month <= 0
            || model.baZi.day <= 0
        ) {
            (findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout).visibility = View.GONE
            return
        }

        (findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout).visibility = View.VISIBLE

        (findCachedViewById(R.id.tvYearTianGan) as CustomFontTextView).setTextAndColor(model.baZi.tianGanYear)
        (findCachedViewById(R.id.tvMonthTianGan) as CustomFontTextView).setTextAndColor(model.baZi.tianGanMonth)
        (findCachedViewById(R.id.tvDayTianGan) as CustomFontTextView).setTextAndColor(model.baZi.tianGanDay)
        (findCachedViewById(R.id.tvHourTianGan) as CustomFontTextView).setTextAndColor(model.baZi.tianGanHour)
        (findCachedViewById(R.id.tvYearDiZhi) as CustomFontTextView).setTextAndColor(model.baZi.diZhiYear)
        (findCachedViewById(R.id.tvMonthDiZhi) as CustomFontTextView).setTextAndColor(model.baZi.diZhiMonth)
        (findCachedViewById(R.id.tvDayDiZhi) as CustomFontTextView).setTextAndColor(model.baZi.diZhiDay)
        (findCachedViewById(R.id.tvHourDiZhi) as CustomFontTextView).setTextAndColor(model.baZi.diZhiHour)

        (findCachedViewById(R.id.celestialView) as CelestialView).setBirthDate(model.solarTime)

        // The stored year string is parsed as an integer and, with month and day, converted to a
        // lunar date for the term lookups.
        val year = Integer.parseInt(model.baZi.year)
        val month = model.baZi.month
        val lunar = Solar.fromYmd(year, month, model.baZi.day).lunar
        val now = lunar.prevJieQi

        val next = lunar.nextJieQi
        // the term after the next one is looked up from the next term's own date
        val next2 = next.solar.lunar.nextJieQi

        val spanUtils = SpanUtils()
        // Each term is labelled "节气" when isJie is true and "中气" otherwise. The colour set after
        // the birth-time segment applies only to that segment.
        spanUtils.append(now.name)
            .append(if (now.isJie) "节气：" else "中气：")
            .append(formatLabelWithTime(now.solar))
            .appendLine()
            .append("出生阳历：${model.solarTime}")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099985))
            .appendLine()
            .append(next.name)
            .append(if (next.isJie) "节气：" else "中气：")
            .append(formatLabelWithTime(next.solar))
            .appendLine()
            .append(next2.name)
            .append(if (next2.isJie) "节气：" else "中气：")
            .append(formatLabelWithTime(next2.solar))
        (findCachedViewById(R.id.tvSolarTermsTime) as TextView).text = spanUtils.create()
    }




    // Layout resource of this screen
    override fun getLayoutId() = 2131493114

    /**
     * Same two-step flow as the other note editors with dialog code 3 for the unfavourable
     * element. The confirm text shows the computed ji when the choice is empty, and confirming
     * runs SetJiValueAction.
     */
    fun showCustomizeDialog(){
        // Only saved cases may change the shown unfavourable element
        if (!mModel.isSaveCase()) return
        WuXingCustomizeDialog(mContext, 3, mModel.baZiOpinion.ji,mModel.baZiOpinion.noteJi) { result ->
            val confirmDialog = WuXingConfirmDialog(mContext, "更换忌用神后，此次展示忌用神为："+ (if(result.isEmpty()) mModel.baZiOpinion.ji else result) + "，重新排盘后将会按照系统计算进行忌用神展示，断事笔记也会根据您的选择修改。请确认是否修改？",
                {
                    SetJiValueAction(this, result).invoke()
                }
            )
            confirmDialog.show()
        }
            .show()
    }

    /**
     * Splits the month branch's result on the full-width "；" and fills five slots. getOrNull turns
     * missing parts into empty strings, and setWuXingBackground hides the whole block on an empty
     * one, so it stays visible only with at least five non-empty parts; extra parts are ignored.
     */
    fun showDeLing(){
        val deLing =  DeLingUtils.getDeLing(mModel.baZi.diZhiMonth).split("；")
        if(deLing.isEmpty()){
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
        }else{
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.VISIBLE
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing1) as TextView,deLing.getOrNull(0).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing2) as TextView,deLing.getOrNull(1).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing3) as TextView,deLing.getOrNull(2).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing4) as TextView,deLing.getOrNull(3).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing5) as TextView,deLing.getOrNull(4).orEmpty())
        }
    }
}
