/*
 * Converts a JSON list of pillar rows from the fragment arguments into models for the four-pillars
 * view. newInstance stores the string under "json_list", which initKotlinWidget reads back.
 * Parsing runs on the IO dispatcher, and filtering, conversion and the view update run on the main
 * thread. Tapping a term in the view opens a dialog explaining it.
 */
package com.telmerel.sixjfkd.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.NounParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.SiZhuLiuTongModel
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils
import app.core.ui.nav.BaseFragment
import kotlinx.android.synthetic.main.fragment_sizhu_liutong_senior.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SiZhuLiuTongSeniorFragment : BaseFragment() {

    companion object {
        fun newInstance(jsonList: String): SiZhuLiuTongSeniorFragment {
            val fragment = SiZhuLiuTongSeniorFragment()
            val bundle = Bundle()
            bundle.putString("json_list", jsonList)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_sizhu_liutong_senior

    override fun initKotlinWidget() {
        val jsonStr = arguments?.getString("json_list") ?: ""
        // A missing argument and an empty string both take this path: a toast shows, and the view
        // gets no pillar list.
        if (jsonStr.isEmpty()) {
            Toast.makeText(requireActivity(), "暂无大运流通数据", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val listDaYunLiuTong = Gson().fromJson<List<BaZiListOnSiZhuModel>>(jsonStr, object : TypeToken<List<BaZiListOnSiZhuModel>>() {}.type)
            withContext(Dispatchers.Main) {
                val result = arrayListOf<SiZhuLiuTongModel>()
                // The last four entries are not part of the pillars
                val last = listDaYunLiuTong.size - 4
                listDaYunLiuTong.forEachIndexed { index, item ->
                    if (!item.isTitleValue && index < last) {
                        // Only the first line of fuXin reaches the model, and text without a
                        // newline is kept whole.
                        val splitList = item.fuXin.split("\n")
                        result.add(
                            SiZhuLiuTongModel(
                                item.tianGan, item.diZhi, item.zhuXin, splitList.firstOrNull() ?: "", SiZhuLiuTongRelationsUtils.stemBranchCoverCut(item.tianGan, item.diZhi)
                            )
                        )
                    }
                }
                viewFourPillars.setListSiZhu(result)

                viewFourPillars.setOnTextClickListener {
                    // Only the exact text "截脚" gets its own description; any other tapped text
                    // shows the text_desc_gai_tou string.
                    NounParaphraseDialog(mContext, it, if (TextUtils.equals(it, "截脚")) {
                        getString(R.string.text_desc_jie_jiao)
                    } else {
                        getString(R.string.text_desc_gai_tou)
                    }).show()
                }
            }
        }
    }
}
