/*
 * Holds the calendar widget's display settings as one process-wide Kotlin object whose fields are
 * plain public vars, so a value written anywhere is what every later reader sees. Nothing
 * validates or clamps a write. Most fields start at zero, false or null. The last block supplies
 * working defaults for the calendar painters: colors, alpha levels, background resources and a
 * stretch height.
 */
package app.widget.calendar

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.telmerel.sixjfkd.R

/** Process-wide holder of settings values, read and written through plain accessors. */
object DisplayConfig {
    /**
     * Starts false, as does every Boolean here except active, so readers see the off state until
     * something writes it.
     */
    var enabled: Boolean = false

    /**
     * Text and drawable fields start null, so each reader has to handle the unset case before
     * using them.
     */
    var label: String? = null
    var value: String? = null
    var caption: String? = null
    var iconSmall: Drawable? = null
    var iconLarge: Drawable? = null
    var background: Drawable? = null
    var foreground: Drawable? = null
    var divider: Drawable? = null
    var badge: Drawable? = null
    var overlay: Drawable? = null
    var placeholder: Drawable? = null
    var selector: Drawable? = null

    var loaded: Boolean = false
    var ready: Boolean = false
    var visible: Boolean = false

    /**
     * Every Int from here to columnCount starts at 0 and is stored exactly as written, including
     * negative values.
     */
    var indent: Int = 0
    var marginLeft: Int = 0
    var padding: Int = 0
    var sortKey: Int = 0
    var offsetX: Int = 0
    var gravity: Int = 0
    var tileSize: Int = 0
    var maxLines: Int = 0
    var priority: Int = 0
    var angle: Int = 0
    var startOffset: Int = 0
    var barWidth: Int = 0
    var colorIndex: Int = 0
    var lineCount: Int = 0
    var textAlign: Int = 0
    var rowHeight: Int = 0
    var frameCount: Int = 0
    var indexStart: Int = 0
    var depth: Int = 0
    var retryLimit: Int = 0
    var retryDelay: Int = 0
    var extraValue: Int = 0
    var lineHeight: Int = 0
    var timeoutMs: Int = 0
    var height: Int = 0
    var iterations: Int = 0
    var mode: Int = 0
    var itemLimit: Int = 0
    var flag: Boolean = false
    var spacingTop: Int = 0
    var width: Int = 0
    var marginRight: Int = 0
    var marginTop: Int = 0
    var marginBottom: Int = 0
    var offsetY: Int = 0
    var textColor: Int = 0
    var textSize: Int = 0
    var columnCount: Int = 0

    var expanded: Boolean = false
    var selected: Boolean = false
    var dirty: Boolean = false
    var pinned: Boolean = false
    var debug: Boolean = false
    var locked: Boolean = false
    var active: Boolean = true

    /**
     * All Floats start at 0f and, like the Ints, are kept as written.
     */
    var alpha: Float = 0f
    var scaleX: Float = 0f
    var rotation: Float = 0f
    var density: Float = 0f
    var speed: Float = 0f
    var elevation: Float = 0f
    var weight: Float = 0f
    var threshold: Float = 0f
    var ratio: Float = 0f
    var cornerRadius: Float = 0f

    // ---------- 万年历、个人历画笔（PerpetualCalendarPainter / PersonalCalendarPainter）的取值 ----------
    /** 不可选日期文字的透明度（0-255） */
    var disabledAlpha: Int = 50
    /** 上月、下月日期文字的透明度（0-255） */
    var lastNextMonthAlpha: Int = 90
    /** 选中日期的阳历文字颜色；今天被选中时用 todayCheckedSolarColor */
    var checkedSolarColor: Int = Color.WHITE
    /**
     * Defaults to the same white as checkedSolarColor, so a selected today looks like any other
     * selected date until one of the two is changed.
     */
    var todayCheckedSolarColor: Int = Color.WHITE
    /** 未选中日期的阳历文字颜色 */
    var defaultSolarColor: Int = 0xFF333333.toInt()
    /** 选中日期的农历/干支文字颜色；今天被选中时用 todayCheckedLunarColor */
    var checkedLunarColor: Int = Color.WHITE
    /**
     * The lunar default below is written as 0xFF999999.toInt() because that literal exceeds Int
     * range; toInt keeps its low 32 bits as an ARGB color with alpha 0xFF.
     */
    var todayCheckedLunarColor: Int = Color.WHITE
    /** 未选中日期的农历/干支文字颜色 */
    var defaultLunarColor: Int = 0xFF999999.toInt()
    /** 选中日期的背景 */
    var checkedBackgroundRes: Int = R.drawable.bg_calendar_aim
    /** 今天被选中时的背景 */
    var todayBackgroundRes: Int = R.drawable.bg_calendar_aim
    /** 月视图拉伸后，格子中心到节日文字的最小高度（dp） */
    var stretchHeightDp: Float = 30f
}
