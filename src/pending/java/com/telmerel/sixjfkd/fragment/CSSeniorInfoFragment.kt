package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import app.ui.adapter.BaZiListAdapter3
import app.ui.adapter.BaZiMajorAdapter
import app.ui.adapter.BaZiPillarAdapter2
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunAdapter3
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunAdapter5
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import app.ui.adapter.SeniorShenShaAdapter as ShenShaAdapter
import app.bazi.helper.DateUtils2
import app.core.ui.nav.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.entity.DaYunYearMapModel

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    private lateinit var mModel: CSBasicModel
    private var sex = ""
    private lateinit var mAdapterDaYun: DaYunYearAdapter
    private var shenShaAdapter: ShenShaAdapter? = null
    private lateinit var mAdapterLiuNian1: DaYunAdapter
    private lateinit var mAdapterLiuNian2: LiuNianAdapter
    private var isSuiYunLoaded = false
    private var isLiuNianLoaded = false
    private var baZiMajorAdapter: BaZiMajorAdapter? = null

    private var daYunAdapter3: DaYunAdapter3? = null
    private var mAdapterSuiYunShenSha: BaZiListAdapter3? = null
    private var adapterDaYun: DaYunAdapter5? = null
    private var adapterBasic1: BaZiPillarAdapter2? = null
    private var liuRiAdapter: DaYunAdapter4? = null
    private var liuRiDataList: List<DaYunDataModel>? = null
    private var cachedBaZiList: List<BaZiListOnSiZhuModel>? = null

    private var naYinYear = ""

    /**
     * -1 means no flow year is selected.
     */
    private var checkedLiuNianPosition = -1
    /**
     * -1 means no entry is selected.
     */
    private var checkedPosition = -1

    fun onLiuNianItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        applyStateFlagDefault(position)
    }

    fun onDaYunLoaded(
        isRefresh: Boolean,
        model: DaYunYearMapModel,
        selectYear: Boolean,
        targetYearIndex: Int,
        resp: DaYunDataResp
    ) {
        if (resp.code == 200) {
            val obj = resp.obj
            showSuiYunRelation(obj.ganZhiRelationsMap)
            updateLeftRightData(obj.leftDataList, obj.rightDataList)
            val isChecked =
                requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked
            if (isChecked) {
                // checkedPosition is -1 when nothing is selected, which passes this check. In that
                // case the old flow-year selection is cleared before the list is rebuilt.
                if (checkedPosition < obj.suiYunDataList.size) {
                    if (checkedPosition < 0) {
                        resetLiuNianSelection()
                    }
                    updateLiuNian(
                        obj.suiYunDataList,
                        isRefresh,
                        model.isXiaoYun == 1
                    )
                    mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
                    mAdapterLiuNian1.setList(obj.suiYunDataList)
                    mAdapterLiuNian1.updateCheckPosition(checkedPosition)
                } else {
                    resetLiuNianSelection()
                    Toast.makeText(requireActivity(), "暂无当前流年数据.", Toast.LENGTH_SHORT)
                        .show()
                }
                if (selectYear) {
                    // Index of the current year among the years of the chosen entry
                    val currentYear = DateUtils2.currentYear()
                    // Stays 0 when no entry matches the current year. If several match, the last
                    // one wins.
                    var index = 0
                    // targetYearIndex must be a valid index into mAdapterLiuNian2.data, or this
                    // throws.
                    mAdapterLiuNian2.data[targetYearIndex].listYear.forEachIndexed { idx, yearModel ->
                        if (TextUtils.equals(currentYear, yearModel.year)) {
                            index = idx
                        }
                    }
                    onLiuNianChildClicked(
                        targetYearIndex,
                        index,
                        mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition]
                    )
                }
            } else {
                updateSuiYunList(obj.suiYunDataList)
                resetLiuNianSelection()
                // mAdapterLiuNian2.data may still be empty at this point. The guard keeps
                // baseCheckPosition from being used as an index into an empty list.
                if (mAdapterLiuNian2.data.isNotEmpty()) {
                    selectLiuNianChild(
                        mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition],
                        checkedPosition
                    )
                }
                if (selectYear) {
                    // Index of the current year in the Sui Yun list
                    val currentYear = DateUtils2.currentYear()
                    var index = 0
                    obj.suiYunDataList.forEachIndexed { idx, dataModel ->
                        if (TextUtils.equals(currentYear, dataModel.year)) {
                            index = idx
                        }
                    }
                    selectLiuRiItem(index, true)
                }
            }
            // The lists below the flow years depend on the old selection, so they are cleared
            // after every successful load.
            setListData(null)
            updateLiuRiList(null)
            updateLiuShi(null)
            refreshAdapterData()
            refreshAdapters()
        } else {
            val msg = resp.msg
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
            resetLiuNianSelection()
        }
        // Runs on both success and failure, so the date and age shown stay current either way.
        updateDateAndAge()
    }

    fun onLiuNianLoaded(resp: DaYunDataResp) {
        // Reset happens before the response code is checked, so even a failed load clears the
        // selection.
        resetLiuNianSelection()
        if (resp.code == 200) {
            val obj = resp.obj
            showSuiYunRelation(obj.ganZhiRelationsMap)
            updateLeftRightData(obj.leftDataList, obj.rightDataList)
            // Only a value of 1 shows the hourly rows. Any other value clears them.
            if (mModel.formatSettingMap.majorLiuShi == 1) {
                updateLiuShi(obj.suiYunDataList, true)
            } else {
                updateLiuShi(null)
            }
            refreshAdapters()
        } else {
            val msg = resp.msg
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
    }
}
