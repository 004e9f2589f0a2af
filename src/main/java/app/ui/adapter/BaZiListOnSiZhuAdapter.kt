/*
 * Binds one pillar column of a chart row, putting a title, a heavenly stem, a zhuXin value and an
 * earthly branch from BaZiListOnSiZhuModel into the four text views of senior_item_bazi_on_sizhu.
 * convert picks one of two looks from item.isTitleValue. Title rows give all four views one
 * highlight colour at 14sp. Other rows colour the stem and the branch and add an icon to their
 * right, both looked up in WuXingUtils by the view's own text.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.telmerel.sixjfkd.view.CustomFontTextView

class BaZiListOnSiZhuAdapter : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.senior_item_bazi_on_sizhu) {

    private val switchModel = SwitchSettingModel()

    /**
     * Puts the drawable on the right side at its intrinsic size and clears any left, top or bottom
     * drawable at the same time.
     */
    fun setRightDrawable(tv: TextView, @DrawableRes rightDrawableResId: Int) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, rightDrawableResId), null)
    }

    fun applyHighlightStyle(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(context, R.color.result_number_color))
        tv.setTextSize(14f)
    }

    override fun convert(helper: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        var titleTv = helper.getView<TextView>(R.id.txt_title)
        val tianGanTv = helper.getView<CustomFontTextView>(R.id.txt_tiangan)
        val zhuxinTv = helper.getView<TextView>(R.id.txt_zhuxin)
        val diZhiTv = helper.getView<CustomFontTextView>(R.id.txt_dizhi)
        // 基本信息绑定
        titleTv.text = item.title
        tianGanTv.text = item.tianGan
        zhuxinTv.text = item.zhuXin
        diZhiTv.text = item.diZhi
        if (item.isTitleValue) {
            applyHighlightStyle(titleTv)
            applyHighlightStyle(tianGanTv)
            applyHighlightStyle(zhuxinTv)
            applyHighlightStyle(diZhiTv)
            // Row views are reused, so the title branch removes the right-hand icons that an
            // earlier non-title binding may have left on these views.
            tianGanTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            diZhiTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            // 天干
            tianGanTv.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.tianGan)))
            // 地支
            diZhiTv.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.diZhi)))
            // 天干
            setRightDrawable(tianGanTv, WuXingUtils.getWuXingIconRes(item.tianGan))
            // 地支
            setRightDrawable(diZhiTv, WuXingUtils.getWuXingIconRes(item.diZhi))
        }

    }
}
