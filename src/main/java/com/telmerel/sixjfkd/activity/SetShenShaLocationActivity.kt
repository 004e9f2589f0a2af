/*
 * Lets a logged-in user choose the year, month, day, hour (and luck) positions a ShenSha rule
 * applies to, then save them. The model arrives as a serializable intent extra, and init picks one
 * of two checkbox layouts based on it. initView copies the model's comma-separated index strings
 * into the checkboxes, and the check listeners write the checked boxes back into that same model
 * object. The Done button checks the model, posts it on EventBus and sends both index strings to
 * the server. The screen closes only when that request succeeds.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.rxjava.rxlife.RxLife
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SetShenShaLocationActivity : AdActivity() {

    /**
     * Null until init reads the intent extra. The checkbox listeners change this instance in
     * place, so the object posted on EventBus and sent to the server carries the user's edits.
     */
    var currentModel: RulesSwitchShenShaModel? = null
    override fun getLayoutId() = 2131492963
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("位置")

        val  ivTitle = topBar.addLeftBackImageButton()
        ivTitle.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view always passes this check, so only non-checkable buttons are
            // throttled. The stored time is updated only when a click is accepted.
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivTitle) > 400L || ivTitle is Checkable) {
                ClickUtils.setLastClickTime(ivTitle, currentTimeMillis)
                finish()
            }
        }

        val tvFinish = topBar.addRightTextButton("完成", R.id.tvSettingFinish)
        tvFinish.setTextColor(Color.WHITE)
        tvFinish.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvFinish) > 400L || tvFinish is Checkable) {
                ClickUtils.setLastClickTime(tvFinish, currentTimeMillis)
                // An empty index string means no box was checked in the sit group or the four-box
                // group. isNullOrEmpty also covers a null model.
                if (currentModel?.userSiZhuIndex.isNullOrEmpty()) {
                    Toast.makeText(this, "请选择神煞位置", Toast.LENGTH_SHORT).show()
                } else {
                    // Rules whose type text is exactly 干支一柱 need only the first string. Every
                    // other rule also needs at least one against box, e.g. sit "1,3" with against
                    // "" is rejected.
                    if (TextUtils.equals(currentModel?.getUserRuleTypeText(), "干支一柱") || currentModel?.userToPosition?.isNotEmpty() == true) {
                        // The event is posted before the save starts, so subscribers get the
                        // edited model even if the request later fails.
                        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SET_SHEN_SHA_LOCATION, currentModel))
                        updateSettingRemote()
                    } else {
                        Toast.makeText(this, "请选择神煞位置", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }


        val serializableExtra = intent?.getSerializableExtra("key_model")
        // A missing or wrongly typed extra closes the screen at once, so currentModel is non-null
        // from here on.
        if (serializableExtra !is RulesSwitchShenShaModel) {
            Toast.makeText(this, "未获取到神煞位置数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        currentModel = serializableExtra
        val shenShaName = currentModel!!.getUserRuleTypeText()
        // Four-box mode shows a single group. Otherwise separate sit and against groups are shown
        // and labelled from the rule name.
        if (currentModel?.isGanZhiYiZhu() == true) {
            findViewById<LinearLayout>(R.id.viewSit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.viewAgainst).visibility = View.GONE
            findViewById<LinearLayout>(R.id.viewSiZhu).visibility = View.VISIBLE

        } else {
            findViewById<LinearLayout>(R.id.viewSit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.viewAgainst).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.viewSiZhu).visibility = View.GONE
            // For a name like A对B the labels read 坐 (A) and 对 (B). With no 对 in the name, the
            // split yields one element and the second label falls back to -.
            val arrayOfString = shenShaName.split("对")
            topBar.setTitle("位置($shenShaName)")
            findViewById<TextView>(R.id.tvTitleSit).text = "坐 (${arrayOfString.getOrNull(0) ?: "-"})"
            findViewById<TextView>(R.id.tvTitleAgainst).text = "对 (${arrayOfString.getOrNull(1) ?: "-"})"
        }
        // initView must run before setCheckListeners. Setting isChecked while listeners are
        // attached would fire the update methods and rewrite the model fields, e.g. turning a null
        // userToPosition into an empty string.
        initView()
        setCheckListeners()
    }

    /**
     * Parses each comma-separated string, dropping empty pieces so "" yields no indices, and
     * checks box n when index n is present: 1 year, 2 month, 3 day, 4 hour, and 5 the luck box in
     * the against group. For "2,4" only the month and hour boxes end up checked.
     */
    fun initView() {
        val model = currentModel ?: return
        val siZhuIndexArr = model.userSiZhuIndex.split(",")
            .filter { it.isNotEmpty() }
            .map { it.toInt() }
        if (model.isGanZhiYiZhu()) {
            findViewById<CheckBox>(R.id.cbSiZhuYear).isChecked = siZhuIndexArr.contains(1)
            findViewById<CheckBox>(R.id.cbSiZhuMonth).isChecked = siZhuIndexArr.contains(2)
            findViewById<CheckBox>(R.id.cbSiZhuDay).isChecked = siZhuIndexArr.contains(3)
            findViewById<CheckBox>(R.id.cbSiZhuHour).isChecked = siZhuIndexArr.contains(4)
        } else {
            findViewById<CheckBox>(R.id.cbSitYear).isChecked = siZhuIndexArr.contains(1)
            findViewById<CheckBox>(R.id.cbSitMonth).isChecked = siZhuIndexArr.contains(2)
            findViewById<CheckBox>(R.id.cbSitDay).isChecked = siZhuIndexArr.contains(3)
            findViewById<CheckBox>(R.id.cbSitHour).isChecked = siZhuIndexArr.contains(4)
            // A null against string leaves those boxes in the state the layout gave them.
            val userToPosition = model.userToPosition
            if (userToPosition != null) {
                val siZhuIndexArr2 = userToPosition.split(",")
                    .filter { it.isNotEmpty() }
                    .map { it.toInt() }
                findViewById<CheckBox>(R.id.cbAgainstYear).isChecked = siZhuIndexArr2.contains(1)
                findViewById<CheckBox>(R.id.cbAgainstMonth).isChecked = siZhuIndexArr2.contains(2)
                findViewById<CheckBox>(R.id.cbAgainstDay).isChecked = siZhuIndexArr2.contains(3)
                findViewById<CheckBox>(R.id.cbAgainstHour).isChecked = siZhuIndexArr2.contains(4)
                findViewById<CheckBox>(R.id.cbAgainstLuck).isChecked = siZhuIndexArr2.contains(5)
            }
        }
    }

    /**
     * Each group feeds one method that rebuilds its whole string from every box in the group, so
     * any single toggle keeps the model string matching the screen.
     */
    fun setCheckListeners() {
        findViewById<CheckBox>(R.id.cbSitYear).setOnCheckedChangeListener { _, _ ->
            updateSitIndex()
        }
        findViewById<CheckBox>(R.id.cbSitMonth).setOnCheckedChangeListener { _, _ ->
            updateSitIndex()
        }
        findViewById<CheckBox>(R.id.cbSitDay).setOnCheckedChangeListener { _, _ ->
            updateSitIndex()
        }
        findViewById<CheckBox>(R.id.cbSitHour).setOnCheckedChangeListener { _, _ ->
            updateSitIndex()
        }

        findViewById<CheckBox>(R.id.cbAgainstYear).setOnCheckedChangeListener { _, _ ->
            updateAgainstIndex()
        }
        findViewById<CheckBox>(R.id.cbAgainstMonth).setOnCheckedChangeListener { _, _ ->
            updateAgainstIndex()
        }
        findViewById<CheckBox>(R.id.cbAgainstDay).setOnCheckedChangeListener { _, _ ->
            updateAgainstIndex()
        }
        findViewById<CheckBox>(R.id.cbAgainstHour).setOnCheckedChangeListener { _, _ ->
            updateAgainstIndex()
        }
        findViewById<CheckBox>(R.id.cbAgainstLuck).setOnCheckedChangeListener { _, _ ->
            updateAgainstIndex()
        }

        findViewById<CheckBox>(R.id.cbSiZhuYear).setOnCheckedChangeListener { _, _ ->
            updateSiZhuIndex()
        }
        findViewById<CheckBox>(R.id.cbSiZhuMonth).setOnCheckedChangeListener { _, _ ->
            updateSiZhuIndex()
        }
        findViewById<CheckBox>(R.id.cbSiZhuDay).setOnCheckedChangeListener { _, _ ->
            updateSiZhuIndex()
        }
        findViewById<CheckBox>(R.id.cbSiZhuHour).setOnCheckedChangeListener { _, _ ->
            updateSiZhuIndex()
        }
    }

    /**
     * Rebuilds userSiZhuIndex from the sit boxes in fixed year-to-hour order, so the output is
     * always ascending. Checking hour and then year gives "1,4", and no checked box gives an empty
     * string, which the Done button rejects.
     */
    fun updateSitIndex() {
        val siiZhuIndexList = mutableListOf<String>()
        if (findViewById<CheckBox>(R.id.cbSitYear).isChecked) {
            siiZhuIndexList.add("1")
        }
        if (findViewById<CheckBox>(R.id.cbSitMonth).isChecked) {
            siiZhuIndexList.add("2")
        }
        if (findViewById<CheckBox>(R.id.cbSitDay).isChecked) {
            siiZhuIndexList.add("3")
        }
        if (findViewById<CheckBox>(R.id.cbSitHour).isChecked) {
            siiZhuIndexList.add("4")
        }
        currentModel?.userSiZhuIndex = siiZhuIndexList.joinToString(",")
    }
    /**
     * Same scheme for userToPosition, with the luck box adding 5, e.g. day and luck checked give
     * "3,5".
     */
    fun updateAgainstIndex() {
        val siZhuIndexList = mutableListOf<String>()
        if (findViewById<CheckBox>(R.id.cbAgainstYear).isChecked) {
            siZhuIndexList.add("1")
        }
        if (findViewById<CheckBox>(R.id.cbAgainstMonth).isChecked) {
            siZhuIndexList.add("2")
        }
        if (findViewById<CheckBox>(R.id.cbAgainstDay).isChecked) {
            siZhuIndexList.add("3")
        }
        if (findViewById<CheckBox>(R.id.cbAgainstHour).isChecked) {
            siZhuIndexList.add("4")
        }
        if (findViewById<CheckBox>(R.id.cbAgainstLuck).isChecked) {
            siZhuIndexList.add("5")
        }
        currentModel?.userToPosition = siZhuIndexList.joinToString(",")
    }

    /**
     * Four-box mode writes the same userSiZhuIndex field as the sit group, since only one of the
     * two groups is visible for a given rule.
     */
    fun updateSiZhuIndex() {
        val siZhuIndexList = mutableListOf<String>()
        if (findViewById<CheckBox>(R.id.cbSiZhuYear).isChecked) {
            siZhuIndexList.add("1")
        }
        if (findViewById<CheckBox>(R.id.cbSiZhuMonth).isChecked) {
            siZhuIndexList.add("2")
        }
        if (findViewById<CheckBox>(R.id.cbSiZhuDay).isChecked) {
            siZhuIndexList.add("3")
        }
        if (findViewById<CheckBox>(R.id.cbSiZhuHour).isChecked) {
            siZhuIndexList.add("4")
        }
        currentModel?.userSiZhuIndex = siZhuIndexList.joinToString(",")
    }

    companion object {
        /**
         * Logged-out users are sent to the login screen instead. The model travels under
         * key_model, which init reads back.
         */
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(context, SetShenShaLocationActivity::class.java, arrayOf("key_model" to model))
            } else {
                LoginIndexActivity.start(context, false)
            }

        }
    }

    /**
     * Sends both index strings as one form post. RxLife delivers the result on the main thread and
     * ties the subscription to this activity's lifecycle. The screen closes only on success; on
     * failure it stays open with the edited model kept in currentModel, so pressing Done again
     * resends the same values.
     */
    fun updateSettingRemote() {
        val params = RxHttp.postForm("api/paiPan/updateUserSetingShenSha")
        params.add("userId", UserManager.getInstance().userId)
        params.add("setingShenShaId", currentModel?.id)
        params.add("updateValueKey", "userToPosition")
        params.add("userRuleValue", currentModel?.userSiZhuIndex)
        params.add("userRuleValue2", currentModel?.userToPosition)
        params.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain<CommonNetResp>(this))
            .subscribe({
                dismissTip()
                finish()
            }, {
                dismissTip()
                Toast.makeText(this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show()
            })
    }
}
