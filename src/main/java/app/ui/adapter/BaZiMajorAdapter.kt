/*
 * Renders one column of the major Bazi chart per item, with each row shown only when its flag in
 * the settings model equals 1. Title items take the chart colour at 14sp, and other items take
 * per-row colours and sizes. Every branch sets colour, size and underline flags explicitly, so a
 * recycled view never keeps the styling of a previous item.
 */
package app.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.telmerel.sixjfkd.util.FuncSwitchUtils

class BaZiMajorAdapter : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_bazi_major) {

    private var switchSetting: SwitchSettingModel = SwitchSettingModel()

    /**
     * Only stores the model; the new flags apply from the next bind, so the caller must refresh
     * the list.
     */
    fun setSwitchSettingModel(switchSettingModel: SwitchSettingModel){
        this.switchSetting=switchSettingModel;
    }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tvXingYun = holder.getView<TextView>(R.id.bazi_basic_xinyun)
        val tvZiZuo = holder.getView<TextView>(R.id.bazi_basic_ziZuo)
        val tvKongWang = holder.getView<TextView>(R.id.bazi_basic_kongwnag)
        val tvNaYin = holder.getView<TextView>(R.id.bazi_basic_nayin)
        val tvXun = holder.getView<TextView>(R.id.bazi_major_xun)

        tvXingYun.visibility = if (switchSetting.majorXingYun==1) View.VISIBLE else View.GONE
        tvZiZuo.visibility = if (switchSetting.majorZiZuo==1) View.VISIBLE else View.GONE
        tvKongWang.visibility = if (switchSetting.majorKongWang==1) View.VISIBLE else View.GONE
        tvNaYin.visibility = if (switchSetting.majorNaYin==1) View.VISIBLE else View.GONE
        tvXun.visibility = if (switchSetting.majorXun==1) View.VISIBLE else View.GONE

        tvXingYun.text = item.xinYun
        tvZiZuo.text = item.ziZuo
        tvKongWang.text = item.kongWang
        tvNaYin.text = item.naYin
        tvXun.text = item.xun

        if (item.isTitleValue){
            applyTitleStyle(tvXingYun)
            applyTitleStyle(tvZiZuo)
            applyTitleStyle(tvKongWang)
            applyTitleStyle(tvNaYin)
            applyTitleStyle(tvXun)
            // Assigning the flags outright, not with OR, clears any underline left by a non-title
            // item that used this view before.
            tvXingYun.paintFlags =Paint.ANTI_ALIAS_FLAG
            tvZiZuo.paintFlags =Paint.ANTI_ALIAS_FLAG
        }else{
            tvXingYun.setTextColor(ContextCompat.getColor(context, R.color.colorBaZiBasicDefault))
            tvXingYun.textSize = 14f
            tvZiZuo.setTextColor(ContextCompat.getColor(context, R.color.colorBaZiBasicDefault))
            tvZiZuo.textSize = 14f
            tvKongWang.setTextColor(ContextCompat.getColor(context, R.color.color999999))
            tvKongWang.textSize = 14f
            tvNaYin.setTextColor(ContextCompat.getColor(context, R.color.color999999))
            // The NaYin row is the only one drawn at 11sp, and KongWang, NaYin and Xun use the
            // grey colour.
            tvNaYin.textSize = 11f
            tvXun.setTextColor(ContextCompat.getColor(context, R.color.color999999))
            tvXun.textSize = 14f
            // With the switch off, the flags are reset to anti-alias only, so an underline from an
            // earlier bind is removed.
            if (FuncSwitchUtils.isShowFunc){
                tvXingYun.paintFlags = tvXingYun.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                tvZiZuo.paintFlags = tvZiZuo.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }else{
                tvXingYun.paintFlags = Paint.ANTI_ALIAS_FLAG
                tvZiZuo.paintFlags = Paint.ANTI_ALIAS_FLAG
            }
        }
    }

    fun applyTitleStyle(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorChart))
        textView.textSize = 14f
    }


}
