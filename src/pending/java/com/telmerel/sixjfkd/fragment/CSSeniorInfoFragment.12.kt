package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaZiMajorAdapter
import app.ui.adapter.BaZiBasicAdapter as BasicAdapter
import app.ui.adapter.DaYunAdapter3
import app.ui.adapter.SeniorShenShaAdapter as ShenShaAdapter
import app.ui.adapter.XiYongShenAdapter
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.SeniorShenShaChildModel
import com.telmerel.sixjfkd.entity.SeniorShenShaModel
import com.telmerel.sixjfkd.entity.SuiYunParamsModel
import com.telmerel.sixjfkd.util.FuncSwitchUtils

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    lateinit var mModel: CSBasicModel
    @JvmField
    var checkedLiuNianPosition: Int = -1
    @JvmField
    var needDaYunVipUpdate: Boolean = false
    lateinit var mAdapterBasic1: BasicAdapter
    lateinit var mAdapterBasic2: BaZiMajorAdapter
    lateinit var mAdapterShenSha: ShenShaAdapter
    lateinit var mAdapterLiuShi: DaYunAdapter3

    companion object {
        private const val KEY_NAME = "key_name"
    }

    fun updateHeaderInfo() {
        findChildView<TextView>(R.id.tvCaseName)?.text =
            mModel.baZiUserCase.caseName.takeIf { it.isNotEmpty() } ?: arguments?.getString(KEY_NAME).toString()
        findChildView<TextView>(R.id.tvCalenderDate)?.text = "公历：${mModel.baZiUserCase.solarCalendar}"
        findChildView<TextView>(R.id.tvZodiac)?.text = "生肖：${mModel.baZiUserCase.animal}"
        findChildView<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：${mModel.baZiUserCase.lunarDateFormat}"

        val zodiacRes = BaziUtils.getZodiacIconRes(mModel.baZiUserCase.animal)
        // -1 means there is no icon for this animal, so the image is hidden rather than left
        // stale.
        if (zodiacRes == -1) {
            findChildView<ImageView>(R.id.ivZodiacImg)?.isVisible = false
        } else {
            findChildView<ImageView>(R.id.ivZodiacImg)?.also {
                it.setImageResource(zodiacRes)
                it.isVisible = true
            }
        }
    }

    fun updateContentVisibility() {
        val isNotVip = !FuncSwitchUtils.isVipMember()
        findChildView<LinearLayout>(R.id.viewQiYunContent)?.isVisible = !isNotVip
        findChildView<ConstraintLayout>(R.id.viewDaYunShenSha)?.isVisible = !isNotVip
        findChildView<ConstraintLayout>(R.id.viewSuiYunShenSha)?.isVisible = !isNotVip
        findChildView<ConstraintLayout>(R.id.viewSiZhuShenSha)?.isVisible = !isNotVip
        findChildView<LinearLayout>(R.id.viewSiZhuGeJu)?.isVisible = !isNotVip
        findChildView<LinearLayout>(R.id.viewDaYunOpenVip)?.isVisible = !isNotVip
        // Da yun data is loaded only for members, since its sections stay hidden otherwise.
        if (!isNotVip) {
            loadDaYunData()
        }
    }

    fun addDaYunShenShaModel(list: List<SuiYunParamsModel>, type: Int, dataProvider: () -> DaYunDataModel) {
        // The provider is called once, and its shen sha fields fill one params entry that is
        // upserted into the list.
        dataProvider().also {
            val suiYunParamsModel = SuiYunParamsModel().apply {
                setType(type)
                setTianGan(it.baZiShenShaVo.tianGan)
                setDiZhi(it.baZiShenShaVo.diZhi)
                setTitle(it.baZiShenShaVo.title)
            }
            upsertSuiYunParam(list, suiYunParamsModel)
        }
    }

    fun initLoveGodList() {
        val adapter = XiYongShenAdapter()
        findChildView<RecyclerView>(R.id.rvLoveGod)?.layoutManager = LinearLayoutManager(mContext)
        findChildView<RecyclerView>(R.id.rvLoveGod)?.adapter = adapter
        adapter.setList(mModel.xiYonShenList)
    }

    fun initDaYunShenShaList() {
        val list = mutableListOf<SeniorShenShaModel>()
        val temp = SeniorShenShaModel().apply {
            title = "大运神煞"
        }
        val shenShaChildList = mutableListOf<SeniorShenShaChildModel>()
        // One child per da yun entry, labelled by its gan and zhi, all under a single group.
        for (model in mModel.daYunYearMap) {
            shenShaChildList += SeniorShenShaChildModel().apply {
                tianGanDiZhi = "${model.yunTianGan}${model.yunDiZhi}: "
                shenShaVoList = model.yunPaiPanData.shenShaVoList
            }
        }
        temp.list = shenShaChildList
        list += temp
        mAdapterShenSha.setList(list)
    }

    fun updateLiuShi(list: List<DaYunDataModel>?, showEmptyToast: Boolean) {
        findChildView<ConstraintLayout>(R.id.viewLiuShi)?.isVisible = !list.isNullOrEmpty()
        // Scroll and check position are reset before the new list, so no old selection carries
        // over.
        findChildView<RecyclerView>(R.id.rvLiuShi)?.scrollToPosition(0)
        mAdapterLiuShi.setSettings(mModel.formatSettingMap)
        mAdapterLiuShi.updateCheckPosition(-1)
        mAdapterLiuShi.setList(list)
        // An empty list always hides the section, but the toast appears only when the caller asks
        // for it.
        if (list.isNullOrEmpty() && showEmptyToast) {
            Toast.makeText(requireActivity(), "暂无当前流时数据", Toast.LENGTH_SHORT).show()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser || !UserManager.getInstance().isLoggedIn) {
            return
        }
        // Views are not inflated yet, so the flag defers the VIP refresh. Nothing runs while
        // hidden or logged out.
        if (findChildView<LinearLayout>(R.id.viewDaYunOpenVip) == null) {
            needDaYunVipUpdate = true
        } else {
            updateDaYunVipVisibility()
        }
    }

    fun updateComposingStick(list1: List<BaZiListOnSiZhuModel>?, list2: List<BaZiListOnSiZhuModel>?) {
        val list = mutableListOf<BaZiListOnSiZhuModel>()
        list1?.also { list += it }
        // Index of the last item from list1, taken before list2 is appended. It marks the checked
        // column.
        checkedLiuNianPosition = list.size - 1
        list2?.also { list += it }
        // Fewer than eight columns: prepend a title column and shift the checked index
        if (list.size < 8) {
            list.add(0, createBaZiTitleModel())
            checkedLiuNianPosition++
        }
        // When either list is null or empty, no column is checked, even after the shift above.
        if (list1.isNullOrEmpty() || list2.isNullOrEmpty()) {
            checkedLiuNianPosition = -1
        }
        findChildView<RecyclerView>(R.id.rvComposingStick1)
            ?.layoutManager = GridLayoutManager(mContext, list.size)
        findChildView<RecyclerView>(R.id.rvComposingStick2)
            ?.layoutManager = GridLayoutManager(mContext, list.size)
        mAdapterBasic1.setMaxZangGanCount(list.maxZangGanCount())
        mAdapterBasic1.setMaxShenShaValue(mModel.maxShenShaValue())
        mAdapterBasic1.setFormatSettingMap(mModel.formatSettingMap)
        mAdapterBasic1.setCheckedPosition(checkedLiuNianPosition)
        mAdapterBasic1.setList(list)
        refreshBasicAdapterStyle()
        mAdapterBasic2.setFormatSetting(mModel.formatSettingMap)
        mAdapterBasic2.setList(list)
        refreshBasicAdapter2Style()
    }

}
