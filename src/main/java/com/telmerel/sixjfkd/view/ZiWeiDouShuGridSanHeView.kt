/*
 * Shows twelve palace cells around a center panel, fills them from palace data and highlights a
 * tapped cell together with three related cells. Inflation in init finds the cells palace0 to
 * palace11 by resource name and wires taps, long presses and four center buttons to the listeners.
 * setData feeds the center and the cells, then reapplies any preselected palace. onLayout evens
 * out the heights of the upper cells after each layout pass.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.XPopup
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.singleClick
import com.lxj.xpopup.core.BasePopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiModelData
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong

class ZiWeiDouShuGridSanHeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var centerPalace: ZiWeiDouShuCenterSanHeView
    /**
     * A slot stays null when the layout has no matching palaceN id; getListView drops nulls, so
     * its positions match palace numbers only when all twelve cells exist.
     */
    private val palaces = arrayOfNulls<ZiWeiDouShuChildSanHeView>(12)
    private fun getListView(): List<ZiWeiDouShuChildSanHeView> {
        return palaces.filterNotNull()
    }
    var palaceDataList: List<ZiWeiShiErGong>? = null
    var onSelectCallBack: OnSelectCallBack? = null
    var onPalaceSelectListener: OnPalaceSelectListener? = null

    init { initViews() }

    private fun initViews() {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_grid_doushusanhe, this, true)
        centerPalace = v.findViewById(R.id.centerPalace)
        for (i in palaces.indices) {
            palaces[i] = v.findViewById(
                resources.getIdentifier("palace$i", "id", context.packageName)
            )
            palaces[i]?.let { child ->
                val idx = i
                // A tap highlights the cell and then reports its index to the listener; a long
                // press opens the magnify popup for that index.
                ClickUtils.setClickAndLongClick(child, { selectPalace(idx); onPalaceSelectListener?.onPalaceSelected(idx) }, { showMagnify(idx) })
            }
        }
        // Each center button reports a fixed position from 0 to 3 through onSelectCallBack, and
        // 400 is passed to singleClick.
        centerPalace.findViewById<View>(R.id.tvBtn0).singleClick(400) { onSelectCallBack?.call(0) }
        centerPalace.findViewById<View>(R.id.tvBtn1).singleClick(400) { onSelectCallBack?.call(1) }
        centerPalace.findViewById<View>(R.id.tvBtn2).singleClick(400) { onSelectCallBack?.call(2) }
        centerPalace.findViewById<View>(R.id.tvBtn3).singleClick(400) { onSelectCallBack?.call(3) }
    }

    fun addOnSelectCallBack(onSelectCallBack: OnSelectCallBack) { this.onSelectCallBack = onSelectCallBack }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val palace0 = findViewById<ZiWeiDouShuChildSanHeView>(R.id.palace0)
        val palace1 = findViewById<ZiWeiDouShuChildSanHeView>(R.id.palace1)
        val palace3 = findViewById<ZiWeiDouShuChildSanHeView>(R.id.palace3)
        // Shorter cells are stretched to the tallest of palace0, palace1 and palace3; palace2 is
        // stretched only together with palace1. Assigning layoutParams requests another layout,
        // and on that pass the heights already match, so nothing changes.
        val maxHeight = maxOf(palace0.height, palace1.height, palace3.height)
        if (palace0.height < maxHeight) { val p = palace0.layoutParams; p.height = maxHeight; palace0.layoutParams = p }
        if (palace1.height < maxHeight) { var p = palace1.layoutParams; p.height = maxHeight; palace1.layoutParams = p
            val palace2 = findViewById<ZiWeiDouShuChildSanHeView>(R.id.palace2)
            p = palace2.layoutParams; p.height = maxHeight; palace2.layoutParams = p }
        if (palace3.height < maxHeight) { var p = palace3.layoutParams; p.height = maxHeight; palace3.layoutParams = p }
    }

    fun selectPalace(index: Int) {
        Log.e("selectPalace", "" + index)
        // Every cell goes back to the plain background before the new highlight is applied.
        for (v in getListView()) {
            val view = v.findViewById<View>(R.id.palace_selected)
            view.setBackgroundResource(R.drawable.palace_bg)
        }
        // 宫位计算：0-based
        // 高亮 (index+6)%12 及其前后各两宫
        val foundIdx = index
        // For index 7: sanheIdx is 1, jiaIdx1 is -1 wrapped to 11, and jiaIdx2 is 3.
        val sanheIdx = (foundIdx + 6) % 12
        var jiaIdx1 = sanheIdx - 2
        if (jiaIdx1 < 0) jiaIdx1 += 12
        val jiaIdx2 = (sanheIdx + 2) % 12
        for ((i, p) in getListView().withIndex()) {
            val view = p.findViewById<View>(R.id.palace_selected)
            when (i) {
                // The selected cell is checked first, but it can never equal the other three,
                // because they lie 4, 6 and 8 steps away.
                foundIdx -> view.setBackgroundResource(R.drawable.palace_bg_selected)
                sanheIdx, jiaIdx1, jiaIdx2 -> view.setBackgroundResource(R.drawable.palace_bg_jia)
            }
        }
    }

    fun setData(model: ZiWeiModelData, palaces: List<ZiWeiShiErGong>) {
        centerPalace.setData(model)
        palaceDataList = palaces
        for ((i, palace) in palaces.withIndex()) {
            // More data entries than found cells makes this index throw; fewer entries leave the
            // remaining cells untouched.
            getListView()[i].setData(palace)
        }
        // Only the first entry with isSelected equal to 1 is used; when none matches, the earlier
        // highlight stays.
        val selectedIdx = palaces.indexOfFirst { it.isSelected == 1 }
        if (selectedIdx >= 0) selectPalace(selectedIdx)
    }

    interface OnSelectCallBack { fun call(position: Int) }
    interface OnPalaceSelectListener { fun onPalaceSelected(position: Int) }

    fun showMagnify(index: Int) {
        // Returns without a popup before setData has stored a list; an index beyond the list
        // throws.
        val items = palaceDataList ?: return
        val context = context
        val popupHelper = XPopup.Builder(context).animationDuration(XPopup.getAnimationDuration())
        val data = items[index]
        val popup: BasePopupView = ZiWeiMagnifyView(context, data)
        popupHelper.asCustom(popup)
        popup.show()
    }
}
