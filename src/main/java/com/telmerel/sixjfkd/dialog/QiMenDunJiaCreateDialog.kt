/*
 * Shows a bottom sheet for starting a Qi Men chart from a saved case, then opens
 * QiMenDunJiaDetailActivity with the chosen options. initView seeds the sex tab and solar time
 * from the model and installs the listeners. The listeners write into shared fields (mSexPos,
 * qiJuType, jiGongMethod, mTypePosition, mZiXuanJu). The submit button checks login, then runs
 * checkRatHour, which validates the fields and may ask for a rat-hour choice. goQimen then reads
 * every field at launch time and closes the dialog.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.QiMenDunJiaDetailActivity
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.core.util.UserManager
import app.ui.popup.BaseBottomSheetDialog
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.lastClickTime

class QiMenDunJiaCreateDialog constructor(
    val mContext: Activity,
    val model: ComposingStickCaseModel
) : BaseBottomSheetDialog(mContext) {

    // 性别
    private var mSexPos = 0

    // 四柱
    private val mSiZhuTitle = "四柱："

    // 选中的时间
    private var mSelectTime = ""
    private var currentTime: String? = null

    private var mCalendarTypePos = 0

    // 可选项下标
    var mTypePosition = 0

    // 自选项名
    var mZiXuanJu: String = QiMenYinYangDunDialog.yangDunList[mTypePosition]

    // 寄宫方法
    private var jiGongMethod: Int = 2

    // 起局方式 2-自选局
    private var qiJuType: Int = 1

    /**
     * Forwarded unchanged to QiMenDunJiaDetailActivity.start, and reset to 1 on each initView.
     */
    private var save: Int = 1

    override fun getContentViewId(): Int {
        return R.layout.dialog_qimen_create_layout
    }

    /**
     * model.sex is used directly as the tab index: 0 selects "男" and 1 selects "女". mSelectTime
     * comes from model.solarTime, which checkRatHour later tests for emptiness.
     */
    override fun initView() {
        mSexPos = model.sex
        val tabSex = mutableListOf<String>("男","女")
        findViewById<SegmentTabLayout>(R.id.tabSex).setTabData(tabSex.toTypedArray())
        findViewById<SegmentTabLayout>(R.id.tabSex).currentTab = mSexPos

        mSelectTime = model.solarTime
        save = 1
        initListener()
    }

    // 子时策略
    fun checkRatHour() {
        // Without a case time nothing can be launched, so a toast is shown and the dialog stays
        // open.
        if (TextUtils.isEmpty(mSelectTime)) {
            Toast.makeText(mContext as BaseActivity, "未获取到该案例日期", Toast.LENGTH_SHORT).show()
            return
        }
        // The self-chosen mode needs a pick first. The test passes once the picker callback has
        // replaced tvZXqj's "自选局数" text with a chosen name.
        if ("自选局数" == findViewById<TextView>(R.id.tvZXqj).text.toString() && qiJuType == 2) {
            (mContext as BaseActivity).showErrorTip(
                findViewById<TextView>(
                    R.id.tvFortuneTelling
                ), "请选择局数"
            )
            return
        }
        // Inside a rat hour, RatHourSelDialog lets the user choose, and its flag is passed on to
        // goQimen. Any other time launches directly with true.
        if (DateUtils2.isRatHour(mSelectTime)) {
            val view = RatHourSelDialog(mContext, mSelectTime,
                object : RatHourSelDialog.OnFuncListener {
                    override fun onCheckWanZiShi(isWanZiShi: Boolean) {
                        goQimen(isWanZiShi)
                    }
                }
            )
            view.show()
        } else {
            goQimen(true)
        }
    }

    /**
     * Every value is read at call time, so the latest tab, radio and picker choices are sent.
     * dismiss runs after the activity start call.
     */
    private fun goQimen(isWanZiShi: Boolean) {
        QiMenDunJiaDetailActivity.start(
            mContext,
            model.caseName,
            mSelectTime,
            mSexPos,
            isWanZiShi,
            qiJuType,
            jiGongMethod,
            save,
            mZiXuanJu
        )
        dismiss()
    }

    private fun initListener() {
        // 防止重复点击：400ms 内只响应一次
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivClose.lastClickTime > 400 || ivClose is Checkable) {
                ivClose.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
        // 男女
        findViewById<SegmentTabLayout>(R.id.tabSex).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mSexPos= position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // 起局方式
        findViewById<RadioGroup>(R.id.qiJuMethodGroup).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                // Button-to-type mapping: cb1 gives 1, cb2 gives 4, cb3 gives 3 and cb4 gives 2.
                // Only type 2 shows the picker. Switching away hides the picker but keeps
                // mZiXuanJu, which goQimen still forwards.
                R.id.cb1 -> {
                    qiJuType = 1
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
                }
                R.id.cb2 -> {
                    qiJuType = 4
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
                }
                R.id.cb3 -> {
                    qiJuType = 3
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
                }
                R.id.cb4 -> {
                    qiJuType = 2 // 自选局
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.VISIBLE
                }
            }
        }

        val tvZXqj = findViewById<TextView>(R.id.tvZXqj)
        tvZXqj.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvZXqj.lastClickTime > 400 || tvZXqj is Checkable) {
                tvZXqj.lastClickTime = currentTimeMillis
                // The picker opens on the current index and name. Its callback stores both values
                // and shows the name in tvZXqj, which is the text that checkRatHour inspects.
                QiMenYinYangDunDialog(mContext, mTypePosition, mZiXuanJu) { position, typeName ->
                    mTypePosition = position
                    mZiXuanJu = typeName
                    findViewById<TextView>(R.id.tvZXqj).text = typeName
                }.show()
            }
        }

        // 寄宫方式 默认2
        findViewById<RadioGroup>(R.id.jiGongMethodGroup).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                // cbJG1 maps to 2 and cbJG2 maps to 1, so the field's initial 2 matches cbJG1.
                R.id.cbJG1 -> {
                    jiGongMethod = 2
                }
                R.id.cbJG2 -> {
                    jiGongMethod = 1
                }
            }
        }

        val tvFortuneTelling = findViewById<TextView>(R.id.tvFortuneTelling)
        tvFortuneTelling.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvFortuneTelling.lastClickTime > 400 || tvFortuneTelling is Checkable) {
                tvFortuneTelling.lastClickTime = currentTimeMillis
                // A logged-out user is sent to the login screen and the dialog stays open. Tapping
                // again after logging in proceeds to checkRatHour.
                if (!UserManager.getInstance().isLogin()) {
                    LoginIndexActivity.start(mContext, false)
                } else {
                    checkRatHour()
                }
            }
        }

    }

}
