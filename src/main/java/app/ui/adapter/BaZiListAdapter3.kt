/*
 * Binds one row of the four-pillar table: a title, a stem and branch pair with element icons, and
 * a list of shen sha names that open an explanation dialog when tapped. Row height comes from the
 * count set through setLineCount. Element coloring and italic rules come from the
 * SwitchSettingModel set through setSettings. Both take effect only for rows bound after they are
 * set. Title rows and rows holding "/" return early, so only full data rows get links, element
 * colors and italic styling.
 */
package app.ui.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.NounParaphraseDao
import app.core.ui.nav.DimenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.CustomFontTextView

/**
 * siZhuMode picks which settings flag controls element coloring: colorSiZhuWuXing when true,
 * colorSuiYunWuXing otherwise.
 */
class BaZiListAdapter3(private val siZhuMode: Boolean) : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_bazi_on_sizhu) {

    /**
     * Number of text lines the shen sha cell must fit; it is shared by every row, not kept per
     * item.
     */
    private var lineCount: Int = 1
    private var settings: SwitchSettingModel = SwitchSettingModel()

    fun setSettings(formatSettingMap: SwitchSettingModel) {
        this.settings = formatSettingMap
    }

    fun applyTextStyle(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, R.color.color_title));
        view.setTextSize(14f);
    }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvTianGan = holder.getView<CustomFontTextView>(R.id.tv_tianGan)
        val ivTianGan = holder.getView<ImageView>(R.id.iv_tianGan)
        val tvDiZhi = holder.getView<CustomFontTextView>(R.id.tv_diZhi)
        val ivDiZhi = holder.getView<ImageView>(R.id.iv_diZhi)
        val tvShenSha = holder.getView<TextView>(R.id.tv_shenSha)

        tvTitle.text = item.title
        tvTianGan.text = item.tianGan
        tvDiZhi.text = item.diZhi
        tvShenSha.text = item.shenSha

        if (lineCount > 1) {
            // Each line gets 14dp of text plus 11dp of spacing, plus 8dp once; for lineCount 3
            // that is 3*14 + 3*11 + 8 = 83dp, with each part converted to pixels separately. A
            // single line uses the fixed 38dp below.
            val shenShaHeight = lineCount * DimenUtils.dpToPx(context, 14f) + lineCount * DimenUtils.dpToPx(context, 11f) + DimenUtils.dpToPx(context, 8f)
            tvShenSha.height = shenShaHeight
        } else {
            tvShenSha.height = DimenUtils.dpToPx(context, 38f)
        }
        // Title rows get the heading color and 14sp size, drop both icons and return before any
        // link or element coloring.
        if (item.isTitleValue) {
            applyTextStyle(tvTitle);
            applyTextStyle(tvTianGan);
            applyTextStyle(tvDiZhi);
            applyTextStyle(tvShenSha);
            tvTianGan.setNormalStyle()
            tvDiZhi.setNormalStyle()
            ivTianGan.visibility = View.GONE
            ivDiZhi.visibility = View.GONE
            return
        }

        // A recycled view may come from a title row or a colored italic row, so the other rows
        // start from the plain upright text color.
        listOf(tvTitle, tvTianGan, tvDiZhi, tvShenSha).forEach { it.setTextColor(ContextCompat.getColor(context, R.color.color_text)) }
        tvTianGan.setNormalStyle()
        tvDiZhi.setNormalStyle()
        // A "/" in any of the three cells marks a row without data, so the icons are hidden and
        // the shen sha cell keeps the plain text set above, with no links.
        if (TextUtils.equals("/", item.tianGan) || TextUtils.equals("/", item.diZhi) || TextUtils.equals("/", item.shenSha)) {
            ivTianGan.visibility = View.GONE
            ivDiZhi.visibility = View.GONE
            return
        } else {
            ivTianGan.visibility = View.VISIBLE
            ivDiZhi.visibility = View.VISIBLE;
            ivTianGan.setImageResource(WuXingUtils.getWuXingIconRes(item.tianGan))
            ivDiZhi.setImageResource(WuXingUtils.getWuXingIconRes(item.diZhi))
        }

        val spanUtils = SpanUtils()
        // Each shen sha name becomes its own clickable span, with a line break between names but
        // none after the last; an empty list leaves the cell empty.
        item.shenShaVoList.forEachIndexed { index, model ->
            spanUtils.append(model.shenShaName);
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val shenShaName = model.shenShaName;
                    // The explanation is looked up by name only when tapped, and a null result
                    // shows a fixed fallback text in the dialog.
                    val nameModel = NounParaphraseDao.queryParaphrase(shenShaName)
                    HtmlParaphraseDialog(context, shenShaName, nameModel?.paraphrase ?: "暂无更多解释").show()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Only the color is set here, so the link text is drawn without the default
                    // underline.
                    ds.color = ContextCompat.getColor(context, R.color.color_link)
                }
            }
            spanUtils.setClickSpan(clickableSpan)
            if (index < item.shenShaVoList.size - 1) {
                spanUtils.appendLine()
            }
        }
        tvShenSha.text = spanUtils.create()
        //要调用下面两句代码，点击事件才能生效！
        tvShenSha.movementMethod = LinkMovementMethod.getInstance()
        //去掉点击时的高亮背景
        tvShenSha.highlightColor = Color.TRANSPARENT


        val colorWuXing = if (siZhuMode) {
            settings?.colorSiZhuWuXing
        } else {
            settings?.colorSuiYunWuXing
        }
        // Only a value of 1 turns on element colors; any other value falls back to the plain text
        // color.
        if (colorWuXing == 1) {
            tvTianGan.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.tianGan)))
            tvDiZhi.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.diZhi)))
        } else {
            tvTianGan.setTextColor(ContextCompat.getColor(context, R.color.color_text))
            tvDiZhi.setTextColor(ContextCompat.getColor(context, R.color.color_text))
        }

        // With flag 0 both characters stay upright; otherwise a stem or branch that the yang check
        // rejects is drawn italic.
        if (settings.familySiZhuTgDz == 0) {
            tvTianGan.setNormalStyle();
            tvDiZhi.setNormalStyle()
        } else {
            if (WuXingUtils.isHeavenlyStemYang(item.tianGan)) {
                tvTianGan.setNormalStyle();
            } else {
                tvTianGan.setItalicStyle()
            }
            if (WuXingUtils.isEarthlyBranchYang(item.diZhi)) {
                tvDiZhi.setNormalStyle();
            } else {
                tvDiZhi.setItalicStyle()
            }
        }
    }

    /**
     * 解释行数
     */
    fun setLineCount(lineCount: Int) {
        // Rows already on screen keep their old height until they are bound again.
        this.lineCount = lineCount;
    }
}
