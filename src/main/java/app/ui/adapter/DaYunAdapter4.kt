/*
 * Renders one row per DaYunDataModel with an age label, stem and branch with their star strings,
 * and a summary line. The row whose layout position equals baseCheckPosition gets the selected
 * background colour. switchSetting is read at bind time and decides whether tv_xing_yun shows and
 * whether stem and branch take element colours. updateSwitchSetting only swaps the reference, so
 * rows already on screen keep their old look until they are bound again.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import app.bazi.core.helper.WuXingUtils

class DaYunAdapter4 : CheckableAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_da_yun4) {
    @JvmField
    var switchSetting: SwitchSettingModel = SwitchSettingModel()

    init {
        // -1 matches no layout position, so no row is highlighted until a selection is set.
        baseCheckPosition = -1
    }

    fun updateSwitchSetting(formatSettingMap: SwitchSettingModel) {
        switchSetting = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        // Both branches set a background because holders are reused, and a reused row would
        // otherwise keep a stale highlight.
        if (holder.layoutPosition == baseCheckPosition) {
            holder.setBackgroundColor(
                R.id.cl_item_da_yun, ContextCompat.getColor(context, R.color.bg_item_select)
            )
        } else {
            holder.setBackgroundColor(
                R.id.cl_item_da_yun, ContextCompat.getColor(context, R.color.main_bg_default)
            )
        }
        holder.setText(
            R.id.tv_age, item.nongLiDay
        )
        holder.setText(
            R.id.tv_tian_gan, item.baZiShenShaVo.tianGan
        )
        holder.setText(
            R.id.tv_stars_tian_gan, item.baZiShenShaVo.zhuXinStr
        )
        holder.setText(
            R.id.tv_di_zhi, item.baZiShenShaVo.diZhi
        )
        holder.setText(
            R.id.tv_stars_di_zhi, item.baZiShenShaVo.fuXinStr
        )
        holder.setText(
            R.id.tv_great_year, item.baZiShenShaVo.liuYunXinYun
        )
        // setGone removes the view from the layout when majorLiuRiXingYun is 0; any other value
        // shows it.
        holder.setGone(
            R.id.tv_xing_yun, switchSetting.majorLiuRiXingYun == 0
        )
        // Only the value 1 turns on per-element colours; every other value uses
        // main_table_text_12. Setting a colour in both branches stops a recycled row from keeping
        // an earlier colour.
        if (switchSetting.colorSuiYunWuXing == 1) {
            holder.setTextColor(
                R.id.tv_tian_gan, ContextCompat.getColor(
                    context,
                    WuXingUtils.getWuXingColorRes(
                        item.baZiShenShaVo.tianGan
                    )
                )
            )
            holder.setTextColor(
                R.id.tv_di_zhi, ContextCompat.getColor(
                    context,
                    WuXingUtils.getWuXingColorRes(
                        item.baZiShenShaVo.diZhi
                    )
                )
            )
        } else {
            holder.setTextColor(
                R.id.tv_tian_gan, ContextCompat.getColor(context, R.color.main_table_text_12)
            )
            holder.setTextColor(
                R.id.tv_di_zhi, ContextCompat.getColor(context, R.color.main_table_text_12)
            )
        }
    }
}
