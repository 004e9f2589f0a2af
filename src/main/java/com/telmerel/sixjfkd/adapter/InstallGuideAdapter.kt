/*
 * Binds each install-guide entry to an item_install_guide row, hiding the step header, the text
 * and the screenshot separately whenever that part has no data. A row can therefore be a full
 * step, a text-only line or a lone image.
 */
package com.telmerel.sixjfkd.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.InstallGuideModel

/**
 * 无法安装教程的步骤列表：步骤号与标题、说明文字、截图；没有的部分不占位
 */
class InstallGuideAdapter : BaseQuickAdapter<InstallGuideModel, BaseViewHolder>(R.layout.item_install_guide) {

    override fun convert(holder: BaseViewHolder, item: InstallGuideModel) {
        // 无步骤号的条目是上一步的补充说明或纯文字行，不显示步骤标题行
        val hasStep = item.stepNum.isNotEmpty() || item.title.isNotEmpty()
        // setGone(id, true) hides the header. With stepNum "3" and an empty title the header still
        // shows, with a blank title.
        holder.setGone(R.id.viewGuideStep, !hasStep)
        holder.setText(R.id.tvGuideStepNum, item.stepNum)
        holder.setText(R.id.tvGuideTitle, item.title)

        val content = holder.getView<TextView>(R.id.tvGuideContent)
        content.text = item.content
        content.visibility = if (item.content.isEmpty()) View.GONE else View.VISIBLE

        // drawableRes 为 -1 表示该步没有截图
        val image = holder.getView<ImageView>(R.id.ivGuideImage)
        if (item.drawableRes == -1) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            image.setImageResource(item.drawableRes)
        }
    }
}
