/*
 * Lets a logged-in user edit one hidden-stem rule as up to three heavenly stems chosen on three
 * wheels, then save it. init reads the RulesSwitchModel passed under "key_model" and shows its
 * name and value, and setupWheels fills the wheels from the stored value. Each wheel selection
 * calls updateDisplayText, which rebuilds tvTianGan. The "完成" button reads that text back, writes
 * it into the shared ruleModel, posts it on EventBus, sends it to the server and closes the
 * screen.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import app.bazi.core.helper.WuXingUtils
import org.jetbrains.anko.internals.AnkoInternals
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import app.core.util.UserManager
import app.net.oss.upload.util.lastClickTime
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.EventBus
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SetDiZhiCangGanDetailActivity: AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_set_dizhicanggan_detail_layout
    }

    private var ruleModel: RulesSwitchModel? = null

    override fun init() {

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("地支藏干")

        // 400ms 内的重复点击不处理
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view would skip the 400 ms wait, so its clicks are never dropped.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        val rightButton = topBar.addRightTextButton("完成", R.id.top_bar_right_image)
        rightButton.setTextColor(Color.WHITE)
        rightButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - rightButton.lastClickTime > 400L || rightButton is Checkable) {
                rightButton.lastClickTime = currentTimeMillis
                val displayText = findViewById<TextView>(R.id.tvTianGan).text

                // Each character becomes one entry, so "甲乙" is saved as "甲\r\n乙". setupWheels
                // splits on this same separator.
                val chars = displayText.toList()
                val resultString = chars.joinToString("\r\n")

                // Until a wheel is moved, the text still holds getRuleValueText() rather than the
                // wheel values. After that, it is empty only when all three wheels show "-".
                if (resultString.isEmpty()) {
                    Toast.makeText(this, "请至少选择一项", Toast.LENGTH_SHORT).show()
                }else {
                    // The same model object is changed in place before posting, so EventBus
                    // subscribers get the new value on the instance they already hold.
                    ruleModel?.userRuleValue = resultString
                    EventBus.getDefault().post(
                        EventBusBean(EventTagConfig.TAG_MODIFY_CANG_GAN_SET, ruleModel)
                    )

                    // The request runs in the background while finish() follows at once. Both its
                    // success and error callbacks only call dismissTip on the UI thread, so a
                    // failed save is not reported.
                    submitRuleValue(resultString)

                    finish()
                }
            }
        }

        // This key must match the one that launch puts in the Intent.
        val bean = intent?.getSerializableExtra("key_model")

        if (bean is RulesSwitchModel) {
            ruleModel = bean
        }else {
            Toast.makeText(this, "未获取到地支藏干数据", Toast.LENGTH_SHORT).show()
            finish()
            // Returning here keeps setupWheels from running without a model.
            return
        }

        findViewById<TextView>(R.id.tvDiZhi).text = ruleModel?.ruleName
        findViewById<TextView>(R.id.tvTianGan).text = ruleModel?.getRuleValueText()

        setupWheels()
    }

    // 根据三个滚轮的选择拼接天干显示文字
    private fun updateDisplayText() {
        // Stems are appended in wheel order 1, 2, 3. A wheel with no current item counts as "-".
        val sb = java.lang.StringBuilder()

        // 获取第一个选项，如果是 "-" 则不拼接
        val val1 = findViewById<WheelView>(R.id.wheelView1).getCurrentItem<String>() ?: "-"
        if (val1 != "-") {
            sb.append(val1)
        }

        // 获取第二个选项，如果是 "-" 则不拼接
        val val2 = findViewById<WheelView>(R.id.wheelView2).getCurrentItem<String>() ?: "-"
        if (val2 != "-") {
            sb.append(val2)
        }

        // 获取第三个选项，如果是 "-" 则不拼接
        val val3 = findViewById<WheelView>(R.id.wheelView3).getCurrentItem<String>() ?: "-"
        if (val3 != "-") {
            sb.append(val3)
        }

        // 更新 TextView 的显示
        findViewById<TextView>(R.id.tvTianGan).text = sb.toString()
    }

    private fun submitRuleValue(ruleValue: String) {
        val request = RxHttp.postForm("api/paiPan/updateUserSeting")
        request.add("userId", UserManager.getInstance().getUserId())
        // ruleModel is already set by init before this button can be used, so the "" fallback only
        // covers a null model.
        request.add("userSetingId", ruleModel?.id ?: "")
        request.add("ruleType", RuleType.TYPE_DI_ZHI_CANG_GAN.value)
        request.add("ruleValue", ruleValue)

        request.asClass(CommonNetResp::class.java)
            .subscribe({
                runOnUiThread { dismissTip() }
            }, {
                runOnUiThread { dismissTip() }
            })
    }

    private fun setupWheels() {

        // Index 0 is the "-" placeholder for an empty slot. One list is shared by all three
        // wheels.
        val dataList = arrayListOf<String>("-").apply {
            addAll(WuXingUtils.heavenlyStems)
        }

        val wheelViews = arrayOf(
            findViewById<WheelView>(R.id.wheelView1),
            findViewById<WheelView>(R.id.wheelView2),
            findViewById<WheelView>(R.id.wheelView3)
        )

        // For example, "甲\r\n丙" gives ["甲","丙"]: wheel 1 starts on 甲, wheel 2 on 丙, and wheel 3 on
        // "-". Blank pieces are dropped, and entries past the third are ignored.
        val valueList = ruleModel?.userRuleValue?.split("\r\n")?.filter { it.isNotBlank() } ?: arrayListOf()

        wheelViews.forEachIndexed { index, wheelView ->
            wheelView.setData(dataList)

            val defaultItem = valueList.getOrNull(index) ?: "-"
            wheelView.setDefaultValue(defaultItem)

            wheelView.setOnWheelChangedListener(object : OnWheelChangedListener {
                override fun onWheelScrolled(wheelView: WheelView?, i: Int) {}
                override fun onWheelScrollStateChanged(wheelView: WheelView?, i: Int) {}
                override fun onWheelLoopFinished(wheelView: WheelView) {}

                // Only a completed selection refreshes the text. The scroll callbacks do nothing.
                override fun onWheelSelected(wheelView: WheelView?, i: Int) {
                    updateDisplayText()
                }
            })
        }
    }

    companion object Launcher {
        fun launch(context: Context, bean: RulesSwitchModel) {
            // If the user is not logged in, the login screen opens instead and this screen is not
            // started.
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(
                    context,
                    SetDiZhiCangGanDetailActivity::class.java,
                    arrayOf("key_model" to bean)
                )
            }else{
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
