/*
 * Shows a YunQiModel's basic values and its five-movements view for a selected date. initData
 * fills nothing. The fields are set only when an EventBus event tagged
 * TAG_WU_YUN_LIU_QI_DATA_UPDATE arrives on the main thread, carrying the model in object1 and the
 * date string in object2. For doEvent to be called, the instance has to be registered with
 * EventBus.
 */
package app.almanac.fragment

import android.os.Bundle
import android.widget.TextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.YunQiModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.view.YunQiFiveYunView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core.ui.nav.BaseFragment
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class YunQiFragment : BaseFragment() {

    companion object {
        fun newInstance(selectDate: String): YunQiFragment {
            val args = Bundle()
            args.putString("key_date", selectDate)
            val fragment = YunQiFragment()
            fragment.arguments = args
            return fragment
        }
    }

    fun bindData(model: YunQiModel, selectDate: String) {
        // Every lookup uses !!, so bindData needs a live view: view is null before creation and
        // after onDestroyView, and !! then throws.
        view?.findViewById<TextView>(R.id.tvSuiYunValue)!!.text = model.basic.annualFortune
        view?.findViewById<TextView>(R.id.tvSiTianValue)!!.text = model.basic.astrologer
        view?.findViewById<TextView>(R.id.tvZaiQuanValue)!!.text = model.basic.atTheSpring
        view?.findViewById<TextView>(R.id.tvJieQiValue)!!.text = model.basic.solarTerm

        view?.findViewById<YunQiFiveYunView>(R.id.viewWuYun)!!.setData(model.fiveMovements, selectDate)
    }

    fun updateData(model: YunQiModel, selectDate: String) {
        bindData(model, selectDate)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_yun_qi
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Events with other tags are ignored. For this tag the casts require object1 to be a
        // YunQiModel and object2 a String, or a ClassCastException is thrown.
        if (event.tag == EventTagConfig.TAG_WU_YUN_LIU_QI_DATA_UPDATE) {
            (event.object1 as YunQiModel).run {
                val selectDate = event.object2 as String
                updateData(this, selectDate)
            }
        }
    }
}
