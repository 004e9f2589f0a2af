/*
 * Binds one cell of a detail table, which shows a hexagram overview, a shenSha value view, or
 * styled text. convert picks the mode from the item's lists and sets each view's visibility. It
 * then feeds the chosen custom view, binds the text view and sets the bottom separator. The
 * constructor's type picks the separator style and whether it can show. maxPosition limits which
 * rows get a separator, and actionListener goes to the shenSha view's action button.
 */
package app.ui.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.MeiHuaDetailTableChildModel
import com.telmerel.sixjfkd.entity.MeiHuaTextSegment
import com.telmerel.sixjfkd.view.LiuYaoShenShaView
import com.telmerel.sixjfkd.view.MeiHuaHexagramOverviewView

/**
 * 详情表格子项提供者
 */
class DetailTableChildProvider(
    val type: Int,
    val maxPosition: Int,
    val actionListener: () -> Unit
) : CheckableAdapter<MeiHuaDetailTableChildModel, BaseViewHolder>(R.layout.adapter_detail_table_child) {

    override fun convert(holder: BaseViewHolder, item: MeiHuaDetailTableChildModel) {
        val textView = holder.getView<TextView>(R.id.tvContent)
        val hexagramOverviewView = holder.getView<MeiHuaHexagramOverviewView>(R.id.hexagramOverviewView)
        val shenShaView = holder.getView<LiuYaoShenShaView>(R.id.shenShaView)
        val hasHexagrams = item.hexagrams.isNotEmpty()
        val hasShenSha = item.shenShaValues.isNotEmpty()

        // The text view shows only when both lists are empty. If both lists have data, both custom
        // views show.
        textView.visibility = if (hasHexagrams || hasShenSha) View.GONE else View.VISIBLE
        hexagramOverviewView.visibility = if (hasHexagrams) View.VISIBLE else View.GONE
        shenShaView.visibility = if (hasShenSha) View.VISIBLE else View.GONE

        if (hasHexagrams) {
            hexagramOverviewView.setData(item.hexagrams.map { it.label to it.hexagram }, item.movingLine)
        }
        if (hasShenSha) {
            shenShaView.setData(item.shenShaValues, item.shenShaActionText)
            shenShaView.setOnActionClickListener(actionListener)
        } else {
            // Clearing the listener stops a recycled view from firing the action for a row without
            // shenSha data.
            shenShaView.setOnActionClickListener(null)
        }

        // 设置文本内容
        bindTextView(textView, item)

        // 设置视图显示状态
        updateViewStates(holder, hasHexagrams)
    }

    /**
     * Text is bound even when the view is hidden, so recycled rows always get their color, size,
     * weight and padding reset. Non-empty segments take precedence over the plain value.
     */
    fun bindTextView(tvContent: TextView, item: MeiHuaDetailTableChildModel) {
        tvContent.text = if (item.textSegments.isNotEmpty()) {
            buildSpannedText(item.textSegments)
        } else {
            item.value
        }
        tvContent.setTextColor(ContextCompat.getColor(context, item.colorRes))
        tvContent.textSize = item.textSize.toFloat()
        tvContent.paint.isFakeBoldText = item.isBold

        // 设置padding和gravity
        val horizontalPadding = context.resources.getDimensionPixelSize(
            if (item.isContentBlock) R.dimen.dp14 else R.dimen.dp5
        )
        val verticalPadding = context.resources.getDimensionPixelSize(
            if (item.isContentBlock) R.dimen.dp14 else R.dimen.dp10
        )
        // Content blocks get dp14 padding on all sides and start-aligned text. Other cells get dp5
        // horizontal and dp10 vertical padding with centered text.
        tvContent.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        tvContent.gravity = if (item.isContentBlock) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
    }

    /**
     * Each segment's span covers only the range it appended. For example, segments "ab" then "c"
     * give color spans over 0..2 and 2..3. EXCLUSIVE_EXCLUSIVE keeps a span from growing onto
     * later appended text.
     */
    fun buildSpannedText(segments: List<MeiHuaTextSegment>): CharSequence {
        val builder = SpannableStringBuilder()
        segments.forEach { segment ->
            val start = builder.length
            builder.append(segment.text)
            // An empty segment adds no characters, so it gets no span.
            if (start < builder.length) {
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, segment.colorRes)),
                    start,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (segment.isBold) {
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return builder
    }

    fun updateViewStates(helper: BaseViewHolder, hasHexagrams: Boolean) {
        // Types 2 and 6 use a dashed separator, and every other type uses solid white. Type 4
        // hides the separator entirely.
        val showHexagramTop = type == 2 || type == 6
        val showArrow = type == 4
        // The arrow views are hidden for every type.
        helper.setVisible(R.id.viewArrow, false)
        helper.setVisible(R.id.viewArrowLine, false)
        // With maxPosition 3, rows 0 to 2 show a line and row 3 does not.
        helper.setVisible(R.id.viewBottomLine, !showArrow && helper.bindingAdapterPosition < maxPosition)
        helper.getView<View>(R.id.viewBottomLine).setBackgroundResource(
            if (showHexagramTop) R.drawable.drawable_dash_line else R.color.color_ffffff
        )
    }
}
