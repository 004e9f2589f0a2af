/*
 * Saves the case's noteGeju field as a form POST and reports the outcome in the fragment's
 * tvShuaiWangValue view. The action is a zero-argument function object, so it can be handed to
 * anything expecting a () -> Unit callback. Invoking it builds the request from the current user,
 * the current case and the given text. The response is delivered on the main thread and bound to
 * the fragment's lifecycle through RxLife.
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

internal class SetGeJuValueAction(
    private val fragment: CSSimpleInfoFragment,
    private val result: String
) : () -> Unit {
    override fun invoke() {
        CSSimpleInfoFragment.expand(fragment)
        val client = RxHttp.postForm("api/baZi/saveCaseRemark")
        client.add("appid", "YOUR_APP_ID")
        client.add("userId", UserManager.getInstance().getUserId())
        // The case id is read from the fragment's model at invocation time, not at construction.
        client.add("caseId", fragment.mModel.baZiUserCase.id)
        val nextGe = result
        client.add("noteGeju", nextGe)
        client.asClass(CSBasicResp::class.java)
                .to(RxLife.toMain(fragment))
            .subscribe(
                Consumer<CSBasicResp> {
                    // Reload runs before the code check, so it happens both on success and on a
                    // server-reported failure.
                    CSSimpleInfoFragment.loadData(fragment)
                    if (it.code == 200) {
                        CSSimpleInfoFragment.applyText(fragment, fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改成功")
                        val ge = HashMap<Int, String>()
                        // Listeners get the saved text under key 1, which is where this action
                        // differs from the Ji one.
                        ge[1] = nextGe
                        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_REFRESH_DUAN_SHI_NOTE, ge))
                    } else
                        CSSimpleInfoFragment.applyLabel(fragment, fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败" + if (it.msg.isEmpty()) "！" else "：" + it.msg)
                },
                Consumer<Throwable> {
                    // Network or parsing errors also reload, then show the plain failure text with
                    // no server message.
                    CSSimpleInfoFragment.loadData(fragment)
                    CSSimpleInfoFragment.applyLabel(fragment, fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败")
                })
    }
}
