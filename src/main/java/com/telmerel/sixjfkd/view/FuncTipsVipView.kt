/*
 * A LinearLayout that inflates a fixed layout holding a locked-feature tip, an open-membership
 * button and an optional example link, all set up from XML attributes read once in init. Init
 * reads the attributes, collects the example drawables, binds the three TextViews, wires the click
 * handlers and then places the tip block through setLayoutGravity. setDialogType and
 * setFuncTipContent change dialogType or textContent and redraw through refreshView, which needs
 * the views that init binds. The button label follows UserManager's memberLevel at the moment it
 * is set, and each click handler drops a repeat click within 400 ms using ClickUtils' per-view
 * timestamp.
 */
package com.telmerel.sixjfkd.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.FuncTipsExampleDialog
import com.telmerel.sixjfkd.loginAndVip.ui.VipPayActivity

/**
 * Suppresses the Recycle lint check; both typed arrays obtained in init are recycled there.
 */
@SuppressLint("Recycle")
class FuncTipsVipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Values matched against the unlock_vip_type attribute; any value other than TYPE_VERSION_TIP
     * takes the membership-tip branch.
     */
    val TYPE_VIP_TIP = 1001
    val TYPE_VERSION_TIP = 1002
    /**
     * Values matched against unlock_vip_gravity; for any other value setLayoutGravity applies the
     * cloned constraints unchanged.
     */
    val GRAVITY_TOP = 0
    val GRAVITY_CENTER = 1
    val GRAVITY_BOTTOM = 2

    private var currentGravity = GRAVITY_CENTER
    /**
     * -1 means no single example; only a positive id turns on the example link.
     */
    private var drawableExample: Int = -1
    private var textContent = ""
    private var dialogType = TYPE_VIP_TIP
    /**
     * Ids from the unlock_vip_example_array resource, used only when drawableExample is not
     * positive.
     */
    private val listDrawableExample = arrayListOf<Int>()

    private lateinit var tvUnlockTips2: TextView
    private lateinit var tvUnlockOpenVip2: TextView
    private lateinit var tvUnlockFuncExample2: TextView


    init {
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.FuncTipsVipView)
        drawableExample =
            ta.getResourceId(com.telmerel.sixjfkd.R.styleable.FuncTipsVipView_unlock_vip_example, -1)

        val drawableArray = ta.getResourceId(R.styleable.FuncTipsVipView_unlock_vip_example_array, 0)
        // Falls back to a fixed default tip when the attribute is absent.
        textContent = ta.getString(R.styleable.FuncTipsVipView_unlock_vip_tips) ?: "开通会员查看"
        dialogType =
            ta.getInt(R.styleable.FuncTipsVipView_unlock_vip_type, TYPE_VIP_TIP)
        currentGravity =
            ta.getInt(R.styleable.FuncTipsVipView_unlock_vip_gravity, GRAVITY_CENTER)
        ta.recycle()

        // 0 means the attribute was not set; entries that resolve to 0 are skipped, so an array of
        // only unresolved items leaves the list empty and hides the example link.
        if (drawableArray != 0) {
            val ta = context.resources.obtainTypedArray(drawableArray)
            val size = ta.length()
            for (i in 0 until size) {
                val resId = ta.getResourceId(i, 0)
                if (resId != 0) {
                    listDrawableExample.add(resId)
                }
            }
            ta.recycle()
        }

        // attachToRoot is true, so the inflated content becomes child 0 of this layout, which
        // setLayoutGravity casts to ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.func_tips_vip_layout, this,true)
        tvUnlockFuncExample2 = view.findViewById(R.id.tvUnlockFuncExample2)
        tvUnlockOpenVip2 = view.findViewById(R.id.tvUnlockOpenVip2)
        tvUnlockTips2 = view.findViewById(R.id.tvUnlockTips2)

        // memberLevel 1 selects the upgrade label; every other level, including 0, selects the
        // open label.
        tvUnlockOpenVip2.text = if (UserManager.getInstance().memberLevel == 1) "升级会员" else "开通会员"
        // A version tip hides the button and never gets a click listener here.
        if (dialogType == TYPE_VERSION_TIP) {
            tvUnlockTips2.text = "版本不支持"
            tvUnlockOpenVip2.isVisible = false
        } else {
            tvUnlockTips2.text = textContent
            tvUnlockOpenVip2.isVisible = true
            tvUnlockOpenVip2.setOnClickListener {
                // 400ms 内的重复点击不响应（可勾选控件除外）
                val currentTimeMillis = System.currentTimeMillis()
                // Example: last click at 1000 ms and a new click at 1300 ms give 300, not over
                // 400, so it is ignored; a click at 1401 ms passes and becomes the new timestamp.
                if (currentTimeMillis - ClickUtils.getLastClickTime(tvUnlockOpenVip2) > 400L || tvUnlockOpenVip2 is Checkable) {
                    ClickUtils.setLastClickTime(tvUnlockOpenVip2, currentTimeMillis)
                    VipPayActivity.start(context)
                }
            }
        }

        // A single example wins over the array when both attributes are set, and the dialog gets a
        // one-element list.
        if (drawableExample > 0) {
            tvUnlockFuncExample2.isVisible = true
            tvUnlockFuncExample2.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(tvUnlockFuncExample2) > 400L || tvUnlockFuncExample2 is Checkable) {
                    ClickUtils.setLastClickTime(tvUnlockFuncExample2, currentTimeMillis)
                    FuncTipsExampleDialog.showDialog(context, arrayListOf(drawableExample))
                }
            }
        } else if (listDrawableExample.isNotEmpty()) {
            // Passes listDrawableExample as collected in init.
            tvUnlockFuncExample2.isVisible = true
            tvUnlockFuncExample2.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(tvUnlockFuncExample2) > 400L || tvUnlockFuncExample2 is Checkable) {
                    ClickUtils.setLastClickTime(tvUnlockFuncExample2, currentTimeMillis)
                    FuncTipsExampleDialog.showDialog(context, listDrawableExample)
                }
            }
        } else {
            // Hidden when neither attribute supplied an example.
            tvUnlockFuncExample2.isVisible = false
        }

        // Runs last so the inflated ConstraintLayout already exists as child 0.
        setLayoutGravity(currentGravity)
    }

    /**
     * Repeats the tip and button branch of init and sets a fresh click listener on each call; the
     * label refresh sits only in the membership branch, so a version tip keeps its earlier label
     * while hidden.
     */
    private fun refreshView() {
        if (dialogType == TYPE_VERSION_TIP) {
            tvUnlockTips2.text = "版本不支持"
            tvUnlockOpenVip2.isVisible = false
        } else {
            tvUnlockTips2.text = textContent
            tvUnlockOpenVip2.isVisible = true
            tvUnlockOpenVip2.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(tvUnlockOpenVip2) > 400L || tvUnlockOpenVip2 is Checkable) {
                    ClickUtils.setLastClickTime(tvUnlockOpenVip2, currentTimeMillis)
                    VipPayActivity.start(context)
                }
            }
            tvUnlockOpenVip2.text = if (UserManager.getInstance().memberLevel == 1) "升级会员" else "开通会员"
        }
    }

    /**
     * Edits a copy of the child ConstraintLayout's constraints for tvUnlockVipLayout and applies
     * it back. Top pins it the dp_70 dimension below the parent's top and drops the bottom link;
     * center links both edges to the parent so it sits midway; bottom mirrors top.
     */
    private fun setLayoutGravity(currentGravity: Int) {
        this.currentGravity = currentGravity
        val constraintLayout = getChildAt(0) as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        if (currentGravity == GRAVITY_TOP) {
            constraintSet.connect(
                R.id.tvUnlockVipLayout,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                resources.getDimensionPixelOffset(com.telmerel.sixjfkd.R.dimen.dp_70)
            )
            constraintSet.clear(R.id.tvUnlockVipLayout, ConstraintSet.BOTTOM)
        } else if (currentGravity == GRAVITY_CENTER) {
            constraintSet.connect(
                R.id.tvUnlockVipLayout,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                R.id.tvUnlockVipLayout,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.setVisibility(R.id.tvUnlockVipLayout, View.VISIBLE)
        } else if (currentGravity == GRAVITY_BOTTOM) {
            constraintSet.connect(
                R.id.tvUnlockVipLayout,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                resources.getDimensionPixelOffset(com.telmerel.sixjfkd.R.dimen.dp_70)
            )
            constraintSet.clear(R.id.tvUnlockVipLayout, ConstraintSet.TOP)
        }
        constraintSet.applyTo(constraintLayout)
        requestLayout()
    }

    /**
     * With AT_MOST or UNSPECIFIED height, the height becomes the sum of the children's measured
     * heights; for example, one child of 300 px gives 300 even under an 800 px limit. With EXACTLY
     * the spec size is used, and the width stays as LinearLayout measured it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val modeH = MeasureSpec.getMode(heightMeasureSpec)
        val sizeH = MeasureSpec.getSize(heightMeasureSpec)
        if (modeH == MeasureSpec.AT_MOST || modeH == MeasureSpec.UNSPECIFIED) {
            var height = 0
            for (index in 0 until childCount) {
                height += getChildAt(index).measuredHeight
            }
            setMeasuredDimension(measuredWidth, height)
        } else {
            setMeasuredDimension(measuredWidth, sizeH)
        }
    }

    /**
     * Pass TYPE_VIP_TIP or TYPE_VERSION_TIP; only the latter hides the button.
     */
    fun setDialogType(type: Int) {
        dialogType = type
        refreshView()
    }

    /**
     * With isRawContent the text is shown as given; otherwise memberLevel 0 and 1 wrap funcName in
     * a prompt, and any other level ignores funcName and shows a fixed re-enter hint.
     */
    fun setFuncTipContent(funcName: String, isRawContent: Boolean = false) {
        val showContent = if (isRawContent) {
            funcName
        } else {
            when (UserManager.getInstance().memberLevel) {
                0 -> "开通会员查看${funcName}"
                1 -> "升级高级会员查看${funcName}"
                else -> "会员可查看，请尝试重进页面"
            }
        }
        // Stored so that a later switch back to a membership tip shows it again.
        this.textContent = showContent
        refreshView()
    }
}
