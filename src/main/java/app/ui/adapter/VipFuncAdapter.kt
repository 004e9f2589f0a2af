/*
 * Shows a list of VIP features, with each row loading its equityIcon into one image view using
 * Glide.
 */
package app.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.model.VipFuncConfigModel

class VipFuncAdapter : BaseQuickAdapter<VipFuncConfigModel, BaseViewHolder>(R.layout.senior_item_vip_func) {

    override fun convert(helper: BaseViewHolder, item: VipFuncConfigModel) {
        val imgView = helper.getView<ImageView>(R.id.senior_item_vip_img)
        // Loading into the same target replaces that view's earlier request, so a recycled row
        // does not end up showing a stale icon.
        Glide.with(imgView).load(item.equityIcon).into(imgView)

    }
}
