/*
 * Binds each row of the item_bazi list, where a row is either a title row or a data row with
 * tianGan, zhuXin, diZhi and a multi-line zangGan cell. The branch taken is chosen by
 * isTitleValue. Title rows restyle their text and turn tvZangGan into a toggle that reports
 * through onHoldOn and is stored in selected. Data rows first undo those changes from style values
 * captured on the first bind, then apply element icons, colored zangGan spans, yin italics and the
 * highlight. The flags in settings, displayLevel and highlightTianGan shape every row, and only
 * highlightTianGan rebinds the list when it is assigned.
 */
package app.ui.adapter

import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import app.core.ui.nav.DimenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.CustomFontTextView

@Suppress("DEPRECATION")
class BaZiListAdapter(
    var selected: Boolean,
    val onHoldOn: (isChecked: Boolean) -> Unit
) : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_bazi) {

    //显示级别
    var displayLevel = 1

    /**
     * Flags compared against 1 or 0 decide visibility, coloring and italics in convert; assigning
     * a new value does not rebind rows by itself.
     */
    var settings = SwitchSettingModel()

    // Data-row styles as inflated, restored when a title row's views are reused.
    private var rowStyleDefaults: List<Pair<ColorStateList, Float>>? = null
    /**
     * Captured together with rowStyleDefaults so data rows can undo the bottom padding and click
     * handling that a title row put on a reused tvZangGan.
     */
    private var zangGanPaddingBottom = 0
    private var zangGanClickable = false

    var highlightTianGan: String = ""
        set(value) {
            // setList(data) re-submits the current list so every visible row is bound again
            // against the new highlight value.
            field = value
            setList(data)
        }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tvTitle: TextView = holder.getView(R.id.tvTitle)
        val viewHoldOn: View = holder.getView(R.id.viewHoldOn)
        val tvTianGan: CustomFontTextView = holder.getView(R.id.tvTianGan)
        val tvZhuXing: TextView = holder.getView(R.id.tvZhuXing)
        val ivWuXingTianGan: ImageView = holder.getView(R.id.ivWuXingTianGan)
        val tvDiZhi: CustomFontTextView = holder.getView(R.id.tvDiZhi)
        val tvZangGan: TextView = holder.getView(R.id.tvZangGan)
        val ivWuXingDiZhi: ImageView = holder.getView(R.id.ivWuXingDiZhi)
        // The order here is the index order of rowStyleDefaults, so both lists must change
        // together.
        val styledViews = listOf(tvTitle, tvTianGan, tvZhuXing, tvDiZhi, tvZangGan)
        // Captured only once, from the first holder bound, before this call restyles anything;
        // every later bind for any holder restores from these values.
        val styleDefaults = rowStyleDefaults ?: styledViews.map { it.textColors to it.textSize }.also {
            rowStyleDefaults = it
            zangGanPaddingBottom = tvZangGan.paddingBottom
            zangGanClickable = tvZangGan.isClickable
        }

        tvZhuXing.visibility = if (settings.basicZhuXing == 1) View.VISIBLE else View.GONE
        tvZangGan.visibility = if (settings.basicCangGan == 1) View.VISIBLE else View.GONE

        tvTitle.text = item.title
        tvTianGan.text = item.tianGan
        tvZhuXing.text = item.zhuXin
        tvDiZhi.text = item.diZhi
        tvZangGan.text = item.zangGan

        // For example, displayLevel 3 gives 8 + (14·3 + 8·3) = 74dp and level 2 gives 52dp, before
        // rounding; level 1 or lower gives 28dp.
        val itemH = if (displayLevel > 1) {
            DimenUtils.dpToPx(context, 8f) + (DimenUtils.dpToPx(context, 14f) * displayLevel + DimenUtils.dpToPx(context, 8f) * displayLevel)
        } else {
            DimenUtils.dpToPx(context, 28f)
        }
        // Applies to both title and data rows, so title and data cells share the same height.
        tvZangGan.height = itemH
        if (item.isTitleValue) {
            tvTitle.applyTitleStyle()
            tvTianGan.applyTitleStyle()
            tvZhuXing.applyTitleStyle()
            tvDiZhi.applyTitleStyle()
            tvZangGan.applyTitleStyle()
            // INVISIBLE rather than GONE keeps the column's space so title and data rows stay
            // aligned.
            viewHoldOn.visibility = View.INVISIBLE
            // Clears any italic left on a reused holder by a yin data row.
            tvTianGan.setNormalStyle()
            tvDiZhi.setNormalStyle()
            ivWuXingTianGan.setImageDrawable(null)
            ivWuXingDiZhi.setImageDrawable(null)
            tvZangGan.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                ContextCompat.getDrawable(context, R.mipmap.ic_bazi_bar_holdon_icon)
            )
            // For example, at displayLevel 3, itemH is about 74dp, so the padding is about 18dp +
            // 10dp, with integer division on pixels.
            val b = if (displayLevel > 2) {
                itemH / 4 + DimenUtils.dpToPx(context, 10f)
            } else {
                DimenUtils.dpToPx(context, 6f)
            }
            tvZangGan.setPadding(tvZangGan.paddingLeft, tvZangGan.paddingTop, tvZangGan.paddingRight, b)
            tvZangGan.setOnClickListener {
                val currentMs = System.currentTimeMillis()
                // 400ms 内的重复点击忽略
                if (currentMs - ClickUtils.getLastClickTime(tvZangGan) > 400 || tvZangGan is Checkable) {
                    // The time is recorded before toggling, so the next click is measured from
                    // this accepted one.
                    ClickUtils.setLastClickTime(tvZangGan, currentMs)
                    tvZangGan as TextView
                    tvZangGan.isSelected = !tvZangGan.isSelected
                    onHoldOn(tvZangGan.isSelected)
                    selected = tvZangGan.isSelected
                }
            }
            tvZangGan.isSelected = selected
        } else {
            // Undoes applyTitleStyle, using text size in pixels because the captured textSize
            // values are pixel sizes.
            styledViews.forEachIndexed { i, view ->
                view.setTextColor(styleDefaults[i].first)
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleDefaults[i].second)
            }
            tvZangGan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Undoes the title row's toggle setup, so a reused holder neither shows the icon nor
            // reacts to clicks.
            tvZangGan.setPadding(tvZangGan.paddingLeft, tvZangGan.paddingTop, tvZangGan.paddingRight, zangGanPaddingBottom)
            tvZangGan.setOnClickListener(null)
            tvZangGan.isClickable = zangGanClickable
            tvZangGan.isSelected = false
            ivWuXingTianGan.setImageResource(WuXingUtils.getWuXingIconRes(item.tianGan))
            ivWuXingDiZhi.setImageResource(WuXingUtils.getWuXingIconRes(item.diZhi))
            val span = SpanUtils()
            // A matching entry is shown in white on grey. Otherwise the first character is drawn
            // in its element color, or in black when colorCangGanWuXing is off, and the rest
            // always uses that first character's element color.
            item.getZangGanList().forEach {
                if (it.isNotEmpty()) {
                    val wuXingTianGan = it.substring(0, 1)
                    if (highlightTianGan == wuXingTianGan) {
                        span.append(it)
                            .setBackgroundColor(ContextCompat.getColor(context, R.color.color_grey))
                            .setForegroundColor(context.getColor(R.color.text_color_white))
                    } else {
                        val textColorRes = WuXingUtils.getWuXingColorRes(wuXingTianGan)
                        span.append(wuXingTianGan)
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    if (settings.colorCangGanWuXing == 1) textColorRes else R.color.text_color_black
                                )
                            )
                        if (it.length > 1) {
                            span.append(it.substring(1))
                                .setForegroundColor(ContextCompat.getColor(context, textColorRes))
                        }
                    }
                }
                // The line break sits outside the emptiness check, so empty entries still add a
                // line and the line count equals the list size.
                span.appendLine()
            }

            tvZangGan.text = span.create()

            // When the flag is off both stay upright; otherwise a stem or branch that is not yang
            // is italic.
            if (settings.familySiZhuTgDz == 0) {
                tvTianGan.setNormalStyle()
                tvDiZhi.setNormalStyle()
            } else {
                if (WuXingUtils.isHeavenlyStemYang(item.tianGan)) {
                    tvTianGan.setNormalStyle()
                } else {
                    tvTianGan.setItalicStyle()
                }
                if (WuXingUtils.isEarthlyBranchYang(item.diZhi)) {
                    tvDiZhi.setNormalStyle()
                } else {
                    tvDiZhi.setItalicStyle()
                }
            }

            // Unlike the zangGan spans, which compare one character, this compares the whole
            // tianGan text, and a match turns tvTianGan white.
            val needShowHoldon = TextUtils.equals(highlightTianGan, item.tianGan)
            viewHoldOn.visibility = if (needShowHoldon) View.VISIBLE else View.INVISIBLE
            val needShowWuXingGzColor = settings.colorSiZhuWuXing == 1
            if (needShowHoldon) {
                tvTianGan.setTextColor(ContextCompat.getColor(context, R.color.text_color_white))
            } else {
                val textColorRes =
                    if (needShowWuXingGzColor) WuXingUtils.getWuXingColorRes(item.tianGan) else R.color.text_color_black
                tvTianGan.setTextColor(ContextCompat.getColor(context, textColorRes))
            }
            // diZhi coloring ignores the highlight and depends only on colorSiZhuWuXing.
            val textColorRes = if (needShowWuXingGzColor) WuXingUtils.getWuXingColorRes(item.diZhi) else R.color.text_color_black
            tvDiZhi.setTextColor(ContextCompat.getColor(context, textColorRes))
        }
    }

    /**
     * These color and size changes are the ones data rows reverse from rowStyleDefaults; the size
     * is in sp.
     */
    fun TextView.applyTitleStyle() {
        setTextColor(ContextCompat.getColor(this@BaZiListAdapter.context, R.color.text_line))
        textSize = 14f
    }


}
