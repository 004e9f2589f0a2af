/*
 * Binds type-1 rows of a node-based list: each node is cast to CheckWelleVikChildModel and its
 * child type goes into tv_child_type. Clicks on child views do nothing.
 */
package wellevik;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.entity.CheckWelleVikChildModel;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

public class WelleVikChildProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        // Type 1 keeps these rows apart from the type-0 rows bound by WelleVikTypeProvider.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_check_lucky_day_1;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        // A null node leaves the recycled row showing its old text.
        if(data == null) return;
        // A node of any other class throws ClassCastException here.
        CheckWelleVikChildModel item = (CheckWelleVikChildModel)data;
        helper.setText(R.id.tv_child_type, item.getChildType());
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
    }
}
