package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import app.core.ui.nav.BaseFragment
import app.ui.adapter.BaZiListAdapter3
import app.ui.adapter.BaZiMajorAdapter
import app.ui.adapter.DaYunAdapter3
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunAdapter5
import app.ui.adapter.DaYunYearAdapter

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    var checkedPosition = -1
    lateinit var mModel: CSBasicModel
    lateinit var mAdapterDaYun: DaYunYearAdapter
    lateinit var mAdapterBasic2: BaZiMajorAdapter
    lateinit var mAdapterLiuRi: DaYunAdapter4
    lateinit var mAdapterLiuShi: DaYunAdapter3
    lateinit var mAdapterLiuYue: DaYunAdapter5

    fun setupBaZiList() {
        // 四柱各柱神煞
        val baZiAdapter = BaZiListAdapter3(true)
        // Four columns, one per pillar.
        findChildView<RecyclerView>(R.id.rvSiZhuShenSha)?.layoutManager = GridLayoutManager(mContext, 4)
        findChildView<RecyclerView>(R.id.rvSiZhuShenSha)?.adapter = baZiAdapter
        baZiAdapter.setLineCount(mModel.maxShenShaValue())
        baZiAdapter.setSettings(mModel.getFormatSettingMap())
        baZiAdapter.setList(mModel.getBaZiListOnSiZhu())
    }

    fun updateSuiYunDate() {
        val liuRi = mAdapterLiuRi.checkData()
        val liuShi = mAdapterLiuShi.checkData()
        // A month selection alone never shows the date label; it needs a selected day or hour.
        if (liuRi == null && liuShi == null) {
            findChildView<TextView>(R.id.tvSuiYunDate).visibility = View.GONE
        } else {
            val dyModel = mAdapterLiuYue.checkData()
            var result = "选择时间："
            if (liuRi != null) {
                // A selected day takes precedence over the selected month's date. With neither,
                // only the prefix remains and any hour is appended after it.
                result = "选择时间：${liuRi.getYear()}年${liuRi.getMonth()}月${liuRi.getDay()}日"
            } else if (dyModel != null) {
                result = "选择时间：${dyModel.getYear()}年${dyModel.getMonth()}月${dyModel.getDay()}日"
            }
            if (liuShi != null) {
                result += " ${liuShi.getLiuHourTime()}"
            }
            findChildView<TextView>(R.id.tvSuiYunDate).text = result
            findChildView<TextView>(R.id.tvSuiYunDate).visibility = View.VISIBLE
        }
    }

    fun setupGanZhiStick() {
        mAdapterBasic2 = BaZiMajorAdapter()
        findChildView<RecyclerView>(R.id.rvComposingStick2)?.layoutManager = GridLayoutManager(mContext, 5)
        findChildView<RecyclerView>(R.id.rvComposingStick2)?.adapter = mAdapterBasic2
        mAdapterBasic2.addChildClickViewIds(R.id.tvContainLeft, R.id.tvContainRight)
        mAdapterBasic2.setOnItemChildClickListener { adapter, view, position ->
            onBasicItemClick(adapter, view, position)
        }
    }

    // 干支关系
    fun updateGanZhiRelation() {
        val formatSetting = mModel.getFormatSettingMap()
        // Each section is enabled only when its setting equals exactly 1. Any other value hides
        // it.
        val majorGan = formatSetting.getMajorYuanJuTg() == 1
        val majorZhi = formatSetting.getMajorYuanJuDz() == 1
        val majorZheng = formatSetting.getMajorYuanJuZz() == 1
        val suiYunGan = formatSetting.getMajorSuiYunTg() == 1
        val suiYunZhi = formatSetting.getMajorSuiYunDz() == 1
        val suiYunZheng = formatSetting.getMajorSuiYunZz() == 1
        val majorEmpty = !majorGan && !majorZhi && !majorZheng
        val suiYunEmpty = !suiYunGan && !suiYunZhi && !suiYunZheng
        // The divider shows only when both the natal and the yearly-cycle groups have at least one
        // section on; the outer container hides only when both are empty.
        findChildView<View>(R.id.viewLineGanZhiRelation).visibility = if (majorEmpty || suiYunEmpty) View.GONE else View.VISIBLE
        findChildView<View>(R.id.viewGanZhiRelation)?.visibility = if (majorEmpty && suiYunEmpty) View.GONE else View.VISIBLE
        findChildView<LinearLayout>(R.id.viewHeavenlyStem)?.visibility = if (majorGan) View.VISIBLE else View.GONE
        findChildView<LinearLayout>(R.id.viewEarthlyBranches)?.visibility = if (majorZhi) View.VISIBLE else View.GONE
        findChildView<LinearLayout>(R.id.viewZhengZhu)?.visibility = if (majorZheng) View.VISIBLE else View.GONE
        findChildView<LinearLayout>(R.id.viewSuiYunTianGan)?.visibility = if (suiYunGan) View.VISIBLE else View.GONE
        findChildView<LinearLayout>(R.id.viewSuiYunDiZhi)?.visibility = if (suiYunZhi) View.VISIBLE else View.GONE
        findChildView<LinearLayout>(R.id.viewSuiYunZhengZhu)?.visibility = if (suiYunZheng) View.VISIBLE else View.GONE
        val relation = mModel.getGanZhiRelationsMap()
        // An empty relation string is shown as "无".
        findChildView<TextView>(R.id.tvHeavenlyStem)?.text = relation.getTianGanRelation().ifEmpty { "无" }
        findChildView<TextView>(R.id.tvEarthlyBranches)?.text = relation.getDiZhiRelation().ifEmpty { "无" }
        findChildView<TextView>(R.id.tvZhengZhu)?.text = relation.getGanZhiRelation().ifEmpty { "无" }
    }

    fun onDaYunSelected(position: Int, single: Boolean) {
        // The switch is unchecked on every call, even when no refresh follows.
        findChildView<SwitchCompat>(R.id.switchTms).isChecked = false
        // The detail is rebuilt when updateCheckPosition returns true or when single is set. In
        // the single case, reset is passed as true.
        if (mAdapterDaYun.updateCheckPosition(position) || single) {
            // checkedPosition is reset before the old detail is cleared and the new one is built.
            checkedPosition = -1
            clearDaYunDetail()
            refreshDaYun(position, reset = single)
        }
    }

    fun updateLiuYue(list: List<DaYunDataModel?>?, updateCheck: Boolean) {
        findChildView<ConstraintLayout>(R.id.viewLiuYue)?.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        findChildView<RecyclerView>(R.id.rvLiuYue)?.scrollToPosition(0)
        mAdapterLiuYue.setFormatSetting(mModel.getFormatSettingMap())
        // The selection is cleared before the new list is set, so no earlier check carries over to
        // it.
        mAdapterLiuYue.updateCheckPosition(-1)
        mAdapterLiuYue.setList(list)
        // The section hides for a null or empty list either way. The toast appears only when
        // updateCheck is true.
        if (list.isNullOrEmpty() && updateCheck) {
            Toast.makeText(requireActivity(), "暂无当前流月数据", Toast.LENGTH_SHORT).show()
        }
    }
}
