package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.adapter.BaZiPillarAdapter2
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import app.core.ui.nav.BaseFragment
import app.bazi.helper.DateUtils2
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunYearMapModel
import com.telmerel.sixjfkd.entity.SuiYunParamsModel

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    private var checkedPosition = -1

    private lateinit var mModel: CSBasicModel
    private lateinit var mAdapterBasic1: BaZiPillarAdapter2
    private lateinit var mAdapterDaYun: DaYunYearAdapter
    private lateinit var mAdapterLiuNian2: LiuNianAdapter

    fun updateDaYun() {
        val daYunList = mModel.daYunYearMap
        // 根据当前系统时间，找到当前位置
        var defaultPosition = 0
        // defaultPosition ends on the last entry whose daYunYear is not after the current year,
        // and stays 0 if none is. With years 10, 20, 30 and a current year of 25, it ends at index
        // 1.
        daYunList.forEachIndexed { index: Int, model1: DaYunYearMapModel ->
            if (DateUtils2.currentYear() >= model1.daYunYear) {
                defaultPosition = index
            }
        }
        val isEmpty = daYunList.isEmpty()
        view?.findViewById<ConstraintLayout>(R.id.viewDaYun)?.let {
            it.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
        if (!isEmpty) {
            // The adapter gets new settings and data only when the default entry has
            // yunPaiPanData; otherwise it keeps what it showed before.
            daYunList.getOrNull(defaultPosition)?.let { model: DaYunYearMapModel ->
                if (model.yunPaiPanData != null) {
                    mAdapterDaYun.setSwitchSetting(mModel.formatSettingMap)
                    mAdapterDaYun.setList(daYunList)
                }
            }
        }
        // Runs whether or not the list is empty, so the pillar list refreshes even when the da yun
        // section is hidden.
        updateBaZiListOnSiZhu(mModel.baZiListOnSiZhu)
        if (!isEmpty) {
            // The selection is set after setList so that it indexes into the new data.
            mAdapterDaYun.updateCheckPosition(defaultPosition)
            loadLiuYueForDaYun(defaultPosition)
        }
    }

    fun updateLiuNian(list: List<DaYunDataModel>?, clearEmpty: Boolean, reOrder: Boolean) {
        view?.findViewById<ConstraintLayout>(R.id.viewLiuNian)?.let {
            it.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // 尚未选中时默认选第一个流年
        if (checkedPosition < 0) {
            selectLiuNianChild(mAdapterLiuNian2.data[0], checkedPosition)
        } else {
            loadLiuMonth(checkedPosition, clearEmpty)
        }
    }

    fun updateSectionVisibility() {
        val setting = mModel.formatSettingMap
        // requireView throws if the fragment has no view, so this method must only run while its
        // view exists; the view?. lookups below just skip instead.
        requireView().findViewById<LinearLayout>(R.id.viewDaYunXingYunTitle).let {
            it.visibility =
                if (setting.majorDaYunXingYun == 1) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).let {
            it.visibility =
                if (setting.majorLiuNianXingYun == 1) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.viewLiuYueXingYunTitle).let {
            it.visibility =
                if (setting.majorLiuYueXingYun == 1) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.viewLiuRiXingYunTitle).let {
            it.visibility =
                if (setting.majorLiuRiXingYun == 1) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.viewLiuShiXingYunTitle).let {
            it.visibility =
                if (setting.majorLiuShiXingYun == 1) View.VISIBLE else View.GONE
        }
        view?.findViewById<ConstraintLayout>(R.id.viewSiZhuShenSha)?.let {
            it.visibility =
                if (setting.majorSiZhuShenSha == 1) View.VISIBLE else View.GONE
        }
        view?.findViewById<ConstraintLayout>(R.id.viewSuiYunShenSha)?.let {
            it.visibility =
                if (setting.majorSuiYunShenSha == 1) View.VISIBLE else View.GONE
        }
        view?.findViewById<ConstraintLayout>(R.id.viewDaYunShenSha)?.let {
            it.visibility =
                if (setting.majorDaYunShenSha == 1) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.viewBirthplace).let {
            it.visibility =
                if (setting.majorAuspiciousBirthPosition == 1) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.viewLoveGod).let {
            it.visibility =
                if (setting.majorXiYonShen == 1) View.VISIBLE else View.GONE
        }
        // Lists are rebuilt after the visibility flags are applied from the same settings.
        initShenShaList()
        initDaYunShenSha()
        initYearShenSha()
        initBirthplace()
        initLoveGodList()
    }

    fun addSuiYunFromDaYun(suiYunParams: MutableList<SuiYunParamsModel>) {
        val currentData = mAdapterDaYun.checkData() as DaYunYearMapModel
        val suiYunParamsModel = SuiYunParamsModel().apply {
            this.type = currentData.yunPaiPanData.type
            this.tianGan = currentData.yunPaiPanData.tianGan
            this.diZhi = currentData.yunPaiPanData.diZhi
            this.title = currentData.yunPaiPanData.title
        }
        upsertSuiYunParam(suiYunParams, suiYunParamsModel)
    }

    fun getGanZhiListJsonStr(type: Int): String {
        // Title rows are dropped so that only real pillars are serialized.
        val data = mAdapterBasic1.data.filter { !it.isTitleValue() }
        val suiYunParams = data.map { param ->
            SuiYunParamsModel().apply {
                this.type = param.type
                this.title = param.title
                this.tianGan = param.tianGan
                this.diZhi = param.diZhi
            }
        }.toMutableList()
        // 按盘的类型补充对应的干支
        when (type) {
            4 -> {
                this.addSuiYunFromDaYun(suiYunParams)
            }

            5 -> {
                this.updateSuiYunList(suiYunParams)
            }

            6 -> this.addDaYunShenShaModel(suiYunParams, type) {
                mAdapterLiuYue.checkData() as DaYunDataModel
            }

            7 -> this.addDaYunShenShaModel(suiYunParams, type) {
                mAdapterLiuRi.checkData() as DaYunDataModel
            }

            8 -> this.addDaYunShenShaModel(suiYunParams, type) {
                mAdapterLiuShi.checkData() as DaYunDataModel
            }

            else -> {}
        }
        // Produces a JSON array with one object per SuiYunParamsModel.
        return Gson().toJson(suiYunParams)
    }

}
