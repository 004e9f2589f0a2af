/*
 * Binds each DaYunDataModel to a row showing its lunar date, month/day and the stem, branch and
 * star texts from baZiShenShaVo. The row at baseCheckPosition gets a darker background; it starts
 * at -1, so no row is highlighted at first. The switches in formatSetting control whether the
 * star-luck view shows and whether stem and branch take five-element colours. setFormatSettingMap
 * does not refresh the list, so a new setting reaches only rows bound after it is passed in.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel

import app.bazi.core.helper.WuXingUtils

//大运，流年，流月，流日数据
class DaYunAdapter5 : CheckableAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_da_yun_view5) {
    /**
     * Defaults to a fresh SwitchSettingModel so convert can read its switches before any setting
     * is passed in.
     */
    var formatSetting: SwitchSettingModel =SwitchSettingModel()

    init {
        baseCheckPosition = -1
    }

    fun setFormatSettingMap(formatSettingMap: SwitchSettingModel) {
        formatSetting = formatSettingMap
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        //当前所选项目
        val isSelected = holder.layoutPosition == baseCheckPosition
        if (isSelected) {
            //设置背景颜色
            holder.setBackgroundColor(R.id.flAllBg, ContextCompat.getColor(context, R.color.colorOrang4))
        } else {
            holder.setBackgroundColor(R.id.flAllBg, ContextCompat.getColor(context, R.color.colorOrang2))
        }
        holder.setText(R.id.tvLunarCalendarTime, item.lunarCalendarTime)
        holder.setText(R.id.tvDayGz, "${item.month}/${item.day}")
        holder.setText(R.id.tvZhuShenStr, item.baZiShenShaVo.tianGan)
        holder.setText(R.id.tvZhuYunStr, item.baZiShenShaVo.zhuXinStr)
        holder.setText(R.id.tvDiZhi, item.baZiShenShaVo.diZhi)
        holder.setText(R.id.tvZhiYunStr, item.baZiShenShaVo.fuXinStr)
        holder.setText(R.id.tvXingYunAndKongWang, item.baZiShenShaVo.liuYunXinYun)
        //流月星运开关关闭时隐藏
        val isHide=if(formatSetting.majorLiuYueXingYun==0) true else false
        // majorLiuYueXingYun equal to 0 hides vXingYun; any other value shows it.
        holder.setGone(R.id.vXingYun, isHide)

        // Both branches set the colour so a recycled row never keeps the colour from its previous
        // binding.
        if(formatSetting.colorSuiYunWuXing ==1){
            holder.setTextColor(R.id.tvZhuShenStr, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.baZiShenShaVo.tianGan)))
            holder.setTextColor(R.id.tvDiZhi, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.baZiShenShaVo.diZhi)))
        }else{
            holder.setTextColor(R.id.tvZhuShenStr, ContextCompat.getColor(context, R.color.textMain))
            holder.setTextColor(R.id.tvDiZhi, ContextCompat.getColor(context, R.color.textMain))
        }

    }

}
