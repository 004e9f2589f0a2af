/*
 * Binds each string as a row whose title is its first line and whose link text is its second line.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telmerel.sixjfkd.R;

public class TwoLineAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TwoLineAdapter() {
        super(R.layout.list_item_tab_more);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        // "News\nAll" gives title News and link All; "News" keeps 查看更多; an empty string gives an
        // empty title, since split returns one empty element.
        String[] results = item.split("\n");
        holder.setText(R.id.tabTitle, "-");
        holder.setText(R.id.tabMore, "查看更多");
        if (results.length >= 1) {
            holder.setText(R.id.tabTitle, results[0]);
            if (results.length >= 2) {
                holder.setText(R.id.tabMore, results[1]);
            }
        }
    }
}
