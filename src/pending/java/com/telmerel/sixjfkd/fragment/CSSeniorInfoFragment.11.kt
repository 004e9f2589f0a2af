package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunAdapter3
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import app.ui.adapter.SeniorShenShaAdapter as ShenShaAdapter
import com.rxjava.rxlife.RxLife as ApiHelper
import rxhttp.wrapper.param.RxHttp as HttpClient

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    lateinit var daYunAdapter: DaYunYearAdapter
    lateinit var liuNianAdapter: DaYunAdapter
    lateinit var liuNianAdapter2: LiuNianAdapter
    lateinit var liuShiAdapter: DaYunAdapter3
    lateinit var liuRiAdapter: DaYunAdapter4
    lateinit var shenShaAdapter: ShenShaAdapter
    var sex: String = ""
    var naYinYear: String = ""
    var pendingVipUpdate = false

    var checkedPosition: Int = -1

    fun initLiuShiList() {
        // A new adapter replaces the old one on every call, so earlier items and click state are
        // dropped.
        liuShiAdapter = DaYunAdapter3()
        view?.findViewById<RecyclerView>(R.id.rvLiuShi)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvLiuShi)?.adapter = liuShiAdapter
        liuShiAdapter.setOnItemClickListener { _, _, position ->
            onLiuShiItemClick(position)
        }
    }

    fun initShenShaList() {
        shenShaAdapter = ShenShaAdapter()
        view?.findViewById<RecyclerView>(R.id.rvShenSha)?.layoutManager = LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.rvShenSha)?.adapter = shenShaAdapter
        // Loading starts only after the adapter is attached, so results have a list to fill.
        loadShenShaList()
    }

    fun updateDaYunVipVisibility() {
        // The banner shows only when FUNC_SUI_YUN_LIU_RI equity is missing and the VIP entry is
        // enabled.
        val checkMemberEquity =
            (!FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_SUI_YUN_LIU_RI) && FuncSwitchUtils.isShowFunc)
        val requireView = view
        val findViewById: LinearLayout? = requireView?.findViewById(R.id.viewDaYunOpenVip)
        findViewById?.visibility = if (checkMemberEquity) View.VISIBLE else View.GONE
    }

    fun selectLiuNianPosition(position: Int, silent: Boolean) {
        val requireView = requireView()
        val cbLiuNian = requireView.findViewById<SwitchCompat>(R.id.switchTms)
        // Unchecking fires the switchTms listener (onCheckChanged) when it was checked, and it
        // runs even when the selection below is rejected.
        cbLiuNian.isChecked = false

        // When updateCheckPosition returns false, the stored position, tips and month data are
        // left as they were.
        if (!liuNianAdapter.updateCheckPosition(position)) {
            return
        }
        // Must be set before refreshLiuNianTips, which reads checkedPosition to choose the tip.
        checkedPosition = position
        // 更新提示文字
        refreshLiuNianTips()
        updateDateAndAge()
        // 加载流月数据
        loadLiuMonth(position, !silent)
    }

    fun loadLiuMonth(position: Int, withLoading: Boolean) {
        if (withLoading) {
            showLoading("正在加载")
        }
        // The year source depends on switchDaYun. When it is checked, position indexes the year
        // list of the entry at daYunAdapter.baseCheckPosition, not liuNianAdapter, so it must be
        // in range there.
        val year = if (requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
            liuNianAdapter2.data[daYunAdapter.baseCheckPosition].listYear[position].year
        } else {
            liuNianAdapter.getItem(position).year
        }

        val api = HttpClient.newRequest("api/paiPan/getLiuMonthV3")
            .addParam("userId", UserManager.getInstance().userId)
            .addParam("year", year)
            .addParam("ganZhiList", buildGanZhiList(5))
            .addParam("naYinYear", naYinYear)
            .addParam("sex", BaziUtils.GenderFormatter.formatGender(sex))

        api.createApi(DaYunDataResp::class.java)
            .bindLifecycle(ApiHelper.withLifecycle(this))
            .subscribe { onLiuMonthLoaded(it) }
    }

    fun refreshLiuNianTips() {
        val requireView = requireView()
        // -1 means nothing is selected, so the tips are hidden.
        if (checkedPosition < 0) {
            requireView.findViewById<LinearLayout>(R.id.viewLiuNianTips).visibility = View.GONE
            return
        }

        val dataModel = liuNianAdapter.getItem(checkedPosition)
        // isEmpty is also true for null, so a missing prompt hides the tips too.
        if (TextUtils.isEmpty(dataModel.prompt)) {
            requireView.findViewById<LinearLayout>(R.id.viewLiuNianTips).visibility = View.GONE
        } else {
            requireView.findViewById<LinearLayout>(R.id.viewLiuNianTips).visibility = View.VISIBLE
            requireView.findViewById<TextView>(R.id.tvLiuNianTips).text = dataModel.prompt
        }
    }

    fun loadLiuRiData(position: Int) {
        // Unlike loadLiuMonth, this request always shows the loading indicator.
        showLoading("正在加载")

        val dataModel = liuRiAdapter.getItem(position)
        val api = HttpClient.newRequest("api/paiPan/getLiuHourV3")
            .addParam("userId", UserManager.getInstance().userId)
            .addParam("year", dataModel.year)
            .addParam("month", dataModel.month)
            .addParam("day", dataModel.day)
            .addParam("ganZhiList", buildGanZhiList(7))
            .addParam("naYinYear", naYinYear)
            .addParam("sex", BaziUtils.GenderFormatter.formatGender(sex))

        api.createApi(DaYunDataResp::class.java)
            .bindLifecycle(ApiHelper.withLifecycle(this))
            .subscribe { onLiuRiLoaded(it) }
    }

    fun updateActivityTaiJi() {
        // Only a ComposingStickDetailTabActivity host is updated. Other hosts are left unchanged.
        mActivity.let {
            if (it is ComposingStickDetailTabActivity) {
                it.updateTaiJiVisibility(false, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending update, so a request made while this view existed is not replayed on the
        // next view.
        pendingVipUpdate = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updateDaYunVipVisibility needs the view, so a request made before the view existed is
        // applied here once and then cleared.
        if (pendingVipUpdate) {
            updateDaYunVipVisibility()
            pendingVipUpdate = false
        }
    }

    fun initClickListeners() {
        view?.findViewById<TextView>(R.id.tvHideDaYunShenSha)?.let {
            it.setOnClickListener(ClickHandler(it, 400L) {
                requireView().findViewById<RecyclerView>(R.id.rvShenSha)
                    .visibility = View.GONE
            })
        }
        view?.findViewById<TextView>(R.id.tvShowDaYunShenSha)?.let {
            it.setOnClickListener(ClickHandler(it, 400L) {
                requireView().findViewById<RecyclerView>(R.id.rvShenSha)
                    .visibility = View.VISIBLE
            })
        }

        view?.findViewById<SwitchCompat>(R.id.switchDaYun)?.setOnCheckedChangeListener { _, isChecked ->
            onSwitchChanged(isChecked)
        }
        view?.findViewById<TextView>(R.id.tvIntelligentSiZhu)?.let {
            it.setOnClickListener(ClickHandler(it, 400L) { showPaoSuanBazaPrompt() })
        }

        view?.findViewById<TextView>(R.id.tvGeJu)?.let {
            it.setOnClickListener(ClickHandler(it, 400L) { showGeJuPrompt() })
        }

        view?.findViewById<ImageView>(R.id.ivBackToday)?.let {
            it.setOnClickListener(ClickHandler(it, 400L) { backToToday() })
        }

        view?.findViewById<LinearLayout>(R.id.viewDaYunOpenVip)?.let { v ->
            v.setOnClickListener(ClickHandler(v, 400L) { openVip() })
        }

        view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible)?.let { iconEye ->
            iconEye.setOnClickListener(ClickHandler(iconEye, 400L) {
                toggleContentVisibility(!iconEye.isSelected, iconEye)
            })
        }
        // Runs the eye toggle once to set the initial visibility. It must come after the listener
        // above is set, or the click does nothing.
        view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible)?.performClick()
        view?.findViewById<SwitchCompat>(R.id.switchTms)?.let {
            it.setOnCheckedChangeListener { _, isChecked ->
                onCheckChanged(isChecked)
            }
        }

        view?.findViewById<TextView>(R.id.tvZodiac)?.let {
            it.setOnClickListener(ClickHandler(it, 400L) {
                toggleLiuNianTianGanDiZhi(it)
            })
        }
        // Unlike the view?. lookups above, requireView() throws when the view is gone instead of
        // skipping.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditCaseName).let {
            it.setOnClickListener(ClickHandler(it, 400L) { editCaseName() })
        }
    }
}
