/*
 * Shows an enlarged popup for one palace of the model, filling labels from its fields and adding
 * one inflated row per star string. onCreate wires the close button and sets the header fields. It
 * then calls setBasicInfo, setTimeInfo and setYearSuiInfo in that order, and later calls overwrite
 * fields that earlier ones set. Finally it parses the zi wei, tian fu and an xing strings and
 * appends their rows to llStarsContainer.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.helper.TagIconMapper
import app.net.oss.upload.util.lastClickTime
import com.lxj.xpopup.core.CenterPopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong

class ZiWeiMagnifyView(context: Context, var model: ZiWeiShiErGong) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return 2131493400
    }

    // 解析并动态添加星星/杂耀
    private fun parseAndAddStars(starString: String, color: Int) {
        // An empty string adds no row at all.
        if (TextUtils.isEmpty(starString)) {
            return
        }
        val inflater = LayoutInflater.from(context)
        val container = findViewById<LinearLayout>(R.id.llStarsContainer)
        // Inflated with attachToRoot false, so the row only joins the container through the
        // explicit addView at the end.
        val itemView = inflater.inflate(2131493453, container, false)

        // Fields are dash-separated in the order name, brightness, si hua, nian hua, yue hua. For
        // example, "天机-庙-禄" splits into three parts, and the last two slots keep their empty
        // defaults.
        val parts = starString.split("-")
        val safeParts = mutableListOf("", "", "", "", "")
        parts.forEachIndexed { index, str ->
            safeParts[index] = str
        }

        val xingYaoName = safeParts[0]
        val starLiangDu = safeParts[1]
        val starSiHua = safeParts[2]
        val starNianHua = safeParts[3]
        val starYueHua = safeParts[4]

        // 1. 星曜名字 (如 天机)，逐字竖排
        itemView.findViewById<TextView>(R.id.tvXingYao).apply {
            // Puts each character on its own line, so "天机" becomes "天\n机" for vertical text.
            text = xingYaoName.toList().joinToString("\n")
            // INVISIBLE rather than GONE keeps the view's space in the row layout.
            visibility = if (xingYaoName.isBlank()) View.INVISIBLE else View.VISIBLE
            setTextColor(ContextCompat.getColor(context, color))
        }

        // 2. 星星量度 (如 庙)
        itemView.findViewById<TextView>(R.id.tvLiangDu).apply {
            text = starLiangDu
            visibility = if (starLiangDu.isBlank()) View.INVISIBLE else View.VISIBLE
        }

        // 3. 星星四化
        itemView.findViewById<TextView>(R.id.tvSiHua).apply {
            text = starSiHua
            visibility = if (starSiHua.isBlank()) View.INVISIBLE else View.VISIBLE
            // The background is set even when starSiHua is blank, and the mapper's result is used
            // as a color resource id.
            val hua = TagIconMapper.getResourceId(starSiHua)
            setBackgroundColor(ContextCompat.getColor(context, hua))
        }

        // 4. 年柱四化
        itemView.findViewById<TextView>(R.id.tvNianHua).apply {
            text = starNianHua
            visibility = if (starNianHua.isBlank()) View.INVISIBLE else View.VISIBLE
        }

        // 5. 月柱四化
        itemView.findViewById<TextView>(R.id.tvYueHua).apply {
            text = starYueHua
            visibility = if (starYueHua.isBlank()) View.INVISIBLE else View.VISIBLE
        }

        // 将子项加入容器
        findViewById<LinearLayout>(R.id.llStarsContainer).addView(itemView)
    }

    private fun setBasicInfo() {
        findViewById<TextView>(R.id.tvShenGong).text =
            if (model.isShengGong == 1) "身\n宫" else ""
    }

    private fun setTimeInfo() {
        // When both are empty, the popup shows labelled xiao xian and liu nian and puts da xian in
        // the age-range field. Otherwise it shows nian ming and xian ming and clears those three.
        // tvAgeYear is left alone there because setYearSuiInfo always sets it.
        if (TextUtils.isEmpty(model.nianMing) && TextUtils.isEmpty(model.xianMing)) {
            findViewById<TextView>(R.id.tvXiaoXian).text = "小限:" + model.xiaoXian
            findViewById<TextView>(R.id.tvLiuNain).text = "流年:" + model.liuNian
            findViewById<TextView>(R.id.tvNianMing).text = ""
            findViewById<TextView>(R.id.tvXianMing).text = ""
            findViewById<TextView>(R.id.tvAgeYear).text = ""
            findViewById<TextView>(R.id.tvAgeRange).text = model.daXian
        } else {
            findViewById<TextView>(R.id.tvNianMing).text = model.nianMing

            findViewById<TextView>(R.id.tvXianMing).text = model.xianMing

            findViewById<TextView>(R.id.tvXiaoXian).text = ""
            findViewById<TextView>(R.id.tvLiuNain).text = ""
            findViewById<TextView>(R.id.tvAgeRange).text = ""
        }
    }

    private fun setYearSuiInfo() {
        // Because this runs after setTimeInfo, a value of "1" overrides it: it shows gongYearSui
        // and blanks xiao xian, liu nian and the age range, whichever branch filled them.
        if (model.isShowYearSui == "1") {
            findViewById<TextView>(R.id.tvAgeYear).text = model.gongYearSui
            findViewById<TextView>(R.id.tvXiaoXian).text = ""
            findViewById<TextView>(R.id.tvLiuNain).text = ""
            findViewById<TextView>(R.id.tvAgeRange).text = ""
        } else {
            findViewById<TextView>(R.id.tvAgeYear).text = ""
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).apply {
            // 防止 400ms 内重复点击
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // lastClickTime is a shared top-level value, so a click less than 400 ms after any
                // click recorded through it is ignored. For example, one 350 ms later does
                // nothing.
                if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    dismiss()
                }
            }
        }
        // 1. 基础信息
        findViewById<TextView>(R.id.tvGongWei).text = model.name
        findViewById<TextView>(R.id.tvGanZhi).text = model.gan + "\n" + model.zhi
        findViewById<TextView>(R.id.tvXingYun).text = model.xinYun

        // 其他数据
        findViewById<TextView>(R.id.tvShenSha1).text = model.boShiXing.joinToString("\n")
        findViewById<TextView>(R.id.tvShenGong).text = if (model.isShengGong == 1) "身\n宫" else ""
        setBasicInfo()
        // setYearSuiInfo must stay after this call so its overrides win.
        setTimeInfo()
        setYearSuiInfo()
        // 动态添加星星
        parseAndAddStars(model.ziWeiXingXi, 2131099730)
        parseAndAddStars(model.tianFuXingXi, 2131099730)

        // 动态添加安星 (anXing)
        for (starStr in model.anXing) {
            parseAndAddStars(starStr, 2131099753)
        }
    }
}
