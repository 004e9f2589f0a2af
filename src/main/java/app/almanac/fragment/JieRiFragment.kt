/*
 * Lists the entries of a JieRiData JSON string in a RecyclerView. newInstance stores the string in
 * the arguments under "jieRiData", and initData reads it back, wires a new adapter to the list and
 * fills it.
 */
package app.almanac.fragment

import android.os.Bundle
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.JieRiData
import com.telmerel.sixjfkd.entity.ListItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ui.nav.BaseFragment
import app.ui.adapter.JieRiAdapter

class JieRiFragment : BaseFragment() {
    companion object {
        fun newInstance(jieRiData: String): JieRiFragment {
            val fragment = JieRiFragment()
            val args = Bundle()
            args.putString("jieRiData", jieRiData)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var adapter: JieRiAdapter

    fun initRecyclerView() {
        // With no such argument the whole setup is skipped, so adapter stays uninitialized and any
        // later read of it throws.
        arguments?.getString("jieRiData")?.let { jsonString ->
            adapter = JieRiAdapter()
            // This must run after the view is created, because view is null before that and !!
            // would then throw.
            view?.findViewById<RecyclerView>(R.id.rvJieRi)!!.apply {
                layoutManager = LinearLayoutManager(this@JieRiFragment.mContext)
                addItemDecoration(ListItemDecoration(this@JieRiFragment.mContext))
                // The qualified name is needed because inside apply a bare adapter would mean the
                // RecyclerView's own property.
                adapter = this@JieRiFragment.adapter
            }
            val jieRiData = Gson().fromJson(jsonString, JieRiData::class.java)
            adapter.setList(jieRiData.data)
        }
    }

    override fun initData() {
        initRecyclerView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jierifragment
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
