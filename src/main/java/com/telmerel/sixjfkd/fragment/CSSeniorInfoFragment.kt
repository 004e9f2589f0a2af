/*
 * Drives a chart detail screen: a grid of pillar columns plus a drill-down chain of period lists,
 * where picking a da yun loads its years, a year loads its months, a month its days and a day its
 * hours. Each pick marks the item in its adapter and posts a form request whose ganZhiList is the
 * grid's non-title columns plus the picked pillar. The response redraws the grid, the relation
 * texts and the next list down, and empties the lists below it. The chart model, checkedPosition,
 * mLiuNianChildPosition and the two adapters that take turns on rvLiuNian under switchDaYun are
 * shared by all these steps. initKotlinWidget must run first: it builds every adapter, then loads
 * mModel from shared preferences before any listener is bound.
 */
package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.almanac.lunar.DeLingUtils
import app.almanac.lunar.GanZhiCalc
import app.almanac.lunar.HiddenStemTenGodTable
import app.almanac.lunar.ganzhi.data.LunarFestivals
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.BitmapUtils
import app.bazi.helper.DateUtils2
import app.bazi.helper.NounParaphraseDao
import app.bazi.helper.SharedPrefsHelper
import app.core.ui.nav.BaseAdFragment
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import app.ui.adapter.BaZiListAdapter3
import app.ui.adapter.BaZiMajorAdapter
import app.ui.adapter.BaZiPillarAdapter2
import app.ui.adapter.BirthplaceAdapter
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunAdapter3
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunAdapter5
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import app.ui.adapter.SeniorShenShaAdapter
import app.ui.adapter.XiYongShenAdapter
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.google.gson.Gson
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog
import com.telmerel.sixjfkd.dialog.NounParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.BirthplaceModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.entity.DaYunGanZhiRelationModel
import com.telmerel.sixjfkd.entity.DaYunYearMapModel
import com.telmerel.sixjfkd.entity.LiuNianChildModel
import com.telmerel.sixjfkd.entity.LiuNianModel
import com.telmerel.sixjfkd.entity.SeniorShenShaChildModel
import com.telmerel.sixjfkd.entity.SeniorShenShaModel
import com.telmerel.sixjfkd.entity.SuiYunParamsModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import app.bazi.core.helper.GenderFormatter
import kotlinx.android.synthetic.main.fragment_cs_senior_info2.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * Most members are public so the companion bridges and the listener classes that receive this
 * fragment can call them; the lateinit fields below can only be read after initKotlinWidget has
 * created them.
 */
@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseAdFragment() {

    /**
     * Chart data, parsed from shared preferences in initKotlinWidget or handed in through
     * setModel; nearly every method reads its formatSettingMap, so none of them can run before it
     * is assigned.
     */
    lateinit var mModel: CSBasicModel
    /**
     * Gender text from the key_sex argument, defaulting to 男 when the argument is absent; every
     * request sends it through GenderFormatter.
     */
    var sex = ""
    /**
     * Sent as naYinYear in every request; only setCachedText assigns it, so it stays empty until
     * that bridge runs.
     */
    var naYinYear = ""

    // 大运adapter
    lateinit var mAdapterDaYun: DaYunYearAdapter
    // 流年adapter
    lateinit var mAdapterLiuNian1: DaYunAdapter
    /**
     * Grouped year list with one LiuNianModel per da yun row, each holding a listYear; it replaces
     * mAdapterLiuNian1 on rvLiuNian while switchDaYun is checked.
     */
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    /**
     * Month, day and hour lists; each is emptied and its check reset to -1 whenever a level above
     * it changes.
     */
    lateinit var mAdapterLiuYue: DaYunAdapter5
    lateinit var mAdapterLiuRi: DaYunAdapter4
    lateinit var mAdapterLiuShi: DaYunAdapter3
    /**
     * Pillar grid in rvComposingStick1; its data feeds getGanZhiListJsonStr, so the columns it
     * holds are exactly what each request reports.
     */
    lateinit var mAdapterBasic1: BaZiPillarAdapter2
    /**
     * Second row in rvComposingStick2, which is handed the same entries as mAdapterBasic1 every
     * time the grid changes.
     */
    lateinit var mAdapterBasic2: BaZiMajorAdapter
    lateinit var mAdapterShenSha: SeniorShenShaAdapter
    /**
     * Five-slot shen sha row covering 小运 through 流时, rebuilt by updateShenShaAdapter.
     */
    lateinit var mAdapterSuiYunShenSha: BaZiListAdapter3

    var isSuiYunLoaded = false
    var isLiuNianLoaded = false
    var liuRiDataList: List<DaYunDataModel>? = null
    /**
     * Snapshot of the grid taken when switchTms is turned on and shown again when it is turned
     * off; it is never cleared, so later offs reuse the last snapshot.
     */
    var cachedBaZiList: List<BaZiListOnSiZhuModel>? = null
    /**
     * Full month boundary list from the last month response, taken before its final item was
     * dropped for display; requestLiuDayData reads entries i and i+1 as the range of month i.
     */
    var suiYunList: List<DaYunDataModel>? = null

    /**
     * Grid column to highlight: updateComposingStick sets it to the last column of the left list,
     * or -1 when either list is empty.
     */
    var checkedLiuNianPosition = -1
    /**
     * Selected year index; while switchDaYun is checked it indexes listYear of the grouped entry
     * at mAdapterDaYun.baseCheckPosition, otherwise mAdapterLiuNian1, and -1 means none.
     */
    var checkedPosition = -1
    /**
     * Child index of the last grouped-year tap; updateDateAndAge uses it only when it lies
     * strictly inside listYear.
     */
    var mLiuNianChildPosition = -1

    /**
     * Taps on a grid column's tvLeft re-base the ten gods on that column only while this is true.
     */
    var liuShiEnabled: Boolean = false
    /**
     * Decides whether fillSiZhuDetails passes the re-based column's tian gan or an empty string to
     * updateTaiJiTianGan.
     */
    var showTianGan = false
    /**
     * Holds the last boolean carried by TAG_TAI_JI_SET_CHANGE.
     */
    var switchOn = false
    /**
     * Marks a VIP banner refresh that must wait for a view; onViewCreated consumes it and
     * onDestroyView clears it.
     */
    var pendingVipUpdate = false
    /**
     * Set by setUserVisibleHint when the banner view cannot be looked up at that moment.
     */
    var needDaYunVipUpdate: Boolean = false

    /**
     * Taps in the plain year list; silent is false, so the month load that follows shows a loading
     * indicator.
     */
    fun onLiuNianItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectLiuNianPosition(position, false)
    }

    /**
     * Handles the getLiuNianV3 response of loadDaYunData: on success the relations and grid are
     * redrawn and the year list is filled for the current switchDaYun mode, optionally with the
     * current calendar year selected; on failure the message is toasted and the year selection
     * cleared. isRefresh is loadDaYunData's reset, selectYear its scrollToTop and targetYearIndex
     * its position.
     */
    fun onDaYunLoaded(
        isRefresh: Boolean,
        model: DaYunYearMapModel,
        selectYear: Boolean,
        targetYearIndex: Int,
        resp: DaYunDataResp
    ) {
        // Ends the indicator shown by loadDaYunData before either branch runs, the error branch
        // included.
        dismissLoading()
        if (resp.code == 200) {
            val obj = resp.obj
            showSuiYunRelation(obj.ganZhiRelationsMap)
            updateComposingStick(obj.leftDataList, obj.rightDataList)
            val isChecked =
                requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked
            // Grouped mode: the kept year index stays valid only if it still fits inside the new
            // year list.
            if (isChecked) {
                if (checkedPosition < obj.suiYunDataList.size) {
                    // A negative index also passes the size test; resetting clears the plain
                    // list's mark so both adapters agree there is no selection.
                    if (checkedPosition < 0) {
                        resetLiuNianSelection()
                    }
                    // With checkedPosition at -1 this only clears the grouped marks; otherwise
                    // months reload for the kept year, with a loading indicator when isRefresh is
                    // true.
                    updateLiuNian(
                        obj.suiYunDataList,
                        isRefresh,
                        model.isXiaoYun() == 1
                    )
                    // The plain list is refilled here as well, so flipping switchDaYun later shows
                    // this da yun's years with the same checked index.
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
                    // The last matching child wins, and index stays 0 when the current year is not
                    // among the children; a match at the third child gives 2.
                    var index = 0
                    mAdapterLiuNian2.data[targetYearIndex].listYear.forEachIndexed { idx, yearModel ->
                        if (TextUtils.equals(currentYear, yearModel.year)) {
                            index = idx
                        }
                    }
                    // targetYearIndex and baseCheckPosition name the same row when the request
                    // came from updateDaYun or onDaYunSelected, because both set the da yun check
                    // before loading.
                    onLiuNianChildClicked(
                        targetYearIndex,
                        index,
                        mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition]
                    )
                }
            } else {
                // Plain mode: the list is replaced and the selection dropped; the grouped marks
                // are then redrawn with index -1, which clears them all.
                updateLiuNianList(obj.suiYunDataList)
                resetLiuNianSelection()
                // The grouped entry at baseCheckPosition is read only when the grouped list has
                // data.
                if (mAdapterLiuNian2.data.isNotEmpty()) {
                    selectLiuNianChild(
                        mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition],
                        checkedPosition
                    )
                }
                if (selectYear) {
                    // Index of the current year in the Sui Yun list
                    val currentYear = DateUtils2.currentYear()
                    // Same scan over the plain list: the last match wins, and no match selects
                    // index 0.
                    var index = 0
                    obj.suiYunDataList.forEachIndexed { idx, dataModel ->
                        if (TextUtils.equals(currentYear, dataModel.year)) {
                            index = idx
                        }
                    }
                    // silent is true, so the month load for the current year runs without a
                    // loading indicator.
                    selectLiuNianPosition(index, true)
                }
            }
            // The lower levels are emptied synchronously here; the month response started by a
            // selection above refills them once it arrives.
            updateLiuYue(null, false)
            updateLiuRiList(null, false)
            updateLiuShi(null, false)
            updateShenShaAdapter()
            refreshAllViews()
        } else {
            val msg = resp.msg
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
            resetLiuNianSelection()
        }
        // Runs after success and failure alike, so the age text always follows the current
        // selections.
        updateDateAndAge()
    }

    /**
     * Handles the getLiuHourV3 response of loadLiuRiData: the hour list is filled when majorLiuShi
     * is 1, and the year selection is cleared first whatever the response code.
     */
    fun onLiuNianLoaded(resp: DaYunDataResp) {
        dismissLoading()
        resetLiuNianSelection()
        if (resp.code == 200) {
            val obj = resp.obj
            showSuiYunRelation(obj.ganZhiRelationsMap)
            updateComposingStick(obj.leftDataList, obj.rightDataList)
            if (mModel.formatSettingMap.majorLiuShi == 1) {
                updateLiuShi(obj.suiYunDataList, true)
            } else {
                updateLiuShi(null, false)
            }
            refreshAllViews()
        } else {
            val msg = resp.msg
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    // Handles the DaYun data response: fills the lists on success, otherwise shows the message
    private fun onDaYunResponse(resp:DaYunDataResp){
        dismissLoading()
        // Used by loadLiuHour; unlike the other handlers it fills no period list, only the
        // relation texts, the grid and the shen sha row.
        if (resp.code == 200){
            val data = resp.obj
            showSuiYunRelation(data.ganZhiRelationsMap)
            updateComposingStick(data.leftDataList, data.rightDataList)
            refreshAllViews()
        } else {
            val message = resp.msg
            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Month taps: hidden features return silently, and users without the member right see an
     * example dialog built from one sample drawable and a title string. Otherwise switchTms is
     * forced off, which runs onSwitchCheckedChanged and restores the grid.
     */
    private fun onLiuYueItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!FuncSwitchUtils.isShowFunc) return
        if (!FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_SUI_YUN_LIU_RI)) {
            WuXingUtils.showExampleDialog(mContext, arrayListOf(R.drawable.liuri_liushi), "\u6d41\u65e5\u3001\u6d41\u65f6", FuncEnum.FUNC_SUI_YUN_LIU_RI)
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).setChecked(false)
        // Only a changed check continues; position is the month index into suiYunList used by
        // requestLiuDayData.
        if (mAdapterLiuYue.updateCheckPosition(position)) {
            updateDateAndAge()
            requestLiuDayData(position)
        }
    }

    /**
     * Bound to the grid's tvLeft child, not to the hour list; it re-bases the ten gods on the
     * tapped column only while liuShiEnabled is true.
     */
    private fun onLiuShiItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.tvLeft && liuShiEnabled) {
            fillSiZhuDetails(position)
        }
    }

    /**
     * Hour taps: switchTms is turned off first, then a changed check triggers loadLiuHour, which
     * adds the selected hour to ganZhiList.
     */
    private fun onCheckPositionChanged(adapter: BaseQuickAdapter<*, *>, view: View, checkedPosition: Int) {
        (findCachedViewById(R.id.switchTms) as SwitchCompat).setChecked(false)
        if (mAdapterLiuShi.updateCheckPosition(checkedPosition)) loadLiuHour()
    }

    /**
     * 流年切换流年行运
     */
    private fun onLiuNianSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Both adapters share rvLiuNian; checking shows the grouped list, filled from
        // mModel.liuNianDataList only the first time, and hides the xing yun title.
        if (isChecked) {
            view!!.findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility =
                View.GONE
            if (mAdapterLiuNian2.data.isEmpty()) {
                mAdapterLiuNian2.setFormatSettingMap(mModel.formatSettingMap)
                mAdapterLiuNian2.setList(mModel.liuNianDataList)
            }
            view!!.findViewById<RecyclerView>(R.id.rvLiuNian).adapter = mAdapterLiuNian2
            syncLiuNianSelection()
        } else {
            // Unchecked: the title follows majorLiuNianXingYun, and setList with the adapter's own
            // data redraws the plain list under the current format settings.
            val visible = mModel.formatSettingMap.majorLiuNianXingYun == 1
            view!!.findViewById<LinearLayout>(R.id.viewLiuNianXingYunTitle).visibility =
                if (visible) View.VISIBLE else View.GONE

            view!!.findViewById<RecyclerView>(R.id.rvLiuNian).adapter = mAdapterLiuNian1
            mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
            mAdapterLiuNian1.setList(mAdapterLiuNian1.data)
            // Either way the grouped marks and the plain check are realigned to checkedPosition.
            syncLiuNianSelection()
        }
    }

    /**
     * Handles the getLiuMonthV3 response of loadLiuMonth: months fill when majorLiuYue is 1, and
     * days and hours are always emptied.
     */
    private fun onDaYunResponse2(resp: DaYunDataResp) {
        dismissLoading()
        if (resp.code == 200) {
            resp.obj.apply {
                this@CSSeniorInfoFragment.showSuiYunRelation(this.ganZhiRelationsMap)
                this@CSSeniorInfoFragment.updateComposingStick(this.leftDataList, this.rightDataList)
                if (mModel.formatSettingMap.majorLiuYue == 1) {
                    // 先保存完整列表，再去掉最后一项后显示
                    suiYunList = this.suiYunDataList.toMutableList()
                    // With n+1 returned entries, suiYunList keeps all n+1 while n are shown, so
                    // month i spans suiYunList[i] to suiYunList[i+1]; removeAt changes the
                    // response's own list, which is why the copy is taken first.
                    if (this.suiYunDataList.isNotEmpty()) {
                        this.suiYunDataList.removeAt(this.suiYunDataList.size - 1)
                    }
                    updateLiuYue(this.suiYunDataList, true)
                } else {
                    // With months switched off, suiYunList keeps whatever the previous month
                    // response stored.
                    updateLiuYue(null, false)
                }
                updateLiuRiList(null, false)
                updateLiuShi(null, false)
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
        // Handles getLiuDayV3 from requestLiuDayData: days fill only when majorLiuRi is 1, and the
        // hour list is always emptied.
        if (daYunDataResp.code == 200) {
            daYunDataResp.obj.apply {
                this@CSSeniorInfoFragment.showSuiYunRelation(this.ganZhiRelationsMap)
                this@CSSeniorInfoFragment.updateComposingStick(this.leftDataList, this.rightDataList)
                if (mModel.formatSettingMap.majorLiuRi == 1) {
                    this@CSSeniorInfoFragment.updateLiuRiList(this.suiYunDataList, true)
                } else {
                    this@CSSeniorInfoFragment.updateLiuRiList(null, false)
                }
                this@CSSeniorInfoFragment.updateLiuShi(null, false)
                this@CSSeniorInfoFragment.refreshAllViews()
            }
        } else {
            Toast.makeText(requireActivity(), daYunDataResp.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The item is read before the guards; title columns, rapid repeats and hidden features all
     * return without a dialog.
     */
    private fun onBasicItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapterBasic2.getItem(position)
        if (ClickUtils.isRapidClick()) return
        if (!FuncSwitchUtils.isShowFunc) return
        if (item!!.isTitleValue) return
        // setupGanZhiStick registers only ziZuo and xinYun as child click ids, so the fallback
        // noun is reached only if another id is registered.
        val noun: String = when (view.id) {
            R.id.bazi_basic_ziZuo -> item.ziZuo
            R.id.bazi_basic_xinyun -> item.xinYun
            else -> "星运"
        }

        // 只有字座和星运两列查询名词释义
        val nounParaphrase = if (view.id == R.id.bazi_basic_ziZuo || view.id == R.id.bazi_basic_xinyun) {
            NounParaphraseDao.queryParaphrase(noun)
        } else {
            null
        }
        var content = nounParaphrase?.paraphrase ?: "暂无更多"
        NounParaphraseDialog(mContext, noun, content).show()
    }

    /**
     * Requests a da yun's years; ganZhiList uses type 4, so the checked da yun pillar is upserted
     * into the grid columns, and the check must be set before this call. Errors only end the
     * loading indicator.
     */
    fun loadDaYunData(
        position: Int,
        reset: Boolean,
        scrollToTop: Boolean
    ) {
        showLoading("正在加载")
        val item = mAdapterDaYun.getItem(position)

        RxHttp.postForm("api/paiPan/getLiuNianV3").apply {
            add("userId", UserManager.getInstance().userId)
            add("year", item.daYunYear)
            add("naYinYear", naYinYear)
            add("sex", GenderFormatter.formatGender(sex))
            // 获取干支列表
            add("ganZhiList", getGanZhiListJsonStr(4))
            // 如果是小运 并且存在下一行
            if (item.isXiaoYun() == 1 && position + 1 < mAdapterDaYun.data.size) {
                // 流年上下限参数
                add("nextDaYunYear", mAdapterDaYun.getItem(position + 1).daYunYear)
                // caseYear is the chart's own year; the last row sends neither this bound nor
                // nextDaYunYear.
                add("caseYear", mModel.baZi.year)
            }
        }.asClass(DaYunDataResp::class.java).to(RxLife.toMain(this)).subscribe({
            // The callback passes reset as isRefresh, scrollToTop as selectYear and position as
            // targetYearIndex.
            onDaYunLoaded(reset, item, scrollToTop, position, it)
        }, { dismissLoading() })
    }

    /**
     * Re-bases every non-title column on the tian gan of the column at position: that column
     * becomes 元男 when baZiUserCase.sex is 0 and 元女 otherwise, and the rest get
     * HiddenStemTenGodTable ten gods, hidden-stem ten gods and a life stage.
     */
    fun fillSiZhuDetails(
        position: Int
    ) {
        val tianGan = mAdapterBasic1.getItem(position).tianGan
        // 统一设置天干
        mAdapterBasic1.updateTaiJiTianGan(
            if (showTianGan) tianGan else ""
        )

        mAdapterBasic1.data.forEachIndexed { index, item ->
            if (!item.isTitleValue) {
                item.zhuXin = if (position == index) {
                    // 命主
                    if (mModel.baZiUserCase.sex == 0) "元男" else "元女"
                } else {
                    HiddenStemTenGodTable.getTenGod(item.tianGan, tianGan)
                }
                // Each hidden stem contributes the ten god of its first character, and entries are
                // newline-joined, so three stems give three lines with two breaks; toString keeps
                // only the text of the span.
                item.fuXin = SpanUtils().apply {
                    item.getZangGanList().forEachIndexed { index, value ->
                        append(
                            HiddenStemTenGodTable.getTenGod(
                                value.substring(0, 1),
                                tianGan
                            )
                        )
                        if (index < item.getZangGanList().size - 1) {
                            append("\n")
                        }
                    }
                }.create().toString()
                item.xinYun = HiddenStemTenGodTable.getLifeStage(tianGan, item.diZhi)
            }
        }
        // setList with its own data redraws the grid, and the second row is then given the same
        // updated entries.
        mAdapterBasic1.setList(mAdapterBasic1.data)

        mAdapterBasic2.setList(mAdapterBasic1.data)

    }

    /**
     * Horizontal month list; taps go through onLiuYueItemClick.
     */
    fun initLiuYueList() {
        mAdapterLiuYue = DaYunAdapter5()
        (findCachedViewById(R.id.rvLiuYue) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        (findCachedViewById(R.id.rvLiuYue) as RecyclerView?)?.adapter = mAdapterLiuYue

        mAdapterLiuYue.setOnItemClickListener { adapter, view, position ->
            onLiuYueItemClick(adapter, view, position)
        }
    }

    /**
     * Horizontal day list; taps go to the companion's onLiuRiItemClick, which receives this
     * fragment explicitly.
     */
    fun initLiuRiList() {
        mAdapterLiuRi = DaYunAdapter4()
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.adapter = mAdapterLiuRi
        mAdapterLiuRi.setOnItemClickListener { adapter, view, position ->
            onLiuRiItemClick(this, adapter, view, position)
        }
    }

    /**
     * Re-sends the chart with the checked hour as type 8 through changeLiuHourV3; the response
     * only refreshes relations, the grid and the shen sha row.
     */
    fun loadLiuHour() {

        showLoadingDialog("正在加载")
        RxHttp.postForm("api/paiPan/changeLiuHourV3")
            .add("userId", UserManager.getInstance().userId)
            .add("ganZhiList", getGanZhiListJsonStr(8))
            .add("naYinYear", naYinYear)
            .add("sex", GenderFormatter.formatGender(sex))

            .asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                onDaYunResponse(resp)
            }, { dismissLoading() })
    }

    /** 更新起运/交运/空亡显示与文案 */
    fun updateYunViews() {

        val bot = mModel.formatSettingMap

        requireView().findViewById<LinearLayout>(R.id.viewQiYun).setVisibility(if (bot.majorQiYun == 1) View.VISIBLE else View.GONE)
        requireView().findViewById<LinearLayout>(R.id.viewJiaoYun).setVisibility(if (bot.majorJiaoYun == 1) View.VISIBLE else View.GONE)

        // 空亡逻辑
        val kongWangText: String = if (mModel.baZi.xunKongDay.isNotEmpty()) {
            // Kong wang text precedence: the day xun kong with the 空亡（日） suffix, else
            // mModel.kongWang, else an empty string.
            mModel.baZi.xunKongDay + "空亡（日）"
        } else if (!TextUtils.isEmpty(mModel.kongWang)) {
            mModel.kongWang
        } else {
            ""
        }

        // The content block hides only when there is no kong wang text and both qi yun and jiao
        // yun are switched off.
        val shouldShowAny = !(TextUtils.isEmpty(kongWangText) && bot.majorJiaoYun != 1 && bot.majorQiYun != 1)
        requireView().findViewById<LinearLayout>(R.id.viewQiYunContent)
            .setVisibility(if (shouldShowAny) View.VISIBLE else View.GONE)

        requireView().findViewById<TextView?>(R.id.tvQiYun)?.let {
            it.setText("起运：" + mModel.daYunDesc)
        }

        // 交运
        requireView().findViewById<TextView?>(R.id.tvJiaoYun)?.let {tvJiaoYun ->
            tvJiaoYun.setVisibility(if (!TextUtils.isEmpty(mModel.jiaoYun)) View.VISIBLE else View.GONE)
            // The label is written only when jiaoYun is non-empty; otherwise the old text stays on
            // a hidden view.
            if (tvJiaoYun.getVisibility() == View.VISIBLE) {
                tvJiaoYun.setText("交运：" + mModel.jiaoYun)
            }
        }

        // 空亡
        requireView().findViewById<TextView?>(R.id.tvKongWang)?.let { tvKongWang ->
            tvKongWang.setVisibility(if (kongWangText.length > 0) View.VISIBLE else View.GONE)
            if (tvKongWang.getVisibility() == View.VISIBLE) {
                tvKongWang.setText(kongWangText)
            }
        }
    }

    /**
     * Column height level: the largest zangGanCount, floored at 1, so counts 0, 2 and 3 give 3 and
     * all zeros give 1. maxOf needs a non-empty list, and updateComposingStick always passes at
     * least the title column.
     */
    fun maxZangGanCount(list: List<BaZiListOnSiZhuModel>): Int {
        val m = list.maxOf { it.zangGanCount }
        return if (m <= 0) 1 else m
    }

    /**
     * Creates and attaches the grouped year adapter; initLiuNian runs next in initKotlinWidget and
     * replaces it on rvLiuNian, so the plain list is what shows first.
     */
    fun initLiuNianRecycler() {
        mAdapterLiuNian2 = LiuNianAdapter()
        view?.findViewById<RecyclerView?>(R.id.rvLiuNian)?.let {
            it.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            it.adapter = mAdapterLiuNian2
        }
        mAdapterLiuNian2.setItemChildClickListener(object : LiuNianAdapter.OnItemChildClickListener {
            override fun onItemChildClick(position: Int, childPosition: Int, item: LiuNianModel) {
                onLiuNianChildClicked(position, childPosition, item)
            }
        })

    }

    /**
     * True while the host activity shows its add/sub date controls, with a toast asking to save
     * first; any other host counts as not adjusting.
     */
    fun isDayAdjusting(): Boolean {
        val act = mActivity
        var adjusting = false

        if (act is ComposingStickDetailTabActivity) {
            adjusting = act.isAddSubDateVisible()
            if (adjusting) {
                Toast.makeText(requireActivity(), "正在加减日时，请保存后再试！", Toast.LENGTH_SHORT).show()
            }
        }

        return adjusting
    }

    fun updateDeLingViews() {
        // 1) 拉取并拆分得令内容
        val deLing = DeLingUtils.getDeLing(mModel.baZi.diZhiMonth)
        val deLingArr = deLing.split("；")

        // 2) 只有开关为 1 且拆分后有内容才显示
        val shouldShowDeLing = mModel.formatSettingMap.majorWuXing == 1 && deLingArr.isNotEmpty()

        // 3) 兼容可能为 null 的容器
        view?.findViewById<LinearLayout?>(R.id.viewDeLing)?.let {
            it.visibility = if (shouldShowDeLing) View.VISIBLE else View.GONE
        }

        if (!shouldShowDeLing) return

        // 4) 五个可空控件
        val deLingViews = arrayOf(
            view?.findViewById<TextView?>(R.id.tvDeLing1),
            view?.findViewById<TextView?>(R.id.tvDeLing2),
            view?.findViewById<TextView?>(R.id.tvDeLing3),
            view?.findViewById<TextView?>(R.id.tvDeLing4),
            view?.findViewById<TextView?>(R.id.tvDeLing5)
        )

        // 5) 填充：遇到空项则整体隐藏
        var idx = 0
        // The loop variable shadows the fragment's view, which is why the container is reached
        // through this.view below.
        for (view in deLingViews) {
            // At most five parts are shown; with two parts only tvDeLing1 and tvDeLing2 are
            // written, and the other three keep their old text.
            if (idx >= deLingArr.size) break
            val content = deLingArr[idx]
            idx++

            // content 可能为空串，避免崩溃
            if (content.isEmpty()) {
                // 没内容就直接整体隐藏
                this.view?.findViewById<LinearLayout?>(R.id.viewDeLing)?.visibility = View.GONE
                return
            }

            // The first character picks the background colour through WuXingUtils; a failure hides
            // the container, but the loop still moves on to the next part.
            try {
                val wuxingWord = content.substring(0, 1)
                view?.text = content
                view?.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        WuXingUtils.getWuXingResId(wuxingWord)
                    )
                )
            } catch (e: Exception) {
                // 出现异常时整体隐藏
                this.view?.findViewById<LinearLayout?>(R.id.viewDeLing)?.visibility = View.GONE
                e.printStackTrace()
            }
        }
    }

    /**
     * Five grid columns match the five slots updateShenShaAdapter builds, and the row is filled at
     * once from the current grid.
     */
    fun initSuiYunShenSha() {
        mAdapterSuiYunShenSha = BaZiListAdapter3(false)
        view?.findViewById<RecyclerView>(R.id.rvSuiYunShenSha)?.layoutManager = GridLayoutManager(mContext, 5)
        view?.findViewById<RecyclerView>(R.id.rvSuiYunShenSha)?.adapter = mAdapterSuiYunShenSha
        updateShenShaAdapter()
    }

    // Each line of the birthplace text is "label：value"
    fun getBirthplaceList(): List<BirthplaceModel> {
        val list = ArrayList<BirthplaceModel>()
        for (line in mModel.baZi.birthdayJiSheng.split("\n")) {
            val parts = line.split("：")
            // Lines without a full-width colon are skipped and only the first two parts are kept,
            // so A：B：C becomes label A： and value B.
            if (parts.size >= 2) {
                list.add(BirthplaceModel(parts[0] + "：", parts[1]))
            }
        }
        return list
    }

    /**
     * Header column; isTitleValue makes the click handlers, fillSiZhuDetails and
     * getGanZhiListJsonStr skip it.
     */
    fun getTitleModel(): BaZiListOnSiZhuModel {
        val model = BaZiListOnSiZhuModel()
        model.isTitleValue = true
        model.title = "日期"
        model.tianGan = "天干"
        model.zhuXin = "主星"
        model.diZhi = "地支"
        model.zangGan = "藏干"
        model.xinYun = "星运"
        model.ziZuo = "自坐"
        model.kongWang = "空亡"
        model.naYin = "纳音"
        model.xun = "旬"
        return model
    }

    /**
     * Plain year list on rvLiuNian; this is the adapter still attached once start-up ends.
     */
    fun initLiuNian() {
        mAdapterLiuNian1 = DaYunAdapter()
        view?.findViewById<RecyclerView>(R.id.rvLiuNian)?.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvLiuNian)?.adapter = mAdapterLiuNian1
        mAdapterLiuNian1.setOnItemClickListener { adapter, view, position ->
            onLiuNianItemClick(adapter, view, position)
        }
    }

    /**
     * Order matters: every adapter is created before the model loads, because applyBasicModel and
     * the listeners expect them to exist.
     */
    override fun initKotlinWidget() {
        sex = arguments?.getString("key_sex") ?: "男"
        initBasicInfoAdapter()
        setupGanZhiStick()
        initDaYun()
        initSuiYunShenSha()
        initLiuNianRecycler()
        initLiuNian()
        initLiuRiList()
        initLiuYueList()

        initLiuShiList()
        // The JSON stored under key_composing_stick_model is parsed on the main dispatcher;
        // applyBasicModel and initClickListeners run only after mModel is assigned.
        lifecycleScope.launch(Dispatchers.Main) {
            val mt = Gson().fromJson(
                SharedPrefsHelper(mContext, "sp_name_cs_detail_data").getString2("key_composing_stick_model", ""),
                CSBasicModel::class.java)
            withContext(Dispatchers.IO) {
                mModel = mt
            }
            applyBasicModel(mt)
            initClickListeners()
        }
    }

    /**
     * Hides the day block for null or empty input, resets the check to -1 before the new rows
     * arrive, and toasts only when showEmptyToast is set.
     */
    fun updateLiuRiList(list: List<DaYunDataModel>?, showEmptyToast: Boolean) {
        view?.findViewById<ConstraintLayout>(R.id.viewLiuRi)?.visibility =
            if (!list.isNullOrEmpty()) View.VISIBLE else View.GONE
        view?.findViewById<RecyclerView>(R.id.rvLiuRi)?.scrollToPosition(0)
        mAdapterLiuRi.updateSwitchSetting(mModel.formatSettingMap)
        mAdapterLiuRi.updateCheckPosition(-1)
        mAdapterLiuRi.setList(list)
        if (list.isNullOrEmpty() && showEmptyToast) {
            Toast.makeText(requireActivity(), "暂无当前流日数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Da yun taps reselect with single false, so a tap reloads only when updateCheckPosition
     * reports a change.
     */
    fun initDaYun() {
        mAdapterDaYun = DaYunYearAdapter()
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.adapter = mAdapterDaYun
        mAdapterDaYun.setOnItemClickListener { _, _, position ->
            onDaYunSelected(position, false)
        }
    }

    /**
     * Rows are rebuilt from getBirthplaceList each time this runs.
     */
    fun initBirthplace() {
        val adapter: BaseQuickAdapter<BirthplaceModel, BaseViewHolder> = BirthplaceAdapter()
        view?.findViewById<RecyclerView>(R.id.rvBirthplace)?.layoutManager = LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.rvBirthplace)?.adapter = adapter
        adapter.setList(getBirthplaceList())
    }
    /**
     * Loads a month's days with suiYunList[p] as start and suiYunList[p+1] as end; with n+1
     * boundaries, p = n-1 uses the last pair, while p = n hits the (02) toast.
     */
    fun requestLiuDayData(daYunPosition: Int) {
        if (suiYunList.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(01)", Toast.LENGTH_SHORT).show()
            return
        }
        if (daYunPosition + 1 >= (suiYunList?.size ?: 0)) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(02)", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("正在加载")
        val item = suiYunList!![daYunPosition]
        val nextDaYun = suiYunList!![daYunPosition + 1]
        val request = RxHttp.postForm("api/paiPan/getLiuDayV3")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("year", item.year)
        request.add("month", item.month)
        request.add("day", item.day)
        request.add("nextTimeYear", nextDaYun.year)
        request.add("nextTimeMonth", nextDaYun.month)
        request.add("nextTimehDay", nextDaYun.day)
        // Type 6 upserts the checked month, which onLiuYueItemClick sets just before calling this.
        request.add("ganZhiList", getGanZhiListJsonStr(6))
        request.add("naYinYear", naYinYear)
        request.add("sex", GenderFormatter.formatGender(sex))
        request.asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp -> onLiuRiResponse(resp) }, { dismissLoading() })
    }

    /**
     * Plain-mode replacement of the year list: the block hides on empty input, the check resets to
     * -1, and the empty toast always shows.
     */
    fun updateLiuNianList(list: MutableList<DaYunDataModel>?) {
        (findCachedViewById(R.id.viewLiuNian) as ConstraintLayout?)?.visibility =
            if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.scrollToPosition(0)
        mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
        mAdapterLiuNian1.updateCheckPosition(-1)
        mAdapterLiuNian1.setList(list)
        if (list.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "暂无当前流年数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Grouped-year tap: children with an empty yearValue are ignored; otherwise both year indices
     * are stored, the grouped mark, da yun check and plain check are aligned, and months load
     * without a loading indicator.
     */
    fun onLiuNianChildClicked(daYunPosition: Int, liuNianPosition: Int, liuNian: LiuNianModel) {
        if (liuNian.listYear[liuNianPosition].yearValue.isEmpty()) {
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        checkedPosition = liuNianPosition
        mLiuNianChildPosition = liuNianPosition
        selectLiuNianChild(liuNian, liuNianPosition)
        mAdapterDaYun.updateCheckPosition(daYunPosition)
        mAdapterLiuNian1.updateCheckPosition(checkedPosition)
        loadLiuMonth(liuNianPosition, false)
    }

    /**
     * Single selection across all groups: every mark is cleared before the one child is set, -1
     * leaves them all cleared, and setList with the adapter's own data forces a redraw.
     */
    fun selectLiuNianChild(liuNian: LiuNianModel, liuNianPosition: Int) {
        for (item in mAdapterLiuNian2.data) {
            for (yearModel in item.listYear) {
                yearModel.isSelect = false
            }
        }
        if (liuNianPosition >= 0) {
            liuNian.listYear[liuNianPosition].isSelect = true
        }
        mAdapterLiuNian2.setList(mAdapterLiuNian2.data)
    }

    // Replaces the entry of the same type, or appends the item when there is none
    fun upsertSuiYunParam(list: MutableList<SuiYunParamsModel>, item: SuiYunParamsModel) {
        // Matching uses type alone, and only the first match is replaced; with types 1, 2, 3, an
        // item of type 2 replaces index 1 and one of type 9 is appended at index 3.
        val position = list.indexOfFirst { it.type == item.type }
        if (position < 0) {
            list.add(item)
        } else {
            list[position] = item
        }
    }

    /**
     * If rvComposingStick1 is missing, the method returns before mAdapterBasic1 is created.
     */
    fun initBasicInfoAdapter() {
        findCachedViewById(R.id.rvComposingStick1) as RecyclerView? ?: return
        mAdapterBasic1 = BaZiPillarAdapter2(
            (findCachedViewById(R.id.consecutineScrollerLayout) as ConsecutiveScrollerLayout).isStickyView(
                findCachedViewById(R.id.rvComposingStick1) as RecyclerView
            )
        ) { canScrollVertically ->
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CS_DETAIL_IS_HOLD_ON, canScrollVertically))
            // Besides posting the event, the callback makes the grid sticky when it can scroll
            // vertically, and checkLayoutChange makes the scroller re-measure.
            val layoutParams = (findCachedViewById(R.id.rvComposingStick1) as RecyclerView).layoutParams as ConsecutiveScrollerLayout.LayoutParams
            layoutParams.isSticky = canScrollVertically
            (findCachedViewById(R.id.rvComposingStick1) as RecyclerView).layoutParams = layoutParams
            (findCachedViewById(R.id.consecutineScrollerLayout) as ConsecutiveScrollerLayout).checkLayoutChange()
        }
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 5)
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.adapter = mAdapterBasic1
        // Only taps on the R.id.tvLeft child reach the child click listener.
        mAdapterBasic1.addChildClickViewIds(R.id.tvLeft)
        mAdapterBasic1.setOnItemChildClickListener { adapter, view, position ->
            onLiuShiItemClick(adapter, view, position)
        }
    }

    /**
     * Rebuilds the grid when switchTms flips. On: the current grid is snapshotted, then the title,
     * tai ming sheng and chart columns are shown in the order set by formatWholeSort, and the
     * highlight equals the first group's size, which with the title at 0 is that group's last
     * column (3 items sit at 1 to 3, highlight 3). Off: the snapshot, or the chart itself, returns
     * with the previous highlight.
     */
    fun refreshComposingStickLists() {
        // 组合数据源
        val displayList = mutableListOf<BaZiListOnSiZhuModel>()

        val switchTms = findCachedViewById(R.id.switchTms) as SwitchCompat?
        if (switchTms?.isChecked == true) {

            // 开启时缓存当前列表，关闭时恢复
            cachedBaZiList = mAdapterBasic1.data.toMutableList()
            displayList.add(0, getTitleModel())

            if (mModel.formatSettingMap.formatWholeSort == 1) {
                displayList.addAll(mModel.taiMingShengList)
                mAdapterBasic1.setHighlightPosition(mModel.taiMingShengList.size)
                displayList.addAll(mModel.baZiListOnSiZhu)
            } else {
                displayList.addAll(mModel.baZiListOnSiZhu)
                mAdapterBasic1.setHighlightPosition(mModel.baZiListOnSiZhu.size)
                displayList.addAll(mModel.taiMingShengList)
            }

        } else {
            mAdapterBasic1.setHighlightPosition(checkedLiuNianPosition)
            displayList.addAll(cachedBaZiList ?: mModel.baZiListOnSiZhu)
        }

        //替换 rv的布局管理
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)

        // Both grids were given one span per entry above, so all columns fit on one row.
        mAdapterBasic1.setList(displayList)

        updateShenShaAdapter()

        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        mAdapterBasic2.setList(displayList)

    }

    /**
     * Case ids of 0 or less cannot be renamed; the new name goes to the host activity, and any
     * other host gets a failure toast.
     */
    fun editCaseName() {

        val originCaseId = mModel.baZiUserCase.id

        if (originCaseId <= 0) {
            Toast.makeText(
                requireActivity(),
                "非保存案例，不支持修改名字",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val originName = (findCachedViewById(R.id.tvCaseName) as TextView?)?.text?.toString() ?: ""
        EditNameBottomDialog(
            mActivity,
            "修改案例名称",
            originName,
            { newName ->
                when (val act = mActivity) {
                    is ComposingStickDetailTabActivity -> act.updateCaseName(originCaseId, newName)
                    else -> {
                        Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }).show()
    }

    /**
     * Main-thread EventBus entry, dispatched by tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_CS_REFRESH_CASE_NAME -> {
                // The cast expects object1 to carry the new case name.
                mModel.baZiUserCase.caseName = event.object1 as String
                refreshCaseInfo()
            }

            EventTagConfig.TAG_SWITCH_SUCCESS -> updateDaYunVipVisibility()

            EventTagConfig.TAG_SWITCH_SI_LING -> updateSectionVisibility()

            // Tai ji toggle on the first column of type 1, or on index 4 when none has that type;
            // on shows that column's tian gan, off recomputes the grid around it.
            EventTagConfig.TAG_TAI_JI_SET_CHANGE -> {
                switchOn = event.object1 as Boolean
                val currentIndex = findTypeOneIndex()
                if (currentIndex < 0) return
                if (switchOn) {
                    mAdapterBasic1.updateTaiJiTianGan(mAdapterBasic1.getItem(currentIndex).tianGan)
                } else {
                    fillSiZhuDetails(currentIndex)
                }
            }

            EventTagConfig.TAG_CS_SAVE_LONG_PICTURE -> {
                // Only position 2 builds the long picture: views are captured as bitmaps on the
                // main thread, stitched on IO over the bg_top_cs header, and the preview or the
                // no-image toast runs back on the main thread; a null stitch shows nothing.
                if (event.position == 2) {
                    // Bitmaps are collected on the main thread and stitched in the background
                    lifecycleScope.launch(Dispatchers.IO) {
                        val colorList = ArrayList<Bitmap>()
                        withContext(Dispatchers.Main) {
                            addVisibleViewBitmaps(this@CSSeniorInfoFragment, colorList)
                        }
                        if (colorList.isNotEmpty()) {
                            val stitchImage = BitmapUtils.stitchBitmaps(
                                mContext,
                                colorList,
                                R.mipmap.bg_top_cs
                            )
                            if (stitchImage == null) return@launch
                            withContext(Dispatchers.Main) {
                                showLongPicturePreview(this@CSSeniorInfoFragment, stitchImage)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                showNoImageToast()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Account changes refresh the banner only for VIP users; for anyone else it stays as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        if (UserManager.getInstance().isVip) {
            updateDaYunVipVisibility()
        }
    }

    /**
     * The eye icon's selected state chooses between the real name and dates and masked
     * placeholders; an empty case name falls back to the key_name argument.
     */
    fun refreshCaseInfo() {
        val iconVisible = findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton
        if (iconVisible.isSelected) {
            val caseNameTv = findCachedViewById(R.id.tvCaseName) as TextView?
            caseNameTv?.text = if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString(
                "key_name"
            ).toString() else mModel.baZiUserCase.caseName
            val calenderDate = findCachedViewById(R.id.tvCalenderDate) as TextView?
            calenderDate?.let {
                calenderDate.text = "公历：${mModel.baZiUserCase.solarCalendar}"
            }
            val lunarCalenderDate = findCachedViewById(R.id.tvLunarCalenderDate) as TextView?
            lunarCalenderDate?.let {
                lunarCalenderDate.text = "农历：${mModel.baZi.lunarDateFormat}"
            }
        } else {
            val caseNameTv = findCachedViewById(R.id.tvCaseName) as TextView?
            caseNameTv?.text = "***"
            val calenderDate = findCachedViewById(R.id.tvCalenderDate) as TextView?
            calenderDate?.let {
                calenderDate.text = "公历：****年**月**日 **:**"
            }
            val lunarCalenderDate = findCachedViewById(R.id.tvLunarCalenderDate) as TextView?
            lunarCalenderDate?.let {
                lunarCalenderDate.text = "农历：****年*月** *时"
            }
        }
    }

    /**
     * Checks the last da yun whose start year is not after the current one: with three starts and
     * today between the second and third, index 1, and before all starts index 0. The list is set
     * only when that row has yunPaiPanData; the grid is reset to the chart alone, and the load
     * then selects the current year.
     */
    fun updateDaYun() {
        val daYunList = mModel.daYunYearMap
        // 根据当前系统时间，找到当前位置
        var defaultPosition = 0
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
            daYunList.getOrNull(defaultPosition)?.let { model: DaYunYearMapModel ->
                if (model.yunPaiPanData != null) {
                    mAdapterDaYun.setSwitchSetting(mModel.formatSettingMap)
                    mAdapterDaYun.setList(daYunList)
                }
            }
        }
        // With no left list, checkedLiuNianPosition becomes -1, so no grid column is highlighted.
        updateComposingStick(null, mModel.baZiListOnSiZhu)
        if (!isEmpty) {
            mAdapterDaYun.updateCheckPosition(defaultPosition)
            loadDaYunData(defaultPosition, false, true)
        }
    }

    /**
     * Used by onDaYunLoaded in grouped mode, with list only driving visibility. With no selection
     * the grouped marks are cleared, which reads data[0] and needs a non-empty grouped list;
     * otherwise months reload for checkedPosition, with a loading indicator when clearEmpty is
     * true.
     */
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

    /**
     * Applies each major* switch to its section, then rebuilds the shen sha, birthplace and xi
     * yong shen lists from mModel.
     */
    fun updateSectionVisibility() {
        val setting = mModel.formatSettingMap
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
        initShenShaList()
        initDaYunShenShaList()
        initSuiYunShenSha()
        initBirthplace()
        initLoveGodList()
    }

    /**
     * Adds the checked da yun pillar, replacing any column of the same type; a da yun must be
     * checked.
     */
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

    /**
     * Serialises the grid's non-title columns as SuiYunParamsModel JSON and upserts one extra
     * pillar by request kind: 4 da yun, 5 year plus xiao yun, 6 month, 7 day, 8 hour, with other
     * values adding nothing. Four chart columns with type 6 and no column of type 6 yield five
     * entries.
     */
    fun getGanZhiListJsonStr(type: Int): String {
        val data = mAdapterBasic1.data.filter { !it.isTitleValue }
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
                this.addSuiYunParams(suiYunParams)
            }

            // For 6 to 8 the request code itself becomes the entry's type, and the provider runs
            // only inside addDaYunShenShaModel.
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
        return Gson().toJson(suiYunParams)
    }

    /**
     * Horizontal hour list; taps go through onCheckPositionChanged.
     */
    fun initLiuShiList() {
        mAdapterLiuShi = DaYunAdapter3()
        view?.findViewById<RecyclerView>(R.id.rvLiuShi)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvLiuShi)?.adapter = mAdapterLiuShi
        mAdapterLiuShi.setOnItemClickListener { adapter, view, position ->
            onCheckPositionChanged(adapter, view, position)
        }
    }

    /**
     * Creates the shen sha adapter and fills it with the da yun group straight away.
     */
    fun initShenShaList() {
        mAdapterShenSha = SeniorShenShaAdapter()
        view?.findViewById<RecyclerView>(R.id.rvShenSha)?.layoutManager = LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.rvShenSha)?.adapter = mAdapterShenSha
        initDaYunShenShaList()
    }

    /**
     * The banner shows when features are visible and the user lacks the FUNC_SUI_YUN_LIU_RI right;
     * with no view yet, nothing changes.
     */
    fun updateDaYunVipVisibility() {
        val checkMemberEquity =
            (!FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_SUI_YUN_LIU_RI) && FuncSwitchUtils.isShowFunc)
        val requireView = view
        val findViewById: LinearLayout? = requireView?.findViewById(R.id.viewDaYunOpenVip)
        findViewById?.visibility = if (checkMemberEquity) View.VISIBLE else View.GONE
    }

    /**
     * switchTms is turned off even when the index is unchanged, and an unchanged check returns
     * before any load; silent suppresses the loading indicator.
     */
    fun selectLiuNianPosition(position: Int, silent: Boolean) {
        val requireView = requireView()
        val cbLiuNian = requireView.findViewById<SwitchCompat>(R.id.switchTms)
        cbLiuNian.isChecked = false

        if (!mAdapterLiuNian1.updateCheckPosition(position)) {
            return
        }
        // Must be stored before loadLiuMonth, because getGanZhiListJsonStr(5) reads
        // checkedPosition rather than the position argument.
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
        // list of the entry at mAdapterDaYun.baseCheckPosition, not mAdapterLiuNian1, so it must be
        // in range there.
        val year = if (requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
            mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition].listYear[position].year
        } else {
            mAdapterLiuNian1.getItem(position).year
        }

        // Type 5 takes the year pillar from checkedPosition, so callers store the index there
        // before calling.
        val api = RxHttp.postForm("api/paiPan/getLiuMonthV3")
            .add("userId", UserManager.getInstance().userId)
            .add("year", year)
            .add("ganZhiList", getGanZhiListJsonStr(5))
            .add("naYinYear", naYinYear)
            .add("sex", GenderFormatter.formatGender(sex))

        api.asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ onDaYunResponse2(it) }, { dismissLoading() })
    }

    /**
     * Reads the plain list at checkedPosition even in grouped mode; no selection or an empty
     * prompt hides the tips.
     */
    fun refreshLiuNianTips() {
        val requireView = requireView()
        if (checkedPosition < 0) {
            requireView.findViewById<LinearLayout>(R.id.viewLiuNianTips).visibility = View.GONE
            return
        }

        val dataModel = mAdapterLiuNian1.getItem(checkedPosition)
        if (TextUtils.isEmpty(dataModel.prompt)) {
            requireView.findViewById<LinearLayout>(R.id.viewLiuNianTips).visibility = View.GONE
        } else {
            requireView.findViewById<LinearLayout>(R.id.viewLiuNianTips).visibility = View.VISIBLE
            requireView.findViewById<TextView>(R.id.tvLiuNianTips).text = dataModel.prompt
        }
    }

    /**
     * Loads hours for the tapped day with the checked day as type 7; the response goes to
     * onLiuNianLoaded, which fills the hour list.
     */
    fun loadLiuRiData(position: Int) {
        showLoading("正在加载")

        val dataModel = mAdapterLiuRi.getItem(position)
        val api = RxHttp.postForm("api/paiPan/getLiuHourV3")
            .add("userId", UserManager.getInstance().userId)
            .add("year", dataModel.year)
            .add("month", dataModel.month)
            .add("day", dataModel.day)
            .add("ganZhiList", getGanZhiListJsonStr(7))
            .add("naYinYear", naYinYear)
            .add("sex", GenderFormatter.formatGender(sex))

        api.asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ onLiuNianLoaded(it) }, { dismissLoading() })
    }

    /**
     * Only a ComposingStickDetailTabActivity host gets the tai ji call, with arguments false and
     * true.
     */
    fun updateActivityTaiJi() {
        mActivity.let {
            if (it is ComposingStickDetailTabActivity) {
                it.updateTaiJiVisibility(false, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a request made for the destroyed view is not carried into the next one.
        pendingVipUpdate = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A banner update requested before the view existed runs once here.
        if (pendingVipUpdate) {
            updateDaYunVipVisibility()
            pendingVipUpdate = false
        }
    }

    /**
     * Runs after mModel is assigned; each listener object receives its view, 400L and this
     * fragment.
     */
    fun initClickListeners() {
        view?.findViewById<TextView>(R.id.tvHideDaYunShenSha)?.let {
            it.setOnClickListener(SeniorInfoToggleDaYunListener(it, 400L, this))
        }
        view?.findViewById<TextView>(R.id.tvShowDaYunShenSha)?.let {
            it.setOnClickListener(ShowShenShaClickListener(it, 400L, this))
        }

        view?.findViewById<SwitchCompat>(R.id.switchDaYun)?.setOnCheckedChangeListener { buttonView, isChecked ->
            onLiuNianSwitchChanged(buttonView, isChecked)
        }
        view?.findViewById<TextView>(R.id.tvIntelligentSiZhu)?.let {
            it.setOnClickListener(SeniorInfoOpenTabListener(it, 400L, this))
        }

        view?.findViewById<TextView>(R.id.tvGeJu)?.let {
            it.setOnClickListener(SeniorInfoOpenDetailListener(it, 400L, this))
        }

        view?.findViewById<ImageView>(R.id.ivBackToday)?.let {
            it.setOnClickListener(SeniorInfoCurrentDaYunListener(it, 400L, this))
        }

        view?.findViewById<LinearLayout>(R.id.viewDaYunOpenVip)?.let { v ->
            v.setOnClickListener(SeniorInfoRefreshPanelListener(v, 400L, this))
        }

        view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible)?.let { iconEye ->
            iconEye.setOnClickListener(SeniorInfoToggleIconListener(iconEye, 400L, this))
        }
        // A simulated tap runs the eye listener once right after it is bound, so its toggle takes
        // effect at start-up.
        view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible)?.performClick()
        // switchTms goes through the companion's onSwitchCheckedChanged, which ignores rapid
        // repeats.
        view?.findViewById<SwitchCompat>(R.id.switchTms)?.let {
            it.setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchCheckedChanged(this, buttonView, isChecked)
            }
        }

        view?.findViewById<TextView>(R.id.tvZodiac)?.let {
            it.setOnClickListener(ShowParaphraseClickListener(it, 400L, this))
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditCaseName).let {
            it.setOnClickListener(SeniorInfoTopButtonListener(it, 400L, this))
        }
    }

    /** Clears the flow-year selection (-1) in the flow-year list. */
    fun resetLiuNianSelection() {
        checkedPosition = -1
        mAdapterLiuNian1.updateCheckPosition(-1)
    }

    /** Redraws what depends on the selected pillars: the sui yun shen sha row and the chosen date. */
    fun refreshAllViews() {
        updateShenShaAdapter()
        updateSuiYunDate()
    }

    /** Empties the month, day and hour lists below the da yun before a new da yun loads. */
    fun clearDaYunDetail() {
        updateLiuYue(null, false)
        updateLiuRiList(null, false)
        updateLiuShi(null, false)
    }

    /** VIP banner over the day and hour panels: opens the VIP flow; UserEvent then refreshes the banner. */
    fun refreshLiuShiPanel() {
        openVipWithAd()
    }

    /**
     * Header text: the case name or the key_name argument, the dates and the zodiac; an icon
     * resource of -1 hides the image.
     */
    fun updateHeaderInfo() {
        (findCachedViewById(R.id.tvCaseName) as TextView?)?.text =
            mModel.baZiUserCase.caseName.takeIf { it.isNotEmpty() } ?: arguments?.getString(KEY_NAME).toString()
        (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.text = "公历：${mModel.baZiUserCase.solarCalendar}"
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.text = "生肖：${mModel.baZiUserCase.animal}"
        (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.text = "农历：${mModel.baZi.lunarDateFormat}"

        val zodiacRes = WuXingUtils.getZodiacIconRes(mModel.baZiUserCase.animal)
        if (zodiacRes == -1) {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.isVisible = false
        } else {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.also {
                it.setImageResource(zodiacRes)
                it.isVisible = true
            }
        }
    }

    /**
     * Every listed section follows VIP status, the VIP banner included, and VIP users also reload
     * the da yun chain.
     */
    fun updateContentVisibility() {
        val isNotVip = !UserManager.getInstance().isVip
        (findCachedViewById(R.id.viewQiYunContent) as LinearLayout?)?.isVisible = !isNotVip
        (findCachedViewById(R.id.viewDaYunShenSha) as ConstraintLayout?)?.isVisible = !isNotVip
        (findCachedViewById(R.id.viewSuiYunShenSha) as ConstraintLayout?)?.isVisible = !isNotVip
        (findCachedViewById(R.id.viewSiZhuShenSha) as ConstraintLayout?)?.isVisible = !isNotVip
        (findCachedViewById(R.id.viewSiZhuGeJu) as LinearLayout?)?.isVisible = !isNotVip
        (findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout?)?.isVisible = !isNotVip
        if (!isNotVip) {
            updateDaYun()
        }
    }

    /**
     * The provider is called once; its baZiShenShaVo supplies the pillar, while type is the
     * request code passed in.
     */
    fun addDaYunShenShaModel(list: MutableList<SuiYunParamsModel>, type: Int, dataProvider: () -> DaYunDataModel) {
        dataProvider().also {
            val suiYunParamsModel = SuiYunParamsModel().apply {
                this.type = type
                this.tianGan = it.baZiShenShaVo.tianGan
                this.diZhi = it.baZiShenShaVo.diZhi
                this.title = it.baZiShenShaVo.title
            }
            upsertSuiYunParam(list, suiYunParamsModel)
        }
    }

    /**
     * A fresh adapter on each call, filled from mModel.xiYonShenList.
     */
    fun initLoveGodList() {
        val adapter = XiYongShenAdapter()
        (findCachedViewById(R.id.rvLoveGod) as RecyclerView?)?.layoutManager = LinearLayoutManager(mContext)
        (findCachedViewById(R.id.rvLoveGod) as RecyclerView?)?.adapter = adapter
        adapter.setList(mModel.xiYonShenList)
    }

    /**
     * One group titled 大运神煞, with one child per da yun row labelled with its tian gan, di zhi and
     * ": ".
     */
    fun initDaYunShenShaList() {
        val list = mutableListOf<SeniorShenShaModel>()
        val temp = SeniorShenShaModel().apply {
            title = "大运神煞"
        }
        val shenShaChildList = arrayListOf<SeniorShenShaChildModel>()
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

    /**
     * Same pattern as the day list: hide on empty input, reset the check to -1, toast only when
     * asked.
     */
    fun updateLiuShi(list: List<DaYunDataModel>?, showEmptyToast: Boolean) {
        (findCachedViewById(R.id.viewLiuShi) as ConstraintLayout?)?.isVisible = !list.isNullOrEmpty()
        (findCachedViewById(R.id.rvLiuShi) as RecyclerView?)?.scrollToPosition(0)
        mAdapterLiuShi.setFormatSettingMap(mModel.formatSettingMap)
        mAdapterLiuShi.updateCheckPosition(-1)
        mAdapterLiuShi.setList(list)
        if (list.isNullOrEmpty() && showEmptyToast) {
            Toast.makeText(requireActivity(), "暂无当前流时数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Invisible or logged-out states return early; when the banner view is not found the update is
     * deferred through needDaYunVipUpdate.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser || !UserManager.getInstance().isLogin) {
            return
        }
        if ((findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout) == null) {
            needDaYunVipUpdate = true
        } else {
            updateDaYunVipVisibility()
        }
    }

    fun updateComposingStick(list1: List<BaZiListOnSiZhuModel>?, list2: List<BaZiListOnSiZhuModel>?) {
        val list = mutableListOf<BaZiListOnSiZhuModel>()
        list1?.also { list += it }
        // The highlight is the last left column: left 2 and right 4 give 1 here, six columns are
        // under eight, so the title goes first and it becomes 2; an empty side forces -1.
        checkedLiuNianPosition = list.size - 1
        list2?.also { list += it }
        // Fewer than eight columns: prepend a title column and shift the checked index
        if (list.size < 8) {
            list.add(0, getTitleModel())
            checkedLiuNianPosition++
        }
        if (list1.isNullOrEmpty() || list2.isNullOrEmpty()) {
            checkedLiuNianPosition = -1
        }
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView)
            ?.layoutManager = GridLayoutManager(mContext, list.size)
        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView)
            ?.layoutManager = GridLayoutManager(mContext, list.size)
        // Sizing, settings and highlight are set before the list so the redraw uses them.
        mAdapterBasic1.setSizeLevel(maxZangGanCount(list))
        mAdapterBasic1.setFormatSettingMap(mModel.formatSettingMap)
        mAdapterBasic1.setHighlightPosition(checkedLiuNianPosition)
        mAdapterBasic1.setList(list)
        updateShenShaAdapter()
        mAdapterBasic2.setSwitchSettingModel(mModel.formatSettingMap)
        mAdapterBasic2.setList(list)
    }

    /**
     * Builds five slots, 小运, 流年, 流月, 流日, 流时 in that order, with / placeholders, then fills them
     * from the grid. Columns are walked from last to first, so when two share a title the leftmost
     * wins, and 大运 and 小运 both go to slot 0; nothing changes while the grid is empty.
     */
    fun updateShenShaAdapter() {
        val listModel = ArrayList<BaZiListOnSiZhuModel>()
        for (i in 4 downTo 0) {
            val item = BaZiListOnSiZhuModel()
            item.title = when (i) {
                4 -> "小运"
                3 -> "流年"
                2 -> "流月"
                1 -> "流日"
                else -> "流时"
            }
            item.tianGan = ""
            item.diZhi = "/"
            item.shenSha = ""
            listModel.add(item)
        }
        val itemSize = listModel.size

        if (mAdapterBasic1.data.isNotEmpty()) {
            for (i in mAdapterBasic1.data.size - 1 downTo 0) {
                val item = mAdapterBasic1.data[i]
                when {
                    // Both 大运 and 小运 rows go into the first slot
                    TextUtils.equals("大运", item.title) || TextUtils.equals(
                        "小运",
                        item.title
                    ) -> {
                        listModel[0] = item
                    }
                    else -> {
                        for (j in 0 until itemSize) {
                            if (TextUtils.equals(item.title, listModel[j].title)) {
                                listModel[j] = item
                                break
                            }
                        }
                    }
                }
            }

            // The row count is the tallest slot's shen sha count.
            var lineCount = listModel.maxOf { it.shenShaCount }

            mAdapterSuiYunShenSha.setLineCount(lineCount)
            mAdapterSuiYunShenSha.setSettings(mModel.formatSettingMap)
            mAdapterSuiYunShenSha.setList(listModel)
        }
    }

    /**
     * Age text for the deepest selection: the checked day, else the checked month, else month 2
     * day 4 of the chosen year, compared with the birth date by GanZhiCalc.calculateAge, which
     * returns years and months.
     */
    fun updateDateAndAge() {
        val daYunItem = mAdapterDaYun.checkData()
        val selectLiuYue = mAdapterLiuYue.checkData()
        val seleLiuRi = mAdapterLiuRi.checkData()
        val selDate: Lunar
        val year: String? = if ((findCachedViewById(R.id.switchDaYun) as SwitchCompat).isChecked) {
            val listLiuNian = mAdapterLiuNian2.getItem(mAdapterDaYun.baseCheckPosition).listYear
            // In grouped mode the child year counts only when strictly inside listYear, so ten
            // children allow indices 1 to 8; index 0, the last or -1 fall back to the da yun year,
            // then the current year.
            if (mLiuNianChildPosition > 0 && mLiuNianChildPosition < listLiuNian.size - 1) {
                mAdapterLiuNian2.getItem(mAdapterDaYun.baseCheckPosition).listYear[mLiuNianChildPosition].year
            } else {
                daYunItem?.daYunYear ?: DateUtils2.formatNow("yyyy")
            }
        } else {
            val item = mAdapterLiuNian1.checkData()
            // Plain mode: the checked year, then the da yun year, then the current year.
            item?.year ?: daYunItem?.daYunYear ?: DateUtils2.formatNow("yyyy")
        }
        if (seleLiuRi != null) {
            val lunar = Solar.fromYmd(
                seleLiuRi.year.toInt(),
                seleLiuRi.month.toInt(),
                seleLiuRi.day.toInt()
            ).lunar
            selDate = lunar
        } else if (selectLiuYue != null) {
            val lunar = Solar.fromYmd(
                selectLiuYue.year.toInt(),
                selectLiuYue.month.toInt(),
                selectLiuYue.day.toInt()
            ).lunar
            selDate = lunar
        } else {
            selDate = Solar.fromYmd(year!!.toInt(), 2, 4).lunar
        }

        val birthDate = Solar.fromYmd(
            mModel.baZi.year.toInt(), mModel.baZi.month, mModel.baZi.day
        ).lunar
        val age = GanZhiCalc.calculateAge(selDate, birthDate)
        val yearStr = age.first
        val liuYueStr = age.second
        (findCachedViewById(R.id.tvSelAge) as TextView).text = "${yearStr}岁${liuYueStr}月"
    }

    /**
     * Empty relation texts show 无.
     */
    fun showSuiYunRelation(relationModel: DaYunGanZhiRelationModel) {
        (findCachedViewById(R.id.tvSuiYunTianGan) as TextView?)?.text =
            relationModel.tianGanRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvSuiYunDiZhi) as TextView?)?.text =
            relationModel.diZhiRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvSuiYunZhengZhu) as TextView?)?.text =
            relationModel.ganZhiRelation.ifEmpty { "无" }
    }

    /**
     * Four-column shen sha grid for the chart's own pillars, with rows sized by maxShenShaValue.
     */
    fun setupBaZiList() {
        // 四柱各柱神煞
        val baZiAdapter = BaZiListAdapter3(true)
        (findCachedViewById(R.id.rvSiZhuShenSha) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 4)
        (findCachedViewById(R.id.rvSiZhuShenSha) as RecyclerView?)?.adapter = baZiAdapter
        baZiAdapter.setLineCount(mModel.maxShenShaValue())
        baZiAdapter.setSettings(mModel.formatSettingMap)
        baZiAdapter.setList(mModel.baZiListOnSiZhu)
    }

    /**
     * Hidden unless a day or hour is checked; the date comes from the day, else the month, and a
     * checked hour appends liuHourTime, so month plus hour without a day gives 选择时间：Y年M月D日
     * followed by the hour.
     */
    fun updateSuiYunDate() {
        val liuRi = mAdapterLiuRi.checkData()
        val liuShi = mAdapterLiuShi.checkData()
        if (liuRi == null && liuShi == null) {
            (findCachedViewById(R.id.tvSuiYunDate) as TextView).visibility = View.GONE
        } else {
            val dyModel = mAdapterLiuYue.checkData()
            var result = "选择时间："
            if (liuRi != null) {
                result = "选择时间：${liuRi.year}年${liuRi.month}月${liuRi.day}日"
            } else if (dyModel != null) {
                result = "选择时间：${dyModel.year}年${dyModel.month}月${dyModel.day}日"
            }
            if (liuShi != null) {
                result += " ${liuShi.liuHourTime}"
            }
            (findCachedViewById(R.id.tvSuiYunDate) as TextView).text = result
            (findCachedViewById(R.id.tvSuiYunDate) as TextView).visibility = View.VISIBLE
        }
    }

    /**
     * ziZuo and xinYun are the only children registered for clicks, and both are routed to
     * onBasicItemClick.
     */
    fun setupGanZhiStick() {
        mAdapterBasic2 = BaZiMajorAdapter()
        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 5)
        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)?.adapter = mAdapterBasic2
        mAdapterBasic2.addChildClickViewIds(R.id.bazi_basic_ziZuo, R.id.bazi_basic_xinyun)
        mAdapterBasic2.setOnItemChildClickListener { adapter, view, position ->
            onBasicItemClick(adapter, view, position)
        }
    }

    // 干支关系
    fun updateGanZhiRelation() {
        val formatSetting = mModel.formatSettingMap
        val majorGan = formatSetting.majorYuanJuTg == 1
        val majorZhi = formatSetting.majorYuanJuDz == 1
        val majorZheng = formatSetting.majorYuanJuZz == 1
        val suiYunGan = formatSetting.majorSuiYunTg == 1
        val suiYunZhi = formatSetting.majorSuiYunDz == 1
        val suiYunZheng = formatSetting.majorSuiYunZz == 1
        // The divider shows only when both the chart and the sui yun groups have an enabled row;
        // the container hides only when neither does.
        val majorEmpty = !majorGan && !majorZhi && !majorZheng
        val suiYunEmpty = !suiYunGan && !suiYunZhi && !suiYunZheng
        (findCachedViewById(R.id.viewLineGanZhiRelation) as View).visibility = if (majorEmpty || suiYunEmpty) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.viewGanZhiRelation) as View?)?.visibility = if (majorEmpty && suiYunEmpty) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.viewHeavenlyStem) as LinearLayout?)?.visibility = if (majorGan) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewEarthlyBranches) as LinearLayout?)?.visibility = if (majorZhi) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewZhengZhu) as LinearLayout?)?.visibility = if (majorZheng) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewSuiYunTianGan) as LinearLayout?)?.visibility = if (suiYunGan) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewSuiYunDiZhi) as LinearLayout?)?.visibility = if (suiYunZhi) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.viewSuiYunZhengZhu) as LinearLayout?)?.visibility = if (suiYunZheng) View.VISIBLE else View.GONE
        val relation = mModel.ganZhiRelationsMap
        (findCachedViewById(R.id.tvHeavenlyStem) as TextView?)?.text = relation.tianGanRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvEarthlyBranches) as TextView?)?.text = relation.diZhiRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvZhengZhu) as TextView?)?.text = relation.ganZhiRelation.ifEmpty { "无" }
    }

    /**
     * switchTms goes off first; single forces a reload even without a check change and is passed
     * as both reset and selectYear, and the selections and lower lists are cleared before loading.
     */
    fun onDaYunSelected(position: Int, single: Boolean) {
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        if (mAdapterDaYun.updateCheckPosition(position) || single) {
            checkedPosition = -1
            mLiuNianChildPosition = -1
            clearDaYunDetail()
            loadDaYunData(position, single, single)
        }
    }

    /**
     * Same pattern for months; updateCheck only controls the empty toast.
     */
    fun updateLiuYue(list: List<DaYunDataModel?>?, updateCheck: Boolean) {
        (findCachedViewById(R.id.viewLiuYue) as ConstraintLayout?)?.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.rvLiuYue) as RecyclerView?)?.scrollToPosition(0)
        mAdapterLiuYue.setFormatSettingMap(mModel.formatSettingMap)
        mAdapterLiuYue.updateCheckPosition(-1)
        mAdapterLiuYue.setList(list)
        if (list.isNullOrEmpty() && updateCheck) {
            Toast.makeText(requireActivity(), "暂无当前流月数据", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayoutId() = R.layout.fragment_cs_senior_info2

    /**
     * The si ling label shows when the key_switch_si_ling_set preference (default true) is on and
     * LunarFestivals returns text for the stored id, the month branch and the lunar day offset;
     * WuXingUtils picks the colour from that text.
     */
    fun showSiLing() {
        val sharePre = SharedPrefsHelper(mContext, "sp_name_constant")
        if (sharePre.getBoolean("key_switch_si_ling_set", true)) {
            val id = sharePre.getInt("key_si_ling_set_id", 1)
            val index = mModel.baZi.diffDaysByLunar
            val sl = LunarFestivals.getLunarGanZhi(id, mModel.baZi.diZhiMonth, index)
            if (!TextUtils.isEmpty(sl)) {
                val lunar = SpanUtils().apply {
                    append("司令：")
                    append(sl)
                    setForegroundColor(
                        ContextCompat.getColor(
                            mContext,
                            WuXingUtils.getWuXingColorRes(sl)
                        )
                    )
                }
                tvSiLing?.text = lunar.create()

                tvSiLing?.visibility = View.VISIBLE
            } else {
                tvSiLing?.visibility = View.GONE
            }

        } else {
            tvSiLing?.visibility = View.GONE
        }
    }

    fun addSuiYunParams(list: MutableList<SuiYunParamsModel>) {
        if (switchDaYun.isChecked) {
            // When switchDaYun is checked, the year comes from mAdapterLiuNian2 at the mAdapterDaYun
            // position, then from listYear at checkedPosition. That index must be 0 or more, so a
            // year has to be selected before this runs.
            val liuNian =
                mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition] as LiuNianModel
            val liuNian2 =
                liuNian.listYear[checkedPosition] as LiuNianChildModel

            val bean = SuiYunParamsModel()
            bean.type = liuNian2.baZiShenShaVo.type
            bean.tianGan = liuNian2.baZiShenShaVo.tianGan
            bean.diZhi = liuNian2.baZiShenShaVo.diZhi
            bean.title = liuNian2.baZiShenShaVo.title
            upsertSuiYunParam(list, bean)

            // The xiao yun pillar is a second upsert, so it replaces a column of its own type
            // rather than the year entry.
            val daYun = mAdapterDaYun.checkData() as DaYunYearMapModel
            if (daYun.isXiaoYun() == 1) {
                val bean2 = SuiYunParamsModel()
                bean2.type = liuNian2.xiaoYunPaiPanData.type
                bean2.tianGan = liuNian2.xiaoYunPaiPanData.tianGan
                bean2.diZhi = liuNian2.xiaoYunPaiPanData.diZhi
                bean2.title = liuNian2.xiaoYunPaiPanData.title
                upsertSuiYunParam(list, bean2)
            }
        } else {
            // Without switchDaYun both entries come from the checked item in mAdapterLiuNian1
            // instead of listYear.
            val liuNian = mAdapterLiuNian1.checkData() as DaYunDataModel
            val bean = SuiYunParamsModel()
            bean.type = liuNian.baZiShenShaVo.type
            bean.tianGan = liuNian.baZiShenShaVo.tianGan
            bean.diZhi = liuNian.baZiShenShaVo.diZhi
            bean.title = liuNian.baZiShenShaVo.title
            upsertSuiYunParam(list, bean)

            val daYun = mAdapterDaYun.checkData() as DaYunYearMapModel
            if (daYun.isXiaoYun() == 1) {
                val bean2 = SuiYunParamsModel()
                bean2.type = liuNian.xiaoYunBaZiShenShaVo.type
                bean2.tianGan = liuNian.xiaoYunBaZiShenShaVo.tianGan
                bean2.diZhi = liuNian.xiaoYunBaZiShenShaVo.diZhi
                bean2.title = liuNian.xiaoYunBaZiShenShaVo.title
                upsertSuiYunParam(list, bean2)
            }
        }
    }

    fun syncLiuNianSelection() {
        val pos = mAdapterDaYun.baseCheckPosition
        // pos indexes both mAdapterDaYun and mAdapterLiuNian2, so each list is bounds-checked before
        // the cast; the update is skipped when mAdapterLiuNian1 has no items yet.
        if (pos < 0 || pos >= mAdapterDaYun.data.size) {
            return
        }
        if (mAdapterLiuNian1.data.isEmpty()) {
            return
        }
        if (pos >= mAdapterLiuNian2.data.size) {
            return
        }
        val selectedDaYun = mAdapterLiuNian2.data[pos] as LiuNianModel
        // The selection is set on the model first, then mAdapterLiuNian1's checked position is
        // brought into line with the same checkedPosition.
        selectLiuNianChild(selectedDaYun, checkedPosition)
        mAdapterLiuNian1.updateCheckPosition(checkedPosition)
    }

    // Index of the first pillar whose type is 1, or 4 when there is none
    fun findTypeOneIndex() = mAdapterBasic1.data.indexOfFirst { it.type == 1 }.takeIf { it >= 0 } ?: 4

    /**
     * Static bridges that listener classes and other screens call, passing the fragment
     * explicitly.
     */
    companion object {

        /**
         * A null model is ignored and the current one kept.
         */
        fun setModel(fragment: CSSeniorInfoFragment, model: CSBasicModel?) {
            model?.let { fragment.mModel = it }
        }

        fun setCachedText(fragment: CSSeniorInfoFragment, value: String) {
            fragment.naYinYear = value
        }

        fun applyStateFlag(fragment: CSSeniorInfoFragment, id: Int, flag: Boolean) {
            fragment.onDaYunSelected(id, flag)
        }

        // Bit 2 of the mask selects the default value of flag
        fun setStateFlagDefault(fragment: CSSeniorInfoFragment, id: Int, flag: Boolean, mask: Int, marker: Any?) {
            // mask 2 or 3 forces false, while mask 0 or 1 keeps flag.
            fragment.onDaYunSelected(id, if ((mask and 2) != 0) false else flag)
        }

        // Bits 1 and 2 of the mask select the default (null) for each list
        fun setLeftRightListsDefault(fragment: CSSeniorInfoFragment, leftList: List<BaZiListOnSiZhuModel>?, rightList: List<BaZiListOnSiZhuModel>?, mask: Int, marker: Any?) {
            // mask 3 nulls both lists, leaving a title-only grid with highlight -1; mask 1 keeps
            // only the right list.
            fragment.updateComposingStick(if ((mask and 1) != 0) null else leftList, if ((mask and 2) != 0) null else rightList)
        }

        // Bit 2 of the mask selects the default value of flag
        fun setDaYunListDefault(fragment: CSSeniorInfoFragment, list: List<DaYunDataModel>, flag: Boolean, mask: Int, marker: Any?) {
            fragment.updateLiuYue(list, if ((mask and 2) != 0) false else flag)
        }

        /**
         * Same effect as a plain year tap: selects i with the loading indicator shown.
         */
        fun onItemClickRefresh(fragment: CSSeniorInfoFragment, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            fragment.selectLiuNianPosition(i, false)
        }

        /**
         * Each one-liner forwards to the fragment method it calls, which decides the effect
         * whatever the bridge is named; reloadLiuShiData updates the header and refreshTimeFilter
         * applies VIP visibility.
         */
        fun refreshLiuShiPanel(fragment: CSSeniorInfoFragment) { fragment.refreshLiuShiPanel() }
        fun refreshDaYunList(fragment: CSSeniorInfoFragment) { fragment.updateDaYun() }
        fun refreshSectionVisibility(fragment: CSSeniorInfoFragment) { fragment.updateSectionVisibility() }
        fun refreshCaseInfoOf(fragment: CSSeniorInfoFragment) { fragment.refreshCaseInfo() }
        fun refreshTimeFilter(fragment: CSSeniorInfoFragment) { fragment.updateContentVisibility() }
        fun refreshShowFlags(fragment: CSSeniorInfoFragment) { fragment.updateYunViews() }
        fun openCaseNameEditor(fragment: CSSeniorInfoFragment) {fragment.editCaseName()}
        fun getModel(fragment: CSSeniorInfoFragment): CSBasicModel? = fragment.mModel
        fun getLiuRiAdapter(fragment: CSSeniorInfoFragment): DaYunAdapter4? = fragment.mAdapterLiuRi
        fun getAdapterLiuShi(fragment: CSSeniorInfoFragment): DaYunAdapter3 = fragment.mAdapterLiuShi
        fun checkStateOf(fragment: CSSeniorInfoFragment): Boolean = fragment.isDayAdjusting()
        fun bindClickListeners(fragment: CSSeniorInfoFragment) { fragment.initClickListeners() }
        fun reloadLiuShiData(fragment: CSSeniorInfoFragment) { fragment.updateHeaderInfo() }

        fun onSwitchCheckedChanged(fragment: CSSeniorInfoFragment, buttonView: CompoundButton, isChecked: Boolean) {
            // Also runs when other handlers set isChecked to false; changes inside ClickUtils'
            // rapid-click window are ignored, so the grid is not rebuilt for them.
            if (ClickUtils.isRapidClick()) return
            fragment.refreshComposingStickLists()
        }

        /**
         * Day taps: switchTms goes off, and a changed check updates the age and loads the hours.
         */
        @JvmStatic
        fun onLiuRiItemClick(
            fragment: CSSeniorInfoFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            (fragment.findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false

            if (fragment.mAdapterLiuRi.updateCheckPosition(position)) {
                // 更新日期和年龄
                fragment.updateDateAndAge()
                // 加载数据
                fragment.loadLiuRiData(position)
            }
        }
        /**
         * The key newInstance stores the name under, read back by updateHeaderInfo.
         */
        private const val KEY_NAME = "key_name"

        /**
         * The key_name and key_sex entries are read back by initKotlinWidget, refreshCaseInfo and
         * updateHeaderInfo.
         */
        @JvmStatic
        fun newInstance(name: String, sex: String): BaseFragment {
            val bundle = Bundle().apply {
                putString("key_name", name)
                putString("key_sex", sex)
            }
            return CSSeniorInfoFragment().apply {
                arguments = bundle
            }
        }
    }
}
