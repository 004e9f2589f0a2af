/*
 * Binds type-0 rows of a node-based list from a CheckWelleVikTypeModel, setting the title text and
 * an icon from the model's image resource. A click on a child view is passed to the owning
 * CheckWelleVikMultiAdapter as a selectItem call with the row position.
 */
package wellevik;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.entity.CheckWelleVikTypeModel;

import app.ui.adapter.CheckWelleVikMultiAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

/**
 * Provider for view type 0. It binds a CheckWelleVikTypeModel row and passes child clicks on to
 * the user manager.
 */
public class WelleVikTypeProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_check_lucky_day_0;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        // Unlike WelleVikChildProvider there is no null check, so a null or differently typed node
        // throws here.
        CheckWelleVikTypeModel item = (CheckWelleVikTypeModel)data;
        helper.setText(R.id.tv_type_title, item.getTitle());
        // getImageRes supplies a drawable resource id for the icon.
        helper.setImageResource(R.id.iv_lucky_day_icon, item.getImageRes());
    }

    /**
     * getAdapter() must be a CheckWelleVikMultiAdapter, or the cast throws ClassCastException when
     * clicked.
     */
    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        ((CheckWelleVikMultiAdapter)getAdapter()).selectItem(position);
    }
}
