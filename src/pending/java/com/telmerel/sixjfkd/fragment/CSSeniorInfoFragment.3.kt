package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaZiMajorAdapter
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunAdapter5
import app.ui.adapter.LiuNianAdapter
import app.bazi.helper.NounParaphraseDao
import app.net.oss.upload.util.ClickUtils as ClickGuard
import app.core.ui.nav.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.NounParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import iOtwZu10diOtwZu424u10d.iiFSwu11ciiFSwua5au11c.tYovUu12ctYovUu902u12c

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    lateinit var mAdapterBasic2: BaZiMajorAdapter
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    lateinit var adapterDaYun: DaYunAdapter5
    lateinit var mAdapterLiuNian1: DaYunAdapter

    lateinit var mModel: CSBasicModel

    var suiYunList: List<DaYunDataModel>? = null


    /**
     * 流年切换流年行运
     */
    private fun onLiuNianSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            view!!.findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility =
                View.GONE
            // Filled only on the first switch-on; later toggles reuse the rows already loaded, so
            // later changes to the model's list are not picked up here.
            if (mAdapterLiuNian2.data.isEmpty()) {
                mAdapterLiuNian2.setFormatSettings(mModel.formatSettingMap)
                mAdapterLiuNian2.setList(mModel.liuNianDataList)
            }
            view!!.findViewById<RecyclerView>(R.id.rvLiuNian).adapter = mAdapterLiuNian2
            updateLiuNianViews()
        } else {
            // The title row shows only when majorLiuNianXingYun is 1.
            val visible = mModel.formatSettingMap.majorLiuNianXingYun == 1
            view!!.findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility =
                if (visible) View.VISIBLE else View.GONE

            view!!.findViewById<RecyclerView>(R.id.rvLiuNian).adapter = mAdapterLiuNian1
            mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
            // Re-setting the adapter's own data makes it redraw with the format settings just
            // applied.
            mAdapterLiuNian1.setList(mAdapterLiuNian1.data)
            updateLiuNianViews()
        }
    }

    private fun onDaYunResponse2(resp: DaYunDataResp) {
        // Closes the loading indicator before the code check, so it also closes when the request
        // fails.
        dismissLoading()
        if (resp.code == 200) {
            resp.obj.apply {
                this@CSSeniorInfoFragment.showSuiYunRelation(this.ganZhiRelationsMap)
                this@CSSeniorInfoFragment.setLeftRightData(this.leftDataList, this.rightDataList)
                // With majorLiuYue off, the list is cleared instead of filled.
                if (mModel.formatSettingMap.majorLiuYue == 1) {
                    // 先保存完整列表，再去掉最后一项后显示
                    suiYunList = tYovUu12ctYovUu902u12c.xk73iœxk73iၼœ(this.suiYunDataList)
                    // Guards removeAt, which would throw on an empty list.
                    if (this.suiYunDataList.isNotEmpty()) {
                        this.suiYunDataList.removeAt(this.suiYunDataList.size - 1)
                    }
                    updateSuiYunList(this.suiYunDataList, true)
                } else {
                    setListData(null)
                }
                loadDaYunData(null)
                loadSuiYunData(null)
                refreshAllViews()
            }
        } else {
            Toast.makeText(requireActivity(), resp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 流日回调处理
     */
    private fun onLiuRiResponse(daYunDataResp: DaYunDataResp)  {
        dismissLoading()
        if (daYunDataResp.code == 200) {
            daYunDataResp.obj.apply {
                this@CSSeniorInfoFragment.showSuiYunRelation(this.ganZhiRelationsMap)
                this@CSSeniorInfoFragment.setLeftRightData(this.leftDataList, this.rightDataList)
                // With majorLiuRi off, the day list is not updated.
                if (mModel.formatSettingMap.majorLiuRi == 1) {
                    this@CSSeniorInfoFragment.updateLiuRiList(this.suiYunDataList, true)
                } else {
                    this@CSSeniorInfoFragment.loadDaYunData(null)
                }
                this@CSSeniorInfoFragment.loadSuiYunData(null)
                this@CSSeniorInfoFragment.refreshAllViews()
            }
        } else {
            Toast.makeText(requireActivity(), daYunDataResp.msg, Toast.LENGTH_SHORT).show()
        }
    }


    private fun onBasicItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapterBasic2.getItem(position)
        // Rapid repeat clicks and a disabled feature switch end here without opening a dialog.
        if (ClickGuard.isRapidClick()) return
        if (!FuncSwitchUtils.isShowFunc) return
        // Title rows open no dialog; item!! throws if getItem returns null.
        if (item!!.isTitleValue) return
        val noun: String = when (view.id) {
            R.id.tvZiZuo -> item.ziZuo
            R.id.tvXinYun -> item.xinYun
            else -> "星运"
        }

        // 只有字座和星运两列查询名词释义
        val nounParaphrase = if (view.id == R.id.tvZiZuo || view.id == R.id.tvXinYun) {
            NounParaphraseDao.queryParaphrase(noun)
        } else {
            null
        }
        // Shown when the noun has no stored paraphrase or the clicked view is another column.
        var content = nounParaphrase?.paraphrase ?: "暂无更多"
        NounParaphraseDialog(mContext, noun, content).show()
    }
}
