/*
 * Parses a JSON list of entries passed in the fragment arguments, drops the entry flagged as a
 * title, and shows the rest in a grid with one column per entry. The heavenly-stem and
 * earthly-branch values of the remaining entries are then posted to a relation endpoint, and the
 * reply fills two vertical lists. Control runs from initKotlinWidget through the three init
 * methods to requestRelations and onRelationsLoaded. The adapters must exist before the reply
 * arrives, because onRelationsLoaded writes to them.
 */
package com.telmerel.sixjfkd.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.GanZhiRelationResp
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.ui.adapter.BaZiListAdapter4
import app.ui.adapter.SiZhuGanZhiAdapter2
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import kotlinx.android.synthetic.main.activity_si_zhu_gan_zhi_senior.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SiZhuGanZhiSeniorFragment : BaseFragment() {

    companion object {
        /**
         * The JSON goes under the "json_list" key, which initKotlinWidget reads; a fragment built
         * any other way has no list and shows nothing.
         */
        fun newInstance(jsonList: String): SiZhuGanZhiSeniorFragment {
            val fragment = SiZhuGanZhiSeniorFragment()
            val args = Bundle().apply {
                putString("json_list", jsonList)
            }
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutId() = R.layout.activity_si_zhu_gan_zhi_senior

    /**
     * These lateinit adapters are assigned only inside the init*Recycler methods, so reading them
     * before parsing finishes throws.
     */
    private lateinit var mAdapterInfo: BaZiListAdapter4
    private lateinit var mAdapterTianGan: SiZhuGanZhiAdapter2
    private lateinit var mAdapterDiZhi: SiZhuGanZhiAdapter2


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initKotlinWidget() {
        val jsonStr = arguments?.getString("json_list") ?: ""
        // With empty or missing arguments, no recycler gets a layout manager or adapter.
        if (jsonStr.isEmpty()) return
        // Parse off the main thread, then build the lists on the main thread
        lifecycleScope.launch(Dispatchers.IO) {
            // toMutableList gives a list that removeAt can change later.
            val listDaYunLiuTong: MutableList<BaZiListOnSiZhuModel> =
                Gson().fromJson<List<BaZiListOnSiZhuModel>>(
                    jsonStr,
                    object : TypeToken<List<BaZiListOnSiZhuModel>>() {}.type
                ).toMutableList()

            withContext(Dispatchers.Main) {
                var tianGanStr = ""
                var diZhiStr = ""
                val gzList1 = arrayListOf<String>()
                val gzList2 = arrayListOf<String>()
                // A value of -1 means no title entry was found.
                var index = -1
                for (x1 in listDaYunLiuTong.indices) {
                    val x = listDaYunLiuTong[x1]
                    // Title entries are skipped, so gzList1 and gzList2 hold only data rows, in
                    // list order and index-aligned with each other.
                    if (x.isTitleValue) {
                        index = x1
                        continue
                    }
                    gzList1.add(x.tianGan)
                    gzList2.add(x.diZhi)
                    tianGanStr += x.tianGan
                    diZhiStr += x.diZhi
                }

                //移除标题项
                if (index != -1) {
                    // Removal waits until after the loop so indices stay valid while iterating;
                    // e.g. five entries with the title at 0 leave four, giving a four-column grid.
                    listDaYunLiuTong.removeAt(index)
                }

                // The remaining count sets the grid column count and is passed to all three
                // adapters; GridLayoutManager needs it to be at least 1.
                initInfoRecycler(listDaYunLiuTong.size)
                initTianGanRecycler(listDaYunLiuTong.size)
                initDiZhiRecycler(listDaYunLiuTong.size)

                mAdapterInfo.setList(listDaYunLiuTong)

                // Runs only after all three adapters are built, since the reply handler fills
                // them.
                requestRelations(gzList1, gzList2)
            }
        }
    }

    private fun requestRelations(
        gzList1: java.util.ArrayList<String>,
        gzList2: java.util.ArrayList<String>
    ) {
        showLoading("正在加载")

        // Each list is sent as one comma-joined field, e.g. ["a","b"] becomes "a,b".
        val paramDate = RxHttp.postForm("api/paiPan/getGanZhiRelationList")
            .add("userId", UserManager.getInstance().userId)
            .add("tianGanList", gzList1.joinToString(","))
            .add("diZhiList", gzList2.joinToString(","))
            .asClass(GanZhiRelationResp::class.java)

        paramDate
            .to(RxLife.toMain(this))
            .subscribe({ t ->
                onRelationsLoaded(t)
            }, {
                // On failure, only the loading indicator is hidden, and the relation lists stay
                // empty.
                dismissLoading()
            })
    }

    private fun onRelationsLoaded(resp: GanZhiRelationResp) {
        dismissLoading()

        // Any other code leaves both relation lists as they were.
        if (resp.code == 200) {
            resp.obj.also { o ->
                mAdapterTianGan.setList(o.tianGanRelation)
                mAdapterDiZhi.setList(o.diZhiRelation)
            }
        }
    }

    private fun initInfoRecycler(size: Int) {
        mAdapterInfo = BaZiListAdapter4(size)
        // A span count equal to the entry count puts every entry in a single row.
        rvSiZhu.layoutManager = GridLayoutManager(mContext, size)
        rvSiZhu.addItemDecoration(GridSpaceItemDecoration(size, 0, 1))
        rvSiZhu.adapter = mAdapterInfo
    }


    private fun initTianGanRecycler(size: Int) {
        mAdapterTianGan = SiZhuGanZhiAdapter2(size)
        rvSiZhuTianGan.layoutManager = LinearLayoutManager(mContext)
        rvSiZhuTianGan.adapter = mAdapterTianGan
    }


    private fun initDiZhiRecycler(size: Int) {
        mAdapterDiZhi = SiZhuGanZhiAdapter2(size)
        rvSiZhuDiZhi.layoutManager = LinearLayoutManager(mContext)
        rvSiZhuDiZhi.adapter = mAdapterDiZhi
    }
}
