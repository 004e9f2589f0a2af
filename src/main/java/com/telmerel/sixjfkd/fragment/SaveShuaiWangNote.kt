/*
 * Saves one text note for the fragment's current case when the object is invoked. It posts a form
 * with the user id, the case id and the text in the noteShuaiwang field, then handles the reply on
 * the main thread. Both the success path and the error path call loadData on the fragment first,
 * then write a status message into the tvShuaiWangValue view. Only a reply with code 200 also
 * broadcasts the saved text through EventBus.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.TextView
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * As a () -> Unit, an instance can be passed wherever a no-argument callback is expected, and each
 * call sends a new request with the same text.
 */
internal class SaveShuaiWangNote(
    private val fragment: CSSimpleInfoFragment,
    private val result: String
) : () -> Unit {

    override fun invoke() = saveNote()

    private fun saveNote() {
        CSSimpleInfoFragment.expand(fragment)

        val request = RxHttp.postForm("api/baZi/saveCaseRemark")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().userId)
        request.add("caseId", fragment.mModel.baZiUserCase.id)
        request.add("noteShuaiwang", result)
        // RxLife.toMain delivers both callbacks on the main thread and ties the subscription to
        // the fragment's lifecycle.
        request.asClass(CSBasicResp::class.java)
            .to(RxLife.toMain(fragment))
            .subscribe(
                { resp -> onSaveResult(fragment, result, resp) },
                { e -> onSaveError(fragment, e) }
            )
    }

    private fun onSaveResult(
        fragment: CSSimpleInfoFragment,
        result: String,
        resp: CSBasicResp
    ) {
        CSSimpleInfoFragment.loadData(fragment)
        // Only code 200 counts as success. For example, code 500 with msg "x" shows 修改失败：x, while
        // a null or empty msg shows 修改失败！.
        if (resp.code == 200) {
            CSSimpleInfoFragment.applyText(fragment, 
                fragment.requireView().findViewById<TextView>(R.id.tvShuaiWangValue),
                "修改成功"
            )
            // notify listeners of the updated note
            val dataMap = HashMap<Int, String>()
            // Key 0 tells listeners which note changed, and SaveXiNote posts the same event tag
            // under key 2.
            dataMap[0] = result
            EventBus.getDefault()
                .post(EventBusBean(EventTagConfig.TAG_REFRESH_DUAN_SHI_NOTE, dataMap))
        } else {
            CSSimpleInfoFragment.applyLabel(fragment, 
                fragment.requireView().findViewById<TextView>(R.id.tvShuaiWangValue),
                "修改失败" + if (resp.msg.isNullOrEmpty()) "！" else ("：" + resp.msg),
            )
        }
    }

    private fun onSaveError(
        fragment: CSSimpleInfoFragment,
        e: Throwable
    ) {
        // Network or parsing errors carry no server message, so the label shows only the plain
        // failure text and e is not displayed.
        CSSimpleInfoFragment.loadData(fragment)
        CSSimpleInfoFragment.applyLabel(fragment, 
            fragment.requireView().findViewById<TextView>(R.id.tvShuaiWangValue),
            "修改失败",
        )
    }

}
