package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.core.ui.nav.BaseAdActivity
import app.net.oss.upload.util.ClickUtils as ClickGuard
import app.ui.adapter.DaYunAdapter3
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunAdapter5
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseAdActivity(){
  /**
   * Both lateinit adapters throw UninitializedPropertyAccessException if read before assignment,
   * including through getAdapterLiuShi.
   */
  lateinit var mAdapterLiuYue: DaYunAdapter5
  lateinit var mAdapterLiuShi: DaYunAdapter3
  var liuRiAdapter: DaYunAdapter4? =null
  var model:CSBasicModel?=null
  var naYinYear = ""
  /**
   * False by default, so tvLeft clicks in the LiuShi list do nothing until this is set.
   */
  var liuShiEnabled:Boolean =false

  companion object {

      fun setModel(fragment: CSSeniorInfoFragment, model: CSBasicModel?) {
          fragment.model = model
      }

      fun setCachedText(fragment: CSSeniorInfoFragment, value: String) {
          fragment.naYinYear = value
      }

      fun applyStateFlag(fragment: CSSeniorInfoFragment, id: Int, flag: Boolean) {
          fragment.setStateFlag(id, flag)
      }

      // Bit 2 of the mask selects the default value of flag
      fun setStateFlagDefault(fragment: CSSeniorInfoFragment, id: Int, flag: Boolean, mask: Int, marker: Any?) {
          fragment.setStateFlag(id, if ((mask and 2) != 0) false else flag)
      }

      // Bits 1 and 2 of the mask select the default (null) for each list
      fun setLeftRightListsDefault(fragment: CSSeniorInfoFragment, leftList: List<DaYunDataModel>?, rightList: List<DaYunDataModel>?, mask: Int, marker: Any?) {
          // For example, mask 1 nulls only the left list, mask 2 only the right, and mask 3 passes
          // null for both.
          fragment.setLeftRightLists(if ((mask and 1) != 0) null else leftList, if ((mask and 2) != 0) null else rightList)
      }

      // Bit 2 of the mask selects the default value of flag
      fun setDaYunListDefault(fragment: CSSeniorInfoFragment, list: List<DaYunDataModel>, flag: Boolean, mask: Int, marker: Any?) {
          fragment.setDaYunList(list, if ((mask and 2) != 0) false else flag)
      }

      fun onItemClickRefresh(fragment: CSSeniorInfoFragment, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
          selectPositionDefault(fragment, i, false, 2, null)
      }

      fun refreshLiuShiPanel(fragment: CSSeniorInfoFragment) { fragment.updateLiuShiPanel() }
      fun refreshDaYunList(fragment: CSSeniorInfoFragment) { fragment.loadDaYunList() }
      fun refreshSectionVisibility(fragment: CSSeniorInfoFragment) { fragment.updateSectionVisibility() }
      fun refreshCaseInfoOf(fragment: CSSeniorInfoFragment) { fragment.refreshCaseInfo() }
      fun refreshTimeFilter(fragment: CSSeniorInfoFragment) { fragment.updateContentVisibility() }
      fun refreshShowFlags(fragment: CSSeniorInfoFragment) { fragment.applyShowFlags() }
      fun openCaseNameEditor(fragment: CSSeniorInfoFragment) {fragment.editCaseName()}
      fun getModel(fragment: CSSeniorInfoFragment): CSBasicModel? = fragment.model
      fun getLiuRiAdapter(fragment: CSSeniorInfoFragment): DaYunAdapter4? = fragment.liuRiAdapter
      fun getAdapterLiuShi(fragment: CSSeniorInfoFragment): DaYunAdapter3 = fragment.mAdapterLiuShi
      fun checkStateOf(fragment: CSSeniorInfoFragment): Boolean = fragment.checkState()
      fun bindClickListeners(fragment: CSSeniorInfoFragment) { fragment.initClickListeners() }
      fun reloadLiuShiData(fragment: CSSeniorInfoFragment) { fragment.updateHeaderInfo() }

      fun onSwitchCheckedChanged(fragment: CSSeniorInfoFragment, buttonView: CompoundButton, isChecked: Boolean) {
          // Rapid repeat toggles are dropped. Checked and unchecked states lead to the same
          // refresh because isChecked is not read.
          if (ClickGuard.isRapidClick()) return
          fragment.refreshComposingStickLists()
      }

  }


  // Handles the DaYun data response: fills the lists on success, otherwise shows the message
  private fun onDaYunResponse(resp:DaYunDataResp){
      // Runs before the code check, so loading is dismissed on both success and failure.
      dismissLoading()
      // Only code 200 counts as success. Any other code shows resp.msg and leaves the lists
      // unchanged.
      if (resp.code == 200){
          val data = resp.obj
          showSuiYunRelation(data.ganZhiRelationsMap)
          setLeftRightLists(data.leftDataList, data.rightDataList)
          // Runs after the lists are set, so the refresh sees the new data.
          refreshAfterDataLoad()
      } else {
          val message = resp.msg
          Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
      }
  }


    private fun onLiuYueItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // With the feature switch off, the click is ignored entirely.
        if (!FuncSwitchUtils.isShowFunc) return
        // Without this equity, only the example dialog is shown and the selection stays as it was.
        if (!FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_SUI_YUN_LIU_RI)) {
            BaziUtils.showExampleDialog(mContext, arrayListOf(R.drawable.liuri_liushi), "\u6d41\u65e5\u3001\u6d41\u65f6", true)
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).setChecked(false)
        // switchTms is already off here even when this returns false. Date, age and day data
        // reload only on true.
        if (mAdapterLiuYue.updateCheckPosition(position)) {
            updateDateAndAge()
            requestLiuDayData(position)
        }
    }

    private fun onLiuShiItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on other child views, or while liuShiEnabled is false, are ignored.
        if (view.id == R.id.tvLeft && liuShiEnabled) {
            fillSiZhuDetails(position)
        }
    }

    private fun onCheckPositionChanged(adapter: BaseQuickAdapter<*, *>, view: View, checkedPosition: Int) {
        (findCachedViewById(R.id.switchTms) as SwitchCompat).setChecked(false)
        // switchTms is turned off even when the position update returns false.
        if (mAdapterLiuShi.updateCheckPosition(checkedPosition)) loadLiuHour()
    }

}
