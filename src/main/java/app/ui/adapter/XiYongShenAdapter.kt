/*
 * Shows a titled analysis row and, inside it, a five-column grid built from the xiYonShen string
 * split on '、'. Each bind creates a new WuXingAdapter for the inner RecyclerView and hands it the
 * split parts.
 */
package app.ui.adapter

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.entity.XiYongShenModel

//继承实现布局的基类
class XiYongShenAdapter: CheckableAdapter<XiYongShenModel, BaseViewHolder>(R.layout.item_xi_yong_shen){

    override fun convert(holder: BaseViewHolder, item: XiYongShenModel) {
        //普通文本设置
        holder.setText(R.id.tvTitle,item.title+":")
        holder.setText(R.id.tvXiYongShenAnalysis,item.xiYonShenAnalysis)

        val mWuxingList = holder.getView<RecyclerView>(R.id.mWuxingList)
        //喜用神
        val jsonString = item.xiYonShen
        val dataList = jsonString.split("、")
        // split never returns an empty list, so only an empty string hides the grid; for example,
        // "A、B" gives two grid cells.
        if(jsonString.isEmpty() || dataList.isEmpty()){
            mWuxingList.visibility = View.GONE
        }else{
            mWuxingList.visibility = View.VISIBLE
            val mWuXingAdapter = WuXingAdapter()
            mWuxingList.layoutManager = GridLayoutManager(context,5)
            // The decoration is added only once, so rebinding a recycled row does not stack extra
            // spacing.
            if (mWuxingList.itemDecorationCount == 0) mWuxingList.addItemDecoration(GridSpaceItemDecoration(5,0,10))
            mWuxingList.adapter =mWuXingAdapter
            mWuXingAdapter.setList(dataList)
        }
    }
}
