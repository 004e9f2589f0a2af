/*
 * Renders a twelve-palace chart whose children are bound from one layout, and draws transformation
 * arrows between opposite palaces on an overlay view. setData fills the center view and each
 * child, keeps the palace list, highlights a preselected palace and posts the arrow calculation.
 * That calculation keeps re-posting itself until every child has a non-zero size, then reads each
 * palace's transformation letter and builds one arrow per opposite pair. A tap highlights a palace
 * with its opposite and the two palaces flanking that opposite, and a long press opens an enlarged
 * popup. onLayout equalizes the heights of palaces 0 to 3 and posts the arrow calculation again.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.bazi.helper.TagIconMapper
import app.net.oss.upload.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiModelData
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong
import kotlin.math.sqrt

class ZiWeiDouShuGridSiHuaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Slots are filled by initViews from ids named palace0 to palace11; a slot stays null when no
     * view has that id, and getListView drops such nulls.
     */
    private val palaces = arrayOfNulls<ZiWeiDouShuChildSiHuaView>(12) // 对应 palace0~11
    private lateinit var centerPalace: ZiWeiDouShuCenterSiHuaView
    private lateinit var palaceArrowOverlay: PalaceArrowOverlayView

    // 保存最近一次 setData 进来的十二宫列表（按索引 0~11）
    var palaceDataList: List<ZiWeiShiErGong>? = null

    init {
        initViews()
    }

    interface OnPalaceSelectListener {
        fun onPalaceSelected(palaceIndex: Int)
    }

    /**
     * Invoked on a palace tap, after selectPalace has already updated the highlights.
     */
    var onPalaceSelectListener: OnPalaceSelectListener? = null

    var onSelectCallBack: OnSelectCallBack? = null

    /**
     * Receives 0 for the chart name, 1 for the user name, 2 for tvFourSel and 3 for clTime, all in
     * the center view.
     */
    interface OnSelectCallBack {
        fun call(index: Int)
    }

    /**
     * Replaces any earlier callback; only one is held.
     */
    fun addOnSelectCallBack(onSelectCallBack: OnSelectCallBack) {
        this.onSelectCallBack = onSelectCallBack
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's children are added directly to this
        // ConstraintLayout.
        val rootView = inflater.inflate(R.layout.view_ziwei_shierhe, this, true)

        centerPalace = rootView.findViewById(R.id.centerPalace)

        palaceArrowOverlay = rootView.findViewById(R.id.palaceArrowOverlay)

        for (i in 0 until 12) {
            // Ids are resolved by name at runtime, so the loop index doubles as the palace index.
            palaces[i] =
                rootView.findViewById(resources.getIdentifier("palace$i", "id", context.packageName))
            palaces[i]?.let { p ->
                ClickUtils.setClickAndLongClick(p, onClick = {
                    selectPalace(i)
                    onPalaceSelectListener?.onPalaceSelected(i)
                }, onLongClick = {
                    showMagnify(i)
                })
            }
        }

        centerPalace.findViewById<View>(R.id.tvChartName).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val now = System.currentTimeMillis()
                    // Drops a second tap within 400 ms of the last one on the same view, using
                    // timestamps kept by ClickUtils; Checkable views skip the check. The three
                    // listeners below repeat this with their own index.
                    if (now - ClickUtils.getLastClickTime(it) > 400 || it is Checkable) {
                        ClickUtils.setLastClickTime(it, now)
                        onSelectCallBack?.call(0)
                    }
                }

            })
        }

        centerPalace.findViewById<View>(R.id.user_name).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val now = System.currentTimeMillis()
                    if (now - ClickUtils.getLastClickTime(it)> 400 || it is Checkable) {
                        ClickUtils.setLastClickTime(it, now)
                        onSelectCallBack?.call(1)
                    }
                }

            })
        }

        centerPalace.findViewById<View>(R.id.tvFourSel).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val now = System.currentTimeMillis()
                    if (now - ClickUtils.getLastClickTime(it)> 400 || it is Checkable) {
                        ClickUtils.setLastClickTime(it, now)
                        onSelectCallBack?.call(2)
                    }
                }

            })
        }

        centerPalace.findViewById<View>(R.id.clTime).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val now = System.currentTimeMillis()
                    if (now - ClickUtils.getLastClickTime(it)> 400 || it is Checkable) {
                        ClickUtils.setLastClickTime(it, now)
                        onSelectCallBack?.call(3)
                    }
                }

            })
        }
    }

    /**
     * Resets every child, then marks the chosen palace, its opposite (index + 6) % 12 and the
     * palaces two steps either side of that opposite. Example: index 1 gives opposite 7 and flanks
     * 5 and 9; index 6 gives opposite 0, and the + 12 keeps its left flank at 10 instead of -2.
     */
    fun selectPalace(index: Int) {
        Log.e("selectPalace", "" + index)
        getListView().forEach {
            it.findViewById<View>(R.id.item_bg).setBackgroundResource(R.drawable.shape_item_bg_noselect)
        }
        val duichong = (index + 6) % 12
        val sanfang1 = (duichong - 2 + 12) % 12

        val sanfang2 = (duichong + 2) % 12

        getListView().forEachIndexed { i, v ->
            if (i == index) {
                v.findViewById<View>(R.id.item_bg)
                    .setBackgroundResource(R.drawable.shape_item_bg_select)
            } else if (i == duichong || i == sanfang1 || i == sanfang2) {
                v.findViewById<View>(R.id.item_bg)
                    .setBackgroundResource(R.drawable.shape_item_bg_nosel_dc)
            }
        }
    }

    // ---------------- 暴露给外部的 API：setData ----------------
    fun setData(model: ZiWeiModelData, palaces: List<ZiWeiShiErGong>) {
        centerPalace.setData(model)
        palaceDataList = palaces
        // Each list entry is bound to the child at the same position, so the list must not be
        // longer than the bound children or indexing throws.
        palaces.forEachIndexed { index, gong ->
            getListView()[index].apply {
                palaceIndex = index
                setData(gong)
            }
        }
        // Posted because anchor points need laid-out positions.
        post {
            calculateAndSetPalaceArrows()
        }
        // Only the first entry with isSelected == 1 is highlighted; with none, the current
        // highlights stay as they are.
        val selectedIndex = palaces.indexOfFirst { it.isSelected == 1 }
        if (selectedIndex >= 0) selectPalace(selectedIndex)
    }

    private fun calculateAndSetPalaceArrows() {
        val gongs = palaceDataList
            ?: run {
                palaceArrowOverlay.clearArrows()
                return
            }

        // Children without size yet give anchors at zero, so the whole calculation is retried on a
        // later message.
        if (!isPalacesLaidOut()) {
            post { calculateAndSetPalaceArrows() }
            return
        }

        // LinkedHashMap keeps palaces in ascending index order. An unmatched tag still enters the
        // map as an empty letter.
        val siHuaMap: MutableMap<Int, String> = LinkedHashMap()
        gongs.forEachIndexed { index, gong ->
            extractFeiHua(gong)?.let { siHuaMap[index] = it }
        }
        if (siHuaMap.isEmpty()) {
            palaceArrowOverlay.clearArrows()
            return
        }

        // Holds palaces already covered by an arrow so each opposite pair is drawn once.
        val processed = LinkedHashSet<Int>()
        val arrowList = mutableListOf<PalaceArrowData>()

        for (myPalace in siHuaMap.keys) {
            if (processed.contains(myPalace)) continue

            // 已知 myPalace 四化信息，我们要找“谁的四化指向了它自己”
            val oppositePalace = (myPalace + 6) % 12
            // The key comes from siHuaMap.keys, so the lookup returns a value.
            val mySiHua = siHuaMap[myPalace]!!

            // Arrows touching the four corner palaces are shortened by 1.5 × dp2 at each end; the
            // others keep full length.
            val shouldShrink = when (myPalace) {
                0, 3, 6, 9 -> true      // 四角
                else -> false
            }

            // When both palaces of a pair have letters, one two-headed arrow is drawn, with this
            // palace's letter as annotation and the opposite's as reverse. Example: palaces 2 and
            // 8 both have letters; at 2 the arrow runs from 8 to 2 and both are marked, so 8 is
            // skipped later.
            if (siHuaMap.containsKey(oppositePalace) && !processed.contains(oppositePalace)) {
                val oppSiHua = siHuaMap[oppositePalace]!!

                // 生成对宫 -> 本宫 的双向箭头
                val (x1, y1) = getAnchorPoint(
                    oppositePalace, fromAnchor(oppositePalace)
                )
                val (x2, y2) = getAnchorPoint(
                    myPalace, toAnchor(myPalace)
                )


                // 缩短线
                val (sx1, sy1, sx2, sy2) = shrinkEndpoints(
                    x1, y1, x2, y2, if (shouldShrink) 1.5f else 0f
                )

                arrowList.add(
                    PalaceArrowData(
                        startX = sx1,
                        startY = sy1,
                        endX = sx2,
                        endY = sy2,
                        annotation = mySiHua,
                        isBidirectional = true,
                        reverseAnnotation = oppSiHua
                    )
                )

                processed.add(myPalace)
                processed.add(oppositePalace)
            } else {
                // 只自化 → 单向箭头（从宫 → 本宫自化点）
                val (x1, y1) = getAnchorPoint(
                    oppositePalace, fromAnchor(oppositePalace)
                )
                val (x2, y2) = getAnchorPoint(
                    myPalace, toAnchor(myPalace)
                )



                val (sx1, sy1, sx2, sy2) = shrinkEndpoints(
                    x1, y1, x2, y2, if (shouldShrink) 1.5f else 0f
                )

                arrowList.add(
                    PalaceArrowData(
                        startX = sx1,
                        startY = sy1,
                        endX = sx2,
                        endY = sy2,
                        annotation = mySiHua
                    )
                )

                processed.add(myPalace)
            }
        }

        palaceArrowOverlay.setArrows(arrowList)
    }

    /**
     * 优先找 zhuXing / fuXing 的第五位 split("-")[4] 作为四化标识
     */
    private fun extractFeiHua(gong: ZiWeiShiErGong): String? {
        // Takes the fifth dash-separated field of each star string; the first non-empty one found,
        // main stars before auxiliary stars, decides the letter.
        for (z in gong.zhuXing) {
            val p = z.split("-").getOrNull(4)?.takeIf { it.isNotEmpty() }
            if (!p.isNullOrEmpty()) return getSiHuaLetter(p)
        }
        for (f in gong.fuXing) {
            val p = f.split("-").getOrNull(4)?.takeIf { it.isNotEmpty() }
            if (!p.isNullOrEmpty()) return getSiHuaLetter(p)
        }
        return null
    }

    private fun getSiHuaLetter(siHua: String?): String {
        // The first four entries of TagIconMapper.tags map to C, B, A and D; any other value gives
        // an empty string.
        return when (siHua) {
            TagIconMapper.tags[0] -> "C"
            TagIconMapper.tags[1] -> "B"
            TagIconMapper.tags[2] -> "A"
            TagIconMapper.tags[3] -> "D"
            else -> ""
        }
    }

    /**
     * 每个 int 对应不同的起始点
     */
    private fun fromAnchor(index: Int): Anchor {
        // 0, 3, 6 and 9 use corners; 1–2, 4–5, 7–8 and 10–11 use side midpoints. toAnchor uses the
        // same table, and any other index falls back to TOP_LEFT.
        return when (index) {
            0 -> Anchor.TOP_RIGHT
            1, 2 -> Anchor.RIGHT_CENTER
            3 -> Anchor.BOTTOM_RIGHT
            4, 5 -> Anchor.BOTTOM_CENTER
            6 -> Anchor.BOTTOM_LEFT
            7, 8 -> Anchor.LEFT_CENTER
            9 -> Anchor.TOP_LEFT
            10, 11 -> Anchor.TOP_CENTER
            else -> Anchor.TOP_LEFT
        }
    }

    /**
     * 每个 int 对应不同的指向
     */
    private fun toAnchor(index: Int): Anchor {
        return when (index) {
            0 -> Anchor.TOP_RIGHT
            1, 2 -> Anchor.RIGHT_CENTER
            3 -> Anchor.BOTTOM_RIGHT
            4, 5 -> Anchor.BOTTOM_CENTER
            6 -> Anchor.BOTTOM_LEFT
            7, 8 -> Anchor.LEFT_CENTER
            9 -> Anchor.TOP_LEFT
            10, 11 -> Anchor.TOP_CENTER
            else -> Anchor.TOP_LEFT
        }
    }

    enum class Anchor {
        TOP_RIGHT,      // 右上
        BOTTOM_LEFT,    // 左下
        BOTTOM_RIGHT,   // 右下
        TOP_LEFT,       // 左上
        BOTTOM_CENTER,  // 下中
        TOP_CENTER,     // 上中
        RIGHT_CENTER,   // 右中
        LEFT_CENTER     // 左中
    }

    /**
     * Lets shrinkEndpoints return four floats that callers destructure.
     */
    data class Quadruple<A, B, C, D>(
        val first: A, val second: B, val third: C, val fourth: D
    )

    // inset 单位 dp 转 px
    private fun shrinkEndpoints(
        x1: Float, y1: Float, x2: Float, y2: Float, fac: Float
    ): Quadruple<Float, Float, Float, Float> {
        /**
         * fac 0 gives no inset. Example: if dp2 is 4 px and fac is 1.5, the inset is 6 px; on a
         * 100 px line the ratio is 0.06, so each end moves 6 px inward.
         */
        val insetPx = resources.getDimensionPixelSize(R.dimen.dp2) * fac
        val dx = x2 - x1
        val dy = y2 - y1
        val len = sqrt(dx * dx + dy * dy)
        /**
         * A line shorter than twice the inset cannot lose that much from both ends, so it is
         * returned unchanged.
         */
        if (len < 2 * insetPx) return Quadruple(x1, y1, x2, y2)
        val ratio = insetPx / len
        val offsetX = dx * ratio
        val offsetY = dy * ratio
        // 起点沿方向向终点移动 inset
        val nx1 = x1 + offsetX
        val ny1 = y1 + offsetY
        // 终点向起点移动 inset
        val nx2 = x2 - offsetX
        val ny2 = y2 - offsetY
        return Quadruple(nx1, ny1, nx2, ny2)
    }

    private fun getAnchorPoint(
        palaceIndex: Int, anchor: Anchor
    ): Pair<Float, Float> {
        // A missing palace view gives the grid origin.
        val palaceView = palaces[palaceIndex] ?: return Pair(0f, 0f)

        val location = IntArray(2)
        val palaceLocation = IntArray(2)
        this.getLocationInWindow(location)
        palaceView.getLocationInWindow(palaceLocation)
        // Window positions are subtracted to get coordinates relative to this grid's top-left
        // corner.
        val x = (palaceLocation[0] - location[0]).toFloat()
        val y = (palaceLocation[1] - location[1]).toFloat()

        val width = palaceView.width
        val height = palaceView.height

        return when (anchor) {
            Anchor.TOP_LEFT -> Pair(x, y)
            Anchor.TOP_RIGHT -> Pair(x + width, y)
            Anchor.BOTTOM_RIGHT -> Pair(x + width, y + height)
            Anchor.BOTTOM_LEFT -> Pair(x, y + height)
            Anchor.LEFT_CENTER -> Pair(x, y + height / 2f)
            Anchor.RIGHT_CENTER -> Pair(x + width, y + height / 2f)
            Anchor.TOP_CENTER -> Pair(x + width / 2f, y)
            Anchor.BOTTOM_CENTER -> Pair(x + width / 2f, y + height)
        }
    }

    private fun isPalacesLaidOut(): Boolean {
        // all() on an empty list is true, so no bound children counts as laid out.
        return getListView().all { it.width > 0 && it.height > 0 }
    }


    fun showMagnify(index: Int) {
        val gongs = palaceDataList ?: return
        val popup = XPopup.Builder(context)
        popup.animationDuration(XPopup.getAnimationDuration())
        // Builds the popup with the stored palace entry at this index.
        val magnifyView = ZiWeiSiHuaMagnifyView(context, gongs[index], index)
        popup.asCustom(magnifyView)
        magnifyView.show()
    }

    private fun getListView(): List<ZiWeiDouShuChildSiHuaView> {
        // Keeps index order, skipping empty slots.
        return palaces.filterNotNull()
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val view0 = findViewById<ZiWeiDouShuChildSiHuaView>(R.id.palace0)
        val view1 = findViewById<ZiWeiDouShuChildSiHuaView>(R.id.palace1)
        val view2 = findViewById<ZiWeiDouShuChildSiHuaView>(R.id.palace2)
        val view3 = findViewById<ZiWeiDouShuChildSiHuaView>(R.id.palace3)
        // palace2 is not part of the maximum; it only follows palace1. Example: heights 120, 100
        // and 130 for palaces 0, 1 and 3 give maxH 130, so palaces 0, 1 and 2 are raised to 130
        // and palace 3 is left unchanged.
        val maxH = maxOf(view0.height, view1.height, view3.height)
        if (view0.height < maxH) view0.layoutParams = view0.layoutParams.apply { height = maxH }
        if (view1.height < maxH) {
            view1.layoutParams = view1.layoutParams.apply { height = maxH }
            view2.layoutParams = view2.layoutParams.apply { height = maxH }
        }
        if (view3.height < maxH) view3.layoutParams = view3.layoutParams.apply { height = maxH }
        // Heights changed above move palace positions, so the arrows are recomputed after the next
        // layout.
        post { calculateAndSetPalaceArrows() }
    }
}
