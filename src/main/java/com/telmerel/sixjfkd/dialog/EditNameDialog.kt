/*
 * Shows a name-entry dialog that only its two buttons can close; confirm passes the typed text to
 * event and dismisses, and empty input just shows a toast. By default event prints the name.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.net.oss.upload.util.singleClick
import com.telmerel.sixjfkd.R

class EditNameDialog(
    context: Context, event: (String) -> Unit = { name: String ->
        println(name)
    }
) :
    Dialog(context, 2131886326) {
    init {
        setContentView(2131493024)

        // 2. 配置Dialog属性
        setCancelable(false)
        // With back press and outside taps both disabled, cancel and a successful confirm are the
        // only ways out.
        setCanceledOnTouchOutside(false)

        // 3. 初始化UI组件
        val cancelBtn = findViewById<TextView>(R.id.tvLeftBtn)
        val confirmBtn = findViewById<TextView>(R.id.tvRightBtn)



        // 4. 设置点击事件
        cancelBtn.singleClick {
            dismiss()
        }

        confirmBtn.singleClick {
            val content = findViewById<EditText>(R.id.etName).text.toString()
            // The text is not trimmed, so input of only spaces passes this check and reaches
            // event.
            if (content.isEmpty()) {
                Toast.makeText(context, "请输入名字", Toast.LENGTH_SHORT).show()
            } else {
                event.invoke(content)
                dismiss()
            }
        }
    }
}
