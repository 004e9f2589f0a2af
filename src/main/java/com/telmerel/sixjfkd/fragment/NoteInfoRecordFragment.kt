/*
 * Lets the user view and edit five detail fields of a stored case and posts the edits to the
 * server. initKotlinWidget registers the listeners, then reads a JSON case model from shared
 * preferences off the main thread and fills the fields from it on the main thread. The marriage
 * field is picked from a fixed two-option popup instead of being typed. Saving compares the fields
 * with mModel and sends a form request only when something differs; on success the sent values are
 * copied back into mModel. Input focus is cleared when the keyboard closes, before the popup or a
 * save, and when the fragment is hidden.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import app.core.util.KeyboardUtil
import com.doris.media.picker.widget.LoadingView
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.DuanShiSelectDialog
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.CSBasicResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp

class NoteInfoRecordFragment : BaseFragment() {
    override fun getLayoutId(): Int = 2131493099

    override fun initKotlinWidget() {
        // Listeners are registered before the model loads, so an early tap on save reaches the
        // isInitialized guard in the save handler and does nothing.
        initListener()
        lifecycleScope.launch(Dispatchers.IO) {
            val composingStickDataName = "sp_name_cs_detail_data"
            val s = SharedPrefsHelper(
                mContext,
                composingStickDataName
            ).getString("key_composing_stick_model", "")
            // With the default empty string, Gson returns null rather than throwing, so a missing
            // preference ends up in the null branch below.
            val model = Gson().fromJson(s, CSBasicModel::class.java)
            // View lookups and tips must run on the main thread, so the parsed model is handed
            // over here.
            withContext(Dispatchers.Main) {
                if (model == null) {
                    showTip("暂无数据")
                    return@withContext
                }
                mModel = model

                // This only shows a tip; the fields are still filled and saving stays enabled.
                if (!mModel.isSaveCase()) {
                    showTip("未保存的案例不支持此功能")
                }

                // view?. skips the fill without error if the fragment's view was destroyed while
                // the preference was being read.
                view?.findViewById<EditText>(R.id.et_job)?.setText(mModel.baZiUserCase.career)
                view?.findViewById<EditText>(R.id.et_edu)
                    ?.setText(mModel.baZiUserCase.qualification)
                view?.findViewById<EditText>(R.id.et_rich)
                    ?.setText(mModel.baZiUserCase.wealth)
                view?.findViewById<TextView>(R.id.tv_marry)
                    ?.setText(mModel.baZiUserCase.marriage)
                view?.findViewById<EditText>(R.id.et_extra)
                    ?.setText(mModel.baZiUserCase.otherInformation)
            }
        }
    }

    fun initListener() {

        // 监听软键盘是否显示
        KeyboardUtil.addKeyboardListener(
            mActivity
        ) { showing, keyboardHeight ->
            if (view?.findViewById<EditText>(R.id.et_job) == null) {
                return@addKeyboardListener false
            }
            // Only the four EditTexts are cleared when the keyboard hides; tv_marry is a TextView
            // and is not included.
            if (!showing) {
                val jobEt = requireView().findViewById<EditText>(R.id.et_job)
                if (jobEt.hasFocus()) {
                    jobEt.clearFocus()
                }
                val eduEt = requireView().findViewById<EditText>(R.id.et_edu)
                if (eduEt.hasFocus()) {
                    eduEt.clearFocus()
                }
                val richEt = requireView().findViewById<EditText>(R.id.et_rich)
                if (richEt.hasFocus()) {
                    richEt.clearFocus()
                }
                val extraEt = requireView().findViewById<EditText>(R.id.et_extra)
                if (extraEt.hasFocus()) {
                    extraEt.clearFocus()
                }
            }
            return@addKeyboardListener false
        }

        val tvMarry = view?.findViewById<TextView>(R.id.tv_marry)
        tvMarry?.setOnClickListener(View.OnClickListener { view: View ->
            val curClickTime = System.currentTimeMillis()
            // A 400 ms debounce on each view, which Checkable views bypass. For example, clicks at
            // 1000 ms and 1300 ms differ by 300, so the second is ignored; a click at 1401 ms
            // would pass.
            if (curClickTime - ClickUtils.getLastClickTime(view) > 400 || view is Checkable
            ) {
                ClickUtils.setLastClickTime(view, curClickTime)
                // Clears focus and hides the keyboard first, so it does not cover the popup that
                // is anchored to the field.
                clearInputFocus()
                val activity = mActivity
                val marryTv = requireView().findViewById<TextView>(R.id.tv_marry)
                // The popup is attached to tv_marry and matches its width with no offset. The
                // current text is passed in, and the picked option replaces the field text.
                XPopup.Builder(activity)
                    .popupWidth(marryTv.width)
                    .offsetX(0)
                    .atView(marryTv)
                    .offsetY(0)
                    .hasShadowBg(false)
                    .borderRadius(resources.getDimensionPixelSize(2131165652))
                    .isDarkTheme(true)
                    .asCustom(
                        DuanShiSelectDialog(
                            activity, marryOptions, marryTv.text.toString(), {
                                requireView().findViewById<TextView>(R.id.tv_marry).text = it
                            })
                    )
                    .show()
            }
        })

        view?.findViewById<QMUIAlphaTextView>(R.id.btn_save)
            ?.setOnClickListener(View.OnClickListener { view: View ->
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - ClickUtils.getLastClickTime(view) > 400 || view is Checkable
                ) {
                    ClickUtils.setLastClickTime(view, curClickTime)
                    // mModel is set only after a successful load, so without this check the case
                    // id and the field comparisons would read an unassigned property.
                    if (!::mModel.isInitialized) {
                        return@OnClickListener
                    }

                    // Focus is cleared before the fields are read and the keyboard is hidden
                    // before the tip or loading view appears.
                    clearInputFocus()

                    // jobStr is kept because the success callback writes it into mModel instead of
                    // reading the view again.
                    val jobStr = requireView().findViewById<EditText>(R.id.et_job).text.toString()
                    // Saving is skipped only when all five fields still equal the loaded values;
                    // one difference is enough to send every field. mModel is updated after a
                    // successful save, so the comparison is against the last saved data.
                    if (jobStr == mModel.baZiUserCase.career) {
                        val eduStr = requireView().findViewById<EditText>(R.id.et_edu).text.toString()
                        if (eduStr == mModel.baZiUserCase.qualification) {
                            val richStr = requireView().findViewById<EditText>(R.id.et_rich).text.toString()
                            if (richStr == mModel.baZiUserCase.wealth) {
                                val marryStr = requireView().findViewById<TextView>(R.id.tv_marry).text.toString()
                                if (marryStr == mModel.baZiUserCase.marriage) {
                                    val extraStr =
                                        requireView().findViewById<EditText>(R.id.et_extra).text.toString()
                                    if (extraStr == mModel.baZiUserCase.otherInformation) {
                                        showInfoTip(
                                            requireView().findViewById(R.id.btn_save),
                                            "暂无修改，无需保存"
                                        )
                                        return@OnClickListener
                                    }
                                }
                            }
                        }
                    }

                    // These captured values are what mModel receives on success. The request below
                    // reads the same views again in the same click, so the values match what is
                    // sent.
                    val sentEdu = requireView().findViewById<EditText>(R.id.et_edu).text.toString()
                    val sentRich = requireView().findViewById<EditText>(R.id.et_rich).text.toString()
                    val sentMarry = requireView().findViewById<TextView>(R.id.tv_marry).text.toString()
                    val sentExtra = requireView().findViewById<EditText>(R.id.et_extra).text.toString()
                    showLoading("保存中...")
                    // The form sends the user id, the case id and all five fields. RxLife.toMain
                    // delivers the result on the main thread, tied to this fragment.
                    RxHttp.postForm("api/baZi/saveCaseInformation")
                        .add("appid", "YOUR_APP_ID")
                        .add("userId", UserManager.getInstance().getUserId())
                        .add("caseId", mModel.baZiUserCase.id)
                        .add(
                            "career",
                            requireView().findViewById<EditText>(R.id.et_job).text.toString()
                        )
                        .add(
                            "qualification",
                            requireView().findViewById<EditText>(R.id.et_edu).text.toString()
                        )
                        .add(
                            "wealth",
                            requireView().findViewById<EditText>(R.id.et_rich).text.toString()
                        )
                        .add(
                            "marriage",
                            requireView().findViewById<TextView>(R.id.tv_marry).text.toString()
                        )
                        .add(
                            "otherInformation",
                            requireView().findViewById<EditText>(R.id.et_extra).text.toString()
                        )
                        .asClass(CSBasicResp::class.java)
                        .to(RxLife.toMain(this@NoteInfoRecordFragment))
                        .subscribe(
                            { resp: CSBasicResp? ->
                                hideLoading()
                                // Only code 200 counts as success. Any other code leaves mModel
                                // unchanged, so clicking save again resends the same edits.
                                if (resp!!.code == 200) {
                                    // mModel is updated to the sent values, so the next no-change
                                    // check compares against what the server accepted.
                                    mModel.baZiUserCase.career = jobStr
                                    mModel.baZiUserCase.qualification = sentEdu
                                    mModel.baZiUserCase.wealth = sentRich
                                    mModel.baZiUserCase.marriage = sentMarry
                                    mModel.baZiUserCase.otherInformation = sentExtra
                                    showSuccessTip(
                                        requireView().findViewById(R.id.btn_save),
                                        "保存成功"
                                    )
                                } else {
                                    showErrorTip(
                                        requireView().findViewById(R.id.btn_save),
                                        "保存失败" + if (resp.msg.isNullOrEmpty()) "！" else "：" + resp.msg
                                    )
                                }
                            },
                            { t: Throwable? ->
                                hideLoading()
                                // A transport or parsing error shows the plain failure tip and
                                // leaves mModel untouched.
                                showErrorTip(
                                    requireView().findViewById(R.id.btn_save),
                                    "保存失败"
                                )
                            }
                        )
                }
            })
    }

    private fun clearInputFocus() {
        val jobEt = view?.findViewById<EditText>(R.id.et_job)
        // et_job acts as the check that the layout is present; if it is missing, nothing is
        // cleared or hidden.
        if (jobEt == null) {
            return
        }
        if (jobEt.hasFocus()) {
            jobEt.clearFocus()
        }
        val eduEt = requireView().findViewById<EditText>(R.id.et_edu)
        if (eduEt.hasFocus()) {
            eduEt.clearFocus()
        }
        val richEt = requireView().findViewById<EditText>(R.id.et_rich)
        if (richEt.hasFocus()) {
            richEt.clearFocus()
        }
        val extraEt = requireView().findViewById<EditText>(R.id.et_extra)
        if (extraEt.hasFocus()) {
            extraEt.clearFocus()
        }
        // 判断软键盘是否处于显示状态
        if (KeyboardUtil.isKeyboardShowing(mActivity)) {
            // The keyboard is hidden through eduEt as a view in the window, whichever field had
            // focus.
            KeyboardUtil.hideKeyboard(eduEt)
        }
    }

    /**
     * Assigned only after a non-null parse in initKotlinWidget; the save handler does nothing
     * until it is assigned.
     */
    private lateinit var mModel: CSBasicModel

    /**
     * These two values are the only options the marriage popup offers, and whichever one is chosen
     * is sent as the marriage field.
     */
    private val marryOptions: List<String> = mutableListOf(
        "未婚",
        "已婚"
    )


    override fun setUserVisible(visible: Boolean) {
        // Becoming hidden drops input focus and closes the keyboard; becoming visible does
        // nothing.
        if (!visible) {
            clearInputFocus()
        }
    }

    /**
    Show a tip.
     */
    fun showTip(msg: String?) {
        // Uses the LoadingView in the layout and does nothing once the view is gone.
        view?.findViewById<LoadingView>(R.id.loadingView)?.showTip(msg)
    }

}
