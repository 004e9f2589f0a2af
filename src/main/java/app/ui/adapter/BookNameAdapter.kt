/*
 * Shows book names over cover images, and the item at baseCheckPosition is drawn larger, with a
 * taller image, a wider name column, bigger text and wider margins. Callers move the highlight
 * through setCheckedPosition, which rebinds every row so that both the old and the new item change
 * size.
 */
package app.ui.adapter

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ui.nav.DimenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

//书籍适配器
class BookNameAdapter : CheckableAdapter<String, BaseViewHolder>(R.layout.child_book_name) {
    /**
     * The first book starts out highlighted.
     */
    init {
        baseCheckPosition = 0
    }

    /**
     * Takes dp values and converts them to pixels, then assigns the params back so the view picks
     * up the new margins.
     */
    fun setTextMargins(tv_name:TextView,topInDp:Float, endInDp:Float) {
        val layoutParams = tv_name.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = DimenUtils.dpToPx(context,topInDp)
        layoutParams.marginEnd = DimenUtils.dpToPx(context,endInDp)
        tv_name.layoutParams = layoutParams
    }

    fun setCheckedPosition(checkedPosition:Int){
        baseCheckPosition = checkedPosition
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        val tvName = holder.getView<TextView>(R.id.tv_book_name)
        val iv = holder.getView<ImageView>(R.id.iv_book)
        // Both branches set every size, because recycled holders would otherwise keep the previous
        // item's layout params.
        val isChecked = baseCheckPosition == holder.bindingAdapterPosition
        tvName.text = item
        iv.isSelected = isChecked
        if(isChecked){
            iv.layoutParams.height = DimenUtils.dpToPx(context,122f)
            tvName.layoutParams.width = DimenUtils.dpToPx(context,22f)
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
            setTextMargins(tvName,6f,10f)
        }else{
            iv.layoutParams.height = DimenUtils.dpToPx(context,90f)
            tvName.layoutParams.width = DimenUtils.dpToPx(context,18f)
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,7f)
            setTextMargins(tvName,5f,5f)
        }
    }

}
