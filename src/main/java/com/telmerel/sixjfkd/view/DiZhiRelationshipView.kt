/*
 * Shows one center value with up to three other values around it (left, right, bottom). Each value
 * is tinted with a color that WuXingUtils picks for its text. Each outer value is labeled with its
 * relation to the center. The constructor inflates the child layout and caches its text views
 * once. setContentValue fills them from a "、"-separated string, and the two private helpers turn a
 * pair of values into a label through SiZhuLiuTongRelationsUtils.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils
import app.bazi.core.helper.WuXingUtils

class DiZhiRelationshipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvCenterText: TextView
    private val tvLeftDiZhi: TextView
    private val tvLeftRelationship: TextView
    private val tvRightDiZhi: TextView
    private val tvRightRelationship: TextView
    private val tvBottomDiZhi: TextView
    private val tvBottomRelationship: TextView
    private val viewBottomBubble: View

    init {
        // Inflating with attachToRoot true returns this view itself, so the lookups below search
        // the children just attached to it. Every field must be assigned here because they are
        // non-null vals.
        val rootView = LayoutInflater.from(context).inflate(2131493432, this, true)
        tvCenterText = rootView.findViewById(R.id.tvCenterText)
        tvLeftDiZhi = rootView.findViewById(R.id.tvLeftDiZhi)
        tvLeftRelationship = rootView.findViewById(R.id.tvLeftRelationship)
        tvRightDiZhi = rootView.findViewById(R.id.tvRightDiZhi)
        tvRightRelationship = rootView.findViewById(R.id.tvRightRelationship)
        tvBottomDiZhi = rootView.findViewById(R.id.tvBottomDiZhi)
        tvBottomRelationship = rootView.findViewById(R.id.tvBottomRelationship)
        viewBottomBubble = rootView.findViewById(R.id.viewBottomBubble)
    }

    /**
     * Only SAN_HE and LIU_HE get a label. Every other relation type yields an empty string, which
     * blanks that relationship text.
     */
    private fun getDirectionTextByType(type: SiZhuLiuTongRelationsUtils.DirectionType): String = when (type) {
        SiZhuLiuTongRelationsUtils.DirectionType.SAN_HE -> "三合"
        SiZhuLiuTongRelationsUtils.DirectionType.LIU_HE -> "六合"
        else -> ""
    }

    private fun getRelationText(centerBranch: String, otherBranch: String): String {
        val type = SiZhuLiuTongRelationsUtils.branchHarmonyRelation(centerBranch, otherBranch)
        return getDirectionTextByType(type)
    }

    /**
     * Splitting "A、B" gives two parts, so A fills the left slot and B the right, while the bottom
     * slot keeps whatever text it had before. Parts past the third are ignored. Kotlin's split
     * always returns at least one element, so an empty value puts an empty string in the left
     * slot.
     */
    fun setContentValue(centerText: String, value: String) {
        val list = value.split("、")
        tvCenterText.text = centerText
        WuXingUtils.styleTextView(tvCenterText, context.getColor(WuXingUtils.getWuXingColorRes(centerText)))
        if (list.isNotEmpty()) {
            tvLeftDiZhi.text = list[0]
            WuXingUtils.styleTextView(tvLeftDiZhi, context.getColor(WuXingUtils.getWuXingColorRes(list[0])))
            tvLeftRelationship.text = getRelationText(centerText, list[0])
        }
        if (list.size > 1) {
            tvRightDiZhi.text = list[1]
            WuXingUtils.styleTextView(tvRightDiZhi, context.getColor(WuXingUtils.getWuXingColorRes(list[1])))
            tvRightRelationship.text = getRelationText(centerText, list[1])
        }
        if (list.size > 2) {
            tvBottomDiZhi.text = list[2]
            WuXingUtils.styleTextView(tvBottomDiZhi, context.getColor(WuXingUtils.getWuXingColorRes(list[2])))
            tvBottomRelationship.text = getRelationText(centerText, list[2])
        }
    }
}
