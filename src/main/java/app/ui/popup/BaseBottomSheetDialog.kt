/*
 * Base for bottom sheets built from a subclass layout. onCreate sets the content and calls
 * initView, then each onStart sizes the sheet and window from getPeekHeight and applies the cancel
 * rule. Subclasses override the open hooks to set height, dragging and cancelling. A single
 * progress dialog reference keeps loading indicators from stacking.
 */
package app.ui.popup

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telmerel.sixjfkd.dialog.ProgressLoadingDialog

abstract class BaseBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, 2131886642) {
    private var progressLoadingDialog: ProgressLoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        initView()
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, after setContentView, because the sheet container is looked up by
        // id and resized here.
        changePeekHeight()
        val window = window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getPeekHeight())
            window.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            // The default of false means neither an outside tap nor the back key cancels the
            // sheet.
            setCanceledOnTouchOutside(isCancelable())
            setCancelable(isCancelable())
        }
    }

    /**
     * 设置layout的id
     */
    abstract fun getContentViewId(): Int

    /**
     * 初始化View的一些操作, 如setOnClickListener都放在这
     */
    abstract fun initView()

    /**
     * 可以点击外部关闭
     */
    open fun isCancelable(): Boolean = false

    /**
     * 可以拖动高度
     */
    open val isDraggable: Boolean
        get() = false

    /**
     * 布局高度
     */
    open fun getPeekHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * 是否固定高度
     */
    open val isFixHeight: Boolean
        get() = true

    private fun changePeekHeight() {
        val peekHeight = getPeekHeight()
        // The default MATCH_PARENT is -1, so the behavior is left alone unless a subclass returns
        // a pixel height. For example, 600 gives a 600 px peek, a 600 px sheet when isFixHeight is
        // true, and a 600 px window from onStart.
        if (peekHeight > 0) {
            val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // 可以拖动布局到富裕的高度
                behavior.setDraggable(isDraggable)
                behavior.peekHeight = peekHeight
                // The width cap uses the full display width from the system resources, not the
                // window width.
                behavior.setMaxWidth(
                    Resources.getSystem().displayMetrics
                        .widthPixels
                )
                val layoutParams = bottomSheet.layoutParams
                if (isFixHeight) {
                    layoutParams.height = peekHeight
                }
                bottomSheet.layoutParams = layoutParams
            }
        }
    }

    /**
     * Each call dismisses the stored dialog before replacing it, so hideLoadingDialog dismisses
     * the only one shown.
     */
    /**
     * 子类在 initView 里按 id 取布局中的控件, 控件一定存在
     */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    fun showLoadingDialog(tipMessage: String = "加载中", cancelable: Boolean = false) {
        progressLoadingDialog?.dismiss()
        progressLoadingDialog = ProgressLoadingDialog(context, tipMessage, cancelable)
        progressLoadingDialog?.show()
    }

    fun hideLoadingDialog() {
        // The reference is kept after dismissing, and the next showLoadingDialog dismisses it
        // again before replacing it.
        progressLoadingDialog?.dismiss()
    }
}
