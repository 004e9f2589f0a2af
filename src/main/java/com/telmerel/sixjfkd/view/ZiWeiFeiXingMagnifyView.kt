/*
 * A centered popup that shows an enlarged view of one palace record, the ZiWeiShiErGong held in
 * model. onCreate wires the close button, then fills the header, the year and age texts, and the
 * star row from the same model, in that order. setXingYaoData clears the star container and hands
 * each main or auxiliary star string to parseAndAddStars. That method inflates one item per
 * string, splits the string on "-" into five slots, and uses the slots to set the vertical text,
 * the badges coloured through TagIconMapper and two tag icons.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopup.core.CenterPopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong

import app.bazi.helper.TagIconMapper
import app.net.oss.upload.util.ClickUtils

/**
 * model is read only from onCreate, so assigning a new record after the popup is created does not
 * refresh the views.
 */
class ZiWeiFeiXingMagnifyView(context: Context, var model: ZiWeiShiErGong) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.view_ziwei_page_dialog
    }

    override fun onCreate() {
        super.onCreate()
        val iv: ImageView = this.findViewById<ImageView>(R.id.close)
        // 防止重复点击，400ms 内只响应一次
        iv.setOnClickListener(OnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks that come within 400 ms of the last accepted click on this view are ignored.
            // For example, with the last accepted click at 1000 ms, a click at 1300 ms is dropped,
            // while one at 1450 ms closes the popup and records 1450. Checkable views skip the
            // time check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(iv) > 400L || (iv is Checkable)) {
                ClickUtils.setLastClickTime(iv, currentTimeMillis)
                (it as ImageView).let { imgView ->
                   dismiss()
                }
            }
        })


        // The three setters only read the model, so their order matters only because
        // setXingYaoData rebuilds the star container.
        setBasicInfo(model)
        setYearSuiInfo(model)
        setXingYaoData(model)
    }

    private fun setBasicInfo(gong: ZiWeiShiErGong) {
        // 设置名称
        findViewById<TextView>(R.id.tvGongWei).text = gong.name

        // 设置干支
        findViewById<TextView>(R.id.tvGanZhi).text = "${gong.gan}\n${gong.zhi}"

        // 设置身宫标识
        if (gong.isShengGong == 1) {
            // The body-palace mark is shown only when isShengGong is exactly 1; any other value
            // clears the text and hides it with GONE.
            findViewById<TextView>(R.id.tvShenGong).text = "身\n宫"
            findViewById<TextView>(R.id.tvShenGong).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvShenGong).text = ""
            findViewById<TextView>(R.id.tvShenGong).visibility = View.GONE
        }
    }

    private fun setXingYaoData(gong: ZiWeiShiErGong) {
        // 清空现有内容
        val starsContainer = findViewById<LinearLayout>(R.id.llStarsContainer)
        // Clearing first keeps a second call from duplicating items, because parseAndAddStars only
        // appends.
        starsContainer.removeAllViews()

        // 添加主星
        gong.zhuXing?.let { stars ->
            for (star in stars) {
                // Main stars are added before auxiliary ones, so they come first in the row and
                // are told apart by text colour; a null list adds nothing.
                parseAndAddStars(star,R.color.app_green)
            }

        }

        // 添加辅星
        gong.fuXing?.let { stars ->
            for (star in stars) {
                parseAndAddStars(star,R.color.secondary)
            }
        }
    }


    /**
     * 动态添加星曜到LinearLayout容器
     * @param starString 星曜字符串，以"-"分隔，最多取前五段
     * @param color 星曜文字颜色资源
     */
    private fun parseAndAddStars(starString: String, color: Int) {
        // An empty string adds no item at all, rather than an empty one.
        if (TextUtils.isEmpty(starString)) return

        // 获取主布局
        val inflater = LayoutInflater.from(context)
        val llStarsContainer = findViewById<LinearLayout>(R.id.llStarsContainer)

        // 为每个星曜创建布局实例
        val myStarLayout = inflater.inflate(R.layout.myzhuxing_item, llStarsContainer, false)


        // 获取星曜布局中的各个部分
        val wux = myStarLayout.findViewById<TextView>(R.id.tv_wuxing_icon)
        val star_type = myStarLayout.findViewById<TextView>(R.id.tvSfx)
        val wuXingListView = myStarLayout.findViewById<TextView>(R.id.tvFHs)
        val ivbooth_type = myStarLayout.findViewById<ImageView>(R.id.ivbooth_type)
        val ivbooth_type2 = myStarLayout.findViewById<ImageView>(R.id.ivbooth_type2)

        // 解析星曜字符串
        val parts = starString.split("-")

        // 获取各部分内容
        val temp = MutableList(5) { "" } // 创建5个空元素
        // Pads or truncates to exactly five slots. For example, "A--C" gives ["A", "", "C", "",
        // ""], and any segments past the fifth are dropped.
        parts.forEachIndexed { index, s ->
            if (index < temp.size) {
              temp[index] = s
            }
        }

       // 第一段文字逐字竖排显示
        val wuXingFirst = temp.getOrNull(0) ?: ""
        if (wuXingFirst.isNotEmpty()) {
            // Shows the text one character per line, so "AB" becomes "A\nB". An empty slot uses
            // INVISIBLE so the item keeps its width and items stay aligned.
            val characters = wuXingFirst.toList()
            val charString = characters.joinToString("\n")
            wux.text = charString
            wux.visibility = View.VISIBLE
        } else {
            wux.text = ""
            wux.visibility = View.INVISIBLE // 设置为不可见
        }
        wux.setTextColor(ContextCompat.getColor(context, color));//设置显示文字颜色

        // 设置星曜类型
        val sfxFirst = temp.getOrNull(1) ?: ""
        if (sfxFirst.isNotEmpty()) {
            // 根据文字取不同的背景颜色
            val color = TagIconMapper.getResourceId(sfxFirst)
            star_type.text = sfxFirst
            star_type.setTextColor(Color.WHITE)
            star_type.background=getBgDrawable(false,color)
            star_type.visibility = View.VISIBLE
        } else {
            star_type.text = "无"
            star_type.visibility = View.INVISIBLE // 设置为不可见
        }


        val tagMai = temp.getOrNull(2) ?: ""
        if (tagMai.isNotEmpty()) {
            // Slot 2 uses the looked-up colour for both the text and a 1dp outline, not a fill.
            val color = TagIconMapper.getResourceId(tagMai)
            wuXingListView.text = tagMai
            wuXingListView.setTextColor(ContextCompat.getColor(context, color))
            wuXingListView.background =getBgDrawable(true,color)
            wuXingListView.visibility = View.VISIBLE
        } else {
            wuXingListView.text="无"
            wuXingListView.visibility = View.INVISIBLE // 设置为不可见
        }
        // 打点tag
        val dt= temp.getOrNull(3) ?: ""
        if (dt.isNotEmpty()) {
            // Slot 3 is compared with the first four entries of TagIconMapper.tags; any other
            // value hides the icon with GONE, which frees its space.
            if (dt ==TagIconMapper.tags[0]) {
                ivbooth_type.visibility = View.VISIBLE
                ivbooth_type.setImageResource(R.drawable.ic_sunlight)
            } else if (dt ==TagIconMapper.tags[1]) {
                ivbooth_type.visibility = View.VISIBLE
                ivbooth_type.setImageResource(R.drawable.ic_sunny)
            } else if (dt ==TagIconMapper.tags[2]) {
                ivbooth_type.visibility = View.VISIBLE
                ivbooth_type.setImageResource(R.drawable.ic_sunlight_off)
            } else if (dt ==TagIconMapper.tags[3]) {
                ivbooth_type.visibility = View.VISIBLE
                ivbooth_type.setImageResource(R.drawable.ic_moon)
            } else {
                ivbooth_type.visibility = View.GONE
            }
        } else {
            ivbooth_type.visibility = View.GONE
        }

        // ivbooth_type2 打点tag
        val dt2= temp.getOrNull(4) ?: ""
        if(dt2.isNotEmpty()){
            // Slot 4 uses the same four tags but the alternate "2" drawables, on the second icon.
            if (dt2 ==TagIconMapper.tags[0]) {
                ivbooth_type2.visibility = View.VISIBLE
                ivbooth_type2.setImageResource(R.drawable.ic_sunlight2)
            } else if (dt2 ==TagIconMapper.tags[1]) {
                ivbooth_type2.visibility = View.VISIBLE
                ivbooth_type2.setImageResource(R.drawable.ic_sunny2)
            } else if (dt2 ==TagIconMapper.tags[2]) {
                ivbooth_type2.visibility = View.VISIBLE
                ivbooth_type2.setImageResource(R.drawable.ic_sunlight_off2)
            } else if (dt2 ==TagIconMapper.tags[3]) {
                ivbooth_type2.visibility = View.VISIBLE
                ivbooth_type2.setImageResource(R.drawable.ic_moon2)
            } else {
                ivbooth_type2.visibility = View.GONE
            }
        }
        else{
            ivbooth_type2.visibility = View.GONE
        }

        llStarsContainer.addView(myStarLayout)


    }
    /**
     * 根据是否描边获取圆角背景
     */
    private fun getBgDrawable(isStroke : Boolean,colorThem: Int, corner: Int = R.dimen.dp_2): GradientDrawable {
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        if(isStroke){
            bg.setStroke(resources.getDimensionPixelOffset(R.dimen.dp_1), ContextCompat.getColor(context, colorThem))
        }else {
            bg.setColor(ContextCompat.getColor(context, colorThem))
        }
        val px = resources.getDimensionPixelOffset(corner)
        bg.cornerRadius = px.toFloat()
        return bg
    }

    private fun setYearSuiInfo(gong: ZiWeiShiErGong) {

        findViewById<TextView>(R.id.tvDaXian).text = gong.daXian
        findViewById<TextView>(R.id.tvGongYearSui).text = gong.gongYearSui
        var yearAndsui = ""
        // A non-empty nianMing replaces the age and year. Otherwise age then year are joined by a
        // newline, each only when positive. For example, gongSui 25 and gongYear 0 gives "25岁".
        if(!gong.nianMing.isNullOrEmpty()){
            yearAndsui += gong.nianMing
        }else{
            if(gong.gongSui>0){
                yearAndsui += gong.gongSui.toString()+"岁"
            }
            if(gong.gongYear>0){
                if(yearAndsui.isNotEmpty()){
                    yearAndsui += "\n"
                }
                yearAndsui += gong.gongYear.toString()+"年"
            }
        }
        // xianMing is appended on its own line after whatever came before, so the example above
        // becomes "25岁\n" followed by xianMing.
        if(!gong.xianMing.isNullOrEmpty()){
            if(yearAndsui.isNotEmpty()){
                yearAndsui += "\n"
            }
            yearAndsui += gong.xianMing
        }
        // When all parts are empty or zero, the bottom-left text is hidden instead of left blank.
        if(yearAndsui.isNotEmpty()){
            findViewById<TextView>(R.id.tvBottomLeft).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tvBottomLeft).text = yearAndsui
        }
        else{
            findViewById<TextView>(R.id.tvBottomLeft).visibility = View.GONE
        }

        // yueMing is shown independently of the bottom-left text; when it is empty, it is hidden
        // and cleared.
        if(!gong.yueMing.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvYueMing).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tvYueMing).text = gong.yueMing
        }
        else{
            findViewById<TextView>(R.id.tvYueMing).visibility= View.GONE
            findViewById<TextView>(R.id.tvYueMing).text=""
        }

    }

}
