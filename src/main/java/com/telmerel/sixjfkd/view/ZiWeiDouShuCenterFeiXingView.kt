/*
 * A custom ConstraintLayout that shows the centre panel of a Zi Wei chart: it inflates its own
 * layout, caches every TextView once during construction, and fills them when setData is given a
 * ZiWeiModelData. Data flows from the model's zhongGong and userZiWei parts into plain text
 * fields. Each stem and branch is also coloured by WuXingUtils according to its own text. The da
 * yun list is handed to a freshly created DaYunAdapter on the embedded RecyclerView. setData can
 * be called repeatedly, and each call overwrites all texts and replaces the adapter.
 */
package com.telmerel.sixjfkd.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.DaYun
import com.telmerel.sixjfkd.entity.ZiWeiModelData

import app.bazi.core.helper.WuXingUtils


import com.telmerel.sixjfkd.R

/**
 * 紫微斗数中宫飞星排盘视图
 */
@SuppressLint("SetTextI18n")
class ZiWeiDouShuCenterFeiXingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 四化相关TextView
    private lateinit var tvTransformLu: TextView      // 化禄
    private lateinit var tvTransformQuan: TextView    // 化权
    private lateinit var tvTransformKe: TextView      // 化科
    private lateinit var tvTransformJi: TextView      // 化忌

    // 阴阳和姓名
    private lateinit var tvYangtag: TextView          // 阴阳性别
    private lateinit var tvName: TextView             // 姓名
    private lateinit var tvAppName: TextView          // 应用名称

    // 出生信息
    private lateinit var tvMingJu: TextView           // 命局
    private lateinit var tvQiYun: TextView       // 起运描述
    private lateinit var tvSolarDate: TextView        // 公历日期
    private lateinit var tvLunarDate: TextView        // 农历日期
    private lateinit var tvTrueSolarDate: TextView    // 真太阳时

    // 命主身主
    private lateinit var tvMingZhu: TextView          // 命主
    private lateinit var tvShenZhu: TextView          // 身主

    // 天干
    private lateinit var tvTianGanYear: TextView      // 年干
    private lateinit var tvTianGanMonth: TextView     // 月干
    private lateinit var tvTianGanDay: TextView       // 日干
    private lateinit var tvTianGanHour: TextView      // 时干

    // 地支
    private lateinit var tvDiZhiYear: TextView      // 年支
    private lateinit var tvDiZhiMonth: TextView     // 月支
    private lateinit var tvDiZhiDay: TextView       // 日支
    private lateinit var tvDiZhiHour: TextView      // 时支
    // 大运循环容器

    private lateinit var daYunRecy: RecyclerView

    /**
     * The init block runs during construction, so every lateinit view is bound before any caller
     * can reach setData.
     */
    init {
        initViews()
    }

    /**
     * 初始化所有视图组件
     */
    private fun initViews() {
        // With attachToRoot set to true, the layout's children are added to this view and the
        // returned root is this view, so the lookups below search this view's own subtree.
        val view = LayoutInflater.from(context).inflate(R.layout.view_ziwei_center_feixing, this, true)

        // 基本信息
        tvMingZhu = view.findViewById(R.id.tvMingZhu)
        tvShenZhu = view.findViewById(R.id.tvShenZhu)

        // 日期
        tvSolarDate = view.findViewById(R.id.tvSolarDate)
        tvLunarDate = view.findViewById(R.id.tvLunarDate)

        // 年月日时
        // 天干
        tvTianGanYear = view.findViewById(R.id.tvTianGanYear)
        tvTianGanMonth = view.findViewById(R.id.tvTianGanMonth)
        tvTianGanDay = view.findViewById(R.id.tvTianGanDay)
        tvTianGanHour = view.findViewById(R.id.tvTianGanHour)
        // 地支
        tvDiZhiYear = view.findViewById(R.id.tvDiZhiYear)
        tvDiZhiMonth = view.findViewById(R.id.tvDiZhiMonth)
        tvDiZhiDay = view.findViewById(R.id.tvDiZhiDay)
        tvDiZhiHour = view.findViewById(R.id.tvDiZhiHour)

        // 四化
        tvTransformLu = view.findViewById(R.id.tvTransformLu)
        tvTransformQuan = view.findViewById(R.id.tvTransformQuan)
        tvTransformKe = view.findViewById(R.id.tvTransformKe)
        tvTransformJi = view.findViewById(R.id.tvTransformJi)

        // 阴阳和姓名
        tvYangtag = view.findViewById(R.id.tvYangtag)
        tvName = view.findViewById(R.id.tvName)
        tvAppName = view.findViewById(R.id.tvAppName)

        // 命局和起运
        tvMingJu = view.findViewById(R.id.tvMingJu)
        tvQiYun = view.findViewById(R.id.tvQiYun)

        // 真太阳时
        tvTrueSolarDate = view.findViewById(R.id.tvTrueSolarDate)
        // The application name is formatted into the sysCalendar string once here, and setData
        // never changes it.
        tvAppName.text = context.getString(R.string.sysCalendar, context.getString(R.string.app_name))


        // 大运循环
        daYunRecy = view.findViewById(R.id.daYunRecy)
    }

    /**
     * 设置文本及其颜色
     */
    private fun setColoredText(textView: TextView, text: String) {
        textView.text = text
        // The colour resource is picked from the displayed text itself, so each stem or branch
        // character gets the colour of its own element rather than a fixed one.
        val colorResId = WuXingUtils.getWuXingColorRes(text)
        WuXingUtils.styleTextView(textView, ContextCompat.getColor(context, colorResId))
    }

    /**
     * 设置四柱干支
     */
    private fun setPillar(bazi: String, tvGan: TextView, tvZhi: TextView) {
        (if (bazi.length >= 2) bazi else null)?.let {
            // Only the first two characters are used, so "AB" puts A in the stem view and B in the
            // branch view, and any further characters are ignored; strings shorter than two leave
            // both views untouched.
            tvGan.text = it[0].toString()
            tvZhi.text = it[1].toString()
        }
    }

    /**
     * 设置排盘数据
     */
    fun setData(model: ZiWeiModelData) {
        // Most fields come from zhongGong, while the name, solar date and true solar time come
        // from userZiWei and the start-of-luck text comes from daYunDesc.
        val info = model.zhongGong

        // 基本信息
        tvName.text = model.userZiWei.ziWeiName
        tvYangtag.text = info.yinYangSex
        tvMingJu.text = info.wuXingJu

        // 干支设置
        setColoredText(tvTianGanYear, info.yearGan)
        setColoredText(tvDiZhiYear, info.yearZhi)
        setColoredText(tvTianGanMonth, info.monthGan)
        setColoredText(tvDiZhiMonth, info.monthZhi)
        setColoredText(tvTianGanDay, info.dayGan)
        setColoredText(tvDiZhiDay, info.dayZhi)
        setColoredText(tvTianGanHour, info.hourGan)
        setColoredText(tvDiZhiHour, info.hourZhi)

        // 日期设置
        tvLunarDate.text = info.lunarCalendar
        tvSolarDate.text = model.userZiWei.solarCalendar

        // 真太阳时设置
        tvTrueSolarDate.text = model.userZiWei.solarTime

        // 命主身主设置
        tvMingZhu.text = info.mingZhu
        tvShenZhu.text = info.shenZhu

        // 起运描述
        tvQiYun.text = "八字起运:" + model.daYunDesc

        // A new adapter is created on every call, so earlier rows are dropped rather than merged.
        val daYunAdapter = DaYunAdapter()
        daYunRecy.adapter = daYunAdapter
        // setNewInstance uses the given list directly as the adapter's data, and a null list
        // becomes an empty one.
        daYunAdapter.setNewInstance(info.daYunList as MutableList<DaYun>?)


    }

    /**
     * 大运数据适配器
     */
    class DaYunAdapter : BaseQuickAdapter<DaYun, BaseViewHolder>(R.layout.item_dayun) {
        /**
         * This is invoked for each bound row, and the age gets a suffix appended, so yunSui 5
         * shows "5岁".
         */
        public override fun convert(holder: BaseViewHolder, item: DaYun) {
            holder.setText(R.id.tv_tian_gan, item.yunTianGan)
            holder.setText(R.id.tv_di_zhi, item.yunDiZhi)
            holder.setText(R.id.tv_age, "${item.yunSui}岁")
        }
    }
}
