/*
 * Draws one chart cell for each DunjiaVosModel. Each text layer is parsed as HTML when present and
 * cleared otherwise; the layers are baShen, jiuXing, baMeng, diPan, tianPan, anGan, plus the
 * optional diPanBaShen and changSheng layers. The jiuXing cell is bolded when it equals zhiFu, and
 * a marker icon follows isMaXing. The background is chosen from the cell's list position and mode.
 * The show flags, zhiFu and mode are read only at bind time, so changing them takes effect on the
 * next rebind.
 */
package app.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.DunjiaVosModel

/**
 * mode only selects which positions get the shaded background. zhiFu is compared against each
 * cell's raw jiuXing string, markup included.
 */
class DunjiaChartAdapter(
        var mode: Int = 0,
        var zhiFu: String = "",
        zhiShi: String = "") : CheckableAdapter<DunjiaVosModel, BaseViewHolder>(R.layout.item_dunjia_chart) {

    // zhiShi is accepted but not used when drawing the chart
    fun setZhiShi(zhiShi:String){

    }

    /**
     * When false, the matching layers are blanked even if the model has data for them.
     */
    var showDiPanBaShen: Boolean = false
    var showChangSheng:Boolean = false

    /**
     * Layout defaults for the jiuXing text, captured from the first view bound and before any
     * highlight is applied. This lets a recycled view that was highlighted be restored for a
     * non-matching cell.
     */
    private var jiuXingColors: ColorStateList? = null
    private var jiuXingTypeface: Typeface? = null

    override fun convert(holder: BaseViewHolder, dunjiaVosModel: DunjiaVosModel) {
        // Every layer is cleared explicitly when empty because holders are recycled; without the
        // else branch, the previous cell's text would keep showing.
        if (!TextUtils.isEmpty(dunjiaVosModel.baShen)) {
            holder.getView<TextView>(R.id.baShen).text = Html.fromHtml(dunjiaVosModel.baShen)
        } else {
            holder.setText(R.id.baShen, null)
        }
        val jiuXing = holder.getView<TextView>(R.id.jiuXing)
        if (jiuXingColors == null) {
            jiuXingColors = jiuXing.textColors
            jiuXingTypeface = jiuXing.typeface
        }
        if (!TextUtils.isEmpty(dunjiaVosModel.jiuXing)) {
            jiuXing.text = Html.fromHtml(dunjiaVosModel.jiuXing)
        } else {
            holder.setText(R.id.jiuXing, null)
        }
        val baMeng = holder.getView<TextView>(R.id.baMeng)
        if (!TextUtils.isEmpty(dunjiaVosModel.baMeng)) {
            baMeng.text = Html.fromHtml(dunjiaVosModel.baMeng)
        } else {
            holder.setText(R.id.baMeng, null)
        }
        if (!TextUtils.isEmpty(dunjiaVosModel.diPan)) {
            holder.getView<TextView>(R.id.diPan).text = Html.fromHtml(dunjiaVosModel.diPan)
        } else {
            holder.setText(R.id.diPan, null)
        }
        // Both the highlight and the restore branch set colour and typeface on every bind, because
        // a recycled view may still carry the bold style from another cell.
        if (dunjiaVosModel.jiuXing == zhiFu) {
            jiuXing.setTextColor(ContextCompat.getColor(context, R.color.app_text_color))
            jiuXing.setTypeface(null, Typeface.BOLD)
        } else {
            jiuXingColors?.let { jiuXing.setTextColor(it) }
            jiuXing.typeface = jiuXingTypeface
        }
        val icon = holder.getView<ImageView>(R.id.icon)
        if (dunjiaVosModel.isMaXing == 1) {
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(dunjiaVosModel.tianPan)) {
            holder.getView<TextView>(R.id.tianPan).text = Html.fromHtml(dunjiaVosModel.tianPan)
        } else {
            holder.setText(R.id.tianPan, null)
        }
        if (!TextUtils.isEmpty(dunjiaVosModel.anGan)) {
            holder.getView<TextView>(R.id.anGan).text = Html.fromHtml(dunjiaVosModel.anGan)
        } else {
            holder.setText(R.id.anGan, null)
        }
        if (showDiPanBaShen){
            if (!TextUtils.isEmpty(dunjiaVosModel.diPanBaShen)) {
                holder.getView<TextView>(R.id.diPanBaShen).text = Html.fromHtml(dunjiaVosModel.diPanBaShen)
            } else {
                holder.setText(R.id.diPanBaShen, null)
            }
        }else{
            holder.setText(R.id.diPanBaShen, null)
        }
        if (showChangSheng){
            if (!TextUtils.isEmpty(dunjiaVosModel.tianPanChangSheng)) {
                holder.getView<TextView>(R.id.tianPanChangSheng).text = Html.fromHtml(dunjiaVosModel.tianPanChangSheng)
            } else {
                holder.setText(R.id.tianPanChangSheng, null)
            }
            if (!TextUtils.isEmpty(dunjiaVosModel.diPanChangSheng)) {
                holder.getView<TextView>(R.id.diPanChangSheng).text = Html.fromHtml(dunjiaVosModel.diPanChangSheng)
            } else {
                holder.setText(R.id.diPanChangSheng, null)
            }
        }else{
            holder.setText(R.id.tianPanChangSheng, null)
            holder.setText(R.id.diPanChangSheng, null)
        }
        val rootView = holder.getView<ConstraintLayout>(R.id.root)
        // Shading depends on the item's index in the data list. With mode 1, indexes 0, 3, 6 and 7
        // are shaded; otherwise indexes 1, 2, 5 and 8 are. For example, index 4 stays white in
        // both modes.
        if (mode==1){
            when(getItemPosition(dunjiaVosModel)){
                0,3,6,7->rootView.setBackgroundResource(R.color.color_chart_bg )
                else->rootView.setBackgroundResource(R.color.white)
            }
        }else{
            when(getItemPosition(dunjiaVosModel)){
                1,2,5,8->rootView.setBackgroundResource(R.color.color_chart_bg )
                else->rootView.setBackgroundResource(R.color.white)
            }
        }

    }
}
