/*
 * Fills one row of a membership comparison table with the equity name and one cell each for the
 * advanced, foundation and non-member tiers. In each tier, a status of "0" shows the
 * home_tu_right_no image and "1" shows the home_tu_right image. Any other value, null included, is
 * shown as text with the image view gone. The three blocks run independently, and each one sets
 * both the image view and the text view of its own cell.
 */
package app.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.model.VipFuncConfigModel

class VipFuncAdapter2 : BaseQuickAdapter<VipFuncConfigModel, BaseViewHolder>(R.layout.item_vip_func_2) {

    override fun convert(holder: BaseViewHolder, item: VipFuncConfigModel) {
        // Both images are reset before the tier checks; the foundation and non-member blocks
        // overwrite them when their status is "0" or "1", and hide them otherwise.
        holder.setImageResource(R.id.item_vip_func_title_is_enable_reverse, 2131624231)
        holder.setImageResource(R.id.item_vip_func_title_is_enable_1, R.mipmap.home_tu_right_no)

        holder.setText(R.id.item_vip_func_title, item.equityName)

        //高级会员
        if (TextUtils.equals(item.advancedStatus, "0")) {
            // The advanced tier uses item_vip_func_title_is_enable and its _tv text view;
            // setGone(true) hides a view with GONE, and false makes it visible.
            holder.setImageResource(R.id.item_vip_func_title_is_enable, R.mipmap.home_tu_right_no)
            holder.setGone(R.id.item_vip_func_title_is_enable_tv, true)
            holder.setGone(R.id.item_vip_func_title_is_enable, false)
        } else if (TextUtils.equals(item.advancedStatus, "1")) {
            holder.setImageResource(R.id.item_vip_func_title_is_enable, R.mipmap.home_tu_right)
            holder.setGone(R.id.item_vip_func_title_is_enable_tv, true)
            holder.setGone(R.id.item_vip_func_title_is_enable, false)
        } else {
            // Any status other than "0" or "1" is shown verbatim in the text view.
            holder.setText(R.id.item_vip_func_title_is_enable_tv, item.advancedStatus)
            holder.setGone(R.id.item_vip_func_title_is_enable_tv, false)
            holder.setGone(R.id.item_vip_func_title_is_enable, true)
        }

        //普通会员
        if (TextUtils.equals(item.foundationStatus, "0")) {
            // The foundation tier pairs the _reverse image with the _1_tv text view.
            holder.setImageResource(R.id.item_vip_func_title_is_enable_reverse, R.mipmap.home_tu_right_no)
            holder.setGone(R.id.item_vip_func_title_is_enable_1_tv, true)
            holder.setGone(R.id.item_vip_func_title_is_enable_reverse, false)
        } else if (TextUtils.equals(item.foundationStatus, "1")) {
            holder.setImageResource(R.id.item_vip_func_title_is_enable_reverse, R.mipmap.home_tu_right)
            holder.setGone(R.id.item_vip_func_title_is_enable_1_tv, true)
            holder.setGone(R.id.item_vip_func_title_is_enable_reverse, false)
        } else {
            holder.setText(R.id.item_vip_func_title_is_enable_1_tv, item.foundationStatus)
            holder.setGone(R.id.item_vip_func_title_is_enable_1_tv, false)
            holder.setGone(R.id.item_vip_func_title_is_enable_reverse, true)
        }

        //非会员
        if (TextUtils.equals(item.nonMemberStatus, "0")) {
            // The non-member tier pairs the _1 image with the _2_tv text view.
            holder.setImageResource(R.id.item_vip_func_title_is_enable_1, R.mipmap.home_tu_right_no)
            holder.setGone(R.id.item_vip_func_title_is_enable_2_tv, true)
            holder.setGone(R.id.item_vip_func_title_is_enable_1, false)
        } else if (TextUtils.equals(item.nonMemberStatus, "1")) {
            holder.setImageResource(R.id.item_vip_func_title_is_enable_1, R.mipmap.home_tu_right)
            holder.setGone(R.id.item_vip_func_title_is_enable_2_tv, true)
            holder.setGone(R.id.item_vip_func_title_is_enable_1, false)
        } else {
            holder.setText(R.id.item_vip_func_title_is_enable_2_tv, item.nonMemberStatus)
            holder.setGone(R.id.item_vip_func_title_is_enable_2_tv, false)
            holder.setGone(R.id.item_vip_func_title_is_enable_1, true)
        }


    }


}
