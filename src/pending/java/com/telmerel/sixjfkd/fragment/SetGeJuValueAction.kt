package com.telmerel.sixjfkd.fragment

import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import com.rxjava.rxlife.RxLife as ApiHelper
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp as HttpClient

internal class SetGeJuValueAction(
    private val fragment: CSSimpleInfoFragment,
    private val result: String
) : () -> Unit {
    override fun invoke() {
        fragment.expand()
        val client = HttpClient.post("api/baZi/saveCaseRemark")
        client.addParam("appid", "YOUR_APP_ID")
        client.addParam("userId", UserManager.getInstance().getUserId())
        // The case id comes from the model currently set on the fragment.
        client.addParam("caseId", fragment.mModel.baZiUserCase.id)
        val nextGe = result
        client.addParam("noteGeju", nextGe)
        client.parse(CSBasicResp::class.java)
                .bindLifecycle(ApiHelper.lifecycleOf(fragment))
            .subscribe(
                Consumer<CSBasicResp> {
                    // Data is reloaded before the outcome label is set, whether the save succeeded
                    // or not.
                    fragment.loadData()
                    if (it.code == 200) {
                        fragment.applyText(fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改成功")
                        // Key 1 marks the geju note; the ji action sends key 3 under the same
                        // event code.
                        val ge = HashMap<Int, String>()
                        ge[1] = nextGe
                        EventBus.getDefault().post(EventBusBean(100012, ge))
                    } else
                        fragment.applyLabel(fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败" + if (it.msg.isEmpty()) "！" else "：" + it.msg)
                },
                Consumer<Throwable> {
                    fragment.loadData()
                    fragment.applyLabel(fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败")
                })
    }
}
