package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rxjava.rxlife.RxLife as LifecycleBinder
import app.ui.adapter.BaZiMajorAdapter
import app.ui.adapter.BaZiPillarAdapter2
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunAdapter5
import app.ui.adapter.DaYunYearAdapter
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.almanac.lunar.HiddenStemTenGodTable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.blankj.utilcode.util.SpanUtils
import rxhttp.wrapper.param.RxHttp as HttpClient

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    lateinit var daYunAdapter: DaYunYearAdapter
    var sex = ""
    var naYinYear = ""

    lateinit var adapterDaYun: DaYunAdapter5
    lateinit var liuRiAdapter: DaYunAdapter4
    lateinit var adapterBasic1: BaZiPillarAdapter2
    lateinit var adapterBasic2: BaZiMajorAdapter
    lateinit var model: CSBasicModel
    var showTianGan = false
    fun loadDaYunData(
        position: Int,
        reset: Boolean,
        scrollToTop: Boolean
    ) {
        showLoading("正在加载")
        // The row is read before the request, so the callback gets the row that was tapped.
        val item = daYunAdapter.getItem(position)

        HttpClient.post("api/paiPan/getLiuNianV3").apply {
            addParam("userId", UserManager.getInstance().userId)
            addParam("year", item.daYunYear)
            addParam("naYinYear", naYinYear)
            addParam("sex", BaziUtils.format(sex))
            // 获取干支列表
            addParam("ganZhiList", getGanZhiList(4))
            // 如果是小运 并且存在下一行
            if (item.isXiaoYun == 1 && position + 1 < daYunAdapter.data.size) {
                // 流年上下限参数
                addParam("nextDaYunYear", daYunAdapter.getItem(position + 1).daYunYear)
                addParam("caseYear", model.baZi.year)
            }
        }.asClass(DaYunDataResp::class.java).bindLifecycle(LifecycleBinder.of(this)).subscribe {
            onDaYunLoaded(this, reset, item, scrollToTop, position, it)
        }
    }

    fun fillSiZhuDetails(
        position: Int
    ) {
        // The selected pillar's stem is the reference for every ten-god lookup below. When
        // showTianGan is off, the adapter is given an empty stem instead.
        val tianGan = adapterBasic1.getItem(position).tianGan
        // 统一设置天干
        adapterBasic1.setTianGan(
            if (showTianGan) tianGan else ""
        )

        // Title rows are skipped and keep their values.
        adapterBasic1.data.forEachIndexed { index, item ->
            if (!item.isTitleValue) {
                // The selected pillar shows the subject's label instead of a ten god: sex 0 gives
                // 元男, and any other value gives 元女.
                item.zhuXin = if (position == index) {
                    // 命主
                    if (model.baZiUserCase.sex == 0) "元男" else "元女"
                } else {
                    HiddenStemTenGodTable.getTenGod(item.tianGan, tianGan)
                }
                item.fuXin = SpanUtils().apply {
                    // Only the first character of each hidden stem is looked up, so entries must
                    // not be empty. There is one line per stem with no trailing newline, so three
                    // stems give three lines joined by two "\n".
                    item.zangGanList.forEachIndexed { index, value ->
                        append(
                            HiddenStemTenGodTable.getTenGod(
                                value.substring(0, 1),
                                tianGan
                            )
                        )
                        if (index < item.zangGanList.size - 1) {
                            append("\n")
                        }
                    }
                }.create().toString()
                item.xinYun = HiddenStemTenGodTable.getXinYun(tianGan, item.diZhi)
            }
        }
        adapterBasic1.setList(adapterBasic1.data)

        // The second table gets the same item objects, so it shows the values just written.
        adapterBasic2.setList(adapterBasic1.data)

    }


    fun initLiuYueList() {
        adapterDaYun = DaYunAdapter5()
        (findCachedViewById(R.id.rvLiuYue) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        (findCachedViewById(R.id.rvLiuYue) as RecyclerView?)?.adapter = adapterDaYun

        adapterDaYun.setOnItemClickListener { adapter, view, position ->
            onLiuYueItemClick(this, adapter, view, position)
        }
    }

    fun initLiuRiList() {
        liuRiAdapter = DaYunAdapter4()
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        (findCachedViewById(R.id.rvLiuRi) as RecyclerView?)?.adapter = liuRiAdapter
        liuRiAdapter.setOnItemClickListener { adapter, view, position ->
            onLiuRiItemClick(this, adapter, view, position)
        }
    }

    companion object {
        @JvmStatic
        fun onLiuRiItemClick(
            fragment: CSSeniorInfoFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            (fragment.findCachedViewById(R.id.switchTms) as SwitchCompat).isChecked = false

            // Date, age and day data are refreshed only when updateCheckPosition returns true.
            if (fragment.liuRiAdapter.updateCheckPosition(position)) {
                // 更新日期和年龄
                fragment.updateDateAndAge()
                // 加载数据
                fragment.loadLiuRiData(position)
            }
        }
    }
}
