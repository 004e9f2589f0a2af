/*
 * Shows cached pillar data in a four-column grid. initKotlinWidget creates the adapter first, then
 * reads a JSON string from shared preferences on the IO dispatcher, parses it with Gson and hands
 * the list to the adapter on the main thread.
 */
package com.telmerel.sixjfkd.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel

import app.core.ui.nav.BaseFragment
import app.ui.adapter.BaZiPillarAdapter
import app.bazi.helper.SharedPrefsHelper

import kotlinx.android.synthetic.main.fragment_si_zhu_gong_wei.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SiZhuGongWeiFragment : BaseFragment() {

    /**
     * Assigned only in initRecyclerView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaZiPillarAdapter

    companion object {
        fun newInstance(): SiZhuGongWeiFragment {
            return SiZhuGongWeiFragment()
        }
    }

    fun initRecyclerView() {
        mAdapter = BaZiPillarAdapter()
        // Four spans, so the pillars fill rows of four.
        rvSiZhu.layoutManager = GridLayoutManager(mContext, 4)
        rvSiZhu.adapter = mAdapter
    }

    override fun getLayoutId(): Int = R.layout.fragment_si_zhu_gong_wei

    override fun initKotlinWidget() {
        // 1. 初始化RecyclerView
        initRecyclerView()
        // 2. 从SP中读取缓存的数据并设置到RecyclerView中
        lifecycleScope.launch(Dispatchers.IO) {
            // 1. 从SP中读取缓存的数据
            val jsonString = SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
                .getString2("key_composing_stick_model", "")
            // With nothing cached, the default empty string makes Gson return null here, so the
            // safe call passes null to setList.
            val model = Gson().fromJson(jsonString, CSBasicModel::class.java)
            // 2. 切换到主线程，设置到RecyclerView中
            withContext(Dispatchers.Main) {
                mAdapter.setList(model?.baZiListOnSiZhu)
            }
        }
    }
}
