/*
 * Binds reminder rows that show the name, creation time, lead time, type and pillar label. It then
 * fills a content line chosen by reminderType. Type 1 shows shiShen and the eight stem and branch
 * cells of a four-pillar chart, type 2 shows a solar term, and type 3 shows birthDay formatted as
 * a date and time. LoadMoreModule adds load-more paging to the list.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.NoticeListModel
import com.chad.library.adapter.base.module.LoadMoreModule
import com.telmerel.sixjfkd.R

/**
 * 提醒列表
 */
class NoticeListAdapter :
    CheckableAdapter<NoticeListModel, BaseViewHolder>(R.layout.recycle_item_notice), LoadMoreModule {

    /**
     * The text color and right-hand icon both come from the model for the given value, so all
     * eight cells follow the same styling rule.
     */
    fun bindStemBranchCell(
        textView: TextView,
        value: String,
        model: NoticeListModel,
    ) {
        textView.text = value
        textView.setTextColor(ContextCompat.getColor(context, model.getColorInt(value)))
        WuXingUtils.setDrawableRight(context, textView, model.getImgRes(value))
    }

    override fun convert(holder: BaseViewHolder, item: NoticeListModel) {
        holder.setText(R.id.tvTitle, item.reminderName)
        holder.setText(R.id.tvTime, item.createTime)
        holder.setText(R.id.tvAdvance, item.inAdvanceDayName)
        holder.setText(R.id.tvNotice, item.reminderTypeName)
        holder.setText(R.id.siZhu, item.siZhuName)

        // Any other reminderType changes neither visibility nor content text, so those views keep
        // whatever the holder last bound.
        when (item.reminderType) {
            1 -> {
                // setGone with false makes the view visible, which type 1 needs because types 2
                // and 3 hide these views on holders that may be reused.
                holder.setGone(R.id.llBaZi, false)
                holder.setText(R.id.tvContentTag, "十神：")
                holder.setText(R.id.tvContent, item.shiShen)

                holder.setGone(R.id.topBaZi, false)
                holder.setGone(R.id.vLineVer, false)

                val timeTianGan1 = holder.getView<TextView>(R.id.timeTianGan1)
                val timeTianGan2 = holder.getView<TextView>(R.id.timeTianGan2)
                val timeTianGan3 = holder.getView<TextView>(R.id.timeTianGan3)
                val timeTianGan4 = holder.getView<TextView>(R.id.timeTianGan4)

                // The year, month, day and hour stems fill cells 1 to 4 in that order, matching
                // the branch cells below.
                bindStemBranchCell(timeTianGan1, item.tianGanYear, item)
                bindStemBranchCell(timeTianGan2, item.tianGanMonth, item)
                bindStemBranchCell(timeTianGan3, item.tianGanDay, item)
                bindStemBranchCell(timeTianGan4, item.tianGanHour, item)


                val timeDiZhi1 = holder.getView<TextView>(R.id.timeDiZhi1)
                val timeDiZhi2 = holder.getView<TextView>(R.id.timeDiZhi2)
                val timeDiZhi3 = holder.getView<TextView>(R.id.timeDiZhi3)
                val timeDiZhi4 = holder.getView<TextView>(R.id.timeDiZhi4)

                bindStemBranchCell(timeDiZhi1, item.diZhiYear, item)
                bindStemBranchCell(timeDiZhi2, item.diZhiMonth, item)
                bindStemBranchCell(timeDiZhi3, item.diZhiDay, item)
                bindStemBranchCell(timeDiZhi4, item.diZhiHour, item)
            }
            2 -> {
                holder.setGone(R.id.topBaZi, true)
                holder.setGone(R.id.vLineVer, true)
                holder.setGone(R.id.llBaZi, true)
                holder.setText(R.id.tvContentTag, "提醒节气：")
                holder.setText(R.id.tvContent, item.jieQi)
            }
            3 -> {
                holder.setGone(R.id.topBaZi, true)
                holder.setGone(R.id.vLineVer, true)
                holder.setGone(R.id.llBaZi, true)
                holder.setText(R.id.tvContentTag, "生日时间：")
                // Formatted with the pattern yyyy年MM月dd日 HH:mm, which gives the year, month and
                // day followed by the time on a 24-hour clock.
                holder.setText(R.id.tvContent, DateUtils2.formatMillis(item.birthDay, "yyyy年MM月dd日 HH:mm"))
            }
        }
    }


}
