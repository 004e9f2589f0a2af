/*
 * Shows one line of a hexagram as a row, with the original line's six-god, kin, na-jia and
 * shi-ying text and its drawn line on the left, and, when the line is moving, a change mark and
 * the changed line on the right. `setData` fills both sides, derives the mark from the original
 * line's value, and then switches visibility and `LinearLayout` weights. The child views are
 * looked up once in `init`, right after the row layout is inflated into this view. When the line
 * is not moving, two spacers center the original block.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuYaoHexagramLineModel

/**
 * 用途：展示单爻原卦与变卦信息
 */
class LiuYaoHexagramLineRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewStartSpacer: View
    private val llOriginalContent: LinearLayout

    // 原卦
    private val tvOriginalSixGod: TextView
    private val tvOriginalSixKin: TextView
    private val tvOriginalNaJia: TextView
    private val tvOriginalGan: TextView
    private val viewOriginalLine: LiuYaoLineView
    private val tvOriginalShiYing: TextView

    // 中间
    private val tvChange: TextView

    // 变卦
    private val llChangedContent: LinearLayout
    private val viewChangedLine: LiuYaoLineView
    private val tvChangedSixKin: TextView
    private val tvChangedNaJia: TextView
    private val tvChangedGan: TextView

    private val viewEndSpacer: View

    /**
     * The layout is inflated with attachToRoot true, so its children become direct children of
     * this `LinearLayout`. That is why `updateWeight` and `updateFixedWidth` can cast their
     * `layoutParams` to `LinearLayout.LayoutParams`.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        LayoutInflater.from(context)
            .inflate(R.layout.layout_liuyao_hexagram_line_row, this, true)

        viewStartSpacer = findViewById(R.id.viewStartSpacer)
        llOriginalContent = findViewById(R.id.llOriginalContent)
        tvOriginalSixGod = findViewById(R.id.tvOriginalSixGod)
        tvOriginalSixKin = findViewById(R.id.tvOriginalSixKin)
        tvOriginalNaJia = findViewById(R.id.tvOriginalNaJia)
        tvOriginalGan = findViewById(R.id.tvOriginalGan)
        viewOriginalLine = findViewById(R.id.viewOriginalLine)
        tvOriginalShiYing = findViewById(R.id.tvOriginalShiYing)

        tvChange = findViewById(R.id.tvChange)

        llChangedContent = findViewById(R.id.llChangedContent)
        viewChangedLine = findViewById(R.id.viewChangedLine)
        tvChangedSixKin = findViewById(R.id.tvChangedSixKin)
        tvChangedNaJia = findViewById(R.id.tvChangedNaJia)
        tvChangedGan = findViewById(R.id.tvChangedGan)

        viewEndSpacer = findViewById(R.id.viewEndSpacer)
    }

    /**
     * 设置数据
     */
    fun setData(
        originalLine: LiuYaoHexagramLineModel,
        changedLine: LiuYaoHexagramLineModel,
        isChanged: Boolean
    ) {
        bindOriginalLine(originalLine)
        bindChangedLine(changedLine)
        // The mark depends only on the original line's value. For example, 6 gives "X→", 9 gives
        // "O→", and 7 or 8 give an empty string.
        tvChange.text = buildChangeText(originalLine)
        updateChangedVisible(isChanged)
    }

    /**
     * 绑定原卦
     */
    private fun bindOriginalLine(model: LiuYaoHexagramLineModel) {
        tvOriginalSixGod.text = model.sixGod
        tvOriginalSixKin.text = buildSixKinText(model)
        tvOriginalNaJia.text = buildNaJiaElementText(model)
        tvOriginalGan.text = model.naJiaGan
        // `shiYing` may be null, and then the text is cleared rather than left with an earlier
        // row's value.
        tvOriginalShiYing.text = model.shiYing ?: ""
        bindLineView(viewOriginalLine, model.value)
    }

    /**
     * 绑定变卦
     */
    private fun bindChangedLine(model: LiuYaoHexagramLineModel) {
        tvChangedSixKin.text = buildSixKinText(model)
        tvChangedNaJia.text = buildNaJiaElementText(model)
        tvChangedGan.text = model.naJiaGan
        bindLineView(viewChangedLine, model.value)
    }

    /**
     * 构造六亲位
     */
    private fun buildSixKinText(model: LiuYaoHexagramLineModel): String {
        // A blank kin value shows "-" so the column keeps its place.
        return model.sixKinShort.ifBlank { "-" }
    }

    /**
     * 构造纳甲五行位
     */
    private fun buildNaJiaElementText(model: LiuYaoHexagramLineModel): String {
        // Both parts are joined first, so "-" appears only when both are blank, and if one part is
        // blank the other shows alone.
        return "${model.naJia}${model.naJiaElement}".ifBlank { "-" }
    }

    /**
     * 构造变爻
     */
    private fun buildChangeText(model: LiuYaoHexagramLineModel): String {
        return when (model.value) {
            6 -> "X→"
            9 -> "O→"
            else -> ""
        }
    }

    /**
     * 更新变卦显隐与权重
     */
    private fun updateChangedVisible(isChanged: Boolean) {
        // For an unchanged line, each spacer gets (1 - 0.72) / 2 = 0.14 and the original block
        // 0.72, which sums to 1. For a changed line, the spacers are hidden and the weights become
        // 0.56 for the original block and 0.44 for the changed block, with the mark at a fixed
        // width in between.
        viewStartSpacer.isVisible = !isChanged
        viewEndSpacer.isVisible = !isChanged

        tvChange.isVisible = isChanged
        llChangedContent.isVisible = isChanged

        if (isChanged) {
            updateWeight(viewStartSpacer, 0f)
            updateWeight(llOriginalContent, ORIGINAL_BLOCK_WEIGHT)

            updateFixedWidth(tvChange)

            updateWeight(llChangedContent, CHANGED_BLOCK_WEIGHT)
            updateWeight(viewEndSpacer, 0f)
        } else {
            updateWeight(viewStartSpacer, (1f - SINGLE_HEXAGRAM_WEIGHT) / 2f)
            updateWeight(llOriginalContent, SINGLE_HEXAGRAM_WEIGHT)

            // `tvChange` gets its fixed width in both branches. When hidden, `isVisible = false`
            // makes it GONE, so it takes no space.
            updateFixedWidth(tvChange)

            updateWeight(llChangedContent, 0f)
            updateWeight(viewEndSpacer, (1f - SINGLE_HEXAGRAM_WEIGHT) / 2f)
        }
    }

    /**
     * 绑定卦线
     */
    private fun bindLineView(lineView: LiuYaoLineView, value: Int) {
        // Values other than 6, 7, 8 or 9 make the line INVISIBLE, which keeps its space so the
        // columns stay aligned.
        val showLine = value in YAO_VALUES
        lineView.isInvisible = !showLine
        // Values 6 and 8 draw a broken (yin) line, and 7 and 9 draw a solid one.
        lineView.setLineType(value == 6 || value == 8)
    }

    /**
     * 权重控制
     */
    private fun updateWeight(view: View, weight: Float) {
        // Width 0 lets the weight alone decide the share of the row's space. Assigning the params
        // back triggers a new layout.
        val lp = view.layoutParams as LayoutParams
        lp.width = 0
        lp.weight = weight
        view.layoutParams = lp
    }

    private fun updateFixedWidth(view: View) {
        val lp = view.layoutParams as LayoutParams
        // Weight 0 keeps the mark from taking any share of the leftover space beyond its
        // dimension-resource width.
        lp.width = resources.getDimensionPixelSize(R.dimen.liuyao_row_change_width)
        lp.weight = 0f
        view.layoutParams = lp
    }

    companion object {
        /**
         * 爻值集合：6/7/8/9
         */
        private val YAO_VALUES = setOf(6, 7, 8, 9)

        /**
         * 单卦占比 0.72f
         */
        private const val SINGLE_HEXAGRAM_WEIGHT = 0.72f

        /**
         * 原卦占比
         */
        private const val ORIGINAL_BLOCK_WEIGHT = 0.56f

        /**
         * 变卦占比
         */
        private const val CHANGED_BLOCK_WEIGHT = 0.44f
    }
}
