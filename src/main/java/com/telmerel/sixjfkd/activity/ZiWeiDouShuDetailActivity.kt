/*
 * Shows one saved Zi Wei Dou Shu chart, chosen by an id passed in the launching intent. init sets
 * up the top bar and back button, then reads the id. If the id is missing, init shows a toast and
 * closes. Otherwise it wires the table RecyclerView before requesting data, so the adapter exists
 * when the response arrives. requestDetail posts the user id and chart id; on code 200 it fills
 * the name, sex and age labels, rebuilds the table through fillTable, passes the palace data to
 * the grid view and shows the scroll view. start is the entry point and writes the id under the
 * same key init reads.
 */
package com.telmerel.sixjfkd.activity

import rxhttp.wrapper.param.RxHttp
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ZiWeiTableParentAdapter
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.lastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.ZiWeiDouShuDetailModel
import com.telmerel.sixjfkd.entity.ZiWeiDouShuDetailResp
import com.telmerel.sixjfkd.entity.ZiWeiTableChildModel
import com.telmerel.sixjfkd.entity.ZiWeiTableParentModel
import com.telmerel.sixjfkd.view.ZiWeiDouShuGridView
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity

/**
 * 紫微斗数详细
 */
class ZiWeiDouShuDetailActivity : AdActivity() {
    /**
     * Chart id read from the intent and sent as userZiWeiId in requestDetail; -1 means none was
     * supplied.
     */
    @JvmField
    var ziWeiId: Long = -1
    /**
     * 表格数据适配器
     */
    lateinit var mAdapterTable: ZiWeiTableParentAdapter
    /**
     * 表格数据
     */
    @JvmField
    val tableParents: ArrayList<ZiWeiTableParentModel> = ArrayList()
    /**
     * Returns a raw layout resource id instead of an R reference.
     */
    override fun getLayoutId(): Int {
        return 2131492983
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("紫微斗数")
        val backButton: View = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // 400 毫秒内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // A click is accepted when more than 400 ms have passed since the last accepted one,
            // stamped on the view through lastClickTime, or whenever the button is a Checkable;
            // for example, a tap 250 ms after an accepted one is dropped.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // The key must match the one start writes; if the extra is absent, the -1 default is
        // returned.
        ziWeiId = intent.getLongExtra(
            "key_id",
            -1
        )
        // The return after finish keeps setupTable and requestDetail from running when there is no
        // id.
        if (ziWeiId == -1L) {
            Toast.makeText(
                this,
                "未获取到紫微斗数排盘数据",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }
        // This order matters because fillTable uses the lateinit mAdapterTable, which must be
        // assigned before the response callback can run.
        setupTable()
        requestDetail()
    }

    /**
     * 请求紫微详细
     */
    @SuppressLint("SetTextI18n")
    fun requestDetail() {
        // The loading tip opened here is closed by dismissTip in both the success and the error
        // callback.
        showTip("正在加载")
        val map = RxHttp.postForm("api/ziwei/getZiWeiDataById")
        map.add("userId", UserManager.getInstance().userId)
        map.add("userZiWeiId", ziWeiId)

        // RxLife.toMain delivers the result on the main thread and binds the subscription to this
        // activity's lifecycle, so the callbacks can touch views directly.
        map.asClass(ZiWeiDouShuDetailResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                // Any other code shows resp.msg against the top bar, and the scroll view is never
                // made visible.
                if (resp.code == 200) {
                    val data: ZiWeiDouShuDetailModel = resp.obj
                    (findViewById<View>(R.id.tvName) as TextView).text =
                        "姓名：" + data.userZiWei.ziWeiName
                    (findViewById<View>(R.id.tvSex) as TextView).text = "性别：" + WuXingUtils.getGenderName(
                        data.userZiWei.sex
                    )
                    (findViewById<View>(R.id.tvAge) as TextView).text =
                        "年龄：" + data.userZiWei.age

                    //填充
                    fillTable(data)
                    (findViewById<View>(R.id.viewZiWeiDouShu) as ZiWeiDouShuGridView)
                        .setData(
                            data.ziWeiMingZhu,
                            data.ziWeiMingGongList
                        )
                    // The content appears only after a successful fill; on failure it stays as the
                    // layout declares it.
                    findViewById<View>(R.id.scrollView).visibility = View.VISIBLE
                } else {
                    showErrorTip(findViewById(R.id.topBar), resp.msg)
                }
            }, { throwable ->
                dismissTip()
                // Network or parsing failures only produce a toast, and the page stays open.
                Toast.makeText(
                    this,
                    "未获取到数据，请退出重试",
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    /**
     * 填充表格
     */
    fun fillTable(data: ZiWeiDouShuDetailModel) {
        // The list is cleared first, so a repeat call replaces the six groups instead of appending
        // six more.
        tableParents.clear()

        //公历
        val childList: MutableList<ZiWeiTableChildModel> = ArrayList()
        //四柱
        val childListSZ: MutableList<ZiWeiTableChildModel> = ArrayList()
        //十神
        val childListSS: MutableList<ZiWeiTableChildModel> = ArrayList()
        //干支
        val childListGZ: MutableList<ZiWeiTableChildModel> = ArrayList()
        //藏干
        val childListCG: MutableList<ZiWeiTableChildModel> = ArrayList()
        //纳音
        val childListNY: MutableList<ZiWeiTableChildModel> = ArrayList()
        try {
            // A single cell made of the formatted date followed by the lunar month and day in
            // parentheses.
            childList.add(ZiWeiTableChildModel(data.baZi.dateFormat + " (农历" + data.baZi.nongLiMonth + data.baZi.nongLiDay + ")"))
            childListSZ.addAll(
                listOf(
                    ZiWeiTableChildModel("年柱"),
                    ZiWeiTableChildModel("月柱"),
                    ZiWeiTableChildModel("日柱"),
                    ZiWeiTableChildModel("时柱")
                )
            )
            childListSS.addAll(
                listOf(
                    ZiWeiTableChildModel(data.baZi.tianGanYearRemark),
                    ZiWeiTableChildModel(data.baZi.tianGanMonthRemark),
                    ZiWeiTableChildModel(data.baZi.tianGanDayRemark),
                    ZiWeiTableChildModel(data.baZi.tianGanHourRemark)
                )
            )
            // Eight cells: the four heavenly stems first, then the four earthly branches, each in
            // year, month, day, hour order to match the four-pillar headers.
            childListGZ.addAll(
                listOf(
                    ZiWeiTableChildModel(data.baZi.tianGanYear),
                    ZiWeiTableChildModel(data.baZi.tianGanMonth),
                    ZiWeiTableChildModel(data.baZi.tianGanDay),
                    ZiWeiTableChildModel(data.baZi.tianGanHour),
                    ZiWeiTableChildModel(data.baZi.diZhiYear),
                    ZiWeiTableChildModel(data.baZi.diZhiMonth),
                    ZiWeiTableChildModel(data.baZi.diZhiDay),
                    ZiWeiTableChildModel(data.baZi.diZhiHour)
                )
            )
            childListCG.addAll(
                listOf(
                    ZiWeiTableChildModel(data.baZi.cangGanYearWuXing),
                    ZiWeiTableChildModel(data.baZi.cangGanMonthWuXing),
                    ZiWeiTableChildModel(data.baZi.cangGanDayWuXing),
                    ZiWeiTableChildModel(data.baZi.cangGanHourWuXing)
                )
            )
            childListNY.addAll(
                listOf(
                    ZiWeiTableChildModel(data.baZi.naYinYear),
                    ZiWeiTableChildModel(data.baZi.naYinMonth),
                    ZiWeiTableChildModel(data.baZi.naYinDay),
                    ZiWeiTableChildModel(data.baZi.naYinHour)
                )
            )
            // A sex of 0 gives 乾造 and any other value gives 坤造; this label heads the
            // stems-and-branches group.
            val levelText = if (data.userZiWei.sex == 0) "乾造" else "坤造"
            // Each group takes a title, its cells and a number, running from 1 to 6 in display
            // order.
            tableParents.add(ZiWeiTableParentModel("公历", childList, 1))
            tableParents.add(ZiWeiTableParentModel("四柱", childListSZ, 2))
            tableParents.add(ZiWeiTableParentModel("十神", childListSS, 3))
            tableParents.add(ZiWeiTableParentModel(levelText, childListGZ, 4))
            tableParents.add(ZiWeiTableParentModel("藏干", childListCG, 5))
            tableParents.add(ZiWeiTableParentModel("纳音", childListNY, 6))
            // With six groups, size - 1 is 5, the index of the last group, 纳音.
            mAdapterTable.updateExpandedPosition(tableParents.size - 1)
            mAdapterTable.setList(tableParents)
        } catch (e: Exception) {
            // If an exception is thrown while the cells are built, setList is skipped and only the
            // loading tip is closed.
            dismissTip()
        }
    }

    /**
     * 设置表格
     */
    fun setupTable() {
        mAdapterTable = ZiWeiTableParentAdapter()
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvTable).setLayoutManager(linearLayoutManager)
        findViewById<RecyclerView>(R.id.rvTable).setAdapter(mAdapterTable)
    }

    companion object {
        /**
         * 启动紫微斗数详细页
         *
         * @param ziWeiId
         * @param context
         */
        fun start(context: Context, ziWeiId: Long) {
            // Anko's startActivity builds the intent with the id under "key_id", the key that init
            // reads.
            context.startActivity<ZiWeiDouShuDetailActivity>("key_id" to ziWeiId)
        }
    }
}
