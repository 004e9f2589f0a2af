package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.ui.adapter.BaZiListAdapter3
import app.ui.adapter.BaZiPillarAdapter2
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.entity.LiuNianModel
import com.telmerel.sixjfkd.entity.SuiYunParamsModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import rxhttp.wrapper.param.RxHttp as HttpClient
import com.rxjava.rxlife.RxLife as ApiHelper
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    var sex = ""
    var naYinYear = ""
    lateinit var mAdapterBasic1: BaZiPillarAdapter2
    lateinit var mAdapterDaYun: DaYunYearAdapter
    lateinit var mAdapterLiuNian1: DaYunAdapter
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    var daYunList: List<DaYunDataModel>? = null
    /**
     * -1 means no year is checked.
     */
    var checkedPosition = -1
    var mAdapterSuiYunShenSha: BaZiListAdapter3? = null
    lateinit var mModel: CSBasicModel
    fun requestLiuDayData(daYunPosition: Int) {
        if (daYunList.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(01)", Toast.LENGTH_SHORT).show()
            return
        }
        // A following entry must exist because its date is sent as the upper bound. With 3 entries
        // only positions 0 and 1 pass.
        if (daYunPosition + 1 >= (daYunList?.size ?: 0)) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(02)", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("正在加载")
        val item = daYunList!![daYunPosition]
        // The next entry's year, month and day are sent as the nextTime parameters.
        val nextDaYun = daYunList!![daYunPosition + 1]
        val request = HttpClient.request("api/paiPan/getLiuDayV3")
        request.addParam("userId", UserManager.getInstance().getUserId())
        request.addParam("year", item.year)
        request.addParam("month", item.month)
        request.addParam("day", item.day)
        request.addParam("nextTimeYear", nextDaYun.year)
        request.addParam("nextTimeMonth", nextDaYun.month)
        request.addParam("nextTimehDay", nextDaYun.day)
        request.addParam("ganZhiList", buildGanZhiList(6))
        request.addParam("naYinYear", naYinYear)
        request.addParam("sex", BaziUtils.formatGender(sex))
        request.responseType(DaYunDataResp::class.java)
            .attach(ApiHelper.bindLifecycle(this))
            .subscribe { resp -> onLiuRiResponse(this, resp) }
    }

    /**
     * A null or empty list hides the section and shows a toast, but it is still handed to the
     * adapter.
     */
    fun updateLiuNianList(list: MutableList<DaYunDataModel>?) {
        (findCachedViewById(R.id.viewLiuNian) as ConstraintLayout?)?.visibility =
            if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.scrollToPosition(0)
        mAdapterLiuNian1.setFormatSetting(mModel.formatSettingMap)
        // Resets the checked row before new data arrives, so no selection carries over from the
        // previous list.
        mAdapterLiuNian1.updateCheckPosition(-1)
        mAdapterLiuNian1.setList(list)
        if (list.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "暂无当前流年数据", Toast.LENGTH_SHORT).show()
        }
    }

    fun onLiuNianChildClicked(daYunPosition: Int, liuNianPosition: Int, liuNian: LiuNianModel) {
        // Years with an empty yearValue cannot be selected, so the click leaves every state
        // unchanged.
        if (liuNian.listYear[liuNianPosition].yearValue.isEmpty()) {
            return
        }
        (findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false
        checkedPosition = liuNianPosition
        selectLiuNianChild(liuNian, liuNianPosition)
        mAdapterDaYun.updateCheckPosition(daYunPosition)
        mAdapterLiuNian1.updateCheckPosition(checkedPosition)
        refreshLiuDay(daYunPosition, false)
    }

    fun selectLiuNianChild(liuNian: LiuNianModel, liuNianPosition: Int) {
        // Clears the flag on every year in every row, so at most one year stays selected across
        // the whole list.
        for (item in mAdapterLiuNian2.data) {
            for (yearModel in item.listYear) {
                yearModel.select = false
            }
        }
        // A negative position only clears the selection.
        if (liuNianPosition >= 0) {
            liuNian.listYear[liuNianPosition].select = true
        }
        // Passes the same data back to redraw the changed flags.
        mAdapterLiuNian2.setList(mAdapterLiuNian2.data)
    }

    // Replaces the entry of the same type, or appends the item when there is none
    fun upsertSuiYunParam(list: MutableList<SuiYunParamsModel>, item: SuiYunParamsModel) {
        val position = list.indexOfFirst { it.type == item.type }
        if (position < 0) {
            list.add(item)
        } else {
            list[position] = item
        }
    }

    fun initBasicInfoAdapter() {
        // Returns before the adapter is created when the list view is absent, so mAdapterBasic1
        // stays uninitialized.
        findCachedViewById(R.id.rvComposingStick1) as RecyclerView? ?: return
        mAdapterBasic1 = BaZiPillarAdapter2(
            (findCachedViewById(R.id.consecutineScrollerLayout) as ConsecutiveScrollerLayout).Sy9ISŀSy9ISŎŀ(
                findCachedViewById(R.id.rvComposingStick1) as RecyclerView
            )
        ) { canScrollVertically ->
            EventBus.getDefault().post(EventBusBean(100019, canScrollVertically))
            // The params are edited and then assigned back so the scroller layout sees the new
            // flag.
            val layoutParams = (findCachedViewById(R.id.rvComposingStick1) as RecyclerView).layoutParams as ConsecutiveScrollerLayout.LayoutParams
            layoutParams.pknjLpĂpknjLpॵĂ = canScrollVertically
            (findCachedViewById(R.id.rvComposingStick1) as RecyclerView).layoutParams = layoutParams
            (findCachedViewById(R.id.consecutineScrollerLayout) as ConsecutiveScrollerLayout).YxWx5ČYxWx5ҀČ()
        }
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.layoutManager = GridLayoutManager(mContext, 5)
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.adapter = mAdapterBasic1
        // Only taps on the R.id.ll child reach the child click listener.
        mAdapterBasic1.addChildClickViewIds(R.id.ll)
        mAdapterBasic1.setOnItemChildClickListener { adapter, view, position ->
            onLiuShiItemClick(this, adapter, view, position)
        }
    }

}
