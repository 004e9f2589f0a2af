/*
 * Shows one of three on/off rule switches, chosen by the integer "type" intent extra: 1 is zodiac
 * calculation, 2 is true solar time, and any other value is the early/late zi hour rule. init()
 * sets the title, description text and preference key for that type, then shows the stored boolean
 * on the check button. Tapping the button flips its selected state and writes it back under the
 * same key. For type 1, turning the switch off first needs confirmation in a dialog, and type 2
 * also broadcasts the new state over EventBus.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.widget.Checkable
import android.widget.TextView
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class RuleSwitchActivity :AdActivity(){
    /**
     * Read once in init(); it picks both the text shown and the branch the check button's click
     * handler takes later, so a missing extra (0) or any unknown value such as 5 falls through to
     * the zi hour case.
     */
    private var type = 0
    /**
     * Assigned in the init block below; read once for the initial switch state and written on
     * every toggle.
     */
    private val spUtils: SharedPrefsHelper
    private var title: String? = "早晚子时"
    /**
     * The defaults match the else branch, but init() always overwrites title and key before either
     * is used, so the click handlers write under the key for the current type.
     */
    private var key: String? = "key_switch_zi_shi"

    /**
     * Rendered through Html.fromHtml into tv_desc only in the default (zi hour) branch.
     */
    private val ziShiHtml: String? = "<div style=\"font-size: 14px;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">一、定义与核心争议</h1>\n" +
            "<p>在八字命理中，“子时”对应现代时间的23:00至次日1:00。传统命理以子时中点（0:00）为一日之始，无需细分早晚。但现代部分命理师提出“早晚子时”概念：</p>\n" +
            "<p>晚子时：23:00-24:00，属当日，日柱按当天计算；</p>\n" +
            "<p>早子时：0:00-1:00，属次日，日柱按次日计算。</p>\n" +
            "<p>争议焦点：</p>\n" +
            "<p>传统命理认为子时本就是一日之始（如《新唐书·历表》载“古历分日，起于子半”），现代划分源于对24小时制与古代时辰制的混淆。例如，明代《三命通会》明确反对细分子时，强调“子时跨两日，但以0点为界”。</p>\n" +
            "</div>\n" +
            "<div style=\"font-size: 14px;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">二、历史起源与文献依据</h1>\n" +
            "<p>1、汉代伏生：</p>\n" +
            "<p>《尚书大传》提到“以夜半为朔”，暗示0点为时间起点。</p>\n" +
            "<p>2、唐代李淳风：</p>\n" +
            "<p>制定《麟德历》时指出“子时中点（0点）为一日之始”，奠定传统计时基础。</p>\n" +
            "<p>3、宋代赵缘督：</p>\n" +
            "<p>《革象新书》提出“子时上半属昨日，下半属今日”，支持传统整体观。</p>\n" +
            "<p>4、明代《三命通会》：</p>\n" +
            "<p>重申子时跨两日，但反对细分早晚，强调“子时之气连贯，不可割裂”。</p>\n" +
            "</div>\n" +
            "<div style=\"font-size: 14px;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">三、实际应用与影响</h1>\n" +
            "<p>1、八字排盘差异：</p>\n" +
            "<p>若按早晚子时划分，同一时辰出生者的日柱可能不同（如23:30按当日，0:30按次日），导致五行强弱、十神组合变化，进而影响命运分析。</p>\n" +
            "<p>例如，早子时出生者可能木气较旺，晚子时则因时柱变化导致五行平衡改变。</p>\n" +
            "<p>2、案例验证：</p>\n" +
            "<p>有命理师通过实际案例发现，不区分早晚子时的排盘更符合命主经历。例如，23:15分出生者，按传统子时排盘（日柱属当日）与命主性格、经历更吻合。</p>\n" +
            "</div>"

    /**
     * Rendered into tv_desc only for type 2.
     */
    private val solarTimeHtml: String? = "<div style=\"font-size: 14;color: #444444;\">\n" +
            "<h1 style=\"color: #121212;\">说明</h1>\n" +
            "<h3>真太阳时：</h3>\n" +
            "<p>因地球时区差异，平太阳时（如北京时间）与真实太阳位置存在偏差。真太阳时通过地理经度修正，确保出生时辰与太阳视运动精确对应，避免因时区导致四柱错误。</p>\n" +
            "<h3>示例：</h3>\n" +
            "<p>新疆与广州同属东八区，但太阳位置差异可达2小时以上，需用真太阳时重新划分时辰。</p>\n" +
            "</div>"





    override fun init() {
        type = intent.getIntExtra("type", 0)
        when (type) {
            // Type 1 shows a short plain sentence centred, unlike the left-aligned HTML of the
            // other two types.
            1 -> {
                title = "生肖计算"
                findViewById<TextView>(R.id.tv_desc).setText("默认按照立春交接时刻计算，开启后按照农历新年计算")
                findViewById<TextView>(R.id.tv_desc).setGravity(Gravity.CENTER)
                key = "key_switch_zodiac_li_chun"

            }

            2 -> {
                title = "真太阳时"
                findViewById<TextView>(R.id.tv_desc).setText(Html.fromHtml(solarTimeHtml));
                findViewById<TextView>(R.id.tv_desc).setGravity(Gravity.START)
                findViewById<TextView>(R.id.tv_desc).setTextColor(Color.BLACK)
                key = "key_switch_solar_time"

            }

            else -> {
                title = "早晚子时"
                findViewById<TextView>(R.id.tv_desc).setText( Html.fromHtml(ziShiHtml));
                findViewById<TextView>(R.id.tv_desc).setGravity(Gravity.START)//靠左
                findViewById<TextView>(R.id.tv_desc).setTextColor(Color.BLACK)
                key = "key_switch_zi_shi"
            }
        }
        // Set after the when so that every branch's title reaches both the switch label and the
        // top bar.
        findViewById<TextView>(R.id.tv_switch).setText(title)
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(title);
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().let {
            it.setOnClickListener { _ ->
                // 400ms 内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: the tap acts only if more than 400 ms have passed since the last
                // recorded click on this view. For example, a last click at 1000 and a tap at 1300
                // gives 300, which is ignored; a tap at 1500 gives 500, which finishes. A
                // Checkable view skips the time check.
                if (currentTimeMillis - ClickUtils.getLastClickTime(it) > 400L || it is Checkable) {
                    // The time is stored before acting, so a second tap inside the window is
                    // dropped.
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    finish()
                }
            }
        }
        // The stored value defaults to true, so a key that was never written shows the switch as
        // on.
        findViewById<QMUIAlphaImageButton>(R.id.btn_check).setSelected(
            spUtils.getBoolean2(
                key,
                true
            )
        );
        findViewById<QMUIAlphaImageButton>(R.id.btn_check).let {
            it.setOnClickListener { _ ->
                // 400ms 内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(it) > 400L || it is Checkable) {
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    // Branches on the type captured in init(), which matches the key chosen there.
                    when (type) {
                        1 -> {
                            // The dialog appears only when the switch is currently on, so only
                            // switching the zodiac rule off asks for confirmation; switching it on
                            // happens directly in the else branch.
                            if (findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()) {
                                CommonTipsDialog.showDialog(
                                    mContext,
                                    "系统提醒",
                                    "关闭之后生肖按照立春交接时刻来进行计算。",
                                    leftBtnBgColor = 2131231125,
                                    rightTextColor = 2131100031,
                                    listener = object : CommonTipsDialog.TipListener {
                                        // Confirming toggles and saves. Because the dialog opens
                                        // only from the on state, this always turns the switch off
                                        // and stores false.
                                        override fun doRightEvent(dialog: CommonTipsDialog) {
                                            findViewById<QMUIAlphaImageButton>(R.id.btn_check).setSelected(
                                                !findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                                            )
                                            spUtils.putBoolean(
                                                key,
                                                findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                                            )
                                        }

                                        // Cancelling leaves both the button and the stored value
                                        // unchanged.
                                        override fun doLeftEvent(dialog: CommonTipsDialog) {
                                        }
                                    },
                                    rightBtnBgColor = 2131231162
                                )
                            } else {
                                // Off to on with no prompt; the new state is saved straight away.
                                findViewById<QMUIAlphaImageButton>(R.id.btn_check).setSelected(
                                    !findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                                )
                                spUtils.putBoolean(
                                    key,
                                    findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                                )
                            }
                        }

                        2 -> {
                            // The view is toggled first, and the stored value and the event
                            // payload are then both read back from it, so all three agree.
                            findViewById<QMUIAlphaImageButton>(R.id.btn_check).setSelected(
                                !findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                            )
                            spUtils.putBoolean(
                                key,
                                findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                            )
                            // Posts the new solar time state tagged TAG_SOLAR_TIME_SWITCH_CHANGE
                            // to the default EventBus.
                            EventBus.getDefault().post(
                                EventBusBean(EventTagConfig.TAG_SOLAR_TIME_SWITCH_CHANGE, findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected())
                            )
                        }

                        else -> {
                            // The zi hour switch just toggles and saves, with no dialog and no
                            // event.
                            findViewById<QMUIAlphaImageButton>(R.id.btn_check).setSelected(
                                !findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                            )
                            spUtils.putBoolean(
                                key,
                                findViewById<QMUIAlphaImageButton>(R.id.btn_check).isSelected()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The layout must provide tv_desc, tv_switch, topBar and btn_check, all of which init() looks
     * up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_switch_d
    }

    /**
     * Runs during construction, before any method of the instance, so spUtils is ready when init()
     * reads it.
     */
    init {
        spUtils = SharedPrefsHelper(App.getInstance(), "sp_name_constant")
    }

    companion object {
        fun start(mContext: Context, type: Int) {
            // Anko's startActivity puts the type into the "type" extra that init() reads.
            mContext.startActivity<RuleSwitchActivity>("type" to type)
        }
    }
}
