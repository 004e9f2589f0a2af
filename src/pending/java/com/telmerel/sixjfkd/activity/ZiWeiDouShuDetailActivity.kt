package com.telmerel.sixjfkd.activity

import QlvCEu11bQlvCEu59du11b.McmXtu138McmXtu105bu138.YxWx5u10cYxWx5u480u10c.c5hLIu119c5hLIu956u119_2
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ZiWeiTableParentAdapter as TableAdapter
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.net.oss.upload.util.lastClickTime
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.ZiWeiDouShuDetailModel
import com.telmerel.sixjfkd.entity.ZiWeiDouShuDetailResp
import com.telmerel.sixjfkd.entity.ZiWeiTableChildModel
import com.telmerel.sixjfkd.entity.ZiWeiTableParentModel
import com.telmerel.sixjfkd.view.ZiWeiDouShuGridView
import i6cajCu10ai6cajCu665u10a.QlvCEu11bQlvCEu59du11b.RuLJQWu100RuLJQWu169u100.i6cajCu10ai6cajCu665u10a_2
import org.jetbrains.anko.startActivity

/**
 * 紫微斗数详细
 */
class ZiWeiDouShuDetailActivity : AdActivity() {
    @JvmField
    var ziWeiId: Long = -1
    /**
     * 表格数据适配器
     */
    lateinit var mAdapterTable: TableAdapter
    /**
     * 表格数据
     */
    @JvmField
    val tableParents: ArrayList<ZiWeiTableParentModel> = ArrayList()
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
            // Checkable views skip the 400 ms guard. Other views only finish when more than 400 ms
            // have passed since the last accepted click, and lastClickTime is updated only on an
            // accepted click.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        ziWeiId = intent.getLongExtra(
            "key_id",
            -1
        )
        // -1 is both the unset value and the default when "key_id" is absent, so a missing id ends
        // the page at once.
        if (ziWeiId == -1L) {
            Toast.makeText(
                this,
                "未获取到紫微斗数排盘数据",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            // finish() does not stop init, so without this return setupTable and requestDetail
            // would still run with the -1 id.
            return
        }
        // mAdapterTable is lateinit and fillTable reads it, so the adapter must be created before
        // the detail request is sent.
        setupTable()
        requestDetail()
    }

    /**
     * 请求紫微详细
     */
    @SuppressLint("SetTextI18n")
    fun requestDetail() {
        showTip("正在加载")
        val map = c5hLIu119c5hLIu956u119_2.`Hf0DJĢHf0DJ߄Ģ`("api/ziwei/getZiWeiDataById")
        map.`GEmcTĩGEmcTȨĩ`("userId", UserManager.getInstance().userId)
        map.`GEmcTĩGEmcTȨĩ`("userZiWeiId", ziWeiId)

        map.`pknjLpĂpknjLpॵĂ`(ZiWeiDouShuDetailResp::class.java)
            .`R1xVvēR1xVvܧē`(i6cajCu10ai6cajCu665u10a_2.`h9pBVăh9pBV࠭ă`(this))
            .`WHfR81āWHfR81ݰā`({ resp ->
                dismissTip()
                if (resp.getCode() == 200) {
                    val data: ZiWeiDouShuDetailModel = resp.getObj()
                    (findViewById<View>(R.id.tvName) as TextView).text =
                        "姓名：" + data.getUserZiWei().getZiWeiName()
                    (findViewById<View>(R.id.tvSex) as TextView).text = "性别：" + BaziUtils.getGenderName(
                        data.getUserZiWei().getSex()
                    )
                    (findViewById<View>(R.id.tvAge) as TextView).text =
                        "年龄：" + data.getUserZiWei().getAge()

                    //填充
                    fillTable(data)
                    (findViewById<View>(R.id.viewZiWeiDouShu) as ZiWeiDouShuGridView)
                        .setData(
                            data.getZiWeiMingZhu(),
                            data.getZiWeiMingGongList()
                        )
                    // The scroll view is shown only after a code 200 response has filled the page.
                    findViewById<View>(R.id.scrollView).visibility = View.VISIBLE
                } else {
                    // For any other code, the server message is shown against the top bar and the
                    // page is left unfilled.
                    showErrorTip(findViewById(R.id.topBar), resp.getMsg())
                }
            }, { throwable ->
                dismissTip()
                // A failed request only shows a toast, and the page stays open.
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
        // Clearing first makes a repeated fill replace the rows instead of appending six more.
        tableParents.clear()

        //公历
        val childList: MutableList<ZiWeiTableChildModel?> = ArrayList()
        //四柱
        val childListSZ: MutableList<ZiWeiTableChildModel?> = ArrayList()
        //十神
        val childListSS: MutableList<ZiWeiTableChildModel?> = ArrayList()
        //干支
        val childListGZ: MutableList<ZiWeiTableChildModel?> = ArrayList()
        //藏干
        val childListCG: MutableList<ZiWeiTableChildModel?> = ArrayList()
        //纳音
        val childListNY: MutableList<ZiWeiTableChildModel?> = ArrayList()
        try {
            childList.add(ZiWeiTableChildModel(data.getBaZi().getDateFormat() + " (农历" + data.getBaZi().getNongLiMonth() + data.getBaZi().getNongLiDay() + ")"))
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
                    ZiWeiTableChildModel(data.getBaZi().getTianGanYearRemark()),
                    ZiWeiTableChildModel(data.getBaZi().getTianGanMonthRemark()),
                    ZiWeiTableChildModel(data.getBaZi().getTianGanDayRemark()),
                    ZiWeiTableChildModel(data.getBaZi().getTianGanHourRemark())
                )
            )
            // Eight cells: the four stems, then the four branches, each in year, month, day, hour
            // order to match the 四柱 row.
            childListGZ.addAll(
                listOf(
                    ZiWeiTableChildModel(data.getBaZi().getTianGanYear()),
                    ZiWeiTableChildModel(data.getBaZi().getTianGanMonth()),
                    ZiWeiTableChildModel(data.getBaZi().getTianGanDay()),
                    ZiWeiTableChildModel(data.getBaZi().getTianGanHour()),
                    ZiWeiTableChildModel(data.getBaZi().getDiZhiYear()),
                    ZiWeiTableChildModel(data.getBaZi().getDiZhiMonth()),
                    ZiWeiTableChildModel(data.getBaZi().getDiZhiDay()),
                    ZiWeiTableChildModel(data.getBaZi().getDiZhiHour())
                )
            )
            childListCG.addAll(
                listOf(
                    ZiWeiTableChildModel(data.getBaZi().getCangGanYearWuXing()),
                    ZiWeiTableChildModel(data.getBaZi().getCangGanMonthWuXing()),
                    ZiWeiTableChildModel(data.getBaZi().getCangGanDayWuXing()),
                    ZiWeiTableChildModel(data.getBaZi().getCangGanHourWuXing())
                )
            )
            childListNY.addAll(
                listOf(
                    ZiWeiTableChildModel(data.getBaZi().getNaYinYear()),
                    ZiWeiTableChildModel(data.getBaZi().getNaYinMonth()),
                    ZiWeiTableChildModel(data.getBaZi().getNaYinDay()),
                    ZiWeiTableChildModel(data.getBaZi().getNaYinHour())
                )
            )
            // Sex 0 labels the stem/branch row 乾造, and any other value labels it 坤造.
            val levelText = if (data.getUserZiWei().getSex() == 0) "乾造" else "坤造"
            // The third argument numbers the rows 1 to 6 in display order.
            tableParents.add(ZiWeiTableParentModel("公历", childList, 1))
            tableParents.add(ZiWeiTableParentModel("四柱", childListSZ, 2))
            tableParents.add(ZiWeiTableParentModel("十神", childListSS, 3))
            tableParents.add(ZiWeiTableParentModel(levelText, childListGZ, 4))
            tableParents.add(ZiWeiTableParentModel("藏干", childListCG, 5))
            tableParents.add(ZiWeiTableParentModel("纳音", childListNY, 6))
            // With six rows, size - 1 is 5, so the 纳音 row starts expanded.
            mAdapterTable.setExpandedPosition(tableParents.size - 1)
            mAdapterTable.setList(tableParents)
        } catch (e: Exception) {
            // If any getter throws, the adapter keeps its previous list and only the loading tip
            // is closed.
            dismissTip()
        }
    }

    /**
     * 设置表格
     */
    fun setupTable() {
        mAdapterTable = TableAdapter()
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
            // The key must match the "key_id" read in init.
            context.startActivity<ZiWeiDouShuDetailActivity>("key_id" to ziWeiId)
        }
    }
}
