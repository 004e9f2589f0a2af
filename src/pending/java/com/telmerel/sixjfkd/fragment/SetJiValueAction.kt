package com.telmerel.sixjfkd.fragment

import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import com.rxjava.rxlife.RxLife as ApiHelper
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp as HttpClient

internal class SetJiValueAction(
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
        val nextJi = result
        client.addParam("noteJi", nextJi)
        client.parse(CSBasicResp::class.java)
                .bindLifecycle(ApiHelper.lifecycleOf(fragment))
            .subscribe(
                Consumer<CSBasicResp> {
                    // Data is reloaded before the outcome label is set, whether the save succeeded
                    // or not.
                    fragment.loadData()
                    if (it.code == 200) {
                        fragment.applyText(fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改成功")
                        // Key 3 marks the ji note; the geju action sends key 1 under event code
                        // 100012.
                        val ji = HashMap<Int, String>()
                        ji[3] = nextJi
                        EventBus.getDefault().post(EventBusBean(100012, ji))
                    } else
                        fragment.applyLabel(fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败" + if (it.msg.isEmpty()) "！" else "：" + it.msg)
                },
                Consumer<Throwable> {
                    fragment.loadData()
                    fragment.applyLabel(fragment.requireView().findViewById(R.id.tvShuaiWangValue), "修改失败")
                })
    }
}
