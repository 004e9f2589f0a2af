/*
 * A custom ConstraintLayout that inflates one fixed layout at construction, keeps references to
 * its labels, and fills them from a ZiWeiMingGongModel when setData is called. Most fields are
 * copied straight into text views. The three star strings are split into tokens, and each token
 * becomes its own small inflated view, added to a shared LinearLayout. That container is cleared
 * first on every call, so a view can be rebound to a new model.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiMingGongModel

class ZiWeiDouShuChildView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val layoutInflater by lazy { LayoutInflater.from(context) }
    private lateinit var tvShenGong: TextView
    private lateinit var tvGongWei: TextView
    private lateinit var tvGanZhi: TextView
    private lateinit var tvXingYun: TextView
    private lateinit var tvAgeRange: TextView
    private lateinit var tvShenSha1: TextView
    private lateinit var tvLiuNain: TextView
    private lateinit var tvXiaoXian: TextView
    private lateinit var llStarsContainer: LinearLayout

    init {
        initViews()
    }

    private fun initViews() {
        // With attachToRoot set to true, the inflated children are added to this view. That must
        // happen before the lateinit lookups below, which setData relies on.
        val view = layoutInflater.inflate(R.layout.layout_zi_wei_mingong, this, true)
        tvShenGong = view.findViewById(R.id.tvShenGong)
        tvGongWei = view.findViewById(R.id.tvGongWei)
        tvGanZhi = view.findViewById(R.id.tvGanZhi)
        tvXingYun = view.findViewById(R.id.tvXingYun)
        tvAgeRange = view.findViewById(R.id.tvAgeRange)
        tvShenSha1 = view.findViewById(R.id.tvShenSha1)
        tvLiuNain = view.findViewById(R.id.tvLiuNain)
        tvXiaoXian = view.findViewById(R.id.tvXiaoXian)
        llStarsContainer = view.findViewById(R.id.llStarsContainer)
    }

    // Stars are separated by spaces; each one is "name-brightness-sihua".
    private fun parseAndAddStars(
        starsString: String,
        @ColorRes textColorRes: Int
    ) {
        if (starsString.isBlank()) return

        // Repeated spaces produce empty tokens, which the blank check skips.
        starsString.split(" ").forEach { star ->
            if (star.isBlank()) return@forEach
            // With attachToRoot set to false, the view gets layout params from the container but
            // is added only at the end, once it is filled.
            val starLayout = layoutInflater.inflate(R.layout.layout_ziwei_xingyao, llStarsContainer, false)

            val starParts = star.split("-")
            val xingYaoTv1: TextView = starLayout.findViewById(R.id.tv_xingyao1)
            val xingYaoTv2: TextView = starLayout.findViewById(R.id.tv_xingyao2)
            val liangDuTv: TextView = starLayout.findViewById(R.id.tv_liangdu)
            val siHuaTv: TextView = starLayout.findViewById(R.id.tv_sihua)

            val starName = starParts.getOrNull(0) ?: ""
            // Only the first two characters of the name are shown. For example, "紫微-庙-权" gives "紫"
            // and "微", brightness "庙" and sihua "权". A three-character name loses its third
            // character.
            xingYaoTv1.text = starName.getOrNull(0)?.toString() ?: ""
            xingYaoTv2.text = starName.getOrNull(1)?.toString() ?: ""
            // INVISIBLE rather than GONE keeps each cell's space, so the star columns stay aligned
            // when parts are missing.
            xingYaoTv1.visibility = if (starName.isBlank()) View.INVISIBLE else View.VISIBLE
            xingYaoTv2.visibility = if (starName.length < 2) View.INVISIBLE else View.VISIBLE
            xingYaoTv1.setTextColor(ContextCompat.getColor(context, textColorRes))
            xingYaoTv2.setTextColor(ContextCompat.getColor(context, textColorRes))

            val liangDu = starParts.getOrNull(1) ?: ""
            liangDuTv.text = liangDu
            liangDuTv.visibility = if (liangDu.isBlank()) View.INVISIBLE else View.VISIBLE

            val siHua = starParts.getOrNull(2) ?: ""
            siHuaTv.text = siHua
            siHuaTv.visibility = if (siHua.isBlank()) View.INVISIBLE else View.VISIBLE

            // Any sihua value not listed here, including an empty one, falls back to sihua_bg.
            val textColor = when (siHua) {
                "忌" -> R.color.sihua_ji
                "科" -> R.color.sihua_ke
                "权" -> R.color.sihua_quan
                else -> R.color.sihua_bg
            }
            siHuaTv.setBackgroundColor(ContextCompat.getColor(context, textColor))
            llStarsContainer.addView(starLayout)
        }
    }

    private fun setXingYaoData(model: ZiWeiMingGongModel) {
        // Clearing first stops stars from piling up when setData runs more than once.
        llStarsContainer.removeAllViews()
        // The call order sets the display order: zhuXing stars first, then fuXing, then zaXing.
        // Each group's names get their own color.
        parseAndAddStars(model.zhuXing, R.color.sihua_ji)
        parseAndAddStars(model.fuXing, R.color.sihua_ke)
        parseAndAddStars(model.zaXing, R.color.sihua_quan)
    }

    fun setData(model: ZiWeiMingGongModel) {
        tvGongWei.text = model.name
        tvGanZhi.text = model.ganZhi
        tvAgeRange.text = model.daXian
        tvXingYun.text = model.xinYun
        // Each space-separated item in zaYao is shown on its own line.
        tvShenSha1.text = model.zaYao.replace(" ", "\n")
        tvShenGong.text = model.shenGong
        tvLiuNain.text = model.liuNian
        tvXiaoXian.text = model.xiaoXian
        setXingYaoData(model)
    }
}
