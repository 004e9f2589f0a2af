/*
 * Builds a tips bar from the v_function_tips layout, with an example button and a customer-service
 * button configured from XML attributes. The constructor reads either one example drawable or an
 * array of them and shows the example button only when one is present. Clicking that button opens
 * FuncTipsExampleDialog with those images, while the service button hands off to
 * WuXingUtils.handleVipOrLogin. Both buttons drop repeat clicks within 400ms, using per-view
 * timestamps from ClickUtils.
 */
package com.telmerel.sixjfkd.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils.getLastClickTime
import app.net.oss.upload.util.ClickUtils.setLastClickTime
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.FuncTipsExampleDialog

@SuppressLint("Recycle")
class FuncTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Stays -1 when the attribute is absent; only a positive id counts as set.
     */
    private var drawableExample = -1
    private val listDrawableExample = ArrayList<Int>()

    private lateinit var ivUnlockFuncExample2: View

    private lateinit var ivUnlockCustomerService2: View

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.FuncTipsView)
        drawableExample = t.getResourceId(R.styleable.FuncTipsView_ftv_drawable_example, -1)
        // 0 means no array attribute; the styled attributes are recycled before the referenced
        // array is opened.
        val arrayId = t.getResourceId(R.styleable.FuncTipsView_ftv_drawable_array_example, 0)
        t.recycle()
        if (arrayId != 0) {
            val typedA = context.resources.obtainTypedArray(arrayId)
            val length = typedA.length()
            for (i in 0 until length) {
                val exampleId = typedA.getResourceId(i, 0)
                // Array entries that are not resource references read as 0 and are skipped.
                if (exampleId != 0) {
                    listDrawableExample.add(exampleId)
                }
            }
            typedA.recycle()
        }

        LayoutInflater.from(context).inflate(R.layout.v_function_tips, this, true).run {
            ivUnlockFuncExample2 = findViewById(R.id.ivUnlockFuncExample2)
            ivUnlockCustomerService2 = findViewById(R.id.ivUnlockCustomerService2)
        }

        when {
            // A single drawable takes precedence over the array when both are set; with neither,
            // the example button is hidden.
            drawableExample > 0 -> {
                ivUnlockFuncExample2.visibility = VISIBLE
                ivUnlockFuncExample2.setOnClickListener {
                    val current = System.currentTimeMillis()
                    // A click counts only if more than 400ms have passed since the last accepted
                    // one. For example, clicks at 1000 and 1300 ms leave the stored time at 1000,
                    // so a third click at 1450 is accepted. Checkable views bypass the check.
                    if (current - getLastClickTime(ivUnlockFuncExample2) > 400 ||
                        ivUnlockFuncExample2 is Checkable
                    ) {
                        setLastClickTime(ivUnlockFuncExample2, current)

                        FuncTipsExampleDialog.showDialog(
                            context, arrayListOf(drawableExample)
                        )
                    }
                }
            }
            listDrawableExample.isNotEmpty() -> {
                ivUnlockFuncExample2.visibility = VISIBLE
                ivUnlockFuncExample2.setOnClickListener {
                    val current = System.currentTimeMillis()
                    if (current - getLastClickTime(ivUnlockFuncExample2) > 400 ||
                        ivUnlockFuncExample2 is Checkable
                    ) {
                        setLastClickTime(ivUnlockFuncExample2, current)

                        // Passes the list field that was filled once in the constructor.
                        FuncTipsExampleDialog.showDialog(
                            context, listDrawableExample
                        )
                    }
                }
            }
            else -> {
                ivUnlockFuncExample2.visibility = GONE
            }
        }

        ivUnlockCustomerService2.setOnClickListener {
            val current = System.currentTimeMillis()
            if (current - getLastClickTime(ivUnlockCustomerService2) > 400 ||
                ivUnlockCustomerService2 is Checkable
            ) {
                setLastClickTime(ivUnlockCustomerService2, current)
                WuXingUtils.handleVipOrLogin(this@FuncTipsView.context)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures the children first, so their measured heights are valid when summed
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (heightMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                // Under AT_MOST or UNSPECIFIED, the height is the plain sum of the child heights,
                // with no padding or margins added and no clamp to the AT_MOST bound.
                var childHeight = 0
                repeat(childCount) {
                    val childView = getChildAt(it)
                    childHeight += childView.measuredHeight
                }
                setMeasuredDimension(measuredWidth, childHeight)
            }
            MeasureSpec.EXACTLY -> {
                // An exact parent height is used as given, whatever the children need.
                setMeasuredDimension(measuredWidth, heightSize)
            }
        }
    }
}
