/*
 * Binds one row of a four-pillar table for each BaZiListOnSiZhuModel. A row flagged isTitleValue
 * renders as a header, and every other row renders coloured pillar text plus clickable shen sha
 * names. The setters for the selected position and the row counts only store values and do not
 * redraw, so they must be called before the rows bind. The header's arrow flips the adapter-wide
 * expanded flag and rebinds the whole list, which changes how many shen sha entries the other rows
 * show and how tall that column is.
 */
package app.ui.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.NounParaphraseDao
import app.net.oss.upload.util.lastClickTime
import app.core.ui.nav.dpToPx
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.CustomFontTextView
import com.telmerel.sixjfkd.R

class BaZiListAdapter2 : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_list_bazi2) {
    /**
     * Shared by every row: it is toggled only from the header arrow and is read by all rows when
     * they bind their shen sha column.
     */
    private var expanded = true
    /**
     * -1 matches no bindingAdapterPosition, so no row shows the four extra layouts.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * These row counts become fixed pixel heights for the zang gan and shen sha columns, so all
     * rows line up.
     */
    private var zangGanRows =1
    private var shenShaRows =1

    fun setZangGanRows(rows: Int) {
        zangGanRows = rows
    }


    fun setShenShaRows(rows: Int) {
        shenShaRows = rows
    }


    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        // Selection is compared with the holder's current position, so the rows change only when
        // they are rebound after setSelectedPosition.
        val isSelected = selectedPosition == holder.bindingAdapterPosition
        holder.setVisible(R.id.layout_zhu_xing_ty, isSelected)
        holder.setVisible(R.id.layout_zhuxing_select, isSelected)
        holder.setVisible(R.id.layout_wu_xing, isSelected)
        holder.setVisible(R.id.layout_na_yin_xun_sha, isSelected)
        val tvTitle=holder.getView<TextView>(R.id.tv_bazi_title)
        val tianGan=holder.getView<CustomFontTextView>(R.id.tianGan)
        val zhuXin=holder.getView<TextView>(R.id.zhuxing)
        val diZhi=holder.getView<CustomFontTextView>(R.id.dizhi)
        val wuXing=holder.getView<TextView>(R.id.cangGanZhuXing)

        var isTVisible = item.isTitleValue
        tvTitle.text=item.title
        tianGan.text=item.tianGan
        zhuXin.text=item.zhuXin
        diZhi.text=item.diZhi
        wuXing.text=item.zangGan
        // Each row adds 12dp plus 7dp on top of an 8dp base: 3 rows give 8+36+21=65dp, while 0 or
        // 1 row gives 27dp.
        wuXing.height=if(zangGanRows>1)context.dpToPx(8f)+
                (zangGanRows*context.dpToPx(12f)+zangGanRows*context.dpToPx(7f))else context.dpToPx(8f)+context.dpToPx(12f)+context.dpToPx(7f)
        val tvNaYin=holder.getView<TextView>(R.id.naYin)
        val tvXunSha=holder.getView<TextView>(R.id.tv_xun_sha)
        val shenSha=holder.getView<TextView>(R.id.shenSha)
        val ivStateDown=holder.getView<ImageView>(R.id.iv_state_down)
        tvNaYin.text=item.naYin
        tvXunSha.text=item.xun
        shenSha.text=item.shenSha
        // The tall height applies only when expanded: 3 rows give 12+24+24=60dp, while a collapsed
        // list or a single row is fixed at 38dp.
        if (shenShaRows>1&&expanded) shenSha.height=context.dpToPx(12f)+(shenShaRows*context.dpToPx(8f)+shenShaRows*context.dpToPx(8f))else shenSha.height=context.dpToPx(38f)
        // Header row: every text view gets the same title style and the arrow is shown, with its
        // selected state mirroring the collapsed state.
        if (isTVisible){
            setTitleStyle(tvTitle)
            setTitleStyle(tianGan)
            setTitleStyle(zhuXin)
            setTitleStyle(diZhi)
            setTitleStyle(wuXing)
            setTitleStyle(tvNaYin)
            setTitleStyle(tvXunSha)
            setTitleStyle(shenSha)
            ivStateDown.visibility=View.VISIBLE
            ivStateDown.isSelected=!expanded
            ivStateDown.setOnClickListener {
                // ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ivStateDown.lastClickTime > 400L || ivStateDown is Checkable) {
                    ivStateDown.lastClickTime = currentTimeMillis
                    expanded=!expanded
                    ivStateDown.isSelected=!expanded
                    // Rebinding the whole list makes every row re-read expanded, so shen sha
                    // content and heights update together.
                    setList(data)
                }
            }
        }else{
       // Data row: each view is restyled explicitly because a recycled view may still carry header
       // styling.
       setTitleStyle(tvTitle)
        zhuXin.setTextColor(ContextCompat.getColor(context, R.color.main_text))
        zhuXin.textSize=14f
        tianGan.setTextColor(ContextCompat.getColor(context, R.color.detail_text_002))
        tianGan.textSize=20f
        diZhi.setTextColor(ContextCompat.getColor(context, R.color.detail_text_002))
        diZhi.textSize=20f
        wuXing.setTextColor(ContextCompat.getColor(context, R.color.main_text))
        wuXing.textSize=12f
        // Clearing drawables and the bottom padding resets whatever the view held from an earlier
        // binding.
        wuXing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        wuXing.setPadding(wuXing.paddingLeft, wuXing.paddingTop, wuXing.paddingRight, 0)
        tvXunSha.setTextColor(ContextCompat.getColor(context, R.color.main_text))
        tvXunSha.textSize=14f

        val zangGanList=item.getZangGanList()
        val fuXingList=item.fuXingList
        val fuXingSize=fuXingList.size
        val spanUtils = SpanUtils()
        // Builds one line per non-empty zang gan entry: its first character is coloured by its
        // element, followed by the fu xing entry at the same index in small text. Matching is by
        // the original index, so with entries [a, empty, b] and two fu xing values, only a gets
        // one, because b sits at index 2.
        zangGanList.forEachIndexed { index, zxItem ->
            if (zxItem.isNotEmpty()){
                val zhu= zxItem.substring(0,1)
                spanUtils.append(zhu)
                spanUtils.setForegroundColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(zhu)))
                if (index<fuXingSize){
                    spanUtils.append(fuXingList[index])
                    spanUtils.setFontSize(8,true)
                    spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.main_text))
                }
                spanUtils.appendLine()
            }
        }
        wuXing.text=spanUtils.create()

        tianGan.setTextColor(ContextCompat.getColor(context,WuXingUtils.getWuXingColorRes(item.tianGan)))
        diZhi.setTextColor(ContextCompat.getColor(context,WuXingUtils.getWuXingColorRes(item.diZhi)))
        tianGan.setNormalStyle()
        diZhi.setNormalStyle()
            ivStateDown.visibility=View.GONE
            val spanUtils2 = SpanUtils()
            val shenShaVoList=item.shenShaVoList
            if (shenShaVoList.isNotEmpty()){
                // collapsed rows show only the first shen sha
                val shenShaSize=if (expanded)shenShaVoList.size-1 else 0
                // Each name becomes a small clickable span on its own line. A tap looks up its
                // explanation and falls back to a fixed text when none is found.
                for (shenShaItem in 0..shenShaSize){
                    val shenShaItem=shenShaVoList[shenShaItem]
                    spanUtils2.append(shenShaItem.shenShaName)
                    spanUtils2.setFontSize(8,true)
                    spanUtils2.setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val mutilParaphraseBean = NounParaphraseDao.queryParaphrase(shenShaItem.shenShaName)
                            val description = mutilParaphraseBean?.paraphrase?:"暂无更多解释"
                            HtmlParaphraseDialog(context,shenShaItem.shenShaName,description).show()
                        }
                        // Sets only the colour and does not call super, so the link keeps the
                        // custom colour and is not underlined.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(context, R.color.color773DDA)
                        }
                    })
                    spanUtils2.appendLine()
                    spanUtils2.setFontSize(8,true)
                }
            }
            shenSha.text=spanUtils2.create()
            // LinkMovementMethod routes taps to the click spans, and the transparent highlight
            // hides the press background.
            shenSha.movementMethod = LinkMovementMethod.getInstance()
            shenSha.highlightColor=Color.TRANSPARENT
        }
    }
    /**
     * Shared header look: 14sp text in the detail colour.
     */
    fun setTitleStyle(textView:TextView){
        textView.setTextColor(ContextCompat.getColor(context, R.color.detail_text_2))
        textView.textSize=14f
    }
}
