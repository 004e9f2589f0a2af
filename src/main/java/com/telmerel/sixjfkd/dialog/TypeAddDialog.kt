/*
 * Prompts for a group name in a centered popup. The title and starting text come from the caller
 * or the defaults, and the cursor starts after the prefilled name. Confirm passes the trimmed
 * input on only when it is not empty.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.lxj.xpopup.core.CenterPopupView
import com.telmerel.sixjfkd.R

/**
 * 新建 / 重命名分组：输入分组名称，确定后把名称交给 onNextClick
 */
@SuppressLint("ViewConstructor")
class TypeAddDialog(
    context: Context,
    private val title: String = "新建分组",
    private val name: String = "",
    private val onNextClick: (String) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_type_add

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        val etName = findViewById<EditText>(R.id.etName)
        etName.setText(name)
        etName.setSelection(name.length)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val input = etName.text.toString().trim()
            // Whitespace-only input trims to empty, so the popup shows a toast and stays open.
            if (input.isEmpty()) {
                Toast.makeText(context, "请输入分组名称", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            onNextClick(input)
            dismiss()
        }
    }
}
