/*
 * Shows an original hexagram and, when it applies, a changed one side by side, with a title row,
 * six line rows and a footer row. setData first pads or trims both line lists to six, then decides
 * once whether the changed hexagram appears. That one decision drives the title row, every row
 * view and the footer row, so all three stay in agreement. The header and footer rows get their
 * layout weights rewritten on each call, so showing or hiding the changed hexagram works in both
 * directions.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuYaoHexagramLineModel
import com.telmerel.sixjfkd.entity.LiuYaoHexagramModel

class LiuYaoHexagramCompareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Must match the six row views held in lineViews, because setData indexes both padded
         * lists by row position.
         */
        private const val LINE_COUNT = 6
        /**
         * Together with CHANGED_BLOCK_WEIGHT this sums to 1.0, so with no side spacers the two
         * blocks fill the row at 56 to 44.
         */
        private const val ORIGINAL_BLOCK_WEIGHT = 0.56f
        private const val CHANGED_BLOCK_WEIGHT = 0.44f
        /**
         * In single mode the remaining 0.28 is split between the start and end spacers, 0.14 each,
         * which centres the original block.
         */
        private const val SINGLE_HEXAGRAM_WEIGHT = 0.72f
        private val YAO_VALUES = setOf(6, 7, 8, 9)
    }

    private val viewHeaderStartSpacer: View
    private val tvOriginalTitle: TextView
    private val viewHeaderChangeSpacer: View
    private val tvChangedTitle: TextView
    private val viewHeaderEndSpacer: View
    private val lineViews: List<LiuYaoHexagramLineRowView>
    private val viewFooterStartSpacer: View
    private val tvOriginalFooter: TextView
    private val viewFooterChangeSpacer: View
    private val tvChangedFooter: TextView
    private val viewFooterEndSpacer: View

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view,
     * and every findViewById lookup has to come after the inflate.
     */
    init {
        orientation = VERTICAL
        setPadding(
            DimenUtils.dpToPx(context, 4f),
            DimenUtils.dpToPx(context, 10f),
            DimenUtils.dpToPx(context, 4f),
            DimenUtils.dpToPx(context, 8f)
        )

        LayoutInflater.from(context).inflate(R.layout.liuyao_hexagram_compare_view, this, true)

        viewHeaderStartSpacer = findViewById(R.id.viewHeaderStartSpacer)
        tvOriginalTitle = findViewById(R.id.tvOriginalTitle)
        viewHeaderChangeSpacer = findViewById(R.id.viewHeaderChangeSpacer)
        tvChangedTitle = findViewById(R.id.tvChangedTitle)
        viewHeaderEndSpacer = findViewById(R.id.viewHeaderEndSpacer)

        // List position 0 holds line_view_1, and setData gives it the first entry of each line
        // list.
        lineViews = listOf<LiuYaoHexagramLineRowView>(
            findViewById(R.id.line_view_1),
            findViewById(R.id.line_view_2),
            findViewById(R.id.line_view_3),
            findViewById(R.id.line_view_4),
            findViewById(R.id.line_view_5),
            findViewById(R.id.line_view_6)
        )

        viewFooterStartSpacer = findViewById(R.id.viewFooterStartSpacer)
        tvOriginalFooter = findViewById(R.id.tvOriginalFooter)
        viewFooterChangeSpacer = findViewById(R.id.viewFooterChangeSpacer)
        tvChangedFooter = findViewById(R.id.tvChangedFooter)
        viewFooterEndSpacer = findViewById(R.id.viewFooterEndSpacer)
    }

    fun setData(originalHexagram: LiuYaoHexagramModel, changedHexagram: LiuYaoHexagramModel) {
        val originalLines = buildHexagramLines(originalHexagram.lines)
        val changedLines = buildHexagramLines(changedHexagram.lines)
        // Moving lines are checked on the padded original lines, while the changed hexagram is
        // checked on its raw model.
        val shouldShowChangedHexagram = hasChangedHexagram(originalLines, changedHexagram)

        tvOriginalTitle.text = buildHexagramTitle(originalHexagram)
        tvChangedTitle.text = buildHexagramTitle(changedHexagram)
        updateTitleRow(
            viewHeaderStartSpacer,
            tvOriginalTitle,
            viewHeaderChangeSpacer,
            tvChangedTitle,
            viewHeaderEndSpacer,
            shouldShowChangedHexagram
        )

        // Indexing cannot run past the end because buildHexagramLines always returns exactly
        // LINE_COUNT entries.
        lineViews.forEachIndexed { index, lineView ->
            lineView.setData(originalLines[index], changedLines[index], shouldShowChangedHexagram)
        }

        tvOriginalFooter.text = buildHexagramFooter("\u672c\u5366", originalHexagram)
        tvChangedFooter.text = buildHexagramFooter("\u53d8\u5366", changedHexagram)
        updateTitleRow(
            viewFooterStartSpacer,
            tvOriginalFooter,
            viewFooterChangeSpacer,
            tvChangedFooter,
            viewFooterEndSpacer,
            shouldShowChangedHexagram
        )
    }

    private fun buildHexagramLines(lines: List<LiuYaoHexagramLineModel>): List<LiuYaoHexagramLineModel> {
        // Extra lines are dropped, so eight lines become the first six.
        if (lines.size >= LINE_COUNT) {
            return lines.take(LINE_COUNT)
        }

        // With four lines, two default models are appended, numbered 5 and 6 so they continue the
        // existing numbering.
        val missingCount = LINE_COUNT - lines.size
        val placeholders = ArrayList<LiuYaoHexagramLineModel>(missingCount)
        repeat(missingCount) { index ->
            placeholders.add(LiuYaoHexagramLineModel().apply {
                lineNo = lines.size + index + 1
            })
        }
        return lines + placeholders
    }

    private fun buildHexagramTitle(model: LiuYaoHexagramModel): String {
        return when {
            // palacePosition wins even when palace is blank, so name "A" with position "B" gives
            // "A(·B)".
            model.palacePosition.isNotBlank() -> "${model.name}(${model.palace}·${model.palacePosition})"
            model.palace.isNotBlank() -> "${model.name}(${model.palace})"
            else -> model.name
        }
    }

    private fun buildHexagramFooter(prefix: String, model: LiuYaoHexagramModel): String {
        // A title equal to the name is dropped, leaving only the prefix, so the name is not shown
        // twice.
        val title = model.title.takeIf { it.isNotBlank() && it != model.name }
        return if (title.isNullOrBlank()) prefix else "$prefix：$title"
    }

    // The changed hexagram is shown only when a moving line (6 or 9) exists and the changed hexagram has any data.
    private fun hasChangedHexagram(
        lines: List<LiuYaoHexagramLineModel>,
        changedHexagram: LiuYaoHexagramModel
    ): Boolean {
        val hasYaoLine = lines.any { it.value == 6 || it.value == 9 }
        val hasStructuredChangedHexagram =
            changedHexagram.name.isNotBlank() ||
                changedHexagram.title.isNotBlank() ||
                changedHexagram.lines.any { it.value in YAO_VALUES }
        return hasYaoLine && hasStructuredChangedHexagram
    }

    private fun updateTitleRow(
        startSpacer: View,
        originalView: TextView,
        changeSpacer: View,
        changedView: TextView,
        endSpacer: View,
        showChangedHexagram: Boolean
    ) {
        // The outer spacers only take space when the original block is alone and centred.
        startSpacer.visibility = if (showChangedHexagram) GONE else VISIBLE
        endSpacer.visibility = if (showChangedHexagram) GONE else VISIBLE
        changeSpacer.visibility = if (showChangedHexagram) VISIBLE else GONE
        changedView.visibility = if (showChangedHexagram) VISIBLE else GONE

        if (showChangedHexagram) {
            updateWeight(startSpacer, 0f)
            updateWeight(originalView, ORIGINAL_BLOCK_WEIGHT)
            // The change spacer keeps its fixed width in both modes, and GONE alone stops it from
            // taking space.
            updateFixedWidth(changeSpacer)
            updateWeight(changedView, CHANGED_BLOCK_WEIGHT)
            updateWeight(endSpacer, 0f)
        } else {
            updateWeight(startSpacer, (1f - SINGLE_HEXAGRAM_WEIGHT) / 2f)
            updateWeight(originalView, SINGLE_HEXAGRAM_WEIGHT)
            updateFixedWidth(changeSpacer)
            updateWeight(changedView, 0f)
            updateWeight(endSpacer, (1f - SINGLE_HEXAGRAM_WEIGHT) / 2f)
        }
    }

    private fun updateFixedWidth(view: View) {
        // This cast needs the view's layout params to be LinearLayout.LayoutParams, or it throws a
        // ClassCastException.
        view.layoutParams = (view.layoutParams as LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.liuyao_hexagram_block_spacing)
            weight = 0f
        }
    }

    private fun updateWeight(view: View, weight: Float) {
        view.layoutParams = (view.layoutParams as LayoutParams).apply {
            // A width of 0 lets the weight alone set each view's share of the row, so the weights
            // are not added on top of any measured width.
            width = 0
            this.weight = weight
        }
    }
}
