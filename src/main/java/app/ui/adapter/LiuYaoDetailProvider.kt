/*
 * Binds one cell of a LiuYao detail table as a hexagram comparison, a ShenSha view or a plain text
 * cell. The text is built from colored, optionally bold segments when the item has any, and from
 * its plain value otherwise. Action cells, and cells whose value is one of two fixed labels,
 * become clickable and call the constructor's actionListener behind a 400 ms repeat guard. The
 * type and totalCount given at construction decide which title icons and margin strip show, judged
 * by the holder's adapter position.
 */
package app.ui.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import app.net.oss.upload.util.ClickUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuYaoDetailTableChildModel
import com.telmerel.sixjfkd.entity.LiuYaoHexagramModel
import com.telmerel.sixjfkd.entity.LiuYaoTextSegment
import com.telmerel.sixjfkd.view.LiuYaoHexagramCompareView
import com.telmerel.sixjfkd.view.LiuYaoShenShaView

class LiuYaoDetailProvider(
    private val type: Int,
    private val totalCount: Int,
    private val actionListener: (() -> Unit)?,
) : CheckableAdapter<LiuYaoDetailTableChildModel, BaseViewHolder>(R.layout.item_title_liuyao_detail) {

    /**
     * Appends each segment and spans only the range it added. Empty segments are skipped because a
     * zero-length SPAN_EXCLUSIVE_EXCLUSIVE span is rejected. Example: segments "ab" then "c" get
     * color spans over 0..2 and 2..3.
     */
    fun buildSegmentText(segments: List<LiuYaoTextSegment>): CharSequence {
        val spanText = SpannableStringBuilder()
        for (segment in segments) {
            val start = spanText.length
            spanText.append(segment.text)
            val end = spanText.length
            if (start < end) {
                spanText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, segment.colorRes)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                if (segment.isBold) {
                    spanText.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return spanText
    }

    override fun convert(holder: BaseViewHolder, item: LiuYaoDetailTableChildModel) {
        val tv_title_desc = holder.getView<TextView>(R.id.tv_title_desc)
        val hexagram_compare = holder.getView<LiuYaoHexagramCompareView>(R.id.hexagram_compare)
        val shenSha_view = holder.getView<LiuYaoShenShaView>(R.id.shenSha_view)
        val originalHexagram: LiuYaoHexagramModel? = item.originalHexagram
        val changedHexagram: LiuYaoHexagramModel? = item.changedHexagram
        // The comparison needs both hexagrams; with only one of them present, nothing is drawn.
        val isHexagramCompare = originalHexagram != null && changedHexagram != null
        val hasShenSha = item.shenShaValues.isNotEmpty()

        // The text view shows only when neither special view does, but the comparison and ShenSha
        // views can show together.
        tv_title_desc.isVisible = !isHexagramCompare && !hasShenSha
        hexagram_compare.isVisible = isHexagramCompare
        shenSha_view.isVisible = hasShenSha
        if (originalHexagram != null && changedHexagram != null) {
            hexagram_compare.setData(originalHexagram, changedHexagram)
        }
        if (hasShenSha) {
            shenSha_view.setData(item.shenShaValues, item.shenShaActionText)
            shenSha_view.setOnActionClickListener(actionListener)
        } else {
            // Cleared so that a recycled holder does not keep a listener from an earlier row.
            shenSha_view.setOnActionClickListener(null)
        }

        // Segments take priority, and an empty segment list falls back to value.
        tv_title_desc.text = item.textSegments.takeIf { it.isNotEmpty() }?.let(::buildSegmentText) ?: item.value

        // The two fixed labels always get black text and are always clickable, even when isAction
        // is false.
        val isMoreOrCollapse = item.value == "更多" || item.value == "收起"
        val isClickable = isMoreOrCollapse || item.isAction
        tv_title_desc.setTextColor(
            ContextCompat.getColor(
                context,
                if (isMoreOrCollapse) R.color.black else item.colorRes,
            )
        )
        tv_title_desc.textSize = item.textSize
        tv_title_desc.paint.isFakeBoldText = item.isBold

        // Content blocks get wider padding, start alignment and extra line spacing, while other
        // cells stay centered and compact.
        val horizontalPadding =
            context.resources.getDimensionPixelSize(if (item.isContentBlock) R.dimen.dp_13 else R.dimen.dp_8)
        val verticalPadding =
            context.resources.getDimensionPixelSize(if (item.isContentBlock) R.dimen.dp_13 else R.dimen.dp_5)
        tv_title_desc.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        tv_title_desc.gravity =
            if (item.isContentBlock) (Gravity.START or Gravity.CENTER_VERTICAL) else Gravity.CENTER
        tv_title_desc.setLineSpacing(
            if (item.isContentBlock) context.resources.getDimension(R.dimen.sp_4) else 0f,
            1.0f,
        )

        tv_title_desc.isClickable = isClickable
        tv_title_desc.isFocusable = isClickable
        // Reset first so that a recycled view does not keep an old listener after it stops being
        // clickable.
        tv_title_desc.setOnClickListener(null)
        if (isClickable) {
            tv_title_desc.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Ignore repeated clicks within 400 ms
                    val currentClickTime = System.currentTimeMillis()
                    // Passes when more than 400 ms have gone by since the last click recorded on
                    // this view, or when the view is Checkable. The time is recorded only when the
                    // click passes.
                    if (currentClickTime - ClickUtils.getLastClickTime(tv_title_desc) > 400 || tv_title_desc is Checkable) {
                        ClickUtils.setLastClickTime(tv_title_desc, currentClickTime)
                        this@LiuYaoDetailProvider.actionListener?.invoke()
                    }
                }
            })
        }

        val isGuaCi = type == 6
        val isYaoCi = type == 2
        val isOther = type == 4
        // With type 4 the guaci icon shows only from position totalCount - 3 upward. For example,
        // with totalCount 10 it shows on positions 7, 8 and 9.
        holder.setVisible(
            R.id.iv_title_guaci,
            !isHexagramCompare && !isYaoCi && (!isOther || holder.bindingAdapterPosition >= totalCount - 3)
        )
        holder.setVisible(R.id.iv_title_yaoci, !isHexagramCompare && isYaoCi)
        // The margin strip shows for positions below totalCount unless type is 4.
        holder.setVisible(
            R.id.tv_order_description_margin,
            !isOther && holder.bindingAdapterPosition < totalCount
        )
        (holder.getView<View>(R.id.tv_order_description_margin))
            .setBackgroundResource(if (isGuaCi || isYaoCi) R.drawable.shape_order_description_guaci else R.color.white)
    }
}
