/*
 * Grid adapter whose items are string resource ids shown as titles, with an unread-count badge on
 * the one item equal to 2131624345. setUnreadCount stores the count and redraws just that item,
 * and convert reads the stored count when binding.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telmerel.sixjfkd.R;

import java.util.List;

public class BadgeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int unreadCount = 0;

    public BadgeAdapter(List<Integer> data) {
        super(R.layout.list_item_home_icon_1, data);
    }

    public void setUnreadCount(int count) {
        if (unreadCount == count) return;
        unreadCount = count;
        // Skipping an unchanged count avoids a needless redraw; only the badge item's position is
        // refreshed.
        notifyItemChanged(getItemPosition(2131624345));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        helper.setText(R.id.tv_title, item);
        TextView tvBadge = helper.getView(R.id.tv_badge);
        if (item == 2131624345) {
            if (unreadCount > 0) {
                tvBadge.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, e.g. 150 shows "99+" while 7 shows "7"; zero or less
                // hides the badge.
                tvBadge.setText(unreadCount > 99 ? "99+" : (unreadCount + ""));
            } else {
                tvBadge.setVisibility(View.GONE);
            }
        } else {
            // Recycled views may still show a badge left from the badge item, so every other item
            // hides it explicitly.
            tvBadge.setVisibility(View.GONE);
        }
    }
}
