/*
 * Shows a bottom sheet with a title and a list of DunjiaDesModel key-value lines. getContentViewId
 * supplies the layout, and initView creates the adapter, wires a debounced close icon and fills
 * the list from descs.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.graphics.Color
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.oss.upload.util.ClickUtils
import app.ui.popup.BaseBottomSheetDialog
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.DunjiaDesModel

class GongWayDesDialog(
    private val mContext: Context,
    private val title: String,
    private val descs: List<DunjiaDesModel>
) :
    BaseBottomSheetDialog(mContext) {
    override fun getContentViewId(): Int {
        return R.layout.popup_gong_ways_des
    }

    /**
     * It is assigned only in initView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var desAdapter: DesAdapter

    override fun initView() {
        desAdapter = DesAdapter()
        // Clicks repeated within 400 ms are ignored
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The stored time is updated only on accepted taps, so ignored taps do not extend the
            // 400 ms window.
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivClose) > 400L || ivClose is Checkable) {
                ClickUtils.setLastClickTime(ivClose, currentTimeMillis)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.title_tv).text = title
        findViewById<RecyclerView>(R.id.recy).adapter = desAdapter
        // setList replaces any adapter data with descs, so an empty list shows no rows.
        desAdapter.setList(descs)
    }

    class DesAdapter :
        BaseQuickAdapter<DunjiaDesModel, BaseViewHolder>(R.layout.item_gong_way_des_line) {

        override fun convert(holder: BaseViewHolder, item: DunjiaDesModel) {
            val stringBuilder = SpanUtils()
            // setForegroundColor colours only the key segment, so key A and value B render as A:B
            // with just A coloured.
            stringBuilder.append(item.key)
                .setForegroundColor(Color.parseColor("#D71110"))
                .append(":")
                .append(item.value)
            holder.getView<TextView>(R.id.text).run {
                this.text = stringBuilder.create()
            }

        }
    }
}
