/*
 * Bottom sheet that lets the user pick either the default value or one entry from a list chosen by
 * type, then reports the choice through onCallback and closes. The empty string stands for the
 * default, and any other string is the chosen list item. The highlight on tv_default and the
 * adapter's checked row are kept apart: choosing one clears the other. On open, an empty customer
 * highlights the default, while a customer found in the list checks that row.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CheckableAdapter
import app.ui.popup.BaseBottomSheetDialog
import app.net.oss.upload.util.ClickUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.fragment.NoteDuanShiFragment

class WuXingCustomizeDialog(mContext: Context, val type : Int,
                            val default : String,
                            val customer : String,
                            onCallback : (String) -> Unit) :
    BaseBottomSheetDialog(mContext) {

    /**
     * Holds the constructor callback so both the item listener and the default-button listener can
     * report the choice.
     */
    val onCallback : (String) -> Unit = onCallback

    override fun getContentViewId(): Int = R.layout.dialog_question_note_wu_xing

    override fun initView() {
        val adapter = MyAdapter()
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnItemClickListener { baseAdapter, view, i ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener
            // When updateCheckPosition returns false, nothing is cleared or reported and the sheet
            // stays open.
            if(!adapter.updateCheckPosition(i)) return@setOnItemClickListener
            // Clears the default highlight so that only the tapped row shows as chosen.
            if(findViewById<TextView>(R.id.tv_default).isSelected) findViewById<TextView>(R.id.tv_default).isSelected = false
            onCallback.invoke(adapter.getItem(i))
            dismiss()
        }
        // At position -1 no row's getItemPosition matches in convert, so no row starts
        // highlighted.
        adapter.updateCheckPosition(-1)
        // Types 2 and 3 share the fiveElements list and differ only in their labels. Every value
        // other than 1, 2 or 3 falls through to the strength list. Each branch sets adapter.title
        // before setList, so the rows bind with the right prefix.
        when(type){
            1 -> {  //格局
                findViewById<TextView>(R.id.tv_title).text = "更换格局"
                adapter.title = "格局"
                findViewById<TextView>(R.id.tv_customize_title).text = "选择自定义格局"
                adapter.setList(NoteDuanShiFragment.patternLabels)
            }
            2 -> {  //喜用神自定义
                findViewById<TextView>(R.id.tv_title).text = "喜用神自定义"
                adapter.title = "喜用神"
                findViewById<TextView>(R.id.tv_customize_title).text = "选择自定义喜用神"
                adapter.setList(NoteDuanShiFragment.fiveElements)
            }
            3 -> {  //忌用神自定义
                findViewById<TextView>(R.id.tv_title).text = "忌用神自定义"
                adapter.title = "忌用神"
                findViewById<TextView>(R.id.tv_customize_title).text = "选择自定义忌用神"
                adapter.setList(NoteDuanShiFragment.fiveElements)
            }
            else -> {   //衰旺
                findViewById<TextView>(R.id.tv_title).text = "衰旺选择"
                adapter.title = "衰旺"
                findViewById<TextView>(R.id.tv_customize_title).text = "选择自定义衰旺"
                adapter.setList(NoteDuanShiFragment.strengthLabels)
            }
        }

        findViewById<TextView>(R.id.tv_default).text = default
        // An empty customer means the default is the current choice.
        if(customer.isEmpty()){ //默认选中
            findViewById<TextView>(R.id.tv_default).isSelected = true
        }else{  //选中自定义项
            findViewById<TextView>(R.id.tv_default).isSelected = false
            // A customer value that is not in the list leaves both the default and every row
            // unhighlighted. With duplicate entries, indexOf checks the first one.
            if(adapter.data.contains(customer)){
                adapter.updateCheckPosition(adapter.data.indexOf(customer))
            }
        }
        val tvDefault = findViewById<TextView>(R.id.tv_default)
        tvDefault.setOnClickListener {
            //防止重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // Same 400 ms per-view debounce as the close button.
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvDefault) > 400L || tvDefault is Checkable) {
                ClickUtils.setLastClickTime(tvDefault, currentTimeMillis)
                // Tapping the default again while it is already selected does nothing and keeps
                // the sheet open.
                if(findViewById<TextView>(R.id.tv_default).isSelected) return@setOnClickListener
                findViewById<TextView>(R.id.tv_default).isSelected = true
                adapter.updateCheckPosition(-1)
                // The empty string tells the caller that the default was chosen instead of a
                // custom entry.
                onCallback.invoke("")
                dismiss()
            }
        }
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivClose) > 400L || ivClose is Checkable) {
                ClickUtils.setLastClickTime(ivClose, currentTimeMillis)
                dismiss()
            }
        }
    }

    /**
     * Binds each row with the prefix "自定义" plus title, shown next to the item text. A row is
     * highlighted when its position equals the adapter's checked position.
     */
    class MyAdapter(var title : String = "") : CheckableAdapter<String, BaseViewHolder>(R.layout.item_customize) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_customize, "自定义$title：")
            holder.setText(R.id.tv_content, item)
            // The position is looked up by value, so if the list held equal strings, only the
            // first of them could match.
            holder.getView<TextView>(R.id.tv_content).isSelected = baseCheckPosition == getItemPosition(item)
        }

    }
}
