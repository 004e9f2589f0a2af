/*
 * A dialog that lists eighteen dun cells, yang one to nine and then yin one to nine, built in code
 * into a GridLayout. The current cell is highlighted, and tapping any cell reports its index and
 * name, then closes the dialog.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.R

/**
 * 奇门遁甲自选局数：阳遁一局至九局、阴遁一局至九局，选中后回调序号与局名
 */
class QiMenYinYangDunDialog(
    context: Context,
    private val position: Int,
    private val type: String,
    private val onSelect: (position: Int, type: String) -> Unit
) : Dialog(context, R.style.MyAlertDialog) {

    /**
     * Index 0–8 holds 阳遁一局 to 九局 and index 9–17 holds 阴遁一局 to 九局.
     */
    companion object {
        /** 全部局数，先阳遁后阴遁；序号即回调的 position */
        val yangDunList: List<String> =
            listOf("一", "二", "三", "四", "五", "六", "七", "八", "九").map { "阳遁${it}局" } +
                listOf("一", "二", "三", "四", "五", "六", "七", "八", "九").map { "阴遁${it}局" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_qi_men_yin_yang_dun)
        window?.attributes = window?.attributes?.apply {
            width = (DimenUtils.getScreenWidth(context) * 0.85).toInt()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        val grid = findViewById<GridLayout>(R.id.gridJu)
        // The type name takes priority over position: "阴遁三局" selects index 11 whatever position
        // is, and an unknown name falls back to position.
        val selected = yangDunList.indexOf(type).takeIf { it >= 0 } ?: position
        yangDunList.forEachIndexed { index, name ->
            val item = TextView(context)
            item.text = name
            item.gravity = Gravity.CENTER
            item.textSize = 14f
            val pad = DimenUtils.dp(context, 8f)
            item.setPadding(0, pad, 0, pad)
            // Only the selected cell gets the selected state and the highlight colours; every
            // other cell uses the plain text colour and background.
            item.isSelected = index == selected
            item.setTextColor(if (index == selected) 0xFFFFFFFF.toInt() else ContextCompat.getColor(context, R.color.color_20242E))
            item.setBackgroundResource(if (index == selected) R.drawable.base_corners_8_c_5d55ff else R.drawable.base_corners_8_c_f5f6f9)
            item.setOnClickListener {
                // The callback runs before the dialog closes.
                onSelect(index, name)
                dismiss()
            }
            // Width 0 with a column weight of 1 makes the cells in each row share the width
            // equally.
            val params = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f))
            params.width = 0
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val margin = DimenUtils.dp(context, 4f)
            params.setMargins(margin, margin, margin, margin)
            grid.addView(item, params)
        }
    }
}
