/*
 * Binds one yearly-luck entry per row, combining the row's own year, age, stem and branch with
 * stars and luck text from its yunPaiPanData. A SwitchSettingModel held by the adapter decides
 * whether the luck row is shown and whether stem and branch take element colors. The row at the
 * checked position is marked red.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.DaYunYearMapModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.telmerel.sixjfkd.R

class DaYunYearAdapter() :
    CheckableAdapter<DaYunYearMapModel, BaseViewHolder>(R.layout.adapter_dayun_year_item) {
    private var switchSetting = SwitchSettingModel()
    /**
     * Only swaps the stored settings; rows already on screen keep their look until they are bound
     * again.
     */
    fun setSwitchSetting(formatSettingMap: SwitchSettingModel) {
        this.switchSetting = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunYearMapModel) {
        // 设置标记颜色
        if (holder.layoutPosition == baseCheckPosition) {
            holder.setBackgroundColor(
                R.id.item_dayun_ll,
                ContextCompat.getColor(context, R.color.qmui_config_color_red)
            )
        } else {
            holder.setBackgroundColor(
                R.id.item_dayun_ll,
                ContextCompat.getColor(context, R.color.background)
            )
        }


        val daYunYearData = item.yunPaiPanData


        holder.setText(R.id.tv_dayun_year, item.daYunYear)
        // Adds the age suffix, so a yunSui of 8 shows as 8岁.
        holder.setText(R.id.tv_dayun_sui_yun, "${item.yunSui}岁")

        // 流运天干地支
        holder.setText(R.id.tv_tian_gan, item.yunTianGan)
        holder.setText(R.id.tv_zhu_xing, daYunYearData.zhuXinStr)

        holder.setText(R.id.tv_di_zhi, item.yunDiZhi)
        holder.setText(R.id.tv_fu_xin, daYunYearData.fuXinStr)

        // 流年行运
        holder.setText(R.id.tv_yun_xing, daYunYearData.liuYunXinYun)


        // Hidden only when majorDaYunXingYun is 0; any other value shows it.
        holder.setGone(R.id.dayun_ll_liunian_xingyun, switchSetting.majorDaYunXingYun == 0)


        // Only the value 1 turns on element colors. The else branch resets both views so recycled
        // rows drop their old colors.
        if (switchSetting.colorSuiYunWuXing == 1) {
            holder.setTextColor(R.id.tv_tian_gan, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.yunTianGan)))
            holder.setTextColor(R.id.tv_di_zhi, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.yunDiZhi)))
        } else {
            holder.setTextColor(R.id.tv_tian_gan, ContextCompat.getColor(context, R.color.text_primary))
            holder.setTextColor(R.id.tv_di_zhi, ContextCompat.getColor(context, R.color.text_primary))
        }
    }

    init {
        baseCheckPosition = -1
    }
}
