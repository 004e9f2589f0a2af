/*
 * Confirms a group deletion in a centered popup whose message quotes the group's name. Confirm
 * hands the same model back before dismissing, and cancel only dismisses.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.TypeModel

/**
 * 删除分组确认：确定后把要删除的分组交给 onNextClick
 */
@SuppressLint("ViewConstructor")
class TypeDeleteDialog(
    context: Context,
    private val model: TypeModel,
    private val onNextClick: (TypeModel) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_type_delete

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvContent).text = "确定删除分组“${model.groupName}”吗？"
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The callback runs before dismiss(), while the popup is still showing.
            onNextClick(model)
            dismiss()
        }
    }
}
