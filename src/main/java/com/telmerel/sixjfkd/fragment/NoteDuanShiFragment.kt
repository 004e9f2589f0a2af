/*
 * Shows and edits four judgement notes and a free-text summary for one stored case, and saves them
 * to the server. initKotlinWidget attaches the listeners, then parses a CSBasicModel from a JSON
 * string in shared preferences on the IO dispatcher and fills the views on the main thread. Each
 * of the four note views opens a DuanShiSelectDialog anchored under it, and the chosen label is
 * written only to that view. The save button sends all five view values when any differs from
 * mModel. After a 200 response it updates the summary itself and posts a TAG_REFRESH_DUAN_SHI_NOTE
 * event, and onEvent copies that event's four values into mModel.baZiOpinion and the views.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.ui.nav.BaseAdFragment
import app.core.util.UserManager
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import app.core.util.KeyboardUtil
import com.doris.media.picker.widget.LoadingView
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.DuanShiSelectDialog
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import rxhttp.wrapper.param.RxHttp
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class NoteDuanShiFragment : BaseAdFragment() {

    /**
     * Assigned only after a non-null parse in initKotlinWidget and read by every handler below;
     * reading it before that throws, so setUserVisible and the save handler check
     * ::mModel.isInitialized first.
     */
    private lateinit var mModel: CSBasicModel

    companion object {
        /**
         * Ten choices for the tv_sw picker; the view's current text is passed along as the current
         * selection.
         */
        val strengthLabels = listOf("身旺", "偏旺", "平和", "偏弱", "身弱","从强","从弱","假从强","假从弱","未知")
        /**
         * Twenty choices for the tv_gj picker.
         */
        val patternLabels = listOf(
            "建禄格",
            "劫财格",
            "食神格",
            "伤官格",
            "正财格",
            "偏财格",
            "正印格",
            "偏印格",
            "正官格",
            "七杀格",
            "曲直格",
            "炎上格",
            "\u7a3c\u6a2f\u683c",
            "从革格",
            "润下格",
            "从儿格",
            "从财格",
            "从杀格",
            "从强格",
            "从弱格"
        )
        /**
         * Shared by both the tv_xi and tv_ji pickers, so the two notes choose from the same five
         * entries.
         */
        val fiveElements = listOf("金", "木", "水", "火", "土")
    }

    override fun getLayoutId(): Int = 2131493098

    override fun initKotlinWidget() {
        // Runs before the asynchronous load, so click handlers exist while mModel may still be
        // unset; each lookup is null-safe, so nothing is attached if the view does not exist yet.
        initListener()
        // Reading preferences and parsing JSON happen off the main thread; all view access is
        // moved back to Main through withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            val jsonStr =
                SharedPrefsHelper(mContext, "sp_name_cs_detail_data").getString("key_composing_stick_model", "")
            // Gson returns null for an empty input, so a missing preference value (default "")
            // ends in the null branch below.
            val csBasicModel = Gson().fromJson(jsonStr, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                // With no stored case, mModel stays uninitialized and only the tip is shown.
                if (csBasicModel == null) {
                    showTip("暂无数据")
                    return@withContext
                }
                mModel = csBasicModel
                // An unsaved case still gets its fields filled; the tip is informational and
                // nothing is disabled here.
                if (!mModel.isSaveCase()) showTip("未保存的案例不支持此功能")
                // The view can be gone by the time the IO work finishes, so every lookup is
                // null-safe.
                view?.findViewById<TextView>(R.id.tv_sw)?.let {
                    it.text = mModel.baZiOpinion.noteWangSuai
                }
                view?.findViewById<TextView>(R.id.tv_gj)?.let {
                    it.text = mModel.baZiOpinion.noteGeJu
                }
                view?.findViewById<TextView>(R.id.tv_xi)?.let {
                    it.text = mModel.baZiOpinion.noteXi
                }
                view?.findViewById<TextView>(R.id.tv_ji)?.let {
                    it.text = mModel.baZiOpinion.noteJi
                }
                // The summary comes from baZiUserCase while the four notes come from baZiOpinion;
                // the save handler compares against these same fields.
                view?.findViewById<EditText>(R.id.et_extra)?.let {
                    it.setText(mModel.baZiUserCase.noteSummary)
                }
            }
        }
    }

    /**
     * On hide, drops focus and the keyboard; on show, copies the four model notes back into the
     * views, which discards any picker choice that was not saved, while the summary field is left
     * as typed.
     */
    override fun setUserVisible(isVisible: Boolean) {
        if (!isVisible) {
            clearFocusAndHideKeyboard()
        }else{
            // The view is not inflated or the case is not loaded yet, so there is nothing to refresh.
            if (view?.findViewById<TextView>(R.id.tv_sw)==null || !::mModel.isInitialized){
                return
            }
            view?.findViewById<TextView>(R.id.tv_sw)?.let {
                it.text = mModel.baZiOpinion.noteWangSuai
            }
            view?.findViewById<TextView>(R.id.tv_gj)?.let {
                it.text = mModel.baZiOpinion.noteGeJu
            }
            view?.findViewById<TextView>(R.id.tv_xi)?.let {
                it.text = mModel.baZiOpinion.noteXi
            }
            view?.findViewById<TextView>(R.id.tv_ji)?.let {
                it.text = mModel.baZiOpinion.noteJi
            }
        }
    }

    /**
     * Delegates to the LoadingView in the layout and does nothing when the view or that widget is
     * absent.
     */
    private fun showTip(text: String) {
        view?.findViewById<LoadingView>(R.id.loadingView)?.let {
            it.showTip(text)
        }
    }


    /**
     * MAIN_ORDERED runs the handler on the main thread but always queues it, so an event posted
     * from the save callback is handled after that callback returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_REFRESH_DUAN_SHI_NOTE -> {
                // Only a HashMap payload is accepted. Keys 0 to 3 map to the four notes and any
                // other key is ignored; a null value becomes "". Example: {0 to "偏旺", 2 to "金"}
                // updates noteWangSuai and noteXi with their views and leaves the rest alone.
                if (event.getObject1() != null && event.getObject1() is HashMap<*, *>) {
                    // Generic types are not checked at runtime; the keys are taken as Int, the way
                    // the save handler builds the map.
                    val resultMap = event.getObject1() as HashMap<Int, String>
                    if (resultMap.keys.isEmpty()) {
                        return
                    }
                    for (key in resultMap.keys) {
                        val value = resultMap[key] ?: ""
                        when (key) {
                            0 -> {
                                mModel.baZiOpinion.noteWangSuai = value
                                view?.findViewById<TextView>(R.id.tv_sw)?.text = mModel.baZiOpinion.noteWangSuai
                            }

                            1 -> {
                                mModel.baZiOpinion.noteGeJu = value
                                view?.findViewById<TextView>(R.id.tv_gj)?.text = mModel.baZiOpinion.noteGeJu
                            }

                            2 -> {
                                mModel.baZiOpinion.noteXi = value
                                view?.findViewById<TextView>(R.id.tv_xi)?.text = mModel.baZiOpinion.noteXi
                            }

                            3 -> {
                                mModel.baZiOpinion.noteJi = value
                                view?.findViewById<TextView>(R.id.tv_ji)?.text = mModel.baZiOpinion.noteJi
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early when the summary field is not in the layout; focus is cleared first, and the
     * keyboard is hidden only when KeyboardUtil reports it open.
     */
    private fun clearFocusAndHideKeyboard() {
        val etExtra = view?.findViewById<EditText>(R.id.et_extra) ?: return
        if (etExtra.hasFocus()) {
            etExtra.clearFocus()
        }
        if (KeyboardUtil.isKeyboardOpen(mActivity)) {
            KeyboardUtil.hideKeyboard(etExtra)
        }
    }

    private fun initListener() {
        // When the keyboard closes while the summary field holds focus, focus is cleared so the
        // field stops looking active; the listener returns false on every path.
        KeyboardUtil.addKeyboardListener(mActivity) { isOpen, keyboardHeightPx ->
            if (view?.findViewById<EditText>(R.id.et_extra) == null) {
                return@addKeyboardListener false
            }
            // 键盘关闭时（isOpen = false），清除焦点
            if (!isOpen && view?.findViewById<EditText>(R.id.et_extra)?.hasFocus() == true) {
                view?.findViewById<EditText>(R.id.et_extra)?.clearFocus()
            }
            false
        }

        view?.findViewById<TextView>(R.id.tv_sw)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Per-view debounce: a click within 400 ms of the last accepted click on the
                    // same view is dropped unless the view is Checkable. Dropped clicks do not
                    // update the stored time, so after a click at t=1000, t=1300 is dropped and
                    // t=1401 is accepted.
                    if ((currentTimeMillis - ClickUtils.getLastClickTime(it) <= 400L) && it !is Checkable) {
                        return
                    }
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    val targetView = it as TextView
                    // Closes the keyboard before the popup opens so the summary field is not still
                    // being edited while a label is picked.
                    clearFocusAndHideKeyboard()
                    val builder = XPopup.Builder(mActivity)
                    // The popup matches the anchor's width and sits at the view with zero offsets,
                    // no shadow background and the dark theme.
                    builder.popupWidth(targetView.width)
                    builder.offsetX(0)
                    builder.atView(it)
                    builder.offsetY(0)
                    builder.hasShadowBg(false)
                    builder.borderRadius(resources.getDimensionPixelSize(2131165652))
                    builder.isDarkTheme(true)
                    // Inside the callback, it is the chosen label, not the clicked view. The
                    // choice only changes the TextView text; mModel changes only through onEvent
                    // after a successful save.
                    val popupView = DuanShiSelectDialog(
                        mActivity,
                        strengthLabels,
                        requireView().findViewById<TextView>(R.id.tv_sw).text.toString()
                    ) {
                        requireView().findViewById<TextView>(R.id.tv_sw).text = it
                    }
                    // asCustom applies the builder's settings to the popup, which must happen
                    // before show.
                    builder.asCustom(popupView)
                    popupView.show()
                }
            })
        }
        // Same popup flow as tv_sw, offering patternLabels.
        view?.findViewById<TextView>(R.id.tv_gj)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if ((currentTimeMillis - ClickUtils.getLastClickTime(it) <= 400L) && it !is Checkable) {
                        return
                    }
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    val targetView = it as TextView
                    clearFocusAndHideKeyboard()
                    val builder = XPopup.Builder(mActivity)
                    builder.popupWidth(targetView.width)
                    builder.offsetX(0)
                    builder.atView(it)
                    builder.offsetY(0)
                    builder.hasShadowBg(false)
                    builder.borderRadius(resources.getDimensionPixelSize(2131165652))
                    builder.isDarkTheme(true)
                    val popupView = DuanShiSelectDialog(
                        mActivity,
                        patternLabels,
                        requireView().findViewById<TextView>(R.id.tv_gj).text.toString()
                    ) {
                        requireView().findViewById<TextView>(R.id.tv_gj).text = it
                    }
                    builder.asCustom(popupView)
                    popupView.show()
                }
            })
        }
        // Same popup flow, offering fiveElements.
        view?.findViewById<TextView>(R.id.tv_xi)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if ((currentTimeMillis - ClickUtils.getLastClickTime(it) <= 400L) && it !is Checkable) {
                        return
                    }
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    val targetView = it as TextView
                    clearFocusAndHideKeyboard()
                    val builder = XPopup.Builder(mActivity)
                    builder.popupWidth(targetView.width)
                    builder.offsetX(0)
                    builder.atView(it)
                    builder.offsetY(0)
                    builder.hasShadowBg(false)
                    builder.borderRadius(resources.getDimensionPixelSize(2131165652))
                    builder.isDarkTheme(true)
                    val popupView = DuanShiSelectDialog(
                        mActivity,
                        fiveElements,
                        requireView().findViewById<TextView>(R.id.tv_xi).text.toString()
                    ) {
                        requireView().findViewById<TextView>(R.id.tv_xi).text = it
                    }
                    builder.asCustom(popupView)
                    popupView.show()
                }
            })
        }
        // Same popup flow as tv_xi and the same fiveElements list.
        view?.findViewById<TextView>(R.id.tv_ji)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if ((currentTimeMillis - ClickUtils.getLastClickTime(it) <= 400L) && it !is Checkable) {
                        return
                    }
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    val targetView = it as TextView
                    clearFocusAndHideKeyboard()
                    val builder = XPopup.Builder(mActivity)
                    builder.popupWidth(targetView.width)
                    builder.offsetX(0)
                    builder.atView(it)
                    builder.offsetY(0)
                    builder.hasShadowBg(false)
                    builder.borderRadius(resources.getDimensionPixelSize(2131165652))
                    builder.isDarkTheme(true)
                    val popupView =
                        DuanShiSelectDialog(
                            mActivity,
                            fiveElements,
                            requireView().findViewById<TextView>(R.id.tv_ji).text.toString()
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_ji).text = it
                        }
                    builder.asCustom(popupView)
                    popupView.show()
                }
            })
        }
        // Saves only when something changed, then brings the model in line with the saved values.
        view?.findViewById<QMUIAlphaTextView>(R.id.btn_save)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if ((currentTimeMillis - ClickUtils.getLastClickTime(it) <= 400L) && it !is Checkable) {
                        return
                    }
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    val targetView = it as QMUIAlphaTextView
                    clearFocusAndHideKeyboard()

                    // Without a loaded case there is no caseId to send, so the handler stops here.
                    if (!::mModel.isInitialized) {
                        showInfoTip(targetView, "暂无数据")
                        return
                    }
                    // The nested checks stop at the first difference. Example: an unchanged tv_sw
                    // and a changed tv_gj skip straight to the request; the no-change tip appears
                    // only when all five values match the model.
                    val wangSuai = requireView().findViewById<TextView>(R.id.tv_sw).text.toString()
                    if (wangSuai == mModel.baZiOpinion.noteWangSuai) {
                        val geJu = requireView().findViewById<TextView>(R.id.tv_gj).text.toString()
                        if (geJu == mModel.baZiOpinion.noteGeJu) {
                            val xi = requireView().findViewById<TextView>(R.id.tv_xi).text.toString()
                            if (xi == mModel.baZiOpinion.noteXi) {
                                val ji = requireView().findViewById<TextView>(R.id.tv_ji).text.toString()
                                if (ji == mModel.baZiOpinion.noteJi) {
                                    val extra =
                                        requireView().findViewById<EditText>(R.id.et_extra).text.toString()
                                    if (extra == mModel.baZiUserCase.noteSummary) {
                                        showInfoTip(targetView, "暂无修改，无需保存")
                                        return
                                    }
                                }
                            }
                        }
                    }

                    // The loading indicator is hidden in both the success and the error callback.
                    showLoading("保存中...")
                    // All values are read from the views when the request is built, and caseId
                    // comes from the loaded case.
                    RxHttp.postForm("api/baZi/saveCaseNote").apply {
                        add("appid", "YOUR_APP_ID")
                        add("userId", UserManager.getInstance().userId)
                        add("caseId", mModel.baZiUserCase.id)
                        add("noteShuaiwang", requireView().findViewById<TextView>(R.id.tv_sw).text.toString())
                        add("noteGeju", requireView().findViewById<TextView>(R.id.tv_gj).text.toString())
                        add("noteXi", requireView().findViewById<TextView>(R.id.tv_xi).text.toString())
                        add("noteJi", requireView().findViewById<TextView>(R.id.tv_ji).text.toString())
                        add("noteSummary", requireView().findViewById<EditText>(R.id.et_extra).text.toString())
                    }.asClass(CSBasicResp::class.java).to(RxLife.toMain(this@NoteDuanShiFragment))
                        .subscribe(
                            {
                                hideLoading()
                                // Success is judged by the code field in the response body, not by
                                // transport success alone.
                                if (it.code == 200) {
                                    showSuccessTip(
                                        view?.findViewById(R.id.btn_save),
                                        "保存成功"
                                    )
                                    // The summary is written to the model directly; the four notes
                                    // reach mModel only through the event posted below.
                                    mModel.baZiUserCase.noteSummary = requireView().findViewById<EditText>(R.id.et_extra).text.toString()
                                    // The keys 0 to 3 match the branches in onEvent, which writes
                                    // these values to noteWangSuai, noteGeJu, noteXi and noteJi.
                                    val resultMap = HashMap<Int, String>()
                                    resultMap[0] = requireView().findViewById<TextView>(R.id.tv_sw).text.toString()
                                    resultMap[1] = requireView().findViewById<TextView>(R.id.tv_gj).text.toString()
                                    resultMap[2] = requireView().findViewById<TextView>(R.id.tv_xi).text.toString()
                                    resultMap[3] = requireView().findViewById<TextView>(R.id.tv_ji).text.toString()

                                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_REFRESH_DUAN_SHI_NOTE,resultMap))
                                } else {
                                    // The server message is appended after a colon when present;
                                    // otherwise the tip ends with an exclamation mark.
                                    showErrorTip(
                                        view?.findViewById(R.id.btn_save),
                                        "保存失败" + if (it.msg.isNullOrEmpty()) "！" else "：${it.msg}"
                                    )
                                }
                            },
                            {
                                // On a request or parse error the model is left untouched, so the
                                // same edits can be saved again.
                                hideLoading()
                                showErrorTip(
                                    view?.findViewById(R.id.btn_save),
                                    "保存失败"
                                )
                            }
                        )
                }
            })
        }
    }
}
