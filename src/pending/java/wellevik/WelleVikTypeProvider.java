package wellevik;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.entity.CheckWelleVikTypeModel;

import app.ui.popup.base.adapter.UserManager;
import app.ui.popup.base.adapter.entity.multi.GanzhiYears;
import app.ui.popup.base.adapter.provider.Factory;

/**
 * Provider for view type 0. It binds a CheckWelleVikTypeModel row and passes child clicks on to
 * the user manager.
 */
public class WelleVikTypeProvider extends Factory {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_check_lucky_day_0;
    }

    @Override
    public void convert(BaseViewHolder helper, GanzhiYears data) {
        // Any item of another class that reaches view type 0 makes this cast throw
        // ClassCastException.
        CheckWelleVikTypeModel item = (CheckWelleVikTypeModel)data;
        helper.setText(R.id.tv_type_title, item.getTitle());
        helper.setImageResource(R.id.iv_lucky_day_icon, item.getImageRes());
    }

    /**
     * selectItem receives the adapter position, not the data item.
     */
    @Override
    public void onItemChildClick(BaseViewHolder helper, View view, GanzhiYears data, int position) {
        ((UserManager)getUserManager()).selectItem(position);
    }
}
