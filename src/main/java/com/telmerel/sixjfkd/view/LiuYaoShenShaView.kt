package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

/**
 * 六爻排盘表格中的神煞单元格：神煞名称依次换行排列，末尾的操作文字（如伏神）可点击。
 */
class LiuYaoShenShaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val valuesLayout = FlexboxLayout(context)
    private val tvAction = TextView(context)
    private var onActionClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = dp(6f)
        setPadding(padding, padding, padding, padding)

        valuesLayout.flexWrap = FlexWrap.WRAP
        valuesLayout.justifyContent = JustifyContent.CENTER
        addView(valuesLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        tvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvAction.setTextColor(Color.parseColor("#197BFF"))
        tvAction.gravity = Gravity.CENTER
        tvAction.setPadding(0, dp(4f), 0, 0)
        // 点击操作文字时回调，未设置回调时点击无效果
        tvAction.setOnClickListener { onActionClick?.invoke() }
        addView(tvAction, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * 设置神煞名称和操作文字；操作文字为空时隐藏。
     */
    fun setData(values: List<String>, actionText: String) {
        valuesLayout.removeAllViews()
        values.forEach { value ->
            val tv = TextView(context)
            tv.text = value
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setTextColor(Color.parseColor("#333333"))
            tv.setPadding(dp(4f), dp(2f), dp(4f), dp(2f))
            valuesLayout.addView(tv)
        }
        tvAction.text = actionText
        tvAction.visibility = if (actionText.isEmpty()) GONE else VISIBLE
    }

    fun setOnActionClickListener(listener: (() -> Unit)?) {
        onActionClick = listener
    }

    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
