/*
 * Shows one six-line divination chart and the book texts for its hexagrams. init reads a record id
 * or a parameter object from the intent, and requestPaiPan either looks the chart up by id or
 * computes it from the parameters. On success, applyPaiPanResp builds the table rows, the hexagram
 * tabs and the book request in that order. loadGuaBooks depends on guaNames, which updateGuaTabs
 * fills, to decide whether a changed-hexagram name is sent. The book section then runs
 * updateBookNames → updateBookTabs → updateBookBody, sharing groups, visibleBookTypes and the
 * three tab indices, so every user tap re-enters that chain at the step it affects.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SelectableStringAdapter
import app.core.ui.nav.DimenUtils
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.rxjava.rxlife.RxLife
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.adapter.LiuYaoDetailTableAdapter
import com.telmerel.sixjfkd.entity.LiuYaoDetailTableChildModel
import com.telmerel.sixjfkd.entity.LiuYaoDetailTableParentModel
import com.telmerel.sixjfkd.entity.LiuYaoGuaBookDataModel
import com.telmerel.sixjfkd.entity.LiuYaoGuaBookGroupModel
import com.telmerel.sixjfkd.entity.LiuYaoGuaBookResp
import com.telmerel.sixjfkd.entity.LiuYaoHexagramModel
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanMethod
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanModel
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanParam
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanResp
import com.telmerel.sixjfkd.entity.LiuYaoTextSegment
import com.telmerel.sixjfkd.entity.ShenShaModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam
import kotlinx.android.synthetic.main.activity_liu_yao_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.LinkedHashSet
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 六爻详情页：展示排盘表格与卦书内容
 */

@SuppressLint("SetTextI18n")
class LiuYaoDetailActivity : AdActivity() {

    /**
     * Book type codes as read from each book's typeValue; updateBookTabs keeps only values 1 to 3,
     * and bookTypeName maps any other value to the original-text label.
     */
    companion object {
        private const val BOOK_TYPE_ORIGINAL = 1
        private const val BOOK_TYPE_DETAIL = 2
        private const val BOOK_TYPE_PLAIN = 3
        private const val NO_CONTENT = "暂无内容"

        /**
         * The id is stored as a String because init reads it back with getStringExtra.
         */
        fun startWithId(context: Context, id: Long) {
            context.startActivity<LiuYaoDetailActivity>(
                "key_id" to id.toString(),
            )
        }

        /**
         * The parameter object travels as a Serializable extra, and init reads it back with
         * getSerializableExtra and a safe cast.
         */
        fun startWithParam(context: Context, param: LiuYaoPaiPanParam) {
            context.startActivity<LiuYaoDetailActivity>(
                "key_model" to param,
            )
        }
    }

    /**
     * One section of the comparison text: a book type label and its non-blank content.
     */
    private data class BookTypeItem(
        val title: String,
        val text: String,
    )

    private lateinit var tableAdapter: LiuYaoDetailTableAdapter
    private lateinit var bookNameAdapter: SelectableStringAdapter
    /**
     * Rebuilt from empty on every refreshTableRows, and the adapter receives a copy of it.
     */
    private val tableRows = mutableListOf<LiuYaoDetailTableParentModel>()
    /**
     * Indices match tabGua positions: 0 is the original hexagram and 1 is the changed one, present
     * only when hasChangedGua allows it.
     */
    private val guaNames = mutableListOf<String>()
    private val bookNames = mutableListOf<String>()

    /**
     * Starts empty and is replaced by the intent parameter when one is passed; resolveParam falls
     * back to it when the server result carries no parameters.
     */
    private var paiPanParam = LiuYaoPaiPanParam()
    private var paiPanModel: LiuYaoPaiPanModel? = null
    private var bookData = LiuYaoGuaBookDataModel()
    private val groups = mutableListOf<LiuYaoGuaBookGroupModel>()
    private var recordId = ""
    /**
     * Whether the shen sha row lists every entry or only the first four; toggled by the table's
     * more button.
     */
    private var expanded = false

    private var guaTabIndex = 0
    private var selectedBookIndex = 0
    /**
     * Number of tabs currently set on tabBook, or 0 when it is hidden; it guards tab clicks,
     * restoreBookTab and resetBookTab.
     */
    private var tabBookCount = 0
    private var bookTabIndex = 0
    /**
     * Raised on every updateBookTabs so that a posted restoreBookTab can tell it is out of date.
     */
    private var bookTabGeneration = 0
    /**
     * Book types present in the selected group, kept in the order original, detail, plain; when
     * there are two or more, the comparison tab sits at index size.
     */
    private val visibleBookTypes = mutableListOf<Int>()

    override fun getLayoutId() = R.layout.activity_liu_yao_detail

    override fun init() {
        topBar.setTitle("六爻详情").setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        val backButton = topBar.addLeftImageButton(R.mipmap.ico_back, R.id.iv_back)
        backButton.setOnClickListener {
            // 400ms 以内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 400 ms have passed since the last accepted click on
            // this button; the time is then recorded for the next check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                backButton as QMUIAlphaImageButton
                finish()
            }
        }

        // A missing extra becomes an empty string, so a blank recordId means a new chart computed
        // from parameters.
        recordId = intent.getStringExtra("key_id").orEmpty()
        val passedParam = intent.getSerializableExtra("key_model") as? LiuYaoPaiPanParam
        // With neither an id nor parameters there is nothing to load, so the screen closes before
        // any view is set up.
        if (passedParam == null && recordId.isBlank()) {
            Toast.makeText(this, "请重新发起六爻排盘", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        if (passedParam != null) {
            paiPanParam = passedParam
        }
        // A new chart with no time set is sent with the current time, so the solar-date row shows
        // a real date and not "-".
        if (recordId.isBlank() && paiPanParam.solarTime <= 0L) {
            paiPanParam.solarTime = System.currentTimeMillis()
        }

        // Both adapters must exist before requestPaiPan, because its callbacks call setList on
        // them.
        initViews()
        setupTable()

        requestPaiPan()
    }

    private fun initViews() {
        bookNameAdapter = SelectableStringAdapter(R.layout.item_liu_yao_book_name)
        rvBookNameList.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
        rvBookNameList.adapter = bookNameAdapter
        bookNameAdapter.setList(bookNames)
        // The book body is redrawn only when updateCheckPosition returns true. The tab index goes
        // back to 0 because the new book may have other types, and tabs are rebuilt before the
        // body because updateBookBody reads visibleBookTypes.
        bookNameAdapter.setOnItemClickListener { _, _, position ->
            if (bookNameAdapter.updateCheckPosition(position)) {
                selectedBookIndex = position
                resetBookTab()
                updateBookTabs()
                updateBookBody()
            }
        }

        // Switching hexagram regroups the already loaded bookData without a new request, and
        // starts again from the first book and first tab.
        tabGua.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                guaTabIndex = position
                selectedBookIndex = 0
                resetBookTab()
                updateBookNames()
            }

            override fun onTabReselect(position: Int) = Unit
        })

        tabBook.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Ignores positions beyond the tabs set by updateEmptyBookTabs, so bookTabIndex
                // never points past the tab list.
                if (position < tabBookCount) {
                    bookTabIndex = position
                    updateBookBody()
                }
            }

            override fun onTabReselect(position: Int) = Unit
        })
    }

    private fun setupTable() {
        tableAdapter = LiuYaoDetailTableAdapter().apply {
            // Toggling the shen sha list rebuilds every row, because buildShenShaRows reads
            // expanded while building.
            setOnMoreClick {
                expanded = !expanded
                refreshTableRows()
            }
        }
        rvTable.layoutManager = LinearLayoutManager(mContext)
        rvTable.adapter = tableAdapter
    }

    private fun requestPaiPan() {
        showTip("正在加载")
        // RxLife.toMain delivers the result on the main thread, bound to this activity's
        // lifecycle.
        createPaiPanRequest().asClass(LiuYaoPaiPanResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onPaiPanLoaded(it) },
                { onPaiPanError(it) },
            )
    }

    /** 有记录 id 时按 id 查询，否则按参数排盘 */
    private fun createPaiPanRequest(): RxHttpFormParam {
        val request: RxHttpFormParam
        // A saved record is fetched by id alone; otherwise every chart parameter is sent so the
        // server can compute the chart.
        if (recordId.isNotBlank()) {
            request = RxHttp.postForm("api/liuYao/getLiuYaoDataById")
            request.add("recordId", recordId)
        } else {
            request = RxHttp.postForm("api/liuYao/paiPan")
            request.add("appid", "YOUR_APP_ID")
            request.add("userId", UserManager.getInstance().getUserId())
            request.add("groupId", paiPanParam.groupId)
            request.add("caseName", paiPanParam.caseName)
            request.add("method", paiPanParam.method)
            request.add("originalValues", paiPanParam.getOriginalValuesText())
            request.add("solarTime", paiPanParam.solarTime)
            request.add("number", paiPanParam.number)
            request.add("trigramNames", paiPanParam.getTrigramNamesText())
        }
        return request
    }

    private fun onPaiPanLoaded(resp: LiuYaoPaiPanResp) {
        dismissTip()
        // Only code 200 is applied; any other code shows the server message and leaves the screen
        // hidden.
        if (resp.code == 200) {
            applyPaiPanResp(resp)
        } else {
            showErrorTip(topBar, resp.msg)
        }
    }

    private fun onPaiPanError(error: Throwable) {
        dismissTip()
        Toast.makeText(this, "未获取到六爻排盘数据", Toast.LENGTH_SHORT).show()
    }

    private fun applyPaiPanResp(resp: LiuYaoPaiPanResp) {
        paiPanModel = resp.paiPanModel
        // The success event is posted only for a newly computed chart, not when an existing record
        // is reopened.
        if (recordId.isBlank()) {
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_LIU_YAO_PAI_PAN_SUCCESS))
        }
        refreshTableRows()
        updateGuaTabs()
        // The content stays hidden until a chart has arrived.
        scrollView.visibility = View.VISIBLE
        // The loading tip from requestPaiPan has already been dismissed, so the book request runs
        // without a second one.
        loadGuaBooks(showLoading = false)
    }

    /** 重新构造表格数据并刷新 */
    private fun refreshTableRows() {
        val model = paiPanModel ?: return
        val param = resolveParam(model)

        tableRows.clear()
        buildTableRows(model, param)
        // The hexagram row is always last, after the rows from buildTableRows, and holds both
        // hexagrams in a single child.
        tableRows.add(
            createParentModel(
                title = "本卦/变卦",
                children = listOf(
                    createTableChildModel(
                        text = "",
                        originalHexagram = model.originalHexagram,
                        changedHexagram = model.changedHexagram,
                    )
                ),
                maxShowCount = 5,
            )
        )
        // Passes the last row's index, which is the hexagram row.
        tableAdapter.setMaxVisiblePosition(tableRows.size - 1)
        // Hands over a copy, so clearing tableRows on the next refresh does not change the list
        // the adapter is showing.
        tableAdapter.setList(ArrayList(tableRows))
    }

    // 排盘结果自带参数为空时使用本次传入的参数
    private fun resolveParam(model: LiuYaoPaiPanModel): LiuYaoPaiPanParam {
        val modelParam = model.liuYaoPaiPanParam
        // Any one of the four fields counts as present. For example, an empty case name, a
        // solarTime of 0 and empty value and trigram lists make the function use the intent
        // parameters.
        val hasModelParam = modelParam.caseName.isNotBlank()
                || modelParam.solarTime > 0L
                || modelParam.originalValues.isNotEmpty()
                || modelParam.trigramNames.isNotEmpty()
        return if (hasModelParam) modelParam else paiPanParam
    }

    private fun buildTableRows(model: LiuYaoPaiPanModel, param: LiuYaoPaiPanParam) {
        // Falls back to the intent's case name and then to a fixed placeholder, so the row is
        // never empty.
        val eventText = param.caseName.ifEmpty { paiPanParam.caseName }.ifEmpty { "未填写事项内容" }
        tableRows.add(
            createParentModel(
                title = "事项",
                children = listOf(createTableChildModel(eventText))
            )
        )
        tableRows.add(
            createParentModel(
                title = "起卦方式",
                children = listOf(createTableChildModel(formatMethodText(param)))
            )
        )
        tableRows.add(
            createParentModel(
                title = "阳历日期",
                children = listOf(createTableChildModel(formatSolarTime(param)))
            )
        )
        tableRows.add(
            createParentModel(
                title = "阴历日期",
                children = listOf(createTableChildModel(model.lunarCalendar.ifEmpty { "-" }))
            )
        )
        tableRows.add(
            createParentModel(
                title = "节气",
                children = listOf(createTableChildModel(formatPrevNextJie(model), size = 12f))
            )
        )
        // Year, month, day and hour rows; maxShowCount is 2 here, against a default of 1.
        tableRows.add(
            createParentModel(
                title = "干支",
                children = listOf(
                    createGanZhiRow(model.yearGanZhi, "年"),
                    createGanZhiRow(model.monthGanZhi, "月"),
                    createGanZhiRow(model.dayGanZhi, "日"),
                    createGanZhiRow(model.hourGanZhi, "时"),
                ),
                maxShowCount = 2,
            )
        )
        tableRows.add(
            createParentModel(
                title = "空亡",
                children = buildKongWangRows(model),
                maxShowCount = 6,
            )
        )
        tableRows.add(
            createParentModel(
                title = "神煞",
                children = buildShenShaRows(model.shenSha),
                maxShowCount = 4,
            )
        )
    }

    /** 起卦方式，数字起卦时附带数字 */
    private fun formatMethodText(param: LiuYaoPaiPanParam): String {
        // For the two number-based methods, the number is appended after the bracketed method
        // name, using the intent's number if the resolved one is blank, so "【method】" becomes
        // "【method】123".
        var text = "【${param.getMethodText()}】"
        when (param.getMethodValue()) {
            LiuYaoPaiPanMethod.NUMBER_ONE,
            LiuYaoPaiPanMethod.NUMBER_TWO -> {
                text += param.number.ifBlank { paiPanParam.number }
            }
            else -> Unit
        }
        return text
    }

    /** 阳历时间 */
    private fun formatSolarTime(param: LiuYaoPaiPanParam): String {
        // A time of 0 or less shows "-" instead of a formatted date.
        return if (param.solarTime > 0) {
            DateUtils2.formatMillis(param.solarTime, "yyyy年MM月dd日 HH:mm")
        } else {
            "-"
        }
    }

    // 空亡内容
    private fun buildKongWangRows(model: LiuYaoPaiPanModel): List<LiuYaoDetailTableChildModel> {
        // Each slot prefers the xxxXunKong field and falls back to the matching xunKongXxx field.
        val yearXun: String = model.yearXunKong.ifBlank { model.xunKongYear }
        val monthXun = model.monthXunKong.ifBlank { model.xunKongMonth }
        val dayXun = model.dayXunKong.ifBlank { model.xunKongDay }
        val hourXun = model.hourXunKong.ifBlank { model.xunKongHour }
        // Splits on spaces, full-width commas and ASCII commas, then drops empty pieces.
        val kongWangList =
            if (model.kongWang.isBlank()) emptyList() else model.kongWang.split(" ", "，", ",")
                .filter { it.isNotEmpty() }
        // If any of the four slots is non-blank, those four fill the result and take(4) drops
        // kongWang entirely. Otherwise kongWang "A B" gives A, B, "-", "-". The result always has
        // four entries, and blank ones become "-" below.
        val values = (listOf(
            yearXun,
            monthXun, dayXun, hourXun
        ).takeIf { xun -> xun.any { it.isNotBlank() } }.orEmpty() + kongWangList + listOf("-", "-", "-", "-")).take(4)
        return values.map {
            createTableChildModel(
                text = it.ifBlank { "-" },
                textColorRes = R.color.text_red_desc,
            )
        }
    }

    // 节气
    private fun formatPrevNextJie(model: LiuYaoPaiPanModel): String {
        val prevJie = model.prevJie.ifBlank { "-" }
        val nextJie = model.nextJie.ifBlank { "-" }
        return "$prevJie - $nextJie"
    }

    // 干支，按五行着色
    private fun createGanZhiRow(value: String, label: String): LiuYaoDetailTableChildModel {
        // A blank value shows just "-"; otherwise the label is appended, for example 甲子 with 年
        // becomes 甲子年.
        return createTableChildModel(
            text = if (value.isBlank()) "-" else "$value$label",
            textColorRes = R.color.text_primary,
            size = 14f,
            background = value.isNotEmpty(),
            richSegments = if (value.length >= 2) {
                val first = value.take(1)
                val second = value.drop(1).take(1)
                listOf(
                    LiuYaoTextSegment(first, WuXingUtils.getWuXingColorRes(first), false),
                    LiuYaoTextSegment(second, WuXingUtils.getWuXingColorRes(second), false),
                    LiuYaoTextSegment(label, R.color.text_primary, false),
                )
            } else {
                emptyList()
            },
        )
    }

    // 神煞，未展开时最多显示 4 个
    private fun buildShenShaRows(shenSha: List<ShenShaModel>): List<LiuYaoDetailTableChildModel> {
        // Unexpanded, the list is cut to four entries, matching the threshold that decides the
        // button text.
        val lines = if (expanded) {
            shenSha.map { formatShenShaItem(it) }
        } else {
            shenSha.take(4).map { formatShenShaItem(it) }
        }
        val moreText = when {
            shenSha.size <= 4 -> ""      // 不超过 4 个神煞时不显示按钮
            expanded -> "收起"
            else -> "更多"
        }
        // All entries go into one child as values, and an empty list shows a single "-".
        return listOf(
            createTableChildModel(
                text = "",
                moreText = moreText,
                values = lines.ifEmpty { listOf("-") },
            )
        )
    }

    // 神煞文字格式
    private fun formatShenShaItem(item: ShenShaModel): String {
        val name = item.name
        val target = item.target
        // Joins name and target with "--" when both exist; otherwise it uses whichever one is
        // non-blank, or "-".
        return when {
            name.isNotBlank() && target.isNotBlank() -> "$name--$target"
            name.isNotBlank() -> name
            target.isNotBlank() -> target
            else -> "-"
        }
    }

    private fun createParentModel(
        title: String,
        children: List<LiuYaoDetailTableChildModel>,
        maxShowCount: Int = 1,
    ) = LiuYaoDetailTableParentModel(title, children, maxShowCount)

    private fun createTableChildModel(
        text: String,
        textColorRes: Int = R.color.text_primary,
        size: Float = 14f,
        background: Boolean = false,
        ovalShape: Boolean = false,
        boldText: Boolean = false,
        originalHexagram: LiuYaoHexagramModel? = null,
        changedHexagram: LiuYaoHexagramModel? = null,
        values: List<String> = emptyList(),
        moreText: String = "",
        richSegments: List<LiuYaoTextSegment> = emptyList(),
    ) = LiuYaoDetailTableChildModel(
        text,
        textColorRes,
        size,
        background,
        ovalShape,
        boldText,
        originalHexagram,
        changedHexagram,
        values,
        moreText,
        richSegments,
    )

    private fun updateGuaTabs() {
        val model = paiPanModel ?: return
        val originalName = model.originalHexagram.name.ifBlank { "" }
        val changedName = model.changedHexagram.name.ifBlank { "" }
        val tabs = mutableListOf("本卦($originalName)")
        guaNames.clear()
        guaNames.add(originalName)
        // The changed tab is added only when hasChangedGua allows it, so guaNames holds one or two
        // names.
        if (hasChangedGua(model, originalName, changedName)) {
            guaNames.add(changedName)
            tabs.add("变卦($changedName)")
        }
        // Keeps the previous tab across refreshes, but falls back to the original hexagram if the
        // changed tab no longer exists.
        if (guaTabIndex > guaNames.size - 1) {
            guaTabIndex = 0
        }
        tabGua.setTabData(tabs.toTypedArray())
        tabGua.currentTab = guaTabIndex
    }

    // 是否需要显示变卦
    private fun hasChangedGua(
        model: LiuYaoPaiPanModel,
        originalName: String,
        changedName: String
    ): Boolean {
        // Blank or "-" means there is no changed hexagram. Otherwise it is shown when moving lines
        // exist or its name differs from the original.
        if (changedName.isBlank() || changedName == "-") {
            return false
        }
        return model.movingLines.isNotEmpty() || changedName != originalName
    }

    /** 按卦名加载卦书内容 */
    private fun loadGuaBooks(showLoading: Boolean) {
        val model = paiPanModel
            ?: return
        val originalName = model.originalHexagram.name.ifBlank { "" }
        // The changed name is sent only when a changed tab exists; otherwise an empty title is
        // sent.
        val changedName = if (guaNames.size > 1) model.changedHexagram.name.ifBlank { "" } else ""
        // Without a usable original name, no request is made and the book section shows the
        // no-content message.
        if (originalName.isBlank() || originalName == "-") {
            showBookMessage(NO_CONTENT)
            return
        }
        if (showLoading) {
            showTip("正在加载")
        }
        // Shows the current tab's hexagram name as the title while the request runs.
        tvBookTitle.text = guaNames.getOrNull(guaTabIndex).orEmpty()
        tvBookBody.text = "正在加载"
        val request = RxHttp.postForm("api/liuYao/getGuaDataByTitle")
        request.add("originalGuaTitle", originalName)
        request.add("changeGuaTitle", changedName)
        request.asClass(LiuYaoGuaBookResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resp ->
                    onGuaBookLoaded(showLoading, resp)
                },
                { error ->
                    onGuaBookError(showLoading, error)
                },
            )
    }

    private fun onGuaBookLoaded(showLoading: Boolean, resp: LiuYaoGuaBookResp) {
        if (showLoading) {
            dismissTip()
        }
        val data = resp.bookData
        // On a failure code or empty content, the previous bookData is kept but the book section
        // is cleared to a message.
        if (resp.code != 200 || !data.hasContent()) {
            showBookMessage(resp.msg.ifBlank { NO_CONTENT })
        } else {
            bookData = data
            updateBookNames()
        }
    }

    private fun onGuaBookError(showLoading: Boolean, error: Throwable) {
        if (showLoading) {
            dismissTip()
        }
        showBookMessage(error.message ?: NO_CONTENT)
    }

    private fun updateBookNames() {
        groups.clear()
        groups.addAll(bookData.getGroups(guaTabIndex == 1))// true 说明是变卦,false 说明是本卦
        bookNames.clear()
        val names = arrayListOf<String>()
        groups.forEachIndexed { index, group ->
            val name = group.getBookName().ifBlank { "书本${index + 1}" }
            names.add(name)
        }
        bookNames.addAll(names)
        // A selection past the end of the new groups goes back to the first book.
        if (selectedBookIndex > groups.size - 1) {
            selectedBookIndex = 0
        }
        // Tabs are rebuilt before the body because updateBookBody reads visibleBookTypes and
        // bookTabIndex.
        updateBookTabs()
        bookNameAdapter.setList(bookNames)
        bookNameAdapter.setCheckedPosition(selectedBookIndex)
        updateBookBody()
    }

    private fun updateBookTabs() {
        visibleBookTypes.clear()
        val set = LinkedHashSet<Int>()
        // Uses the selected group, or the first group if the index is out of range.
        val first = groups.getOrNull(selectedBookIndex) ?: groups.firstOrNull()
        first?.data?.forEach { book ->
            val typeValue = book.typeValue
            // Only types 1 to 3 count; the set drops duplicates when a group holds several books
            // of one type.
            if (typeValue in BOOK_TYPE_ORIGINAL until BOOK_TYPE_PLAIN + 1) {
                set.add(typeValue)
            }
        }
        visibleBookTypes.addAll(
            listOf(BOOK_TYPE_ORIGINAL, BOOK_TYPE_DETAIL, BOOK_TYPE_PLAIN).filter { set.contains(it) }
        )
        // A comparison tab is added only with two or more types. For example, types 1 and 3 give
        // tabs original, plain and comparison, with comparison at index 2.
        val tabList = visibleBookTypes.map { bookTypeName(it) }.toMutableList()
        if (visibleBookTypes.size > 1) {
            tabList.add("对照")
        }
        // 生成代号，避免过期的 post 回调改动当前的书本标签
        bookTabGeneration++
        updateEmptyBookTabs(tabList)
    }

    private fun updateEmptyBookTabs(tabList: List<String>) {
        // With no tabs, the bar is hidden and the tab count drops to 0, so clicks and posted
        // restores are ignored.
        tabBook.visibility = if (tabList.isEmpty()) View.GONE else View.VISIBLE
        if (tabList.isEmpty()) {
            resetBookTab()
            tabBookCount = 0
            return
        }
        val count = tabList.size
        // An index left over from a group with more tabs goes back to 0 before the new tabs are
        // set.
        if (bookTabIndex < 0 || bookTabIndex >= count) {
            resetBookTab()
        }
        tabBookCount = tabList.size
        // 按标签数量调整宽度
        val layoutParams = tabBook.layoutParams
        // Width is 65 dp per tab, so three tabs take 195 dp.
        layoutParams.width = DimenUtils.dpToPx(mContext, tabBookCount * 65F)
        tabBook.layoutParams = layoutParams

        tabBook.setTabData(tabList.toTypedArray())
        // The generation and index are captured now, so the posted restore runs after layout only
        // if no newer tab update has happened.
        val generation = bookTabGeneration
        val targetIndex = bookTabIndex
        tabBook.post { restoreBookTab(generation, targetIndex) }
    }

    private fun restoreBookTab(generation: Int, targetIndex: Int) {
        // Skips stale callbacks and indices outside the current tabs.
        if (generation != bookTabGeneration || targetIndex < 0 || targetIndex >= tabBookCount) {
            return
        }
        tabBook.currentTab = targetIndex
        tabBook.requestLayout()
        tabBook.invalidate()
    }

    // 显示卦书内容
    private fun updateBookBody() {
        val title = guaNames.getOrNull(guaTabIndex).orEmpty()
        val group = groups.getOrNull(selectedBookIndex)
        if (group == null) {
            showBookMessage(NO_CONTENT)
            return
        }
        val firstBook = group.getFirstBook()
        // 最后一个标签为对照
        val body =
            if (visibleBookTypes.size > 1 && bookTabIndex == visibleBookTypes.size) {
                buildBookText(group)
            } else {
                // With no visible types, the original-text type is looked up; missing or blank
                // content shows the no-content message.
                val typeValue = visibleBookTypes.getOrNull(bookTabIndex) ?: BOOK_TYPE_ORIGINAL
                group.getBookList(typeValue).firstOrNull()?.displayContent.orEmpty()
                    .ifBlank { NO_CONTENT }
            }
        // Prefers the first book's display title and falls back to the hexagram name.
        val displayTitle = firstBook?.getDisplayTitle(title).orEmpty()
        tvBookTitle.text = displayTitle.ifBlank { title }
        tvBookBody.text = body
    }

    private fun buildBookText(group: LiuYaoGuaBookGroupModel): CharSequence {
        // Types whose first book has blank content are left out; if none remain, the plain
        // no-content message is returned.
        val types = visibleBookTypes.mapNotNull { type ->
            val book = group.getBookList(type).firstOrNull()
            val content = book?.displayContent.orEmpty()
            if (content.isBlank()) null else BookTypeItem(bookTypeName(type), content)
        }
        if (types.isEmpty()) {
            return NO_CONTENT
        }
        val titleColor = ContextCompat.getColor(mContext, R.color.text_secondary)
        val builder = SpannableStringBuilder()
        types.forEachIndexed { index, item ->
            if (index > 0) {
                builder.append("\n\n")
            }
            // Each section's label and colon are bold and coloured, its text follows on the next
            // line, and sections are separated by a blank line.
            val start = builder.length
            builder.append("${item.title}：")
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(titleColor), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append("\n")
            builder.append(item.text)
        }
        return builder
    }

    private fun showBookMessage(message: String) {
        // Clears all book state and hides the tabs, so no later tap can reach stale groups.
        groups.clear()
        visibleBookTypes.clear()
        bookNames.clear()
        bookNameAdapter.setList(bookNames)
        resetBookTab()
        tabBookCount = 0
        tabBook.visibility = View.GONE
        tvBookTitle.text = guaNames.getOrNull(guaTabIndex).orEmpty()
        tvBookBody.text = message.ifBlank { NO_CONTENT }
    }

    private fun resetBookTab() {
        // Only moves tabBook when it holds tabs; the index itself is always reset.
        if (tabBookCount > 0) {
            tabBook.currentTab = 0
        }
        bookTabIndex = 0
    }

    /**
     * Any code other than 2 or 3 is labelled as original text.
     */
    private fun bookTypeName(type: Int) = when (type) {
        BOOK_TYPE_DETAIL -> "简体"
        BOOK_TYPE_PLAIN -> "白话"
        else -> "原文"
    }

}
