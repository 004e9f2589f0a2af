/*
 * Shows QiongTongBaoJian entries in one of three modes chosen by displayMode: original text only,
 * translation only, or both together.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.QiongTongBaoJianModel

/**
 * 穷通宝鉴
 */
class QiongTongBaoJianAdapter : CheckableAdapter<QiongTongBaoJianModel, BaseViewHolder>(
    R.layout.item_qiong_tong_bao_jan) {

    var displayMode = 0
        set(value) {
            field = value
            // Passes the current data back to setList so that rows already bound are bound again
            // under the new mode.
            setList(data)
        }

    override fun convert(holder: BaseViewHolder, item: QiongTongBaoJianModel) {
        // 0 shows the original text and 1 the translation; any other value, such as 2, shows both.
        when(displayMode) {
            0 -> {
                //原文
                holder.setText(R.id.tvDes,item.sentence)

                holder.setGone(R.id.tvDesFanYi,true)
                holder.setGone(R.id.layoutFanYiFull,true)
            }
            1 -> {
                //译文
                if (holder.bindingAdapterPosition == 0) {
                    // Only the first row falls back to 暂无译文 when translate is empty; later rows
                    // show an empty string, so the notice appears once.
                    holder.setText(R.id.tvDes,item.translate.ifEmpty { "暂无译文" })
                } else {
                    holder.setText(R.id.tvDes,item.translate)
                }

                holder.setGone(R.id.tvDesFanYi,true)
                holder.setGone(R.id.layoutFanYiFull,true)
            }
            else -> {
                //全文
                holder.setText(R.id.tvDes,item.sentence)

                // Full mode reveals the translation area, and every row uses the same empty-text
                // fallback.
                holder.setGone(R.id.tvDesFanYi,false)
                holder.setGone(R.id.layoutFanYiFull,false)

                holder.setText(R.id.tvDesFanYi,item.translate.ifEmpty { "暂无译文" })
            }
        }
    }

}
