/*
 * Binds each model item into the item_bazi_sizhu row layout, with two layouts chosen by
 * item.isTitleValue. A title item gets muted text and a selectable tvZangGan toggle; its state is
 * kept in checked and reported through onHoldOn. Any other item shows its stem, branch and hidden
 * entries, colored and styled from formatSettings, and is marked when its stem equals
 * taiJiTianGan. The setters only store values, which take effect at the next convert;
 * updateTaiJiTianGan is the exception, because it rebinds the current list itself.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import app.core.ui.nav.DimenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.CustomFontTextView

/**
 * isChecked seeds the title toggle's first state; onHoldOn receives the new selected state after
 * each accepted click.
 */
class BaZiPillarAdapter2(isChecked: Boolean, val onHoldOn: (isChecked: Boolean) -> Unit) : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(
    R.layout.item_bazi_sizhu
) {

    /**
     * Mirrors the title toggle so that a recycled holder can restore it in convert; both the click
     * handler and setChecked write it.
     */
    private var checked: Boolean = false
    /**
     * Compared with the first character of each hidden entry and with item.tianGan to pick the
     * accent styling.
     */
    private var taiJiTianGan: String = ""
    /**
     * Scales tvZangGan's height in convert; 1 or less gives the 8dp base.
     */
    private var sizeLevel = 1
    private var formatSettings: SwitchSettingModel = SwitchSettingModel()
    /**
     * Compared with each holder's bindingAdapterPosition; only the matching row shows the four
     * extra views.
     */
    private var highlightPosition = -1

    init {
        this.checked = isChecked
    }

    fun updateTaiJiTianGan(taiJiTianGan: String) {
        this.taiJiTianGan = taiJiTianGan
        // Re-submitting the current data forces every row to rebind, so the new stem takes effect
        // right away.
        setList(data)
    }

    fun setSizeLevel(sizeLevel: Int) {
        // Stored only, with no refresh; visible rows keep their old height until they are rebound.
        this.sizeLevel = sizeLevel
    }

    fun setHighlightPosition(highlightPosition: Int) {
        // Stored only; the caller must trigger a rebind for the change to show.
        this.highlightPosition = highlightPosition
    }

    fun onPositionChanged(position: Int) {
    }

    fun applyTitleStyle(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.c666666))
        textView.setTextSize(14f)
    }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val showHoldOnView = highlightPosition == holder.bindingAdapterPosition

        // Set on every bind, because a recycled holder may still show these views from an earlier
        // highlighted position.
        holder.setVisible(R.id.tvDayMaster, showHoldOnView)
        holder.setVisible(R.id.tvYearMaster, showHoldOnView)
        holder.setVisible(R.id.tvAttr, showHoldOnView)
        holder.setVisible(R.id.view2, showHoldOnView)

        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val mView = holder.getView<View>(R.id.view)

        val tvTianGan = holder.getView<CustomFontTextView>(R.id.siZhuHeavenlyStemFont)
        val tvZhuXing = holder.getView<TextView>(R.id.tvZhuXing1)
        val tvDiZhi = holder.getView<CustomFontTextView>(R.id.siZhuEarthlyBranchFont)
        val tvZangGan = holder.getView<TextView>(R.id.tvZangGan)
        val llCangGan = holder.getView<LinearLayout>(R.id.llCangGan)


        // Any flag value other than 1 hides the view.
        tvZhuXing.visibility =
            if (formatSettings.majorZhuXing == 1) View.VISIBLE else View.GONE
        llCangGan.visibility =
            if (formatSettings.majorCangGan == 1) View.VISIBLE else View.GONE

        tvTitle.text = item.title
        tvTianGan.text = item.tianGan
        tvZhuXing.text = item.zhuXin
        tvDiZhi.text = item.diZhi
        tvZangGan.text = item.zangGan

        // Each dp term is converted to px separately. For example, sizeLevel 2 gives 8 + 2×12 +
        // 2×7 = 46dp, while sizeLevel 1 gives 8dp.
        val mValueHeight = if (sizeLevel > 1)
            DimenUtils.dp2px(context, 8f) + (sizeLevel * DimenUtils.dp2px(context, 12f) + sizeLevel * DimenUtils.dp2px(context, 7f))
        else
            DimenUtils.dp2px(context, 8f)
        tvZangGan.setHeight(mValueHeight)
        if (item.isTitleValue) {
            applyTitleStyle(tvTitle)
            applyTitleStyle(tvTianGan)
            applyTitleStyle(tvZhuXing)
            applyTitleStyle(tvDiZhi)
            applyTitleStyle(tvZangGan)
            mView.visibility = View.INVISIBLE
            tvTianGan.setNormalStyle()
            tvDiZhi.setNormalStyle()
            tvZangGan.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.selector_xuanzhuan_bg)
            )
            // The bottom padding grows only past level 2. Level 3 gives a height of 8 + 36 + 21 =
            // 65dp, so the padding is 65/4 (integer px division) plus 10dp; lower levels get 6dp.
            tvZangGan.setPadding(
                tvZangGan.paddingLeft, tvZangGan.paddingTop,
                tvZangGan.paddingRight,
                if (sizeLevel > 2) mValueHeight / 4 + DimenUtils.dp2px(context, 10f) else DimenUtils.dp2px(context, 6f)
            )
            // Debounced toggle: ignores clicks within 400 ms of the previous one
            tvZangGan.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val now = System.currentTimeMillis()
                    // Either condition lets the click through, so a Checkable view skips the time
                    // check.
                    if (now - ClickUtils.getLastClickTime(tvZangGan) > 400 || tvZangGan is Checkable) {
                        ClickUtils.setLastClickTime(tvZangGan, now)
                        tvZangGan.isSelected = tvZangGan.isSelected.not()
                        onHoldOn(tvZangGan.isSelected)
                        // Updated after the callback so that the next bind of this row restores
                        // the same selection.
                        checked = tvZangGan.isSelected
                    }
                }
            })
            // Reapplied on every bind because the view is recycled and its selection would
            // otherwise come from another row.
            tvZangGan.isSelected = checked
        } else {
            applyTitleStyle(tvTitle)
            tvZhuXing.setTextColor(ContextCompat.getColor(context, R.color.c333))
            tvZhuXing.setTextSize(14f)
            tvTianGan.setTextColor(ContextCompat.getColor(context, R.color.c_4A4A4A))
            tvTianGan.setTextSize(20f)
            tvDiZhi.setTextColor(ContextCompat.getColor(context, R.color.c_4A4A4A))
            tvDiZhi.setTextSize(20f)
            tvZangGan.setTextColor(ContextCompat.getColor(context, R.color.c333))
            tvZangGan.setTextSize(12f)
            // Undoes everything the title branch set (drawable, padding, listener, selection),
            // since this holder may have shown a title row before.
            tvZangGan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvZangGan.setPadding(
                tvZangGan.paddingLeft, tvZangGan.paddingTop,
                tvZangGan.paddingRight, 0
            )
            tvZangGan.setOnClickListener(null)
            tvZangGan.isSelected = false

            // Hidden entries and fuXingList items are paired by index; an entry past the end of
            // fuXingList gets no suffix.
            val mTopCangGan = item.getZangGanList()
            val shenShaList = item.fuXingList
            val shenShaCount = shenShaList.size
            val cangGanCount = mTopCangGan.size

            val spanUtils = SpanUtils()
            mTopCangGan.forEachIndexed { index, cangGan ->
                val cangGanNoShenSha = cangGan.take(1)
                if (cangGan.isNotEmpty()) {
                    // 藏干
                    if (taiJiTianGan == cangGanNoShenSha) {
                        if (index < shenShaCount) {
                            spanUtils.append(cangGanNoShenSha + shenShaList[index]).setFontSize(10, true)
                                .setForegroundColor(ContextCompat.getColor(context, R.color.white))
                                .setBackgroundColor(ContextCompat.getColor(context, R.color.accent))
                        } else {
                            spanUtils.append(cangGanNoShenSha)
                                .setForegroundColor(ContextCompat.getColor(context, R.color.white))
                                .setBackgroundColor(ContextCompat.getColor(context, R.color.accent))
                        }
                    } else {
                        // Non-matching entries use the five-element color only when
                        // colorCangGanWuXing is 1; the suffix follows at 8sp in c333.
                        spanUtils.append(cangGanNoShenSha).setForegroundColor(
                            ContextCompat.getColor(
                                context, if (formatSettings.colorCangGanWuXing == 1) WuXingUtils.getWuXingColorRes(
                                    cangGanNoShenSha
                                ) else R.color.c_4A4A4A
                            )
                        )
                        if (index < shenShaCount) {
                            spanUtils.append(shenShaList[index]).setFontSize(8, true)
                                .setForegroundColor(ContextCompat.getColor(context, R.color.c333))
                        }
                    }
                    // Gives each non-empty entry its own line. Empty entries are skipped, but
                    // their index still counts, so the suffix pairing stays positional.
                    spanUtils.appendLine()
                }
            }
            tvZangGan.text = spanUtils.create()

            // When true, mView becomes visible and the stem text turns white instead of taking its
            // element or default color.
            val isTaiJi = TextUtils.equals(taiJiTianGan, item.tianGan)
            mView.visibility = if (isTaiJi) View.VISIBLE else View.INVISIBLE
            val isColorSiZhuWuXing = formatSettings.colorSiZhuWuXing == 1


            if (isTaiJi) {
                tvTianGan.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                val colorRes: Int =
                    if (isColorSiZhuWuXing) WuXingUtils.getWuXingColorRes(item.tianGan)
                    else R.color.c_4A4A4A

                tvTianGan.setTextColor(ContextCompat.getColor(context, colorRes))
            }

            // The branch color is looked up from item.diZhi.
            val tianGanResId =
                if (isColorSiZhuWuXing) WuXingUtils.getWuXingColorRes(item.diZhi) else R.color.c_4A4A4A

            tvDiZhi.setTextColor(
                ContextCompat.getColor(context, tianGanResId)
            )
            // Value 0 keeps both characters upright. Otherwise a stem or branch that the helper
            // does not report as yang is drawn in italics.
            if (formatSettings.familySiZhuTgDz == 0) {
                tvTianGan.setNormalStyle()
                tvDiZhi.setNormalStyle()
            } else {
                if (WuXingUtils.isHeavenlyStemYang(item.tianGan)) {
                    tvTianGan.setNormalStyle()
                } else {
                    tvTianGan.setItalicStyle()
                }

                if (WuXingUtils.isEarthlyBranchYang(item.diZhi)) {
                    tvDiZhi.setNormalStyle()
                } else {
                    tvDiZhi.setItalicStyle()
                }
            }
        }
    }

    /**
     * Stored without a refresh, so it should be set before rows bind or be followed by a rebind.
     */
    fun setFormatSettingMap(formatSettingMap: SwitchSettingModel) {
        this.formatSettings = formatSettingMap
    }

    /**
     * Updates only the stored state; the title row's view changes at its next bind.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
