/*
 * Fills a daily almanac row from one WelleVikListModel: a date title with weekday, the lunar day,
 * a general block of suitable and avoided activities and other day attributes, and a block of
 * luck-related fields. Each field is copied straight to its TextView with no checks or formatting.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.WelleVikListModel

//继承实现布局的基类
class WelleVikAdapter: CheckableAdapter<WelleVikListModel, BaseViewHolder>(R.layout.item_lucky_day){

    override fun convert(holder: BaseViewHolder, item: WelleVikListModel) {
        //标题设置
        holder.setText(R.id.tvTime,"${item.year}年${item.month}月${item.day}日  ${item.getWeekDesc()}")
        //农历
        holder.setText(R.id.tvLunarCalendar,"农历："+item.lunarCalendarDay)
        //通用
        holder.setText(R.id.tvSuitable,item.suitable)
        holder.setText(R.id.tvAvoid,item.avoid)
        holder.setText(R.id.tvYearOf,item.yearOf)
        holder.setText(R.id.tvFiveElements,item.fiveElements)
        holder.setText(R.id.tvPengZuTaboos,item.pengzuTaboos)
        holder.setText(R.id.tvEclipticUnderworld,item.eclipticUnderworld)
        holder.setText(R.id.tvTwelveValues,item.twelveValues)
        holder.setText(R.id.tvThoroughfare,item.thoroughfare)
        holder.setText(R.id.tvFetalGodFormula,item.fetalGodFormula)
        holder.setText(R.id.tvMoslemCalendar,item.moslemCalendar)

        //开运术数
        holder.setText(R.id.tvFiveElementsToday,item.fiveElementsToday)
        holder.setText(R.id.tvLuckyGod,item.luckyGod)
        holder.setText(R.id.tvDemon,item.demon)
        holder.setText(R.id.tvMoon,item.moon)
        holder.setText(R.id.tvSunMoonYellowScripture,item.sunMoonYellowScripture)
        holder.setText(R.id.tvMengZhongjiYue,item.mengZhongjiYue)
        // nineStars is written both to tvNineStarsInfo and to tvNineStars.
        holder.setText(R.id.tvNineStarsInfo,item.nineStars)
        holder.setText(R.id.tvNineStars,item.nineStars)
        holder.setText(R.id.tvLiZao,item.lizao)
    }
}
