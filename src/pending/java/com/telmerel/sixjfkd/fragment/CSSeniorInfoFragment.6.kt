package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.BirthplaceModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import app.core.ui.nav.BaseFragment
import app.ui.adapter.BaZiListAdapter3
import app.ui.adapter.BirthplaceAdapter
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunYearAdapter
import app.bazi.helper.SharedPrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    var sex: String = ""
    lateinit var mModel: CSBasicModel

    lateinit var mAdapterDaYun: DaYunYearAdapter
    lateinit var mAdapterSuiYunShenSha: BaZiListAdapter3
    lateinit var mAdapterLiuNian1: DaYunAdapter
    lateinit var mAdapterLiuRi: DaYunAdapter4

    fun initSuiYunShenSha() {
        mAdapterSuiYunShenSha = BaZiListAdapter3(false)
        // Five items per row.
        view?.findViewById<RecyclerView>(R.id.rvSuiYunShenSha)?.layoutManager = GridLayoutManager(context2, 5)
        view?.findViewById<RecyclerView>(R.id.rvSuiYunShenSha)?.adapter = mAdapterSuiYunShenSha
        updateSuiYunShenSha()
    }

    // Each line of the birthplace text is "label：value"
    fun getBirthplaceList(): List<BirthplaceModel> {
        val list = ArrayList<BirthplaceModel>()
        for (line in mModel.baZi.birthdayJiSheng.split("\n")) {
            // The split uses the full-width colon, so lines with an ASCII colon or no colon are
            // skipped. Only the first two segments are kept: "a：b：c" gives label "a：" and value
            // "b".
            val parts = line.split("：")
            if (parts.size >= 2) {
                list.add(BirthplaceModel(parts[0] + "：", parts[1]))
            }
        }
        return list
    }

    fun getTitleModel(): BaZiListOnSiZhuModel {
        val model = BaZiListOnSiZhuModel()
        // titleValue marks this as the header row, and the fields hold the column captions rather
        // than data.
        model.titleValue = true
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

    fun initLiuNian() {
        mAdapterLiuNian1 = DaYunAdapter()
        view?.findViewById<RecyclerView>(R.id.rvLiuNian)?.layoutManager =
            LinearLayoutManager(context2, RecyclerView.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvLiuNian)?.adapter = mAdapterLiuNian1
        mAdapterLiuNian1.setOnItemClickListener { _, _, position ->
            mAdapterLiuNian1.updateCheckPosition(position)
        }
    }

    override fun initKotlinWidget() {
        // Falls back to "男" when the argument is missing or null.
        sex = arguments?.getString("key_sex") ?: "男"
        initBasicInfo()
        initBaZiTable()
        initDaYun()
        initSuiYun()
        initLiuNian()
        initLiuRiList()
        initLiuYueList()

        initPillarsTable()
        lifecycleScope.launch(Dispatchers.Main) {
            // mModel stays uninitialized until this coroutine assigns it, so any earlier call that
            // reads mModel (the birthplace list, updateLiuRiList) throws for an uninitialized
            // lateinit property.
            val mt = Gson().fromJson(
                SharedPrefsHelper(context2, "sp_name_cs_detail_data").getString2("key_composing_stick_model", ""),
                CSBasicModel::class.java)
            withContext(Dispatchers.IO) {
                mModel = mt
            }
        }
    }

    fun updateLiuRiList(list: List<DaYunDataModel>?, showEmptyToast: Boolean) {
        // The whole section is hidden when the list is null or empty, not just the list.
        view?.findViewById<ConstraintLayout>(R.id.viewLiuRi)?.visibility =
            if (!list.isNullOrEmpty()) View.VISIBLE else View.GONE
        view?.findViewById<RecyclerView>(R.id.rvLiuRi)?.scrollToPosition(0)
        mAdapterLiuRi.updateFormatSettingMap(mModel.formatSettingMap)
        // Resets the checked position before the new list replaces the old one, so an old index is
        // not carried over.
        mAdapterLiuRi.updateCheckPosition(-1)
        mAdapterLiuRi.setList(list)
        // The toast shows only when the caller asks for it, so silent refreshes with no data hide
        // the section without a message.
        if (list.isNullOrEmpty() && showEmptyToast) {
            Toast.makeText(requireActivity(), "暂无当前流日数据", Toast.LENGTH_SHORT).show()
        }
    }

    fun initDaYun() {
        mAdapterDaYun = DaYunYearAdapter()
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.layoutManager =
            LinearLayoutManager(context2, RecyclerView.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.adapter = mAdapterDaYun
        mAdapterDaYun.setOnItemClickListener { _, _, position ->
            mAdapterDaYun.updateCheckPosition(position)
        }
    }

    fun initBirthplace() {
        val adapter: BaseQuickAdapter<BirthplaceModel, BaseViewHolder> = BirthplaceAdapter()
        view?.findViewById<RecyclerView>(R.id.rvBirthplace)?.layoutManager = LinearLayoutManager(context2)
        view?.findViewById<RecyclerView>(R.id.rvBirthplace)?.adapter = adapter
        adapter.setList(getBirthplaceList())
    }
}
