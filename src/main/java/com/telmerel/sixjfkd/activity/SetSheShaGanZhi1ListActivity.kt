/*
 * Shows and edits a list of per-item shen-sha settings taken from a RulesSwitchShenShaModel passed
 * in the launching intent. init reads the model, derives targetType from its rule-type text and
 * fills the list, or shows a toast and closes when no model arrives. Tapping an item's set button
 * opens an option dialog whose choice is written into that item's value2. The Done button asks for
 * confirmation, then posts an EventBus event with the model and uploads the whole list as JSON.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.RulesSwitchShenShaGanZhiAdapter
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.dialog.SetShenShaGanZhiOptionDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_set_shensha_list.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 设置神煞干支页面
 *
 */
@SuppressLint("SetTextI18n")
class SetSheShaGanZhi1ListActivity : AdActivity() {

    /**
     * Set only in init from the intent extra; its id names the setting on the server.
     */
    private var model : RulesSwitchShenShaModel? = null
    /** 1：干，2：支，3：干支 */
    private var targetType = -1

    /**
     * Created in initRecyclerView, which runs only once a model is present; the Done button and
     * set buttons appear only after that, so this field is filled before uploadUserSettings or
     * showOptionDialog use it.
     */
    private lateinit var mAdapterShenSha: RulesSwitchShenShaGanZhiAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_set_shensha_list
    }
    override fun init() {
        topBar.setTitle( "神煞设置")
        val backButton = topBar.addLeftBackImageButton()
        // 400 毫秒内的重复点击不处理
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click less than 400 ms after the last recorded one is ignored, unless the button
            // is Checkable.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // Uses let rather than ?.let, so a null intent and a missing or wrongly typed extra all
        // end in the else branch.
        intent?.getSerializableExtra(KEY_MODEL).let {
            if (it is RulesSwitchShenShaModel){
                //缓存模板
                model = it
                topBar.addRightTextButton("完成", R.id.qmui_qtop_bar_right).apply {
                    setTextColor(Color.WHITE)
                    setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                            ClickUtils.setLastClickTime(this, currentTimeMillis)
                            saveUserSettings()
                        }
                    }
                }

                val tmpTxt = model!!.getUserRuleTypeText()
                topBar.setTitle(tmpTxt)
                // Takes the text between the first and second "对"; for example "X对干支" yields "干支"
                // and targetType 3. Text without "对" or with another suffix leaves targetType at
                // -1.
                when(tmpTxt.split("对").getOrNull(1) ?: "") {
                    "干" -> targetType = 1
                    "支" -> targetType = 2
                    "干支" -> targetType = 3
                }

                initRecyclerView()
            } else {
                Toast.makeText(this, "未获取到神煞干支设置数据", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

    }

    /**
     * 点击右边
     */
    private val doRight = object : CommonTipsDialog.TipListener {
        // The event is posted before the upload starts, so listeners get the model whether or not
        // the save later succeeds.
        override fun doRightEvent(dialog: CommonTipsDialog) {
            //右
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SET_SHEN_SHA_GAN_ZHI, model))
            uploadUserSettings()
        }
    }

    private fun saveUserSettings() {
        CommonTipsDialog.showDialog(mContext, "修改提醒",
            getString(R.string.text_shen_sha_modify_tips), rightBtnBgColor = R.drawable.shape_tip_right,
            rightText = "确认修改", rightTextColor = R.color.tips_right_text, listener = doRight,
            leftBtnBgColor = R.drawable.shape_tip_left)
    }

    private fun uploadUserSettings(){
        val gson = Gson()
        // The adapter's current list, including value2 changes made through the option dialog,
        // becomes the JSON string sent as userRuleValue.
        val shenShaGanZhiSetData = gson.toJson(mAdapterShenSha.data)
        Log.d("testXX", "updateUserSettingShenSha1: $shenShaGanZhiSetData")

        // The form names the user, the setting by model id, and the key "userResultData" being
        // replaced. On success the screen closes; on failure it stays open with a toast so the
        // user can retry.
        RxHttp.postForm("api/paiPan/updateUserSetingShenSha")
            .add("userId", UserManager.getInstance().getUserId())
            .add("setingShenShaId", model?.id)
            .add("updateValueKey", "userResultData")
            .add("userRuleValue", shenShaGanZhiSetData)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain<CommonNetResp>(this))
            .subscribe({
                dismissTip()
                finish()
            }, {
                dismissTip()
                Toast.makeText(this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show()
            })
    }

    private fun initRecyclerView(){
        mAdapterShenSha = RulesSwitchShenShaGanZhiAdapter()

        rvShenSha.layoutManager = LinearLayoutManager(mContext)
        rvShenSha.addItemDecoration(ListItemDecoration(mContext))
        rvShenSha.adapter = mAdapterShenSha

        mAdapterShenSha.apply {
            addChildClickViewIds(R.id.tvSet)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.tvSet -> {
                        //点击设置
                        showOptionDialog(position)
                    }
                }
            }

            // A null list from the model shows as an empty list.
            setList(model?.userResultDataList ?: arrayListOf())
        }
    }

    private fun showOptionDialog(ePosition : Int) {
        // Editing is blocked when the title gave no known type.
        if (targetType <= 0) {
            Toast.makeText(this, "数据获取错误，无法修改", Toast.LENGTH_SHORT).show()
            return
        }
        val item : RulesSwitchShenShaModel.SetShenShaGanZhiModel = mAdapterShenSha.getItem(ePosition)
        val oCall = object : SetShenShaGanZhiOptionDialog.TipListener{
            override fun doRightEvent(
                dialog: SetShenShaGanZhiOptionDialog,
                selectedValues: String,
                splitChar: String
            ) {
                // The item is changed in place, and setData refreshes that row, so both the list
                // and a later upload carry the new value.
                item.value2 = selectedValues
                //更新当前列表
                mAdapterShenSha.setData(ePosition, item)
            }
        }

        // The dialog gets the type and the item's current value2; only selectedValues from its
        // callback is kept.
        SetShenShaGanZhiOptionDialog(mContext, targetType, item.value2, oCall).show()
    }

    companion object{
        private const val KEY_MODEL = "key_model"

        fun start(context: Context, model : RulesSwitchShenShaModel) {
            // Users who are not logged in go to the login screen instead, and the model is not
            // passed on.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<SetSheShaGanZhi1ListActivity>(KEY_MODEL to model)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
