/*
 * Runs a bottom popup where the user drills down from a DaYun period through year, month, day and
 * hour. Each level is loaded from the server when an item in the level above is clicked. Each
 * click handler checks its item, trims `result` to the levels above, appends its own pillar,
 * repaints the summary with setView, then starts the matching getDaYunLiu*Date request. Each
 * request first rebuilds the stem and branch strings from the natal pillars plus every adapter's
 * checked item. Each response refills the next level and empties the levels below it. The
 * switchDaYun toggle chooses between a locally built year grid and the server's flat year list.
 */
package com.telmerel.sixjfkd.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunAdapter3
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunAdapter5
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.entity.DaYunYearMapModel
import com.telmerel.sixjfkd.entity.LiuNianChildModel
import com.telmerel.sixjfkd.entity.LiuNianModel
import com.blankj.utilcode.util.SpanUtils
import com.nlf.calendar.Lunar
import rxhttp.wrapper.param.RxHttp

/**
 * Shown as an XPopup bottom sheet. Every request sends naYinYear and composingStickCaseModel.sex.
 * daYunYearMap supplies both the DaYun list and one row of the year grid per entry.
 */
class ReportDownloadDialog(
    val mContext: BaseActivity,
    val naYinYear: String,
    val daYunYearMap: ArrayList<DaYunYearMapModel>,
    val composingStickCaseModel: ComposingStickCaseModel,
    onCallback: (ArrayList<BaZiListOnSiZhuModel>, ComposingStickCaseModel, String, String) -> Unit,
) : BottomPopupView(mContext) {
    val onCallback: (ArrayList<BaZiListOnSiZhuModel>, ComposingStickCaseModel, String, String) -> Unit
    /**
     * Holds the selected pillar for each level, by index: 0 DaYun, 1 year, 2 month, 3 day, 4 hour.
     * setView fills one summary column per index below its size, and getSiZhuSuiYunParams reads it
     * deepest level first.
     */
    var result = ArrayList<BaZiListOnSiZhuModel>()

    /**
     * These two fields hold dash-joined stems and branches sent with every request.
     * resetSiZhuParams rebuilds them right before each call, so they follow the current
     * selections.
     */
    private var siZhuTianGanArr = ""
    private var siZhuDiZhiArr = ""

    //选中的流年位置
    private var mLiuNianChildPosition = -1

    /**
     * All five level adapters are lateinit and built in onCreate. resetSiZhuParams reads every one
     * of them, so none can be touched before onCreate has run.
     */
    private lateinit var mAdapterDaYun: DaYunYearAdapter
    /**
     * The year grid has one LiuNianModel row per daYunYearMap entry, in the same order. Its data
     * can therefore be indexed by mAdapterDaYun.baseCheckPosition.
     */
    private lateinit var mAdapterLiuNian2: LiuNianAdapter
    private lateinit var mAdapterLiuNian1: DaYunAdapter
    private lateinit var mAdapterLiuYue: DaYunAdapter5
    private lateinit var mAdapterLiuRi: DaYunAdapter4
    private lateinit var mAdapterLiuShi: DaYunAdapter3

    /**
     * Holds the full month list from the last getLiuMonth response, including the trailing entry
     * that is dropped from display. getDaYunLiuDayDate uses entry i+1 as the end of month i. It
     * stays null until the first month load.
     */
    private var listLiuYueAll: List<DaYunDataModel>? = null

    /**
     * These comma-joined stems and branches are filled only by getSiZhuSuiYunParams.
     */
    var suiYunTianGanArr = ""
    var suiYunDiZhiArr = ""

    init {
        this.onCallback = onCallback
    }

    /**
     * 获取选中流月下的流日数据
     */
    private fun getDaYunLiuDayDate(position: Int) {
        // Both guards run before showTip, so an early return leaves no loading tip open.
        if (listLiuYueAll == null || listLiuYueAll!!.isEmpty()) {
            Toast.makeText(mContext, "暂无对应流日数据(01)", Toast.LENGTH_SHORT).show()
            return
        }

        // The day range runs from the clicked month to the next entry. The shown month list is one
        // shorter than listLiuYueAll, so each shown position has a successor. Example: 13 entries
        // are returned and 12 are shown; clicking index 11 sends entries 11 and 12 as start and
        // end.
        val LStartPosi = position + 1
        if (LStartPosi >= (listLiuYueAll?.size ?: 0)) {
            Toast.makeText(mContext, "暂无对应流日数据(02)", Toast.LENGTH_SHORT).show()
            return
        }

        (mContext as BaseActivity).showTip("正在加载")

        // This runs after the click handler has already checked this month, so the month's stem
        // and branch are included in the params.
        resetSiZhuParams()

        val LZhiKaiShi: DaYunDataModel? = listLiuYueAll!![position]
        val LYouJieShu: DaYunDataModel? = listLiuYueAll!![LStartPosi]

        RxHttp.postForm("api/paiPan/getLiuDay")
            .add("userId", UserManager.getInstance().getUserId())
            .add("year", LZhiKaiShi!!.year)
            .add("month", LZhiKaiShi.month)
            .add("day", LZhiKaiShi.day)
            .add("nextTimeYear", LYouJieShu!!.year)
            .add("nextTimeMonth", LYouJieShu.month)
            .add("nextTimehDay", LYouJieShu.day)
            .add("siZhuTianGanArr", siZhuTianGanArr)
            .add("diZhiArr", siZhuDiZhiArr)
            .add("naYinYear", naYinYear)
            .add("sex", composingStickCaseModel.sex)
            .asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain<DaYunDataResp>(findViewById<QMUIAlphaImageButton>(R.id.icon_close)))
            .subscribe({ resp ->
                (mContext as BaseActivity).dismissTip()

                // On success the day list is shown, with a toast if it is empty. The hour level is
                // cleared because any hours shown belonged to the previous day.
                if (resp.code == 200) {
                    setLiuRiData(resp.obj.suiYunDataList, true)
                    setLiuShiData(null)
                } else {
                    Toast.makeText(mContext, resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, { (mContext as BaseActivity).dismissTip() })
    }

    /**
     * Loads hours for the day at position in mAdapterLiuRi. Hour is the deepest level, so nothing
     * below it needs clearing on success.
     */
    private fun getDaYunLiuHourDate(position: Int) {
        (mContext as BaseActivity).showTip("正在加载")

        resetSiZhuParams()

        val liuRiData  = mAdapterLiuRi.getItem(position)

        RxHttp.postForm("api/paiPan/getLiuHour")
            .add("userId", UserManager.getInstance().getUserId())
            .add("year", liuRiData.year)
            .add("month", liuRiData.month)
            .add("day", liuRiData.day)
            .add("siZhuTianGanArr", siZhuTianGanArr)
            .add("diZhiArr", siZhuDiZhiArr)
            .add("naYinYear", naYinYear)
            .add("sex", composingStickCaseModel.sex)
            .asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain<DaYunDataResp>(findViewById<QMUIAlphaImageButton>(R.id.icon_close)))
            .subscribe({ resp ->
                (mContext as BaseActivity).dismissTip()

                if (resp.code == 200) {
                    setLiuShiData(resp.obj.suiYunDataList, true)

                } else {
                    Toast.makeText(mContext, resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, { (mContext as BaseActivity).dismissTip() })
    }

    /**
     * Loads the year level for the DaYun at position. The loading tip here is always shown;
     * showLoading is only passed on to the month request that may follow.
     */
    private fun getDaYunLiuNianDate(position: Int, showLoading: Boolean = true) {
        (mContext as BaseActivity).showTip("正在加载")

        resetSiZhuParams()

        val daYunData = mAdapterDaYun.getItem(position)
        val request = RxHttp.postForm("api/paiPan/getLiuNian")
            .add("userId", UserManager.getInstance().getUserId())
            .add("year", daYunData.daYunYear)
            .add("siZhuTianGanArr", siZhuTianGanArr)
            .add("diZhiArr", siZhuDiZhiArr)
            .add("naYinYear", naYinYear)
            .add("sex", composingStickCaseModel.sex)


        // A XiaoYun entry also sends the next DaYun's start year and the case year, but only when
        // a next entry exists. The last entry in the list sends neither.
        if (daYunData.isXiaoYun() == 1) {
            if ((position + 1) < mAdapterDaYun.data.size) {
                request.add("nextDaYunYear", mAdapterDaYun.getItem(position + 1).daYunYear)
                request.add("caseYear", composingStickCaseModel.year)
            }
        }

        // The response is bound through RxLife to the close button view. It is delivered on the
        // main thread and dropped once that view is detached.
        request.asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain<DaYunDataResp>(findViewById<QMUIAlphaImageButton>(R.id.icon_close)))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    val dto = resp.obj

                    // With switchDaYun on, the flow continues through setLiuNianData2. It either
                    // clears the grid highlight when no year is chosen, or goes straight on to
                    // load months for mLiuNianChildPosition.
                    if (findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
                        // A stored year index at or past the length of this DaYun's list has no
                        // matching year. In that case only a toast is shown.
                        if (mLiuNianChildPosition < dto.suiYunDataList.size) {
                            // When a year is chosen, the tip stays open here. The month request
                            // started by setLiuNianData2 dismisses it when it finishes.
                            if (mLiuNianChildPosition < 0) {
                                (mContext as BaseActivity).dismissTip()
                            }

                            setLiuNianData2(dto.suiYunDataList, showLoading, daYunData.isXiaoYun() == 1)
                            // This list is set after the month request has started. With the
                            // switch on, that request reads its year from the grid rather than
                            // from this list.
                            mAdapterLiuNian1.setList(dto.suiYunDataList)
                            mAdapterLiuNian1.updateCheckPosition(mLiuNianChildPosition)

                        } else {
                            (mContext as BaseActivity).dismissTip()
                            Toast.makeText(mContext, "暂无当前流年数据.", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // With the switch off, the flat list is reset with nothing checked. The
                        // grid highlight is then synced to mLiuNianChildPosition + 1, because grid
                        // child 0 is the start-year header. When no year is chosen, -1 + 1 = 0 is
                        // passed, which clears every highlight.
                        setLiuNianData(dto.suiYunDataList)
                        (mContext as BaseActivity).dismissTip()

                        if (!mAdapterLiuNian2.data.isEmpty()) {
                            // Grid rows and DaYun entries share indices, so the checked DaYun
                            // selects its own row.
                            val model = mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition]

                            updateLiuNian2CheckPosition(model, mLiuNianChildPosition + 1)
                        }
                    }

                    // These run synchronously, before any month response arrives, so month, day
                    // and hour are always emptied first. A month request started above refills
                    // months later.
                    setLiuYueData(null)
                    setLiuRiData(null)
                    setLiuShiData(null)

                } else {
                    Toast.makeText(mContext, resp.msg, Toast.LENGTH_SHORT).show()
                    (mContext as BaseActivity).dismissTip()
                }
            }, { (mContext as BaseActivity).dismissTip() })
    }

    /**
     * Loads months for one year. With the switch on, position is a year index and the year is read
     * from grid child position + 1, which skips the header. Otherwise position indexes
     * mAdapterLiuNian1 directly.
     */
    private fun getDaYunLiuYueDate(position: Int, showLoading: Boolean = true) {
        if (showLoading) (mContext as BaseActivity).showTip("正在加载")

        resetSiZhuParams()

        var year = ""
        if (findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
            val liuNianModel =
                mAdapterLiuNian2.data[mAdapterDaYun.baseCheckPosition]
            // Example: position 2 reads listYear[3], which is the third year of the checked
            // DaYun's row.
            year = liuNianModel.listYear[position + 1].year
        } else {
            year = mAdapterLiuNian1.getItem(position).year
        }

        RxHttp.postForm("api/paiPan/getLiuMonth")
            .add("userId", UserManager.getInstance().getUserId())
            .add("year", year)
            .add("siZhuTianGanArr", siZhuTianGanArr)
            .add("diZhiArr", siZhuDiZhiArr)
            .add("naYinYear", naYinYear)
            .add("sex", composingStickCaseModel.sex)
            .asClass(DaYunDataResp::class.java)
            .to(RxLife.toMain<DaYunDataResp>(findViewById<QMUIAlphaImageButton>(R.id.icon_close)))
            .subscribe({ resp ->
                (mContext as BaseActivity).dismissTip()

                if (resp.code == 200) {
                    val dto = resp.obj

                    // The copy is taken before the last element is removed, so listLiuYueAll keeps
                    // one more entry than the month list shown.
                    listLiuYueAll = dto.suiYunDataList.toList()
                    //先删除最后元素
                    if (dto.suiYunDataList.isNotEmpty()) dto.suiYunDataList.removeAt(dto.suiYunDataList.size - 1)

                    // Months are shown with an empty-data toast. Day and hour are cleared because
                    // they belonged to the previous year.
                    setLiuYueData(dto.suiYunDataList, true)

                    setLiuRiData(null)
                    setLiuShiData(null)

                } else {
                    Toast.makeText(mContext, resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, { (mContext as BaseActivity).dismissTip() })
    }

    /**
     * 拼接岁运与本命四柱的天干、地支参数
     */
    fun getSiZhuSuiYunParams() {
        // Walks result deepest level first, then appends the natal year, month, day and hour, with
        // each value followed by a comma. Example: result = [DaYun, year] gives
        // "yearStem,dayunStem,Y,M,D,H," with the trailing comma kept.
        val siZhuTianGanArrs = SpanUtils()
        val siZhuDiZhiArrs = SpanUtils()

        for (index in this.result.size - 1 downTo 0) {
            val baZiShenShaVo = this.result[index]

            siZhuTianGanArrs.append(baZiShenShaVo.tianGan)
            siZhuTianGanArrs.append(",")

            siZhuDiZhiArrs.append(baZiShenShaVo.diZhi)
            siZhuDiZhiArrs.append(",")
        }

        siZhuTianGanArrs.append(composingStickCaseModel.tianGanYear).append(",")
            .append(composingStickCaseModel.tianGanMonth).append(",")
            .append(composingStickCaseModel.tianGanDay).append(",")
            .append(composingStickCaseModel.tianGanHour).append(",")

        siZhuDiZhiArrs.append(composingStickCaseModel.diZhiYear).append(",")
            .append(composingStickCaseModel.diZhiMonth).append(",")
            .append(composingStickCaseModel.diZhiDay).append(",")
            .append(composingStickCaseModel.diZhiHour).append(",")

        // Only these two public fields change. siZhuTianGanArr and siZhuDiZhiArr use dashes and
        // the natal order hour to year, and are left as they were.
        suiYunTianGanArr = siZhuTianGanArrs.create().toString()
        suiYunDiZhiArr = siZhuDiZhiArrs.create().toString()
    }

    /**
     * Clicking a DaYun restarts the chain: the year choice is reset to -1, result holds only this
     * DaYun's pillar, and the year level is fetched. This happens only when
     * updateCheckPosition(position) returns true.
     */
    private fun initDaYunAdapter() {
        mAdapterDaYun = DaYunYearAdapter().also {
            findViewById<RecyclerView>(R.id.rvDaYun).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvDaYun).adapter = it
            it.setOnItemClickListener { adapter, view, position ->
                if (it.updateCheckPosition(position)) {
                    mLiuNianChildPosition = -1
                    val daYunModel: DaYunYearMapModel = it.getItem(position)

                    // DaYun is the top level, so result is cleared completely rather than trimmed.
                    result.clear()

                    result.add(daYunModel.yunPaiPanData)

                    setView()

                    getDaYunLiuNianDate(position)
                }
            }
            // The list starts with no DaYun checked, so resetSiZhuParams adds no DaYun pillar
            // until one is picked.
            it.updateCheckPosition(-1)
            it.setList(daYunYearMap)
        }
    }

    /**
     * This adapter is attached to rvLiuNian after the grid adapter. Because of the onCreate order,
     * it is the adapter that rvLiuNian ends up showing.
     */
    private fun initLiuNianAdapter() {
        mAdapterLiuNian1 = DaYunAdapter().also {
            findViewById<RecyclerView>(R.id.rvLiuNian).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvLiuNian).adapter = it
            it.setOnItemClickListener { adapter, view, position ->
                if (it.updateCheckPosition(position)) {
                    // Stores the flat-list index. The grid refers to the same year as this index
                    // plus one.
                    mLiuNianChildPosition = position
                    val dto: DaYunDataModel = it.getItem(position)

                    // Keeps only the DaYun entry before the year is appended. If result is empty,
                    // it stays empty and the year lands at index 0.
                    resetResultData(1)

                    result.add(dto.baZiShenShaVo)

                    setView()

                    getDaYunLiuYueDate(position)
                }
            }
        }
    }

    /**
     * In the year grid, a child click selects both the DaYun row and the year. It then reloads
     * years with showLoading false, so the chain carries on into months under the tip already
     * shown.
     */
    private fun initLiuNianAdapter2() {
        mAdapterLiuNian2 = LiuNianAdapter().also {
            findViewById<RecyclerView>(R.id.rvLiuNian).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvLiuNian).adapter = it
            it.setItemChildClickListener(object :LiuNianAdapter.OnItemChildClickListener{
                override fun onItemChildClick(parentPosition: Int, childPosition: Int, bean: LiuNianModel) {
                    if (bean.listYear[childPosition].yearValue.isEmpty()) return
                    // Grid child 0 is the header, so child k maps to year index k-1. A header
                    // click gives -1, which means no year is chosen.
                    mLiuNianChildPosition = childPosition - 1
                    updateLiuNian2CheckPosition(bean, childPosition)
                    // The DaYun is checked here without going through the DaYun click handler, so
                    // result is not cleared on this path.
                    mAdapterDaYun.updateCheckPosition(parentPosition)
                    getDaYunLiuNianDate(parentPosition, false)
                }

            })
        }
    }

    /**
     * A month click keeps DaYun and year in result, appends the month at index 2, and fetches days
     * for that month's range.
     */
    private fun initLiuYueAdapter() {
        mAdapterLiuYue = DaYunAdapter5().also {
            findViewById<RecyclerView>(R.id.rvLiuYue).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvLiuYue).adapter = it
            it.setOnItemClickListener { adapter, view, position ->
                if (it.updateCheckPosition(position)) {
                    val dto = it.getItem(position)

                    resetResultData(2)

                    result.add(dto.baZiShenShaVo)

                    setView()

                    getDaYunLiuDayDate(position)
                }
            }
        }
    }

    /**
     * A day click keeps three levels, appends the day at index 3, and fetches hours for it.
     */
    private fun initLiuRiAdapter() {
        mAdapterLiuRi = DaYunAdapter4().also {
            findViewById<RecyclerView>(R.id.rvLiuRi).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvLiuRi).adapter = it
            it.setOnItemClickListener { adapter, view, position ->
                if (it.updateCheckPosition(position)) {
                    val dto = it.getItem(position)

                    resetResultData(3)

                    result.add(dto.baZiShenShaVo)

                    setView()

                    getDaYunLiuHourDate(position)
                }
            }
        }
    }

    /**
     * Hour is the last level. A click only updates result and the summary; no request is sent.
     */
    private fun initLiuShiAdapter() {
        mAdapterLiuShi = DaYunAdapter3().also {
            findViewById<RecyclerView>(R.id.rvLiuShi).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvLiuShi).adapter = it
            it.setOnItemClickListener { adapter, view, position ->
                if (it.updateCheckPosition(position)) {
                    val dto = it.getItem(position)

                    resetResultData(4)

                    result.add(dto.baZiShenShaVo)

                    setView()
                }
            }
        }
    }

    /**
     * Builds the year grid locally, with no request. Each DaYun entry gives ten consecutive years
     * from its start year, framed by a header child holding the start year and a trailer holding
     * the end year. Each row has 12 children.
     */
    private fun loadLiuNian2Data() {
        val liuNianModels = ArrayList<LiuNianModel>()

        for (i in 0..<daYunYearMap.size) {
            val daYunYearMapModel: DaYunYearMapModel = daYunYearMap.get(i)

            // Throws NumberFormatException if daYunYear is not a plain integer.
            val yearStart=daYunYearMapModel.daYunYear.toInt()

            val liuNianModel = LiuNianModel()
            val items=ArrayList<LiuNianChildModel>()

            var liuNianCount: Int = daYunYearMapModel.liuNianCount

            // Example: daYunYear "1990" with liuNianCount 8 gives GanZhi labels for 1990 to 1997
            // and an empty first argument for 1998 and 1999. yearEnd becomes "1997".
            for (i2 in 0..9) {
                val year=yearStart + i2

                // Lunar.fromYmd takes a lunar date. The first day of the twelfth lunar month lies
                // inside that lunar year, so yearInGanZhi is that year's stem-branch pair.
                val lunar = Lunar.fromYmd(year, 12, 1)

                var childModel: LiuNianChildModel

                //只在流年返回的个数内显示
                if (i2 < liuNianCount) {
                    childModel = LiuNianChildModel(lunar.yearInGanZhi,year.toString())
                } else {
                    childModel = LiuNianChildModel("",year.toString())
                }

                items.add(childModel)
            }

            liuNianModel.listYear = items
            liuNianModel.yearStart = daYunYearMapModel.daYunYear
            // With liuNianCount 0, this yields the start year minus one.
            liuNianModel.yearEnd = (yearStart + (liuNianCount - 1)).toString()
            // Inserting the header at index 0 shifts the ten years to indices 1 to 10. That is why
            // callers add or subtract one between a grid child and a year index.
            liuNianModel.listYear.add(0,LiuNianChildModel(daYunYearMapModel.daYunYear, ""))
            liuNianModel.listYear.add(LiuNianChildModel(liuNianModel.yearEnd, ""))

            liuNianModels.add(liuNianModel)
        }

        mAdapterLiuNian2.setList(liuNianModels)
    }

    /**
     * 重置获取四柱数据
     */
    private fun resetResultData(size: Int) {
        // Keeps the first size entries of result, or none at all if result is shorter than size.
        // Example: [DaYun, year, month, day] with size 2 becomes [DaYun, year].
        val list = ArrayList<BaZiListOnSiZhuModel>()

        if (result.size >= size) {
            for (i in 0..<size) {
                list.add(result[i])
            }
        }

        this.result = list
    }

    /**
     * 重置四柱参数
     */
    private fun resetSiZhuParams() {
        //四柱天干
        val stringBuilder1 = SpanUtils()
        //四柱地支
        val stringBuilder2 = SpanUtils()

        //本命天干
        stringBuilder1.append(composingStickCaseModel.tianGanHour).append("-")
        // Natal pillars go in order hour, day, month, year, with each value followed by a dash.
        // With nothing selected, each string holds four dash-terminated entries.
        stringBuilder1.append(composingStickCaseModel.tianGanDay).append("-")
        stringBuilder1.append(composingStickCaseModel.tianGanMonth).append("-")
        stringBuilder1.append(composingStickCaseModel.tianGanYear).append("-")

        //本命地支
        stringBuilder2.append(composingStickCaseModel.diZhiHour).append("-")
        stringBuilder2.append(composingStickCaseModel.diZhiDay).append("-")
        stringBuilder2.append(composingStickCaseModel.diZhiMonth).append("-")
        stringBuilder2.append(composingStickCaseModel.diZhiYear).append("-")

        //大运
        if (mAdapterDaYun.baseCheckPosition >= 0 && mAdapterDaYun.getItem(mAdapterDaYun.baseCheckPosition) != null) {
            // A level contributes only while its adapter has a checked item. Refilling a level
            // resets its check to -1, so stale lower selections drop out. Example: with DaYun and
            // a year checked, each string holds six entries.
            val model = mAdapterDaYun.getItem(mAdapterDaYun.baseCheckPosition)
            stringBuilder1.append(model.yunPaiPanData.tianGan).append("-")
            stringBuilder2.append(model.yunPaiPanData.diZhi).append("-")
        }

        //流年
        if (mAdapterLiuNian1.baseCheckPosition >= 0 && mAdapterLiuNian1.getItem(mAdapterLiuNian1.baseCheckPosition) != null) {
            // The year level is always read from mAdapterLiuNian1, even while the grid drives
            // selection.
            val model = mAdapterLiuNian1.getItem(mAdapterLiuNian1.baseCheckPosition)

            stringBuilder1.append(model.tianGanYear).append("-")
            stringBuilder2.append(model.diZhiYear).append("-")
        }

        //流月
        if (mAdapterLiuYue.baseCheckPosition >= 0 && mAdapterLiuYue.getItem(mAdapterLiuYue.baseCheckPosition) != null) {
            // Each level contributes the field for its own granularity: a month item gives its
            // month stem and branch, a day item its day pair, and an hour item its hour pair.
            val model = mAdapterLiuYue.getItem(mAdapterLiuYue.baseCheckPosition)

            stringBuilder1.append(model.tianGanMonth).append("-")
            stringBuilder2.append(model.diZhiMonth).append("-")
        }

        //流日
        if (mAdapterLiuRi.baseCheckPosition >= 0 && mAdapterLiuRi.getItem(mAdapterLiuRi.baseCheckPosition) != null) {
            val model = mAdapterLiuRi.getItem(mAdapterLiuRi.baseCheckPosition)

            stringBuilder1.append(model.tianGanDay).append("-")
            stringBuilder2.append(model.diZhiDay).append("-")
        }

        //流时
        if (mAdapterLiuShi.baseCheckPosition >= 0 && mAdapterLiuShi.getItem(mAdapterLiuShi.baseCheckPosition) != null) {
            val model = mAdapterLiuShi.getItem(mAdapterLiuShi.baseCheckPosition)

            stringBuilder1.append(model.tianGanHour).append("-")
            stringBuilder2.append(model.diZhiHour).append("-")
        }

        siZhuTianGanArr = stringBuilder1.create().toString()
        siZhuDiZhiArr = stringBuilder2.create().toString()
    }

    /**
     * Unlike the other setters, this one always toasts when the list is empty. The check is
     * cleared before setList, so the new years start unselected.
     */
    private fun setLiuNianData(resultList: MutableList<DaYunDataModel>?) {
        val showView = resultList != null && resultList.isNotEmpty()
        findViewById<LinearLayout>(R.id.viewLiuNian).visibility = if (showView) View.VISIBLE else View.GONE

        findViewById<RecyclerView>(R.id.rvLiuNian).scrollToPosition(0)
        mAdapterLiuNian1.updateCheckPosition(-1)
        mAdapterLiuNian1.setList(resultList)

        if (resultList == null || resultList.isEmpty()) {
            Toast.makeText(mContext, "暂无当前流年数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the year section, then either clears the grid highlights when no year is chosen, or
     * loads months for the chosen year index. It reads data[0] of the grid, so an empty grid
     * throws.
     */
    private fun setLiuNianData2(resultList: MutableList<DaYunDataModel>?, showLoading: Boolean = true, isXiaoYun: Boolean = false) {
        val showView = resultList != null && !resultList.isEmpty()
        findViewById<LinearLayout>(R.id.viewLiuNian)
            .visibility = (if (showView) View.VISIBLE else View.GONE)

        if (mLiuNianChildPosition < 0) {
           val model =mAdapterLiuNian2.data[0]

            // A negative position selects nothing, so this call only clears the highlights; the
            // row passed in does not matter.
            updateLiuNian2CheckPosition(model, mLiuNianChildPosition)
        } else {
            getDaYunLiuYueDate(mLiuNianChildPosition, showLoading)
        }
    }

    /**
     * Each level setter follows the same pattern: set section visibility, scroll to the start,
     * clear the check so resetSiZhuParams ignores the level, then replace the list. Passing null
     * empties and hides the level.
     */
    private fun setLiuRiData(resultList: MutableList<DaYunDataModel>?, showEmptyToast: Boolean = false) {
        val showView = resultList != null && !resultList.isEmpty()
        findViewById<LinearLayout>(R.id.viewLiuRi).visibility = if (showView) View.VISIBLE else View.GONE

        findViewById<RecyclerView>(R.id.rvLiuRi).scrollToPosition(0)
        mAdapterLiuRi.updateCheckPosition(-1)
        mAdapterLiuRi.setList(resultList)

        if (showEmptyToast && (resultList == null || resultList.isEmpty())) {
            Toast.makeText(mContext, "暂无当前流日数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hours follow the same pattern; a toast appears only when showEmptyToast is set.
     */
    private fun setLiuShiData(resultList: MutableList<DaYunDataModel>?, showEmptyToast: Boolean = false) {
        val showView = resultList != null && !resultList.isEmpty()
        findViewById<LinearLayout>(R.id.viewLiuShi).visibility = if (showView) View.VISIBLE else View.GONE

        findViewById<RecyclerView>(R.id.rvLiuShi).scrollToPosition(0)
        mAdapterLiuShi.updateCheckPosition(-1)
        mAdapterLiuShi.setList(resultList)

        if (showEmptyToast && (resultList == null || resultList.isEmpty())) {
            Toast.makeText(mContext, "暂无当前流时数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Months follow the same pattern; a toast appears only when showEmptyToast is set.
     */
    private fun setLiuYueData(resultList: MutableList<DaYunDataModel>?, showEmptyToast: Boolean = false) {
        val showView = resultList != null && !resultList.isEmpty()
        findViewById<LinearLayout>(R.id.viewLiuYue).visibility = if (showView) View.VISIBLE else View.GONE

        findViewById<RecyclerView>(R.id.rvLiuYue).scrollToPosition(0)
        mAdapterLiuYue.updateCheckPosition(-1)
        mAdapterLiuYue.setList(resultList)

        if (showEmptyToast && (resultList == null || resultList.isEmpty())) {
            Toast.makeText(mContext, "暂无当前流月数据", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Resets all five summary columns to placeholders, then fills one column per entry in result.
     * Values come from each adapter's checked item, not from result, so result's size only decides
     * how many columns are filled.
     */
    private fun setView() {
        findViewById<TextView>(R.id.tvTianGanDayun).text = "-"
        findViewById<TextView>(R.id.tvZhuXingDayun).text = ""
        findViewById<TextView>(R.id.tvDiZhiDayun).text = "-"
        findViewById<TextView>(R.id.tvFuXingDayun).text = ""

        findViewById<TextView>(R.id.tvTianGanLiunian).text = "-"
        findViewById<TextView>(R.id.tvZhuXingLiunian).text = ""
        findViewById<TextView>(R.id.tvDiZhiLiunian).text = "-"
        findViewById<TextView>(R.id.tvFuXingLiunian).text = ""

        findViewById<TextView>(R.id.tvTianGanLiuyue).text = "-"
        findViewById<TextView>(R.id.tvZhuXingLiuyue).text = ""
        findViewById<TextView>(R.id.tvDiZhiLiuyue).text = "-"
        findViewById<TextView>(R.id.tvFuXingLiuyue).text = ""

        findViewById<TextView>(R.id.tvTianGanLiuri).text = "-"
        findViewById<TextView>(R.id.tvZhuXingLiuri).text = ""
        findViewById<TextView>(R.id.tvDiZhiLiuri).text = "-"
        findViewById<TextView>(R.id.tvFuXingLiuri).text = ""

        findViewById<TextView>(R.id.tvTianGanLiushi).text = "-"
        findViewById<TextView>(R.id.tvZhuXingLiushi).text = ""
        findViewById<TextView>(R.id.tvDiZhiLiushi).text = "-"
        findViewById<TextView>(R.id.tvFuXingLiushi).text = ""

        for (i in 0..<result.size) {
            // Each column is filled inside its own try, so a lookup that throws leaves that column
            // at its placeholder while later columns are still filled.
            try {
                when (i) {
                    0 -> {
                        val model = mAdapterDaYun.getItem(mAdapterDaYun.baseCheckPosition)

                        val liuNianModel = mAdapterDaYun.checkData()

                        //小运
                        val isXiaoYun = liuNianModel != null && liuNianModel.isXiaoYun() == 1

                        // When checkData() returns a XiaoYun entry, the stem and branch come from
                        // the year at mLiuNianChildPosition. The star strings still come from the
                        // checked DaYun.
                        if (isXiaoYun) {
                            val liuNianDatModel = mAdapterLiuNian1.getItem(mLiuNianChildPosition)

                            //小运干支
                            findViewById<TextView>(R.id.tvTianGanDayun).text = liuNianDatModel.xiaoYunTG
                            findViewById<TextView>(R.id.tvDiZhiDayun).text = liuNianDatModel.xiaoYunDZ
                        } else {
                            findViewById<TextView>(R.id.tvTianGanDayun).text = model.yunPaiPanData.tianGan
                            findViewById<TextView>(R.id.tvDiZhiDayun).text = model.yunPaiPanData.diZhi
                        }

                        findViewById<TextView>(R.id.tvZhuXingDayun).text = model.yunPaiPanData.zhuXinStr
                        findViewById<TextView>(R.id.tvFuXingDayun).text = model.yunPaiPanData.fuXinStr
                    }
                    1 -> {
                        val model = mAdapterLiuNian1.getItem(mAdapterLiuNian1.baseCheckPosition)
                        findViewById<TextView>(R.id.tvTianGanLiunian).text = model.baZiShenShaVo.tianGan
                        findViewById<TextView>(R.id.tvZhuXingLiunian).text = model.baZiShenShaVo.zhuXinStr
                        findViewById<TextView>(R.id.tvDiZhiLiunian).text = model.baZiShenShaVo.diZhi
                        findViewById<TextView>(R.id.tvFuXingLiunian).text = model.baZiShenShaVo.fuXinStr
                    }
                    2 -> {
                        val model = mAdapterLiuYue.getItem(mAdapterLiuYue.baseCheckPosition)
                        findViewById<TextView>(R.id.tvTianGanLiuyue).text = model.baZiShenShaVo.tianGan
                        findViewById<TextView>(R.id.tvZhuXingLiuyue).text = model.baZiShenShaVo.zhuXinStr
                        findViewById<TextView>(R.id.tvDiZhiLiuyue).text = model.baZiShenShaVo.diZhi
                        findViewById<TextView>(R.id.tvFuXingLiuyue).text = model.baZiShenShaVo.fuXinStr
                    }
                    3 -> {
                        val model = mAdapterLiuRi.getItem(mAdapterLiuRi.baseCheckPosition)
                        findViewById<TextView>(R.id.tvTianGanLiuri).text = model.baZiShenShaVo.tianGan
                        findViewById<TextView>(R.id.tvZhuXingLiuri).text = model.baZiShenShaVo.zhuXinStr
                        findViewById<TextView>(R.id.tvDiZhiLiuri).text = model.baZiShenShaVo.diZhi
                        findViewById<TextView>(R.id.tvFuXingLiuri).text = model.baZiShenShaVo.fuXinStr
                    }
                    4 -> {
                        val model = mAdapterLiuShi.getItem(mAdapterLiuShi.baseCheckPosition)

                        findViewById<TextView>(R.id.tvTianGanLiushi).text = model.baZiShenShaVo.tianGan
                        findViewById<TextView>(R.id.tvZhuXingLiushi).text = model.baZiShenShaVo.zhuXinStr
                        findViewById<TextView>(R.id.tvDiZhiLiushi).text = model.baZiShenShaVo.diZhi
                        findViewById<TextView>(R.id.tvFuXingLiushi).text = model.baZiShenShaVo.fuXinStr
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears isSelect on every child of every row, then selects child position of model. A
     * position of 0 or below selects nothing, since 0 is the header. Setting the same list again
     * makes the adapter redraw.
     */
    private fun updateLiuNian2CheckPosition(model: LiuNianModel, position: Int) {
        //状态重置
        for (liuNianModel in mAdapterLiuNian2.data) {
            for (childModel in liuNianModel.listYear) {
               childModel.isSelect = false
            }
        }

        if (position > 0) {
           val childModel = model.listYear[position];
           childModel.isSelect = true
        }

        mAdapterLiuNian2.setList(mAdapterLiuNian2.data)
    }

    /**
     * Order matters here: loadLiuNian2Data needs mAdapterLiuNian2 to exist, and every adapter must
     * exist before any click because each request reads every adapter's check.
     */
    override fun onCreate() {
        super.onCreate()

        findViewById<QMUIAlphaImageButton>(R.id.icon_close).let {
            it.setOnClickListener(ReportDownloadSingleClickListener(it, 400L, this))
        }

        findViewById<QMUIAlphaTextView>(R.id.btn_confirm).let {
            it.setOnClickListener(ReportDownloadSingleClickSubmitListener(it, 400L, this))
        }

        // The DaYun list is filled from daYunYearMap with nothing checked. No request is made
        // until a DaYun is clicked.
        initDaYunAdapter()

        initLiuNianAdapter2()

        loadLiuNian2Data()

        // This adapter is set after the grid adapter, so rvLiuNian ends up with this adapter and
        // its own horizontal layout manager.
        initLiuNianAdapter()

        initLiuYueAdapter()

        initLiuRiAdapter()

        initLiuShiAdapter()
    }

    /**
     * The layout returned here holds every view this class looks up by id.
     */
    override fun getImplLayoutId(): Int {
        // 弹窗布局资源 ID
        return 2131493054
    }
}
