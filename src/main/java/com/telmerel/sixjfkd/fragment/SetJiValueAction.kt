/*
 * Saves the case's noteJi field as a form POST and reports the outcome in the fragment's
 * tvShuaiWangValue view. The action is a zero-argument function object, so callers invoke it like
 * any () -> Unit. It follows the same request and response path as SetGeJuValueAction and differs
 * only in the form field and the event key. The subscription is tied to the fragment's lifecycle
 * on the main thread.
 */
package com.telmerel.sixjfkd.fragment

import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

internal class SetJiValueAction(
    private val fragment: CSSimpleInfoFragment,
    private val result: String
) : () -> Unit {
    override fun invoke() {
        CSSimpleInfoFragment.expand(fragment)
        val client = RxHttp.postForm("api/baZi/saveCaseRemark")
        client.add("appid", "YOUR_APP_ID")
        client.add("userId", UserManager.getInstance().getUserId())
        // The case id comes from whatever model the fragment holds when the action runs.
        client.add("caseId", fragment.mModel.baZiUserCase.id)
        val nextJi = result
        client.add("noteJi", nextJi)
        client.asClass(CSBasicResp::class.java)
                .to(RxLife.toMain(fragment))
            .subscribe(
                Consumer<CSBasicResp> {
                    // Reload comes first, so the fragment refreshes whether or not the server
                    // reports code 200.
                    CSSimpleInfoFragment.loadData(fragment)
                    if (it.code == 200) {
                        CSSimpleInfoFragment.applyText(fragment, fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改成功")
                        val ji = HashMap<Int, String>()
                        // The broadcast map carries the new text under key 3, which receivers use
                        // to tell it from other note fields.
                        ji[3] = nextJi
                        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_REFRESH_DUAN_SHI_NOTE, ji))
                    } else
                        CSSimpleInfoFragment.applyLabel(fragment, fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败" + if (it.msg.isEmpty()) "！" else "：" + it.msg)
                },
                Consumer<Throwable> {
                    CSSimpleInfoFragment.loadData(fragment)
                    CSSimpleInfoFragment.applyLabel(fragment, fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败")
                })
    }
}
