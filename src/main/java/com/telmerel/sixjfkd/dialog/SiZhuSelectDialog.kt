/*
 * Runs a bottom-sheet picker where the user fills four pillar cells, each with a stem value and a
 * branch value, then asks a server for matching dates and hands one back. Clicking a cell in the
 * four-column grid picks that cell and side. The five-column grid below then offers the choices
 * for that side, and each pick moves the cursor from stem, to branch, to the next cell. The OK
 * button joins the cells into a space-separated description, posts it and fills the date list.
 * Tapping a date sends that date and the description to the listener and closes the sheet.
 */
package com.telmerel.sixjfkd.dialog

import rxhttp.wrapper.param.RxHttp
import common.base.core.net.rx.RxUtil

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.entity.SiZhuDateModel
import com.telmerel.sixjfkd.entity.SiZhuDateResp
import com.telmerel.sixjfkd.entity.SiZhuSelectModel

import app.ui.popup.BaseBottomSheetDialog
import app.ui.adapter.SiZhuDateProvider
import app.ui.adapter.SiZhuSelectAdapter
import app.ui.adapter.TextItemAdapter
import app.net.oss.upload.util.singleClick
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class SiZhuSelectDialog(private val mContext: Context) : BaseBottomSheetDialog(mContext) {

    /**
     * The last description built from the four cells. It is set at setup and refreshed only when a
     * query starts, so it matches the dates currently listed.
     */
    private var mBaziDesc = ""

    /**
     * Holds the four cells and the cursor. baseCheckPosition is the selected cell, and
     * tianGanSelected says whether the stem side or the branch side is being edited.
     */
    private lateinit var mAdapterSiZhu: SiZhuSelectAdapter
    private lateinit var mAdapterBaZi: TextItemAdapter

    private lateinit var mAdapterDate: SiZhuDateProvider

    /**
     * Returns the choices for one side of a cell. Branch choices follow the parity of the stem's
     * index in listTianGan: "甲" at index 0 gives listDiZhi1, and "乙" at index 1 gives listDiZhi2.
     * A stem not in the list, such as "未知", falls through to listDiZhi1.
     */
    private fun getBaZiList(selectTianGan: String, isTianGan: Boolean): List<String> {
        if (isTianGan) {
            return setUnknown(listTianGan)
        } else {
            for ((index, item) in listTianGan.withIndex()) {
                if (selectTianGan == item && index % 2 == 0) {
                    return setUnknown(listDiZhi1)
                } else if (selectTianGan == item && index % 2 != 0) {
                    return setUnknown(listDiZhi2)
                }
            }
        }

        return setUnknown(listDiZhi1)
    }

    /**
     * Edits the given list in place and returns it. "未知" is kept only while the fourth cell is
     * selected; it is removed first, so repeated calls leave one copy at the end. For other cells
     * it is dropped. Reads mAdapterSiZhu, so initAdapter must have run.
     */
    private fun setUnknown(lst: MutableList<String>): MutableList<String> {
        if (mAdapterSiZhu.baseCheckPosition == 3) {
            lst.remove("未知")
            lst.add("未知")
        } else {
            lst.remove("未知")
        }
        return lst
    }


    private val listTianGan = arrayListOf(
        "甲",
        "乙",
        "丙",
        "丁",
        "戊",
        "己",
        "庚",
        "辛",
        "壬",
        "癸"
    )
    /**
     * Both branch lists live for the dialog's lifetime and setUnknown mutates them, so each call
     * starts from the previous call's edit.
     */
    private val listDiZhi2 =
        arrayListOf("丑", "卯", "巳", "未", "酉", "亥")
    private val listDiZhi1 =
        arrayListOf("子", "寅", "辰", "午", "申", "戌")

    override fun initView() {
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        tvCancel.singleClick {
            mListener?.onClickCancel()
            dismiss()
        }

        val tvOk = findViewById<TextView>(R.id.tvOk)
        tvOk.singleClick {
            getDateOnSiZhu()
        }

        // The order matters: the cell adapter must exist before getBaZiDesc runs and before any
        // choice click reaches setUnknown.
        initAdapter()
        initBaZiAdapter()
        initSiZhuDateAdapter()
    }


    /**
     * Joins the cells with single spaces, each cell as stem plus branch. A cell with "未知" on
     * either side becomes "时辰未知". The initial cells give "甲子 乙亥 丙辰 戊子".
     */
    private fun getBaZiDesc(): String {
        val sb = StringBuilder()
        mAdapterSiZhu.data.forEachIndexed { index, siZhuSelectModel ->
            if (siZhuSelectModel.tianGanValue == "未知" || siZhuSelectModel.diZhinValue == "未知") {
                sb.append("时辰未知")
            } else {
                sb.append(siZhuSelectModel.tianGanValue)
                sb.append(siZhuSelectModel.diZhinValue)
            }

            if (index < mAdapterSiZhu.data.size - 1) {
                sb.append(" ")
            }
        }

        return sb.toString()
    }


    private fun initAdapter() {
        mAdapterSiZhu = SiZhuSelectAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhu).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rvSiZhu).addItemDecoration(
            GridSpaceItemDecoration(
                4,
                10,
                30
            )
        )
        findViewById<RecyclerView>(R.id.rvSiZhu).adapter = mAdapterSiZhu
        mAdapterSiZhu.addChildClickViewIds(R.id.viewTianGanSelect, R.id.viewDiZhiSelect)
        // Tapping a side moves the cursor to that cell and loads the matching choices. Branch
        // choices depend on the cell's current stem.
        mAdapterSiZhu.setOnItemChildClickListener { _, view, position ->
            mAdapterSiZhu.updateCheckPosition(position)
            val item = mAdapterSiZhu.getItem(position) as SiZhuSelectModel
            if (view.id == R.id.viewTianGanSelect) {
                mAdapterSiZhu.tianGanSelected = true
                mAdapterBaZi.setList(getBaZiList(item.tianGanValue, true))
            } else if (view.id == R.id.viewDiZhiSelect) {
                mAdapterSiZhu.tianGanSelected = false
                mAdapterBaZi.setList(getBaZiList(item.tianGanValue, false))
            }
        }

        val mList = arrayListOf(
            SiZhuSelectModel("年柱", "甲", "子"),
            SiZhuSelectModel("月柱", "乙", "亥"),
            SiZhuSelectModel("日柱", "丙", "辰"),
            SiZhuSelectModel("时柱", "戊", "子"),
        )

        mAdapterSiZhu.setList(mList)
        //初始化 八字
        mBaziDesc = getBaZiDesc()
    }

    private fun initBaZiAdapter() {
        mAdapterBaZi = TextItemAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhuBaZi).layoutManager =
            GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.rvSiZhuBaZi).addItemDecoration(
            GridSpaceItemDecoration(
                5,
                10,
                20
            )
        )
        findViewById<RecyclerView>(R.id.rvSiZhuBaZi).adapter = mAdapterBaZi
        // Writes the tapped choice into the selected cell. After a stem pick, the grid switches to
        // that stem's branches. After a branch pick, the cursor moves to the next cell's stem, or,
        // on the last cell, the cell is only redrawn.
        mAdapterBaZi.setOnItemClickListener { adapter, view, position ->
            val item = mAdapterBaZi.getItem(position) as String
            val checkData = mAdapterSiZhu.checkData()
            checkData as SiZhuSelectModel
            if (mAdapterSiZhu.tianGanSelected) {
                checkData.tianGanValue = item
                mAdapterSiZhu.tianGanSelected = false
                mAdapterBaZi.setList(getBaZiList(checkData.tianGanValue, false))
            } else {
                checkData.diZhinValue = item
                if (mAdapterSiZhu.baseCheckPosition < mAdapterSiZhu.data.size - 1) {
                    mAdapterSiZhu.updateCheckPosition(mAdapterSiZhu.baseCheckPosition + 1)
                    mAdapterSiZhu.tianGanSelected = true
                    // getBaZiList ignores its first argument for the stem list, so passing the
                    // previous cell's stem here has no effect.
                    mAdapterBaZi.setList(getBaZiList(checkData.tianGanValue, true))
                } else {
                    mAdapterSiZhu.notifyItemChanged(mAdapterSiZhu.baseCheckPosition)
                }
            }
            //重新选择四柱信息时，隐藏日期和八字的数据列表
            findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.GONE
        }
        // Starts with the stem choices, set directly without going through setUnknown.
        mAdapterBaZi.setList(listTianGan)
    }

    private fun initSiZhuDateAdapter() {
        mAdapterDate = SiZhuDateProvider()
        findViewById<RecyclerView>(R.id.rvSiZhuDate).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSiZhuDate).adapter = mAdapterDate

        // Hands back the tapped date together with mBaziDesc. The date panel is hidden whenever a
        // cell changes, so visible dates belong to the description used in the last query.
        mAdapterDate.setOnItemClickListener { _, _, position ->
            val item = mAdapterDate.getItem(position) as SiZhuDateModel
            if (TextUtils.isEmpty(mBaziDesc)) {
                Toast.makeText(context, "请选择四柱信息", Toast.LENGTH_SHORT).show()
            } else {
                mListener?.onDateSelect(item.formatDate, mBaziDesc)
                dismiss()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_select_sizhu
    }

    /**
     * Set through setOnDateSelectListener. Every call on it is null-safe, so the sheet still works
     * with no listener.
     */
    private var mListener: IOnDateSelectListener? = null
    fun setOnDateSelectListener(listener: IOnDateSelectListener) {
        this.mListener = listener
    }

    /**
     * Only onDateSelect must be implemented; onClickCancel defaults to doing nothing.
     */
    interface IOnDateSelectListener {
        fun onDateSelect(date: String, baZi: String)
        fun onClickCancel() {}
    }

    /**
     * Rebuilds the description and sends one part per cell. The hour part has "时辰未知" removed, so
     * an unknown hour is sent as an empty value, while the other parts are sent exactly as built.
     */
    fun getDateOnSiZhu() {
        //根据八字获取全部日期
        showLoadingC("正在查询")
        mBaziDesc = getBaZiDesc()
        val baziArr = mBaziDesc.split(" ")
        RxHttp.postForm("api/baZi/getDateOnSiZhu").let {
            it.add("appid", "YOUR_APP_ID")
            it.add("baZiYear", baziArr[0])
            it.add("baZiMonth", baziArr[1])
            it.add("baZiDay", baziArr[2])
            it.add("baZiHour", baziArr[3].replace("时辰未知", ""))
            it.asClass(SiZhuDateResp::class.java)
                .compose(RxUtil.applySchedulers())
                .subscribe({ result ->
                    hideLoading()
                    // A 200 code with an empty list is handled like a failure: the panel is hidden
                    // and a toast is shown. A request error does the same.
                    if (result.code == 200 && result.obj.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.VISIBLE
                        mAdapterDate.setList(result.obj)
                    } else {
                        findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.GONE
                        Toast.makeText(context, "查找范围内无该八字数据。", Toast.LENGTH_SHORT).show()
                    }
                }, { error ->
                    hideLoading()
                    findViewById<LinearLayout>(R.id.viewSiZhuDate).visibility = View.GONE
                    Toast.makeText(context, "查找范围内无该八字数据", Toast.LENGTH_SHORT).show()
                })
        }
    }


    private var loadingDialog: QMUITipDialog? = null

    /**
     * Builds a new loading dialog on every call and keeps only the latest one, which is the one
     * hideLoading dismisses.
     */
    private fun showLoadingC(str: String) {
        loadingDialog = null
        val builder = QMUITipDialog.Builder(context)
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        builder.setTipWord(str)
        loadingDialog = builder.create()
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.let {
            it.dismiss()
        }
    }
}
