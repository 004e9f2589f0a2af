package app.core.ui.nav

import android.content.Context
import android.util.TypedValue

/**
 * 尺寸工具：dp、sp换算为像素，屏幕宽度
 */
object DimenUtils {

    /** dp转像素，四舍五入 */
    @JvmStatic
    fun dp(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int = dp(context, dpValue)

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = dp(context, dpValue)

    /** sp转像素，随系统字号缩放 */
    @JvmStatic
    fun sp(context: Context, spValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics)
    }

    @JvmStatic
    fun spToPx(context: Context, spValue: Float): Float = sp(context, spValue)

    /** 屏幕宽度（像素） */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    /** 以dp给出的高度换算成像素 */
    @JvmStatic
    fun getHeight(context: Context, heightDp: Int): Int = dp(context, heightDp.toFloat())

    object DpHelper {
        @JvmStatic
        fun dp(context: Context, dpValue: Float): Int = DimenUtils.dp(context, dpValue)
    }
}

/** dp转像素 */
fun Context.dpToPx(dpValue: Float): Int = DimenUtils.dp(this, dpValue)
