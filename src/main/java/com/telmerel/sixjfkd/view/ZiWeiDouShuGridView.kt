/*
 * Shows a grid of twelve palace cells around a center cell, built from an inflated layout.
 * Construction inflates the layout and binds each cell into fields and an ordered list, so setData
 * can send one owner model to the center and a list of palace models to the cells by position.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiMingGongModel
import com.telmerel.sixjfkd.entity.ZiWeiMingZhuModel

class ZiWeiDouShuGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var palace0: ZiWeiDouShuChildView
    private lateinit var palace1: ZiWeiDouShuChildView
    private lateinit var palace2: ZiWeiDouShuChildView
    private lateinit var palace3: ZiWeiDouShuChildView
    private lateinit var palace4: ZiWeiDouShuChildView
    private lateinit var palace5: ZiWeiDouShuChildView
    private lateinit var palace6: ZiWeiDouShuChildView
    private lateinit var palace7: ZiWeiDouShuChildView
    private lateinit var palace8: ZiWeiDouShuChildView
    private lateinit var palace9: ZiWeiDouShuChildView
    private lateinit var palace10: ZiWeiDouShuChildView
    private lateinit var palace11: ZiWeiDouShuChildView
    /**
     * Replaced in initViews. Its order decides placement: element i goes to palace i.
     */
    private var listView = arrayListOf<ZiWeiDouShuChildView>()

    private lateinit var centerPalace: ZiWeiDouShuCenterView

    /**
     * Runs during construction, so every lateinit field is bound before any setData call can reach
     * it.
     */
    init {
        initViews()
    }

    private fun initViews() {
        // With attachToRoot true, the children join this layout and the returned view is this
        // layout itself, so the lookups below search its own children.
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_ziwei_dou_shu_grid_content,
            this,
            true
        )

        palace0 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace0)
        palace1 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace1)
        palace2 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace2)
        palace3 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace3)
        palace4 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace4)
        centerPalace = view.findViewById<ZiWeiDouShuCenterView>(R.id.centerPalace)

        palace5 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace5)
        palace6 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace6)
        palace7 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace7)
        palace8 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace8)
        palace9 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace9)

        palace10 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace10)
        palace11 = view.findViewById<ZiWeiDouShuChildView>(R.id.palace11)

        listView = arrayListOf(
            palace0,
            palace1,
            palace2,
            palace3,
            palace4,
            palace5,
            palace6,
            palace7,
            palace8,
            palace9,
            palace10,
            palace11,
        )
    }

    /**
     * Palaces are matched by index: palaces[3] goes to palace3. A list shorter than twelve leaves
     * the remaining cells as they were. A list longer than twelve throws IndexOutOfBoundsException
     * at index 12, after the first twelve cells have already been set.
     */
    fun setData(model: ZiWeiMingZhuModel, palaces: List<ZiWeiMingGongModel>) {
        centerPalace.setData(model)

        palaces.forEachIndexed { index, ziWeiMingGongModel ->
            listView[index].setData(ziWeiMingGongModel)
        }
    }
}
