/*
 * Reads a saved chart model from shared preferences on the IO dispatcher, then on the main thread
 * turns each pillar into a SiZhuLiuTongModel and gives the list to the four-pillar circulation
 * view. A tap on text in that view opens an explanation dialog. Views are looked up through
 * viewCache, which must be cleared whenever the view hierarchy is destroyed.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.bazi.helper.SharedPrefsHelper
import app.core.ui.nav.BaseFragment
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.NounParaphraseDialog
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.SiZhuLiuTongModel
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils
import com.telmerel.sixjfkd.view.FourPillarsCirculationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.text.TextUtils

class SiZhuLiuTongFragment : BaseFragment() {
    companion object {
        fun newInstance(): SiZhuLiuTongFragment {
            return SiZhuLiuTongFragment()
        }
    }

    /**
     * Maps view ids to views of the current hierarchy; only non-null lookups are stored.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun initKotlinWidget() {
        lifecycleScope.launch(Dispatchers.IO) {
            val shared =
                SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
            val string =
                shared.getString2("key_composing_stick_model", "")
            // If the model is null, the loop below adds nothing and the view gets an empty list.
            val composingStickModel = Gson().fromJson(string, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                val sizhuList = mutableListOf<SiZhuLiuTongModel>()
                composingStickModel?.baZiListOnSiZhu?.forEach {
                    // Only the text before the first line break of fuXin is kept, so "A\nB" yields
                    // "A".
                    val splitRes = it.fuXin.split("\n")
                    sizhuList.add(
                        SiZhuLiuTongModel(
                            it.tianGan,
                            it.diZhi,
                            it.zhuXin,
                            if (splitRes.isNotEmpty()) splitRes[0] else "",
                            SiZhuLiuTongRelationsUtils.stemBranchCoverCut(it.tianGan, it.diZhi)
                        )
                    )
                }
                // Requires the fragment's view to still exist when the IO work finishes; otherwise
                // findCachedView returns null and !! throws.
                findCachedView<FourPillarsCirculationView>(R.id.viewFourPillars)!!.setListSiZhu(
                    sizhuList
                )
                findCachedView<FourPillarsCirculationView>(R.id.viewFourPillars)!!.setOnTextClickListener {
                    NounParaphraseDialog(
                        mContext,
                        it,
                        if (TextUtils.equals(it, "截脚")) getString(R.string.text_desc_jie_jiao) else getString(R.string.text_desc_gai_tou)
                    ).show()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_szsnl
    }

    /**
     * Returns the cached view if there is one, otherwise searches the fragment's view and caches
     * what it finds.
     */
    fun <T : View> Fragment.findCachedView(id: Int): T? {
        val cachedView = viewCache[id]
        return cachedView as? T ?: this.view?.findViewById<T>(id)?.also {
            viewCache[id] = it
        }
    }

    private fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops later lookups from returning views of the destroyed hierarchy after the view is
        // recreated.
        clearCache()
    }

}
