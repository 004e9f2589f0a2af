/*
 * Shows a saved chart as three rows of titles, tianGan and diZhi values, plus two relation lists
 * fetched from the server. On view init the three recyclers get their adapters first, because the
 * loader below writes into those lateinit fields. The chart JSON is then read from shared
 * preferences and parsed with Gson off the main thread. It is split column-wise on the main thread
 * into the info rows and the request fields, and a response with code 200 fills the two relation
 * adapters.
 */
package com.telmerel.sixjfkd.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.GanZhiRelationAdapter
import app.ui.adapter.SiZhuGanZhiAdapter
import app.bazi.helper.SharedPrefsHelper
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.GanZhiRelationResp
import com.telmerel.sixjfkd.entity.SiZhuGanZhiBasicInfoModel
import kotlinx.android.synthetic.main.fragment_sizhu_ganzhi.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp

class SiZhuGanZhiFragment : BaseFragment() {
    private lateinit var mAdapterInfo: SiZhuGanZhiAdapter
    private lateinit var mAdapterTianGan: GanZhiRelationAdapter
    private lateinit var mAdapterDiZhi: GanZhiRelationAdapter

    companion object {
        fun newInstance(): SiZhuGanZhiFragment = SiZhuGanZhiFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_sizhu_ganzhi

    override fun initKotlinWidget() {
        initInfoRecycler()
        initTianGanRecycler()
        initDiZhiRecycler()
        // The saved chart is read off the main thread; the lists are filled back on it
        lifecycleScope.launch(Dispatchers.IO) {
            val spValue = SharedPrefsHelper(mContext, "sp_name_cs_detail_data").getString("key_composing_stick_model", "")
            // Gson returns null for an empty string, so a missing saved chart ends the coroutine
            // before any list or request is touched.
            val csBasicModel = Gson().fromJson<CSBasicModel>(spValue, CSBasicModel::class.java) ?: return@launch
            withContext(Dispatchers.Main) {

                val listTitle = ArrayList<String>()
                val listTianGan = ArrayList<String>()
                val listDiZhi = ArrayList<String>()
                // The three lists stay parallel: index i in each holds the title, tianGan and
                // diZhi of the same item.
                for (item in csBasicModel.baZiListOnSiZhu) {
                    listTitle.add(item.title)
                    listTianGan.add(item.tianGan)
                    listDiZhi.add(item.diZhi)
                }

                // Indexes 0 to 3 require at least four items; any extra items are left out of
                // these rows but still go into the request.
                val titleModel = SiZhuGanZhiBasicInfoModel(listTitle[0], listTitle[1], listTitle[2], listTitle[3])
                val tianGanModel = SiZhuGanZhiBasicInfoModel(listTianGan[0], listTianGan[1], listTianGan[2], listTianGan[3])
                val diZhiModel = SiZhuGanZhiBasicInfoModel(listDiZhi[0], listDiZhi[1], listDiZhi[2], listDiZhi[3])
                // Row order on screen is titles, then tianGan, then diZhi.
                val list = arrayListOf(titleModel, tianGanModel, diZhiModel)
                mAdapterInfo.setList(list)
                requestRelations(listTianGan, listDiZhi)
            }
        }
    }

    private fun initInfoRecycler() {
        mAdapterInfo = SiZhuGanZhiAdapter()
        rvSiZhu.layoutManager = LinearLayoutManager(mContext)
        rvSiZhu.adapter = mAdapterInfo
    }

    private fun initTianGanRecycler() {
        mAdapterTianGan = GanZhiRelationAdapter()
        rvSiZhuTianGan.layoutManager = LinearLayoutManager(mContext)
        rvSiZhuTianGan.adapter = mAdapterTianGan
    }

    private fun initDiZhiRecycler() {
        mAdapterDiZhi = GanZhiRelationAdapter()
        rvSiZhuDiZhi.layoutManager = LinearLayoutManager(mContext)
        rvSiZhuDiZhi.adapter = mAdapterDiZhi
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each list is sent as one comma-joined form field, e.g. four values a, b, c, d become
     * "a,b,c,d".
     */
    private fun requestRelations(listTianGan: java.util.ArrayList<String>, listDiZhi: java.util.ArrayList<String>) {
        showLoading("正在加载")
        // RxLife.toMain delivers both callbacks on the main thread, bound to this fragment's
        // lifecycle.
        RxHttp.postForm("api/paiPan/getGanZhiRelationList")
                .add("userId", UserManager.getInstance().userId)
                .add("tianGanList", listTianGan.joinToString(","))
                .add("diZhiList", listDiZhi.joinToString(","))
                .asClass(GanZhiRelationResp::class.java)
                .to(RxLife.toMain<GanZhiRelationResp>(this))
                .subscribe({
                    hideLoading()
                    // A non-200 code leaves both relation lists as they were.
                    if (it.code == 200) {
                        mAdapterTianGan.setList(it.obj.tianGanRelation)
                        mAdapterDiZhi.setList(it.obj.diZhiRelation)
                    }
                }, {
                    // Errors only hide the loader, so the relation lists keep their previous
                    // contents.
                    hideLoading()
                })
    }
}
