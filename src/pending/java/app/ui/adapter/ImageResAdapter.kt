package app.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import i6cajCu10ai6cajCu665u10a.WHfR81u101WHfR81u770u101.RuLJQWu100RuLJQWu169u100.WHfR81u101WHfR81u770u101_2

class ImageResAdapter : CheckableAdapter<Int, BaseViewHolder>(R.layout.item_image){

    /**
     * Items are Int values. Each one goes through the chained calls into this row's iv_image view.
     */
    override fun convert(holder: BaseViewHolder, item: Int) {
        WHfR81u101WHfR81u770u101_2.`GS1mlkĞGS1mlkၱĞ`(context)
                .y2gxlģy2gxlखģ(item)
                .YzvmLŸYzvmLȨŸ(holder.getView<ImageView>(R.id.iv_image))
    }

}
