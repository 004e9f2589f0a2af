/*
 * A ConstraintLayout that draws one palace cell: it inflates a fixed layout, keeps references to
 * its text views, and setData fills them from a ZiWeiShiErGong model. Each star entry is a
 * dash-separated string that becomes its own inflated row in llStarsContainer. setData clears that
 * container first, so calling it again replaces the rows instead of adding more. Touch dispatch is
 * passed to TouchEventHelper, and ACTION_DOWN is always claimed.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bazi.helper.TagIconMapper
import app.net.oss.upload.util.TouchEventHelper
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong

class ZiWeiDouShuChildSanHeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var tvGanZhi: TextView
    private lateinit var tvXingYun: TextView
    private lateinit var tvAgeRange: TextView
    private lateinit var tvShenGong: TextView
    private lateinit var tvLiuNain: TextView
    private lateinit var tvXiaoXian: TextView
    private lateinit var tvShenSha1: TextView
    private lateinit var tvNianMing: TextView
    private lateinit var tvXianMing: TextView
    private lateinit var tvAgeYear: TextView

    private lateinit var llStarsContainer: LinearLayout
    private val layoutInflater by lazy { LayoutInflater.from(context) }


    init {
        initViews()
    }
    /**
     * Blank text hides the view with INVISIBLE, which still keeps its space in the layout, so the
     * cell does not reflow.
     */
    private fun bindTextView(textView: TextView, text: String) {
        textView.text = text
        textView.visibility = if (text.isBlank()) View.INVISIBLE else View.VISIBLE
    }


    private fun initViews() {
        // With attachToRoot true, the inflated views become children of this view; this runs from
        // init, so the lateinit fields are set before any setData call.
        val view = layoutInflater.inflate(R.layout.dashixiang, this, true)

        tvGanZhi = view.findViewById(R.id.tvGanZhi)
        tvXingYun = view.findViewById(R.id.tvXingYun)
        tvAgeRange = view.findViewById(R.id.tvAgeRange)
        tvShenGong = view.findViewById(R.id.tvShenGong)
        tvLiuNain = view.findViewById(R.id.tvLiuNain)
        tvXiaoXian = view.findViewById(R.id.tvXiaoXian)
        tvShenSha1 = view.findViewById(R.id.tvShenSha1)
        tvNianMing = view.findViewById(R.id.tvNianMing)
        tvXianMing = view.findViewById(R.id.tvXianMing)
        tvAgeYear = view.findViewById(R.id.tvAgeYear)
        llStarsContainer = view.findViewById(R.id.llStarsContainer)
    }

    /**
     * Splits an entry such as "A-B" into five slots by position (name, brightness, siHua, nianHua,
     * yueHua), giving ["A","B","","",""]; parts past the fifth are dropped, and a null or empty
     * entry adds no row.
     */
    private fun parseAndAddStars(dataString: String?, colorRes: Int) {
        if (TextUtils.isEmpty(dataString)) {
            return
        }
        // Not attached here; the row is appended explicitly at the end, after it is filled.
        val itemView = layoutInflater.inflate(R.layout.layout_dashixiang_single_xingyao, llStarsContainer, false)

        val data = dataString!!.split("-")
        val modifiableData = MutableList(5) { "" }

        data.forEachIndexed { index, value ->
            if (index < modifiableData.size) {
                modifiableData[index] = value
            }
        }

        val tvXingYao1 = itemView.findViewById<TextView>(R.id.tvXingYao1)
        val tvLiangDu = itemView.findViewById<TextView>(R.id.tvLiangDu)
        val tvSiHua = itemView.findViewById<TextView>(R.id.tvSiHua)
        val tvNianHua = itemView.findViewById<TextView>(R.id.tvNianHua)
        val tvYueHua = itemView.findViewById<TextView>(R.id.tvYueHua)

        // getOrNull cannot return null here because the list always holds five entries.
        bindTextView(tvNianHua, modifiableData.getOrNull(3) ?: "")
        bindTextView(tvYueHua, modifiableData.getOrNull(4) ?: "")

        val starName = modifiableData.getOrNull(0) ?: ""
        // 星曜名逐字竖排显示
        tvXingYao1.text = starName.toList().joinToString("\n")
        tvXingYao1.visibility = if (starName.isBlank()) View.INVISIBLE else View.VISIBLE
        tvXingYao1.setTextColor(ContextCompat.getColor(context, colorRes))

        bindTextView(tvLiangDu, modifiableData.getOrNull(1) ?: "")

        val siHua = modifiableData.getOrNull(2) ?: ""
        tvSiHua.text = siHua
        tvSiHua.visibility = if (siHua.isBlank()) View.INVISIBLE else View.VISIBLE
        // The background colour is looked up even when siHua is blank and the view is hidden.
        tvSiHua.setBackgroundColor(ContextCompat.getColor(context, TagIconMapper.getResourceId(siHua)))

        llStarsContainer.addView(itemView)
    }

    fun setData(model: ZiWeiShiErGong) {
        // tvGongWei is looked up on each call rather than cached like the other views.
        findViewById<TextView>(R.id.tvGongWei).text = model.name
        tvGanZhi.text = "${model.gan}\n${model.zhi}"
        tvXingYun.text = model.xinYun
        tvShenSha1.text = model.boShiXing.joinToString("\n")
        tvShenGong.text = if (model.isShengGong == 1) "身\n宫" else ""

        // Two modes: with both nianMing and xianMing empty, the xiaoXian, liuNian and daXian texts
        // show; otherwise only nianMing and xianMing do.
        if (TextUtils.isEmpty(model.nianMing) && TextUtils.isEmpty(model.xianMing)) {
            tvXiaoXian.text = "小限:${model.xiaoXian}"
            tvLiuNain.text = "流年:${model.liuNian}"
            tvNianMing.text = ""
            tvXianMing.text = ""
            tvAgeYear.text = ""
            tvAgeRange.text = model.daXian
        } else {
            tvNianMing.text = model.nianMing
            tvXianMing.text = model.xianMing
            tvXiaoXian.text = ""
            tvLiuNain.text = ""
            tvAgeRange.text = ""
        }

        // Runs after the mode choice and overrides it: the flag "1" shows gongYearSui and blanks
        // the xiaoXian, liuNian and age-range texts.
        if (model.isShowYearSui == "1") {
            tvAgeYear.text = model.gongYearSui
            tvXiaoXian.text = ""
            tvLiuNain.text = ""
            tvAgeRange.text = ""
        } else {
            tvAgeYear.text = ""
        }

        llStarsContainer.removeAllViews()

        // Rows appear in this order: ziWei, then tianFu, then each anXing entry in list order;
        // anXing stars use color_redya.
        parseAndAddStars(model.ziWeiXingXi, R.color.colorPrimary)
        parseAndAddStars(model.tianFuXingXi, R.color.colorPrimary)

        model.anXing.forEach { starInfo ->
            parseAndAddStars(starInfo, R.color.color_redya)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Called before super, so the helper sees every event even when a child consumes it.
        TouchEventHelper.onDispatchTouchEvent(this, event)
        val result = super.dispatchTouchEvent(event)
        // 始终消费 ACTION_DOWN，以便接收后续触摸事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true
        }
        return result
    }
}
