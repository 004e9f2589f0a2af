/*
 * Renders one column of the basic Bazi chart per item, showing or hiding each row by the flags in
 * a settings model. Title items get the chart colour and a toggle that expands or collapses the
 * ShenSha row. Other items build their auxiliary-star text and clickable ShenSha names with
 * SpanUtils. Row heights come from line counts set from outside before binding. The expand state
 * is one flag for the whole adapter, so a toggle rebinds every column.
 */
package app.ui.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.helper.NounParaphraseDao
import app.core.ui.nav.DimenUtils
import app.net.oss.upload.util.ClickUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.blankj.utilcode.util.SpanUtils

class BaZiBasicAdapter : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_bazi_basic) {

    /**
     * Number of ShenSha lines the tallest column needs, so every column's ShenSha row gets the
     * same height when expanded.
     */
    private var shenShaCount = 1
    /**
     * Number of auxiliary-star lines used to size the auxiliary-star row the same way in every
     * column.
     */
    private var lineCount = 1
    /**
     * Shared by all items: when false, every non-title column shows only its first ShenSha name
     * and the ShenSha row falls back to 38dp.
     */
    private var isExpand: Boolean = true
    private var basicSetting: SwitchSettingModel = SwitchSettingModel()

    /**
     * The setters below only store values, which take effect on the next bind; the caller must
     * refresh the list itself.
     */
    fun setSwitchSettingModel(switchSettingModel: SwitchSettingModel) {
        basicSetting = switchSettingModel
    }

    fun setFuXingLineCount(count: Int) {
        lineCount = count
    }

    fun setShenShaLineCount(count: Int) {
        shenShaCount = count
    }

    /**
     * Auxiliary-star height is lineCount × (14dp text + 8dp gap) + 8dp, e.g. 3 lines gives 42 + 24
     * + 8 = 74dp, otherwise 28dp. Each dp value is converted on its own before summing.
     */
    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tvFuXing = holder.getView<TextView>(R.id.bazi_basic_xingun)
        val tvXingYun = holder.getView<TextView>(R.id.bazi_basic_xinyun)
        val tvZiZuo = holder.getView<TextView>(R.id.bazi_basic_ziZuo)
        val tvKongWang = holder.getView<TextView>(R.id.bazi_basic_kongwnag)
        val tvNaYin = holder.getView<TextView>(R.id.bazi_basic_nayin)
        val tvShenSha = holder.getView<TextView>(R.id.bazi_basic_shensha)
        val ivShenShaToggle = holder.getView<ImageView>(R.id.bazi_basic_shensha_toggle)
        val layoutShenSha = holder.getView<LinearLayout>(R.id.layoutShenSha)


        // A row is shown only when its flag equals exactly 1; any other value hides it with GONE.
        tvFuXing.visibility = if (basicSetting.basicFuXing == 1) View.VISIBLE else View.GONE
        tvXingYun.visibility = if (basicSetting.basicXingYun == 1) View.VISIBLE else View.GONE
        tvZiZuo.visibility = if (basicSetting.basicZiZuo == 1) View.VISIBLE else View.GONE
        tvKongWang.visibility = if (basicSetting.basicKongWang == 1) View.VISIBLE else View.GONE
        tvNaYin.visibility = if (basicSetting.basicNaYin == 1) View.VISIBLE else View.GONE
        layoutShenSha.visibility = if (basicSetting.basicShenSha == 1) View.VISIBLE else View.GONE

        tvXingYun.text = item.xinYun
        tvZiZuo.text = item.ziZuo
        tvKongWang.text = item.kongWang
        tvNaYin.text = item.naYin
        tvFuXing.text = item.fuXin
        tvShenSha.text = item.shenSha
        // 高度为8间距, 14文字
        tvFuXing.height =
            if (lineCount > 1) (lineCount * DimenUtils.dp(context, 14f) + lineCount * DimenUtils.dp(context, 8f)) + DimenUtils.dp(context, 8f) else DimenUtils.dp(context, 28f)
        // Expanded height is shenShaCount × (14dp + 11dp) + 8dp, e.g. 4 lines gives 108dp. A
        // single line, or the collapsed state, uses 38dp.
        tvShenSha.height = when {
            shenShaCount <= 1 -> DimenUtils.dp(context, 38f)
            !isExpand -> DimenUtils.dp(context, 38f)
            else -> (shenShaCount * DimenUtils.dp(context, 14f) + shenShaCount * DimenUtils.dp(context, 11f)) + DimenUtils.dp(context, 8f)
        }

        if (item.isTitleValue) {
            applyTitleStyle(tvXingYun)
            applyTitleStyle(tvZiZuo)
            applyTitleStyle(tvKongWang)
            applyTitleStyle(tvNaYin)
            applyTitleStyle(tvFuXing)
            applyTitleStyle(tvShenSha)
            ivShenShaToggle.visibility = View.VISIBLE
            ivShenShaToggle.setOnClickListener { view ->
                // 400ms 内的重复点击不处理
                val ct = System.currentTimeMillis()
                // Taps within 400ms of the last recorded tap on this view are ignored, unless the
                // view is Checkable.
                if (ct - ClickUtils.getLastClickTime(view) > 400L || view is Checkable) {
                    ClickUtils.setLastClickTime(view,ct)
                    isExpand = !isExpand
                    // The arrow is selected while the row is collapsed.
                    ivShenShaToggle.isSelected = !isExpand
                    // Resubmitting the current data rebinds every column, so the new expand state
                    // reaches the height and the ShenSha text of all items.
                    setList(data as List<BaZiListOnSiZhuModel>)
                }
            }
        } else {
            ivShenShaToggle.visibility = View.GONE
            listOf(tvXingYun, tvZiZuo, tvKongWang, tvNaYin, tvFuXing, tvShenSha).forEach {
                it.setTextColor(ContextCompat.getColor(context, R.color.colorBaZiBasicDefault))
            }
            // 辅星处理
            val fuXingListplay = item.fuXingList
            val fuXingCount = fuXingListplay.size
            val fuXingBuild = SpanUtils()
            // For a single entry a line break is appended after it; with several, breaks go only
            // between entries. An empty list leaves the row empty. This text replaces the fuXin
            // value set above.
            fuXingListplay.forEachIndexed { index, fuXing ->
                fuXingBuild.append(fuXing)
                if (fuXingCount == 1) {
                    fuXingBuild.appendLine()
                }
                if (index < fuXingCount - 1) {
                    fuXingBuild.appendLine()
                }
            }
            tvFuXing.text = fuXingBuild.create()
            // 神煞处理
            val spanUtils = SpanUtils()
            val shenShaList = item.shenShaVoList
            if (shenShaList.isNotEmpty()) {
                // 展开时显示全部神煞，收起时只显示第一个
                val last = if (isExpand) shenShaList.size - 1 else 0
                // Expanded, the range covers every index; collapsed, last is 0, so only the first
                // name is added. An empty list skips this and leaves the row blank.
                for (index in 0..last) {
                    val shenSha = shenShaList[index]
                    spanUtils.append(shenSha.shenShaName)
                    // Each name gets its own span, so a tap opens a dialog for that name only.
                    spanUtils.setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val shenShaName = shenSha.shenShaName
                            // Looks up the stored explanation by name and falls back to a fixed
                            // "no further explanation" text when none is found.
                            val shenShaIdea =
                                NounParaphraseDao.queryParaphrase(shenShaName)?.paraphrase
                                    ?: "暂无更多解释"
                            HtmlParaphraseDialog(
                                context,
                                shenShaName,
                                shenShaIdea
                            ).show()
                        }

                        // Sets only the colour without calling super, so the link keeps the normal
                        // text colour and gets no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(
                                context,
                                R.color.colorBaZiBasicDefault
                            )
                        }
                    })
                    if (index < last) {
                        spanUtils.appendLine()
                    }
                }
            }
            tvShenSha.text = spanUtils.create()
            // Without LinkMovementMethod the TextView would not send taps to the click spans.
            tvShenSha.movementMethod = LinkMovementMethod.getInstance()
            // Hides the highlight the link gets when it is pressed.
            tvShenSha.highlightColor = Color.TRANSPARENT
            // Underline is added here only by OR, so these flags are kept on top of the existing
            // paint flags.
            if (FuncSwitchUtils.isShowFunc) {
                tvXingYun.paintFlags = tvXingYun.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                tvZiZuo.paintFlags = tvZiZuo.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }
    }

    fun applyTitleStyle(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorChart))
        textView.textSize = 14f
    }

}
