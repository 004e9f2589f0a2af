/*
 * Lays out twelve palace cells around a center panel and lets the user pick one. Tapping a cell
 * highlights it and three related cells, and long-pressing opens a popup showing that cell's data.
 * setData fills the center panel and the cells, then restores the highlight from the item flagged
 * as selected. The center panel's four entries report positions 0 to 3 through onSelectCallBack.
 * palaceDataList is stored by setData, so showMagnify does nothing until setData has run.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.net.oss.upload.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiModelData
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong

class ZiWeiDouShuGridFeiXingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Slot i holds the view with id palace<i>, or stays null if the layout has no such id.
     */
    private val palaces = arrayOfNulls<ZiWeiDouShuChildFeiXingView>(12)
    private lateinit var centerPalace: ZiWeiDouShuCenterFeiXingView
    var onSelectCallBack: OnSelectCallBack? = null
    var onPalaceSelectListener: OnPalaceSelectListener? = null
    var palaceDataList: List<ZiWeiShiErGong>? = null

    /**
     * Positions in this list match palace numbers only while all twelve views were found, because
     * nulls are dropped.
     */
    private fun getListView(): List<ZiWeiDouShuChildFeiXingView> {
        return palaces.filterNotNull()
    }

    init {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.ziwei_grid_feixing, this, true)
        centerPalace = view.findViewById(R.id.centerPalace)

        for (i in palaces.indices) {
            // The id is looked up by name at runtime, so i = 5 resolves palace5; an unknown name
            // gives 0 and the slot stays null.
            val palaceId = resources.getIdentifier("palace$i", "id", context.packageName)
            palaces[i] = view.findViewById(palaceId)
            palaces[i]?.let {
                // The index is captured per cell, so a tap selects and reports that index and a
                // long press magnifies that same palace.
                ClickUtils.setClickAndLongClick(it, {
                    selectPalace(i)
                    onPalaceSelectListener?.onPalaceSelected(i)
                }, {
                    showMagnify(i)
                })
            }
        }

        // Repeated clicks within 400 ms are ignored
        centerPalace.findViewById<View>(R.id.ll_zi).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the time check, so every toggle is passed on; the timestamp is
            // kept per view by ClickUtils.
            if (currentTimeMillis - ClickUtils.getLastClickTime(v) > 400 || v is Checkable) {
                ClickUtils.setLastClickTime(v, currentTimeMillis)
                onSelectCallBack?.call(0)
            }
        }

        centerPalace.findViewById<View>(R.id.ll_su).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(v) > 400 || v is Checkable) {
                ClickUtils.setLastClickTime(v, currentTimeMillis)
                onSelectCallBack?.call(1)
            }
        }

        centerPalace.findViewById<View>(R.id.ll_tiao).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(v) > 400 || v is Checkable) {
                ClickUtils.setLastClickTime(v, currentTimeMillis)
                onSelectCallBack?.call(2)
            }
        }

        centerPalace.findViewById<View>(R.id.ll_year).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(v) > 400 || v is Checkable) {
                ClickUtils.setLastClickTime(v, currentTimeMillis)
                onSelectCallBack?.call(3)
            }
        }
    }

    /**
     * Assigns the same property as direct assignment and replaces any previous callback.
     */
    fun addOnSelectCallBack(onSelectCallBack: OnSelectCallBack) {
        this.onSelectCallBack = onSelectCallBack
    }

    /**
     * After the normal layout, palace0, palace1 and palace3 are raised to the tallest of the
     * three. For example, heights 100, 120 and 110 give 120, so palace0 and palace3 are set to
     * 120. Setting layoutParams requests another layout pass, which changes nothing once the
     * heights are equal.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val maxHeight1 = findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace0).height
        val maxHeight2 = findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace1).height
        val maxHeight3 = findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace3).height
        val maxHeight = maxOf(maxHeight1, maxHeight2, maxHeight3)

        if (findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace0).height < maxHeight) {
            val layoutParams = findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace0).layoutParams
            layoutParams.height = maxHeight
            findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace0).layoutParams = layoutParams
        }

        if (findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace1).height < maxHeight) {
            val layoutParams = findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace1).layoutParams
            layoutParams.height = maxHeight
            findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace1).layoutParams = layoutParams

            // palace2 takes palace1's new height, but only when palace1 was the shorter one.
            val layoutParams2 = findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace2).layoutParams
            layoutParams2.height = maxHeight
            findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace2).layoutParams = layoutParams2
        }

        if (findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace3).height < maxHeight) {
            val layoutParams = findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace3).layoutParams
            layoutParams.height = maxHeight
            findViewById<ZiWeiDouShuChildFeiXingView>(R.id.palace3).layoutParams = layoutParams
        }
    }

    fun selectPalace(index: Int) {
        Log.e("selectPalace", "" + index)
        // Every cell is reset first so the previous highlight disappears.
        getListView().forEach { child: ZiWeiDouShuChildFeiXingView ->
            child.findViewById<View>(R.id.clickView).setBackgroundResource(R.drawable.ziwei_gongwei_bgc)
        }

        // The opposite palace and the two palaces two steps either side of it
        val sanfangsi = (index + 6) % 12
        // Kotlin's % keeps a negative sign, so the left neighbour wraps by hand. Index 1 gives 7,
        // 5 and 9, and index 6 gives 0, 10 and 2. The selected index is never among these three
        // because the offsets are 4, 6 and 8.
        var sanfangsijinshu = sanfangsi - 2
        if (sanfangsijinshu < 0) {
            sanfangsijinshu += 12
        }
        val sanfangsitushu = (sanfangsi + 2) % 12

        getListView().forEachIndexed { idx, child ->
            if (idx == index) {
                child.findViewById<View>(R.id.clickView).setBackgroundResource(R.drawable.ziwei_gongwei_selected_bgc)
            } else if (idx == sanfangsi || idx == sanfangsijinshu || idx == sanfangsitushu) {
                child.findViewById<View>(R.id.clickView).setBackgroundResource(R.drawable.ziwei_gongwei_sanfang_bgc)
            }
        }
    }

    /**
     * Item i goes to the i-th cell found, and cells past the list's end keep their old data.
     */
    fun setData(model: ZiWeiModelData, palaces: List<ZiWeiShiErGong>) {
        centerPalace.setData(model)
        palaceDataList = palaces
        palaces.forEachIndexed { i, item ->
            getListView()[i].setData(item)
        }
        // The first item with isSelected == 1 wins; if none is flagged, the current highlight
        // stays.
        val selectedIndex = palaces.indexOfFirst { it.isSelected == 1 }
        if (selectedIndex >= 0) {
            selectPalace(selectedIndex)
        }
    }

    /**
     * gongNum indexes the stored list directly and matches the cell index passed from the long
     * press.
     */
    fun showMagnify(gongNum: Int) {
        val list = palaceDataList ?: return
        val builder = XPopup.Builder(context)
        builder.animationDuration(XPopup.getAnimationDuration())
        val popupView = ZiWeiFeiXingMagnifyView(context, list[gongNum])
        builder.asCustom(popupView)
        popupView.show()
    }

    /**
     * Receives 0 to 3 for ll_zi, ll_su, ll_tiao and ll_year in that order.
     */
    interface OnSelectCallBack {
        fun call(position: Int)
    }

    /**
     * Receives the tapped cell's index, after the highlight has already been applied.
     */
    interface OnPalaceSelectListener {
        fun onPalaceSelected(position: Int)
    }
}
