/*
 * Collapses or expands the full da yun list on a throttled click, using the selected state of
 * tvHideDaYunShenSha as the flag.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R

class SeniorInfoToggleDaYunListener(private val view: View, private val doubleTime: Long, private val f: CSSeniorInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(view) > doubleTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, currentTime)
            val view = view as TextView
            //大运 (展开或收起)
            (f.findCachedViewById(R.id.tvHideDaYunShenSha) as TextView).let {
                // Selected means hidden. After the flip, a selected button sets rvShenSha to GONE
                // and shows the expand label. An unselected one shows the list and the collapse
                // label.
                it.isSelected = !it.isSelected
                val isShow = !it.isSelected
                (f.findCachedViewById(R.id.rvShenSha) as RecyclerView).visibility =
                    if (isShow) View.VISIBLE else View.GONE

                // 更新按钮文字
                it?.text = if (isShow) "收起全部大运" else "展开全部大运"
            }
        }
    }
}
