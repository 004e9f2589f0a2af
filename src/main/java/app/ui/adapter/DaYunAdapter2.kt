/*
 * Binds one major-luck entry per row: the year, an optional lunar time, and the stem and branch
 * with their stars and luck text, with stem and branch tinted through WuXingUtils.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.R

class DaYunAdapter2 : CheckableAdapter<DaYunDataModel, BaseViewHolder>(R.layout.adapter_dayun2_item) {
    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        // Both colors are set on every bind, so a recycled row never keeps the red mark. Only the
        // row whose layout position equals baseCheckPosition turns red.
        holder.setBackgroundColor(
            R.id.item_dayun_ll,
            ContextCompat.getColor(context, if (holder.layoutPosition == baseCheckPosition) R.color.qmui_config_color_red else R.color.background)
        )

        holder.setText(R.id.tv_date, item.year)
        holder.setText(R.id.tv_dayun_lunar_calendar_time, item.lunarCalendarTime)
        // An empty lunar time hides its view instead of leaving a blank line.
        holder.setGone(R.id.tv_dayun_lunar_calendar_time, item.lunarCalendarTime.isEmpty())

        val baZiShenShaVo = item.baZiShenShaVo

        // 天干地支
        holder.setText(R.id.tv_tian_gan, baZiShenShaVo.tianGan)


        //主星
        holder.setText(R.id.tv_zhu_xing, baZiShenShaVo.zhuXinStr)


        //地支
        holder.setText(R.id.tv_di_zhi, baZiShenShaVo.diZhi)

        //副星
        holder.setText(R.id.tv_fu_xin, baZiShenShaVo.fuXinStr)


        // 行运
        holder.setText(R.id.tv_yun_xing, baZiShenShaVo.xinYun)


        //天干地支五行颜色
        holder.setTextColor(R.id.tv_tian_gan, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(baZiShenShaVo.tianGan)))
        holder.setTextColor(R.id.tv_di_zhi, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(baZiShenShaVo.diZhi)))
    }

    init {
        // Starts at -1, which no layout position matches, so no row is marked until a position is
        // checked.
        baseCheckPosition = -1
    }
}
