/*
 * Renders DaYunDataModel rows with their time, stem, branch and related texts, and shades the row
 * whose layout position equals baseCheckPosition. The SwitchSettingModel held in settings decides
 * whether the XingYun block shows and whether stem and branch are colored by element. Replacing
 * settings through setFormatSettingMap does not refresh the list, so rows already on screen keep
 * their old look until the adapter is notified.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel

/**
 * 大运
 */
class DaYunAdapter3 : CheckableAdapter<DaYunDataModel, BaseViewHolder>(
    R.layout.item_da_yun_layout) {

    var settings = SwitchSettingModel()

    init {
        // At -1 no layout position can match, so no row is shaded until the check position is
        // changed.
        baseCheckPosition = -1
    }

    fun setFormatSettingMap(formatSettingMap: SwitchSettingModel) {
        settings = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        holder.setBackgroundColor(R.id.layoutContainer,if (holder.layoutPosition == baseCheckPosition) ContextCompat.getColor(context,R.color.telmerel_font_eeeeee) else ContextCompat.getColor(context,R.color.telmerel_font_white))

        holder.setText(R.id.tvYearTime, item.liuHourTime)

        holder.setText(R.id.tvTianGan, item.baZiShenShaVo.tianGan)
        holder.setText(R.id.tvZhuXin, item.baZiShenShaVo.zhuXinStr)
        holder.setText(R.id.tvDiZhi, item.baZiShenShaVo.diZhi)
        holder.setText(R.id.tvFuXin, item.baZiShenShaVo.fuXinStr)
        holder.setText(R.id.tvXingYun, item.baZiShenShaVo.liuYunXinYun)
        // Hidden only when majorLiuShiXingYun is 0; any other value shows the block.
        holder.setGone(R.id.layoutXingYun,settings.majorLiuShiXingYun == 0)

        //五行颜色
        if (settings.colorSuiYunWuXing == 1) {
            // Only colorSuiYunWuXing equal to 1 reaches this branch; each text's element color
            // comes from WuXingUtils.
            holder.setTextColor(R.id.tvTianGan,ContextCompat.getColor(context,WuXingUtils.getWuXingColorRes(item.baZiShenShaVo.tianGan)))
            holder.setTextColor(R.id.tvDiZhi,ContextCompat.getColor(context,WuXingUtils.getWuXingColorRes(item.baZiShenShaVo.diZhi)))
        } else {
            // Any other value resets both texts to black2. Setting a color in both branches stops
            // a recycled holder from keeping an earlier row's element color.
            holder.setTextColor(R.id.tvTianGan,ContextCompat.getColor(context,R.color.telmerel_font_black2))
            holder.setTextColor(R.id.tvDiZhi,ContextCompat.getColor(context,R.color.telmerel_font_black2))
        }
    }

}
