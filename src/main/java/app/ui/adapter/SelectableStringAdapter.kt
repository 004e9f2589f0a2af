/*
 * Shows a list of strings where the row at baseCheckPosition is drawn enlarged, with a taller
 * background image, wider text, a bigger font and different margins. The checked index starts at
 * the first row. setCheckedPosition moves it and rebinds the whole list, so both the old and the
 * new row redraw. Each layout value is set in both branches because views are recycled and would
 * otherwise keep the sizes of the row they showed before.
 */
package app.ui.adapter

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

import app.core.ui.nav.DimenUtils

class SelectableStringAdapter(layoutResId: Int=R.layout.item_string_selectable): CheckableAdapter<String, BaseViewHolder>(layoutResId) {
    //只属于选择适配器属性
    init {
        baseCheckPosition=0
    }
    //传入的选择项，设置选择文本项目
    fun setCheckedPosition(checkedPosition:Int) {
        baseCheckPosition=checkedPosition
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvItem=holder.getView<TextView>(R.id.tvItem)
        val ivBg=holder.getView<ImageView>(R.id.ivBg)
        //文本框设置
        holder.setText(R.id.tvItem,item)

        //设置选中状态
        val selected=baseCheckPosition == holder.bindingAdapterPosition
        ivBg.isSelected =selected
        if(selected){
            //设置图片高度
            ivBg.layoutParams.height={DimenUtils.dpToPx(context,122f)}()
            //设置一、二。。的宽度
            tvItem.layoutParams.width={DimenUtils.dpToPx(context,22f)}()
            //设置字体大小
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
            val layoutParams= tvItem.layoutParams as ConstraintLayout.LayoutParams
            val top=DimenUtils.dpToPx(context,6f)
            layoutParams.topMargin=top
            layoutParams.rightMargin=DimenUtils.dpToPx(context,10f)
            tvItem.layoutParams=layoutParams
        }else{
            //设置图片高度
            ivBg.layoutParams.height={DimenUtils.dpToPx(context,90f)}()
            //设置一、二。。的宽度
            tvItem.layoutParams.width={DimenUtils.dpToPx(context,18f)}()

            val layoutParams= tvItem.layoutParams as ConstraintLayout.LayoutParams
            val dpToPx=DimenUtils.dpToPx(context,5f)
            layoutParams.topMargin=dpToPx
            layoutParams.rightMargin=dpToPx
            tvItem.layoutParams=layoutParams
            //设置字体大小
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,7f)
        }
    }
}
