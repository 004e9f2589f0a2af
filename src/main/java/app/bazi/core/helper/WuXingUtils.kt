/*
 * Holds shared lookup tables and small helpers for the Bazi screens. These include label lists,
 * HTML tip strings, and mappings from heavenly stems and earthly branches to five-element names,
 * colors and icons. The color and icon lookups first reduce a stem or branch character to its
 * element through getWuXingElement, then switch on that element. The object also styles TextViews
 * with compound drawables, opens VIP, example and first-use tip dialogs, draws bitmaps into a PDF
 * file and reports the result through callbacks, and routes users by VIP status. It holds no
 * mutable state of its own; it reads one shared-preferences flag and writes HomeFragment.isVip.
 */
package app.bazi.core.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import app.module.ui.chat.ChatHelper
import app.core.util.UserManager
import app.bazi.helper.SharedPrefsHelper
import app.ui.home.HomeFragment
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingDownloadExampleActivity
import com.telmerel.sixjfkd.activity.CSReportDetailTabActivity
import com.telmerel.sixjfkd.dialog.FuncTipsExampleDialog
import com.telmerel.sixjfkd.dialog.FuncTipsExampleVipDialog
import com.telmerel.sixjfkd.dialog.FuncTipsVipDialog
import com.telmerel.sixjfkd.dialog.SystemTipsGameDialog
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object WuXingUtils {
    // 热门分类和图标
    val categoryNames = arrayListOf("热门", "姻缘", "装修置业", "出行", "开光祈福", "祭祀安葬")
    /**
     * Index-aligned with categoryNames: entry i is the icon for category i, so both lists must
     * keep six entries in the same order.
     */
    val categoryIconIds = arrayListOf(
        R.mipmap.icon_lucky_hot,
        R.mipmap.icon_lucky_marry,
        R.mipmap.icon_lucky_home,
        R.mipmap.icon_lucky_car,
        R.mipmap.icon_lucky_buddha,
        R.mipmap.icon_lucky_god
    )
    /**
     * Six inner lists, one per entry of categoryNames at the same index; an activity such as "置产"
     * may appear in several categories.
     */
    val luckyActivities = arrayListOf(
        arrayListOf("嫁娶", "置产", "入宅", "起基", "上梁", "纳财"), // 热门
        arrayListOf("嫁娶", "纳婿", "订盟", "纳采", "安床", "求嗣"), // 婚姻
        arrayListOf("置产", "入宅", "起基", "上梁", "造船", "扫舍", "安门", "盖屋", "修造", "作梁", "破屋",  "作灶",  "掘井"), // 装修置业
        arrayListOf("会亲", "出行", "赴任", "入学"),                    // 出行
        arrayListOf("开光", "祈福", "造庙",  "造桥", "酬神","出火"),    // 开光祈福
        arrayListOf("祭祀", "安葬",  "立碑",  "入殓", "塞穴", "修坟", "移柩", "除服", "开生墓", "成服", "破土", "动土", "合寿木")   // 祭祀安葬
    )

    /**
     * Twelve double-hours in the same order as earthlyBranches, so index i here matches branch i
     * there.
     */
    val shiChenNames = arrayListOf<String>(
        "子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时", "申时", "酉时", "戌时", "亥时"
    )
    val godNames = arrayListOf<String>("穷通宝鉴", "三命通会", "八字提要", "子平真诠", "李虚中命书", "滴天髓")
    /**
     * Holds only the first entry of godNames.
     */
    val defaultNames = arrayListOf<String>("穷通宝鉴")
    // 天干
    val heavenlyStems = listOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    // 地支
    val earthlyBranches = listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

    // 干支组合序号对应关系
    val ganZhiIndexMap = mapOf(
        1 to "干对干", 2 to "干对支",  3 to "干对干支",
        4 to "支对干", 5 to "支对支",  6 to "支对干支",
        7 to "干支对干", 8 to "干支对支", 9 to "干支对干支",
        10 to "纳音对干", 11 to "纳音对支", 12 to "纳音对干支",
        13 to "干支一柱"
    )
    // 年月日流运
    val unitLabels= mapOf(
        "1" to "年",
        "2" to "月",
        "3" to "日",
        "4" to "时",
        "5" to "流运"
    )

    // 年月日时四柱
    val pillarLabels= mapOf(
        "1" to "年柱",
        "2" to "月柱",
        "3" to "日柱",
        "4" to "时柱",
    )

    /**
     * trimIndent strips the common leading whitespace and the blank first and last lines of each
     * raw string, so the HTML starts directly with the div.
     */
    val leapMonthRuleHtml = """
                        <div><h3>计算规则：</h3><label>闰月分割规则：</label> <div>上下半月划分<br>闰月上半月（初一至十五）仍按当月标准计算骨重。<br>闰月下半月（十六至月末）则按次月标准计算骨重。</div><label>示例：</label><div> 闰五月十四日 → 按五月骨重（五钱）计算。 <br>闰五月十六日 → 按六月骨重（一两六钱）计算。</div></div>
                        """.trimIndent()
    val lunarBirthTipHtml = """
                        <div><h3>传统农历生肖的起始时间依据：</h3><strong>1.立春为生肖分界点：</strong><div>（1）中国传统的生肖计算以立春节气为起点（公历每年2月3日-5日之间），而非农历正月初一。<br>（2）例如：2025年立春时间节点为2月3日亥时，若出生在2月3日亥时及之前，生肖仍按前一年计算；2月3日亥时之后则为新一年生肖。每一年的立春时间节点均有所差异，具体时间节点视情况而定。</div><strong>2.常见误解说明：</strong><div>（1）部分民俗场景（如本命年习俗）可能以正月初一为起点，但命理推算、八字排盘等场景均严格遵循立春标准。</div><strong>3.APP使用提示（为确保生肖计算结果准确）：</strong><div>（1）请填写公历出生日期，系统将自动匹配立春节点与农历年份。<br>（2）若出生日期接近立春日（如2月3日-5日），建议核对具体时辰，避免跨年误差。</div></div>
                        """.trimIndent()
    val trueSolarTimeHtml = """
                        <div><h3>说明</h3><strong>真太阳时：</strong><div>因地球时区差异，平太阳时（如北京时间）与真实太阳位置存在偏差。真太阳时通过地理经度修正，确保出生时辰与太阳视运动精确对应，避免因时区导致四柱错误。</div><strong>示例：</strong><div>新疆与广州同属东八区，但太阳位置差异可达2小时以上，需用真太阳时重新划分时辰。</div> </div>
                        """.trimIndent()
    val ziweiTipHtml = """
                        <div><h3>说明</h3><div>目前天机六爻的智能系统评估准确率在80%以上，机器算法如有误差，可在基本信息-进行自定义旺衰。自定义信息将同步至断事笔记以及后续生成的解析文档。</div></div>
                        """.trimIndent()

    val genderOrderTipHtml = """
                        <div><h3>说明</h3><div>在八字排盘中，男性按顺行排大运，女性按逆行排大运，请务必注意区分，避免出错。</div></div>
                        """.trimIndent()

    /**
     * Ids 0 to 6 must stay in step with getFortuneTabName, which returns the same names for the
     * same indexes.
     */
    val fortuneTabs = arrayListOf(
        CommonModel(0, "总盘"),
        CommonModel(1, "财运"),
        CommonModel(2, "爱情"),
        CommonModel(3, "亲情"),
        CommonModel(4, "父母"),
        CommonModel(5, "事业"),
        CommonModel(6, "婚姻")
    )

    /**
     * Replaces all four compound drawables with only the left one, so any right drawable set
     * earlier is cleared. It then sets 3dp icon padding, 14sp text and the given color, which
     * defaults to white.
     */
    fun setDrawableLeft(
        context: Context,
        textView: TextView,
        drawableRes: Int,
        textColor: Int = Color.WHITE
    ) {
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        // 设置左侧图标，其余为null
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        textView.compoundDrawablePadding = DimenUtils.dpToPx(context, 3f)
        textView.textSize = 14f
        textView.setTextColor(textColor)
    }


    /**
     * Clears the left, top and bottom drawables; it leaves padding, text size and color unchanged.
     */
    fun setDrawableRight(context: Context, textView: TextView, drawableRes: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Only the left button is handled, and tag picks its action: 1003 opens the download example
     * screen, 1002 opens the report tab screen, and any other value, including the default 1001,
     * shows listExampleImg in an example dialog.
     */
    fun showVipTipDialog(
        mContext: Context,
        listExampleImg: List<Int>,
        vipTipContent: String,
        isLock: Boolean = false,
        tag: Int = 1001,
        showLeft: Boolean = true,
    ) {
        FuncTipsVipDialog.showDialog(
            mContext,
            vipTipContent,
            isLock,
            showLeft,
            object : FuncTipsVipDialog.TipListener {
                override fun doLeftEvent(dialog: FuncTipsVipDialog) {
                    when (tag) {
                        1003 -> {
                            ComposingDownloadExampleActivity.start(mContext)
                        }

                        1002 -> {
                            CSReportDetailTabActivity.start(mContext, "", 0, true)
                        }

                        else -> {
                            FuncTipsExampleDialog.showDialog(mContext, listExampleImg.toMutableList())
                        }
                    }
                }
            }
        )
    }

    fun showExampleDialog(
        mContext: Context, listExampleImg: List<Int>,
        vipTipContent: String = "", fe: FuncEnum? = null
    ) {
        // toMutableList hands the dialog a new list, so changes the dialog makes do not reach the
        // caller's list.
        FuncTipsExampleVipDialog.showDialog(mContext, listExampleImg.toMutableList())
    }

    // 首次提示未关闭时先弹窗，确认后再执行回调
    fun checkTipThenRun(mContext: Context, key: String, onCallBack: () -> Unit) {
        // The flag defaults to true, so a key that has never been stored shows the dialog. Once
        // the flag is false, the callback runs at once. In the dialog path, onCallBack runs only
        // from the right-button event, and isDontAsk is not used here.
        if (SharedPrefsHelper(mContext, "sp_name_constant").getBoolean2(key, true)) {
            SystemTipsGameDialog(mContext, key, object : SystemTipsGameDialog.TipListener {
                override fun doRightEvent(dialog: SystemTipsGameDialog, isDontAsk: Boolean) {
                    onCallBack()
                }
            }).show()
        } else {
            onCallBack()
        }
    }

    /**
     * Removes all compound drawables but keeps any drawable padding set earlier by
     * setDrawableLeft.
     */
    fun styleTextView(textView: TextView, textColor: Int) {
        //清除图标并设置文字样式
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        textView.textSize = 14f
        textView.setTextColor(textColor)
    }


    /**
     * Only 0 maps to "男"; any other index, including negative ones, gives "女".
     */
    fun getGenderName(genderIndex: Int): String {
        return if (genderIndex == 0) "男" else "女"
    }

    /**
     * The inverse of getGenderName: only the exact string "男" gives 0, and anything else,
     * including an empty string, gives 1.
     */
    fun getGenderIndex(mSex: String): Int = if (TextUtils.equals("男", mSex)) 0 else 1

    /**
     * Maps each of the ten stems and twelve branches to its element. For example, "寅" gives "木"
     * and "壬" gives "水". Element names themselves and any other text give an empty string.
     */
    fun getWuXingElement(value: String): String {
        return when (value) {
            "戊", "己" -> "土"
            "丁", "丙", "午", "巳" -> "火"
            "甲", "乙", "卯", "寅" -> "木"
            "子", "癸", "亥" -> "水"
            "辛", "庚", "申", "酉" -> "金"
            "壬" -> "水"
            "丑", "辰", "未", "戌" -> "土"
            else -> ""
        }
    }

    fun getHexColor(context: Context, colorId: Int): String {
        val color = ContextCompat.getColor(context, colorId)
        // Masking with 0xFFFFFF drops the alpha byte, and %06X zero-pads to six digits. For
        // example, a color int 0x8042A06E becomes "#42A06E".
        return String.format("#%06X", (0xFFFFFF and color))
    }

    fun urlEncode(content: String): String {
        // Uses form encoding, so a space becomes "+" rather than "%20".
        return URLEncoder.encode(
            content,
            StandardCharsets.UTF_8.toString()
        )
    }

    /**
     * Takes an element name such as "火", not a stem or branch; passing "丙" here falls through to
     * color_primary.
     */
    fun getWuXingResId(text: String): Int {
        return when (text) {
            "木" -> R.color.color_42a06e
            "火" -> R.color.color_40cbc6
            "土" -> R.color.color_b3996e
            "金" -> R.color.color_f3d700
            "水" -> R.color.color_4984dc
            else -> R.color.color_primary
        }
    }

    // 干支的五行颜色，与getGanZhiColorRes相同
    @JvmStatic
    fun getWuXingColorRes(text: String?): Int = getGanZhiColorRes(text ?: "")

    // 先由干支换算五行，再取对应颜色
    @JvmStatic
    fun getGanZhiColorRes(text: String): Int {
        // Converts a stem or branch to its element first and then uses the same colors as
        // getWuXingResId. An element name such as "木" is not mapped by getWuXingElement, so it
        // gets color_primary.
        return when (getWuXingElement(text)) {
            "木" -> R.color.color_42a06e
            "火" -> R.color.color_40cbc6
            "土" -> R.color.color_b3996e
            "金" -> R.color.color_f3d700
            "水" -> R.color.color_4984dc
            else -> R.color.color_primary
        }
    }

    /**
     * Returns -1 for input that is not a stem or branch; callers must check for it before using
     * the value as a resource id.
     */
    fun getWuXingIconRes(text: String): Int {
        return when (getWuXingElement(text)) {
            "木" -> R.mipmap.icon_wuxing_mu
            "火" -> R.mipmap.icon_wuxing_huo
            "土" -> R.mipmap.icon_wuxing_tu
            "金" -> R.mipmap.icon_wuxing_jin
            "水" -> R.mipmap.icon_wuxing_shui
            else -> -1
        }
    }

    /**
     * Expects the simplified animal name, not a branch character: "子" or "鼠年" both return -1.
     */
    fun getZodiacIconRes(text: String): Int {
        return when (text) {
            "鼠" -> R.mipmap.icon_zodiac_rat
            "牛" -> R.mipmap.icon_zodiac_ox
            "虎" -> R.mipmap.icon_zodiac_tiger
            "兔" -> R.mipmap.icon_zodiac_rabbit
            "龙" -> R.mipmap.icon_zodiac_dragon
            "蛇" -> R.mipmap.icon_zodiac_snake
            "马" -> R.mipmap.icon_zodiac_horse
            "羊" -> R.mipmap.icon_zodiac_goat
            "猴" -> R.mipmap.icon_zodiac_monkey
            "鸡" -> R.mipmap.icon_zodiac_rooster
            "狗" -> R.mipmap.icon_zodiac_dog
            "猪" -> R.mipmap.icon_zodiac_pig
            else -> -1 // 无效字符返回-1
        }
    }

    // 是否为阳支
    fun isEarthlyBranchYang(text: String): Boolean  {
        // Relies on earthlyBranches order. "寅" at index 2 is yang and "丑" at index 1 is not.
        // Unknown text also returns false, so false does not by itself mean yin.
        val index = WuXingUtils.earthlyBranches.indexOf(text)
        if (index == -1) return false
        // 阳支：索引为偶数（子、寅、辰、午、申、戌）
        return index % 2 == 0
    }

    // 是否为阳干
    fun isHeavenlyStemYang(text: String): Boolean  {
        // Same parity rule on heavenlyStems: "丙" at index 2 is yang. Unknown text returns false
        // here too.
        val index = WuXingUtils.heavenlyStems.indexOf(text)
        if (index == -1) return false
        // 阳干：索引为偶数（甲、丙、戊、庚、壬）
        return index % 2 == 0
    }

    fun buildSixtyJiaZi(): List<String> {
        // Stems repeat every 10 and branches every 12, and their least common multiple is 60, so
        // each pair appears exactly once. For example, index 10 gives "甲戌" and index 59 gives 9
        // and 11, which is "癸亥".
        return (0 until 60).map { index ->
            WuXingUtils.heavenlyStems[index % 10] +
                    WuXingUtils.earthlyBranches[index % 12]
        }
    }

    fun createPdfFromImage(
        bitmaps: ArrayList<Bitmap>,
        pdfPath: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        // An empty list is reported through onError before any document or file is created. All
        // callbacks run synchronously on the calling thread.
        if (bitmaps.isEmpty()) {
            onError("数据为空")
            return
        }
        try {
            /** 创建PdfDocument对象 */
            val document = PdfDocument()
            // PDF page numbers start at 1 and increase once for each page that is drawn.
            var pageIndex = 1

            bitmaps.forEach { bitmap ->
                bitmap?.let {
                    // Each page takes the bitmap's pixel size, so pages in one PDF can differ in
                    // size.
                    val pageWidth = it.width
                    val pageHeight = it.height
                    // 创建新的页面
                    val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageIndex++).create()
                    val page = document.startPage(pageInfo)
                    // 获取PDF画布并绘制图片
                    val canvas = page.canvas
                    // 1. 创建 Paint 对象
                    val paint = Paint().apply {
                        isAntiAlias = true // 抗锯齿
                        // The white fill painted before the bitmap makes transparent pixels come
                        // out white instead of transparent.
                        color = "#ffffff".toColorInt() // 设置画笔颜色为白色
                    }
                    // 2. 绘制背景（用当前 Paint 覆盖整个 Canvas）
                    canvas.drawPaint(paint)
                    // 在Canvas上绘制Bitmap（左上角从点（0， 0）开始）
                    canvas.drawBitmap(it, 0f, 0f, null)
                    document.finishPage(page)
                }
            }

            // 将PDF内容写入文件
            val file = File(pdfPath)
            try {
                // FileOutputStream truncates any existing file at pdfPath. The finally block
                // closes the document even if writing throws, and that exception then reaches the
                // outer catch and onError.
                FileOutputStream(file).use { fos ->
                    document.writeTo(fos)
                }
            } finally {
                document.close()
            }

            // Success is judged only by the file existing after the write, and onSuccess receives
            // its absolute path.
            if (file.exists()) {
                onSuccess(file.absolutePath)
            } else {
                onError("下载失败")
            }
        } catch (e: Exception) {
            Log.d("createPdfFromImage", "createPdfFromImage: $e")
            e.printStackTrace()
            onError("转化出错")
        }
    }


    /**
     * Mirrors fortuneTabs; indexes outside 0 to 6 give an empty string.
     */
    fun getFortuneTabName(index: Int): String {
        return when (index) {
            0 -> "总盘"
            1 -> "财运"
            2 -> "爱情"
            3 -> "亲情"
            4 -> "父母"
            5 -> "事业"
            6 -> "婚姻"
            else -> ""
        }
    }


    /**
     * 生肖说明：生肖以立春为界划分（html，供 HtmlParaphraseDialog 展示）
     */
    fun getLunarBirthTip(): String {
        // A short inline HTML version of the lunarBirthTipHtml topic, using <b> and <br/>.
        return "八字排盘中的生肖以<b>立春</b>为界划分，而不是农历正月初一。" +
                "<br/>出生在立春之前的，生肖属上一年；出生在立春之后的，生肖属当年。"
    }

    fun handleVipOrLogin(mContext: Context) {
        // Checks only VIP status: a VIP starts chat and sets the static HomeFragment.isVip flag.
        // Every non-VIP user, logged in or not, is sent to the login screen.
        if (UserManager.getInstance().isVip()){
            ChatHelper.getInstance().initChat()
            HomeFragment.isVip = true
        }else
            LoginIndexActivity.start(mContext, false)
    }
}
