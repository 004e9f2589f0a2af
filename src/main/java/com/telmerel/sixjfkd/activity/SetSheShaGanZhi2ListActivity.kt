/*
 * Lets a logged-in user view and edit the SetShenShaGanZhiModel list of one
 * RulesSwitchShenShaModel received through the "key_model" intent extra. init reads the model,
 * then initRecyclerView fills the adapter from it, so the model must be stored first. The edit
 * button toggles the delete buttons, and the add text opens SetShenShaGanZhiOptionDialog, whose
 * result replaces the whole list. After each delete or replace, the model takes its list from the
 * adapter, is posted on EventBus under TAG_SET_SHEN_SHA_GAN_ZHI, and requestUpload sends the
 * adapter data to the server as JSON.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.ShenShaGanZhiAdapter
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.SetShenShaGanZhiOptionDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_set_shensha_ganzhi_list_2.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SetSheShaGanZhi2ListActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_set_shensha_ganzhi_list_2
    }

    private lateinit var mAdapterShenSha: ShenShaGanZhiAdapter

    /**
     * Builds the list view and wires delete clicks; it reads shenShaModel, so it is only called
     * after init has stored the model.
     */
    private fun initRecyclerView() {
        this.mAdapterShenSha = ShenShaGanZhiAdapter()
        rvGanZhi.layoutManager = LinearLayoutManager(mContext)
        rvGanZhi.addItemDecoration(ListItemDecoration(mContext))
        rvGanZhi.adapter = mAdapterShenSha
        // Registering btn_delete is what lets the child click listener below receive taps on it.
        mAdapterShenSha.addChildClickViewIds(R.id.btn_delete)
        mAdapterShenSha.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_delete -> {
                    mAdapterShenSha.removeAt(position)
                    // After the removal the model's list is taken from the adapter's data, so the
                    // model posted on EventBus matches what is on screen.
                    shenShaModel?.userResultDataList =
                        mAdapterShenSha.data as ArrayList<RulesSwitchShenShaModel.SetShenShaGanZhiModel>
                    EventBus.getDefault()
                        .post(EventBusBean(EventTagConfig.TAG_SET_SHEN_SHA_GAN_ZHI, shenShaModel))

                    // Every delete is saved at once, sending the list that remains.
                    requestUpload()
                }
            }
        }
        mAdapterShenSha.setList(this.shenShaModel?.userResultDataList)
    }

    /**
     * Set once in init from the intent; the EventBus posts and the upload read it.
     */
    private var shenShaModel: RulesSwitchShenShaModel? = null

    override fun init() {
        topBar.setTitle("神煞设置")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 400 ms have passed since the last accepted one, or
            // if the view is Checkable. For example, clicks at 1000 and 1300 ms give a gap of 300,
            // so the second is ignored and the stamp stays at 1000. A click at 1500 gives 500 and
            // passes.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        val modelData = this.intent?.getSerializableExtra("key_model")
        // Without a RulesSwitchShenShaModel the screen shows a toast and closes, and the return
        // keeps the rest of init from running.
        if (modelData == null || modelData !is RulesSwitchShenShaModel) {
            Toast.makeText(this, "未获取到神煞干支设置数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val model = modelData
        this.shenShaModel = model
        topBar.setTitle(model.shenShaName)

        this.initRecyclerView()

        val editButton = topBar.addRightTextButton("编辑", R.id.editRightButton)
        editButton.setTextColor(android.graphics.Color.WHITE)
        editButton.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(editButton) > 400L || editButton is Checkable) {
                ClickUtils.setLastClickTime(editButton, currentTimeMillis)
                // The selected state is flipped on each accepted click and decides whether the
                // adapter shows its delete buttons.
                editButton.isSelected = !editButton.isSelected
                if (editButton.isSelected) {
                    mAdapterShenSha.setShowDelete(true)
                } else {
                    mAdapterShenSha.setShowDelete(false)
                }
            }
        }

        this.tvAddGanZhi.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvAddGanZhi) > 400L || tvAddGanZhi is Checkable) {
                ClickUtils.setLastClickTime(tvAddGanZhi, currentTimeMillis)
                // The dialog is seeded with the model's current list text, or an empty string when
                // there is no model.
                SetShenShaGanZhiOptionDialog(mContext, 3, this.shenShaModel?.getUserResultDataListText() ?: "",
                    object : SetShenShaGanZhiOptionDialog.TipListener {
                        override fun doRightEvent(
                            dialog: SetShenShaGanZhiOptionDialog,
                            selectedValues: String,
                            splitChar: String
                        ) {
                            // Each piece of the selection, split on splitChar, becomes one entry
                            // holding it in value2. For example, "a,b" with "," gives two entries
                            // with value2 "a" and "b".
                            val list = selectedValues.split(splitChar)
                                .mapTo(ArrayList<RulesSwitchShenShaModel.SetShenShaGanZhiModel>()) {
                                    RulesSwitchShenShaModel.SetShenShaGanZhiModel(value2 = it)
                                }

                            // The dialog result replaces the whole list rather than adding to it.
                            shenShaModel?.userResultDataList = list
                            mAdapterShenSha.setList(list)
                            EventBus.getDefault()
                                .post(EventBusBean(EventTagConfig.TAG_SET_SHEN_SHA_GAN_ZHI, shenShaModel))
                            requestUpload()

                        }

                    }).show()
            }
        }
    }

    /**
     * Serializes the adapter's data, not the model, and sends it with the user id and the model
     * id. Success and error both only call dismissTip, so the response body is not examined.
     */
    private fun requestUpload() {
        val resultDataList = this.mAdapterShenSha.data
        val userResultDataListText = Gson().toJson(resultDataList)
        Log.d("testXX", "updateUserSettingShenSha: ${userResultDataListText}")

        val request = RxHttp.postForm("api/paiPan/updateUserSetingShenSha")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("setingShenShaId", this.shenShaModel?.id)
        request.add("updateValueKey", "userResultData")
        request.add("userRuleValue", userResultDataListText)
        request.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain<CommonNetResp>(this))
            .subscribe({ resp ->
                dismissTip()

            }, {
                dismissTip()
            })

    }

    companion object {
        /**
         * Logged-in users get this screen with the model under "key_model". Anyone else is sent to
         * the login screen instead, and this screen is not opened.
         */
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            if (UserManager.getInstance().isLogin) {
                AnkoInternals.internalStartActivity(
                    context, SetSheShaGanZhi2ListActivity::class.java,
                    arrayOf("key_model" to model)
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
