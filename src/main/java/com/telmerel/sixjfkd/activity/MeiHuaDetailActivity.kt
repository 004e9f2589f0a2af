/*
 * Shows one Meihua chart, either fetched as a saved record by id or charted afresh from a
 * MeiHuaPaiPanParam, then renders it as table rows plus the classic text for the original
 * hexagram. init reads the two intent extras, sets up the table and calls requestPaiPan. Whether
 * recordId is non-blank decides both which endpoint is called and, in showModel, whose parameters
 * fill gaps in the response. On success showModel builds the rows and loadGuaBook fetches the text
 * in a second request keyed by the hexagram names.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.UserManager
import app.net.oss.upload.util.singleClick
import app.ui.adapter.MeiHuaDetailTableAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.MeiHuaDetailTableChildModel
import com.telmerel.sixjfkd.entity.MeiHuaDetailTableParentModel
import com.telmerel.sixjfkd.entity.MeiHuaDetailTableType
import com.telmerel.sixjfkd.entity.MeiHuaGuaBookResp
import com.telmerel.sixjfkd.entity.MeiHuaHexagramItem
import com.telmerel.sixjfkd.entity.MeiHuaPaiPanMethod
import com.telmerel.sixjfkd.entity.MeiHuaPaiPanModel
import com.telmerel.sixjfkd.entity.MeiHuaPaiPanParam
import com.telmerel.sixjfkd.entity.MeiHuaPaiPanResp
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 梅花易数排盘详情：按记录 id（key_id）读取已保存的排盘，或按起卦参数（key_model）新排一盘；
 * 表格列出起卦方式、时间、四柱、空亡、神煞与本互变错综五卦，下方为本卦的古籍断语。
 */
class MeiHuaDetailActivity : AdActivity() {

    companion object {
        fun startById(context: Context, id: Long) {
            // The id travels as a string extra so init can read it with getStringExtra; a missing
            // extra leaves recordId empty.
            context.startActivity<MeiHuaDetailActivity>("key_id" to id.toString())
        }

        fun startWithParam(context: Context, param: MeiHuaPaiPanParam) {
            // The parameters go as a Serializable extra and are read back with a safe cast, so a
            // missing or wrong-typed extra keeps the default MeiHuaPaiPanParam.
            context.startActivity<MeiHuaDetailActivity>("key_model" to param)
        }
    }

    private lateinit var tableAdapter: MeiHuaDetailTableAdapter
    private var recordId = ""
    private var paiPanParam = MeiHuaPaiPanParam()

    override fun getLayoutId() = R.layout.activity_mei_hua_detail

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("梅花详情").setTextColor(Color.BLACK)
        topBar.addLeftBackImageButton().singleClick(400L) { finish() }
        recordId = intent.getStringExtra("key_id").orEmpty()
        (intent.getSerializableExtra("key_model") as? MeiHuaPaiPanParam)?.let { paiPanParam = it }

        tableAdapter = MeiHuaDetailTableAdapter()
        findViewById<RecyclerView>(R.id.rvTable).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = tableAdapter
        }
        requestPaiPan()
    }

    /** 有记录 id 时按 id 查询，否则按参数排盘 */
    private fun requestPaiPan() {
        showTip("正在加载")
        // A non-blank id wins: if both extras were supplied, the stored record is fetched and the
        // parameters are not sent.
        val request = if (recordId.isNotBlank()) {
            RxHttp.postForm("api/meiHua/getMeiHuaDataById").add("recordId", recordId)
        } else {
            // originalValues are sent comma-joined, so values 3 and 5 become "3,5".
            RxHttp.postForm("api/meiHua/paiPan")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().userId)
                .add("groupId", paiPanParam.groupId)
                .add("caseName", paiPanParam.caseName)
                .add("method", paiPanParam.method)
                .add("originalValues", paiPanParam.originalValues.joinToString(","))
                .add("movingLine", paiPanParam.movingLine)
                .add("solarTime", paiPanParam.solarTime)
                .add("number", paiPanParam.number)
        }
        request.asClass(MeiHuaPaiPanResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                if (resp.code == 200) {
                    val model = resp.getPaiPanModel()
                    showModel(model)
                    loadGuaBook(model)
                } else {
                    // A blank server message falls back to a generic charting-failed text.
                    showErrorTip(findViewById(R.id.topBar), resp.msg.ifBlank { "排盘失败" })
                }
            }, {
                dismissTip()
                showErrorTip(findViewById(R.id.topBar), "排盘失败，请检查网络后重试")
            })
    }

    private fun showModel(model: MeiHuaPaiPanModel) {
        // A saved record carries its own parameters; a fresh chart uses the ones passed in.
        val param = if (recordId.isNotBlank()) model.meiHuaPaiPanParam else paiPanParam
        val rows = mutableListOf<MeiHuaDetailTableParentModel>()
        // Blank model fields fall back to the parameters, and cell later turns any value that is
        // still blank into "/".
        val caseName = model.caseName.ifBlank { param.caseName }
        if (caseName.isNotBlank()) {
            rows.add(MeiHuaDetailTableParentModel("名称", listOf(cell(caseName))))
        }
        var methodText = model.method.ifBlank { param.getMethodText() }
        val method = MeiHuaPaiPanMethod.fromValue(param.method)
        // Only the two number-based methods show the entered number, appended in full-width
        // brackets, so number "36" adds （36） after the method text.
        if ((method == MeiHuaPaiPanMethod.NUMBER_ONE || method == MeiHuaPaiPanMethod.NUMBER_TWO) && param.number.isNotBlank()) {
            methodText += "（${param.number}）"
        }
        rows.add(MeiHuaDetailTableParentModel("起卦", listOf(cell(methodText))))
        // A positive millisecond timestamp is formatted as yyyy-MM-dd HH:mm; zero or less falls
        // back to the parameter's own time text.
        val solarTime = if (model.solarTime > 0) {
            app.bazi.helper.DateUtils2.formatMillis(model.solarTime, "yyyy-MM-dd HH:mm")
        } else {
            param.getSolarTimeText()
        }
        rows.add(MeiHuaDetailTableParentModel("公历", listOf(cell(solarTime))))
        if (model.lunarCalendar.isNotBlank()) {
            rows.add(MeiHuaDetailTableParentModel("农历", listOf(cell(model.lunarCalendar))))
        }
        rows.add(
            MeiHuaDetailTableParentModel(
                "四柱",
                listOf(model.yearGanZhi, model.monthGanZhi, model.dayGanZhi, model.hourGanZhi).map { cell(it, bold = true) },
                MeiHuaDetailTableType.GAN_ZHI
            )
        )
        rows.add(
            MeiHuaDetailTableParentModel(
                "空亡",
                listOf(model.yearXunKong, model.monthXunKong, model.dayXunKong, model.hourXunKong).map { cell(it) },
                MeiHuaDetailTableType.KONG_WANG
            )
        )
        // The solar-term row is kept when either neighbouring term is known; the missing one
        // renders as "/".
        if (model.prevJie.isNotBlank() || model.nextJie.isNotBlank()) {
            rows.add(MeiHuaDetailTableParentModel("节气", listOf(cell(model.prevJie), cell(model.nextJie))))
        }
        if (model.shenSha.isNotEmpty()) {
            // Each entry reads name：target, or just the name when the target is blank.
            val values = model.shenSha.map { s -> if (s.target.isBlank()) s.name else "${s.name}：${s.target}" }
            rows.add(
                MeiHuaDetailTableParentModel(
                    "神煞",
                    listOf(MeiHuaDetailTableChildModel(shenShaValues = values)),
                    MeiHuaDetailTableType.SHEN_SHA
                )
            )
        }
        // Hexagrams keep this fixed order and any with a blank name is dropped, so a chart without
        // a changed hexagram shows four.
        val hexagrams = listOf(
            "本卦" to model.originalHexagram,
            "互卦" to model.mutualHexagram,
            "变卦" to model.changedHexagram,
            "错卦" to model.oppositeHexagram,
            "综卦" to model.reverseHexagram
        ).filter { it.second.name.isNotBlank() }.map { MeiHuaHexagramItem(it.first, it.second) }
        if (hexagrams.isNotEmpty()) {
            // The moving line is the model's first entry, or the parameters' moving line when the
            // model has none.
            rows.add(
                MeiHuaDetailTableParentModel(
                    "卦象",
                    listOf(MeiHuaDetailTableChildModel(hexagrams = hexagrams, movingLine = model.movingLines.firstOrNull() ?: param.movingLine)),
                    MeiHuaDetailTableType.HEXAGRAM
                )
            )
        }
        // The adapter receives the final row count before the rows themselves are set.
        tableAdapter.boundaryPosition = rows.size
        tableAdapter.setList(rows)
    }

    /** 本卦的古籍断语 */
    private fun loadGuaBook(model: MeiHuaPaiPanModel) {
        val originalName = model.originalHexagram.name
        // Without an original hexagram name nothing is requested and the book views are left
        // untouched.
        if (originalName.isBlank()) return
        findViewById<TextView>(R.id.tvBookTitle).text = originalName
        findViewById<TextView>(R.id.tvBookBody).text = "正在加载"
        RxHttp.postForm("api/meiHua/getGuaDataByTitle")
            .add("originalGuaTitle", originalName)
            .add("mutualGuaTitle", model.mutualHexagram.name)
            .add("changeGuaTitle", model.changedHexagram.name)
            .asClass(MeiHuaGuaBookResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                val group = resp.getBookData().getGroups(0).firstOrNull()
                val book = group?.getFirstBook()
                // Title and content appear only when the code is 200 and the first group has a
                // first book; any other reply, and a network error, shows the no-content text.
                findViewById<TextView>(R.id.tvBookBody).text =
                    if (resp.code == 200 && book != null) {
                        book.getDisplayTitle(originalName) + "\n\n" + book.getDisplayContent()
                    } else {
                        "暂无内容"
                    }
            }, {
                findViewById<TextView>(R.id.tvBookBody).text = "暂无内容"
            })
    }

    /**
     * Used for every cell so blanks display as "/"; only the four-pillar row passes bold.
     */
    private fun cell(value: String, bold: Boolean = false) =
        MeiHuaDetailTableChildModel(value = value.ifBlank { "/" }, isBold = bold)
}
