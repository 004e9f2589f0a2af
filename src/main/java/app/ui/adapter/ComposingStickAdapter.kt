/*
 * Binds saved case records into list rows: a selection marker, name, zodiac, gender, solar and
 * lunar dates, and a four-pillar grid of stem and branch cells. Every grid cell goes through
 * setTextAndStyle, which asks the item for the color and icon resources that match the cell's
 * text, so those rules live in the model.
 */
package app.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.chad.library.adapter.base.module.LoadMoreModule
import app.bazi.core.helper.WuXingUtils

class ComposingStickAdapter :
    CheckableAdapter<ComposingStickCaseModel, BaseViewHolder>(2131493217), LoadMoreModule {

    init {
        // -1 matches no bound position, so no row starts out selected.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: ComposingStickCaseModel) {
        // The selection is read at bind time, so a new selection shows only after both the old and
        // new rows bind again.
        holder.getView<ImageView>(R.id.iv_hide).isSelected =
            (baseCheckPosition == holder.bindingAdapterPosition)
        holder.setText(R.id.tv_nickname, item.caseName)
        // 生肖
        holder.setText(R.id.tv_pig, "生肖：${item.animal}")
        // 性别
        holder.setText(R.id.tv_gender, WuXingUtils.getGenderName(item.sex))
        holder.setText(R.id.tv_solar_time, "公历：${item.getSolarTimeText()}")
        holder.setText(R.id.tv_lunar_date, "农历：${item.getLunarDateFormat()}")

        // 天干
        val tvGan1 = holder.getView<TextView>(R.id.tv_gan1)
        val tvGan2 = holder.getView<TextView>(R.id.tv_gan2)
        val tvGan3 = holder.getView<TextView>(R.id.tv_gan3)
        val tvGan4 = holder.getView<TextView>(R.id.tv_gan4)
        // Columns 1 to 4 hold year, month, day and hour, in both the stem row and the branch row.
        setTextAndStyle(tvGan1, item.tianGanYear, item)
        setTextAndStyle(tvGan2, item.tianGanMonth, item)
        setTextAndStyle(tvGan3, item.tianGanDay, item)
        setTextAndStyle(tvGan4, item.tianGanHour, item)

        // 地支
        val tvZhi1 = holder.getView<TextView>(R.id.tv_zhi1)
        val tvZhi2 = holder.getView<TextView>(R.id.tv_zhi2)
        val tvZhi3 = holder.getView<TextView>(R.id.tv_zhi3)
        val tvZhi4 = holder.getView<TextView>(R.id.tv_zhi4)
        setTextAndStyle(tvZhi1, item.diZhiYear, item)
        setTextAndStyle(tvZhi2, item.diZhiMonth, item)
        setTextAndStyle(tvZhi3, item.diZhiDay, item)
        setTextAndStyle(tvZhi4, item.diZhiHour, item)
    }

    /**
     * Color and icon both come from the cell text, so getColorInt must yield a color resource and
     * getImgRes a drawable resource.
     */
    fun setTextAndStyle(textView: TextView, text: String, item: ComposingStickCaseModel) {
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(context, item.getColorInt(text)))
        setRightDrawable(textView, item.getImgRes(text))
    }

    /**
     * Only the right slot is set, at the drawable's intrinsic size.
     */
    fun setRightDrawable(view: TextView, drawable: Int) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, drawable),
            null
        )
    }
}
