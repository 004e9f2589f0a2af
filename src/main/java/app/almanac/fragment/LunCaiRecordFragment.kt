/*
 * Shows a paged list of records for one case model passed in the fragment's arguments, and
 * launches their detail screen, deletion, renaming or a new generation. Pages are fetched from a
 * form POST; the page counter in basicAdapter rises only after a successful, non-final page, and
 * failures reset the list only when they occur on page 1. Delete and rename requests are sent from
 * a per-row dialog and, on success, patch the adapter at the row position captured when the dialog
 * opened. An event handler can reload from page 1 or open the detail screen for another case.
 */
package app.almanac.fragment

import app.bazi.core.helper.WuXingUtils

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.LunCaiRecordListAdapter
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.LunCaiDetailActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.dialog.LunCaiFuncDialog
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.LunCaiRecordListModel
import com.telmerel.sixjfkd.entity.LunCaiRecordListResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.fra_lun_cai_record.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class LunCaiRecordFragment : BaseFragment() {

    companion object {
        /**
         * The model is stored as a Serializable under "key_model"; initView reads it back under
         * the same key, so both must match.
         */
        fun newInstance(model: ComposingStickCaseModel): BaseFragment {
            val fragment = LunCaiRecordFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the case model from the arguments; loadData and onGenerate do nothing useful while it
     * is null.
     */
    private var daYunAdapter: ComposingStickCaseModel? = null

    //分页
    private lateinit var mAdapterRecord: LunCaiRecordListAdapter
    /**
     * Next page number to request, starting at 1; pageSize is sent as the page limit.
     */
    private var basicAdapter = 1
    private var pageSize = 20

    override fun getLayoutId(): Int {
        return R.layout.fra_lun_cai_record
    }

    override fun initView() {
        daYunAdapter = arguments?.getSerializable("key_model") as ComposingStickCaseModel?

        setupRecyclerView()
        // The adapter must exist before the first load, because loadData writes into it.
        resetAndLoad()
        setupAddButton()
    }

    private fun setupRecyclerView() {
        mAdapterRecord = LunCaiRecordListAdapter()
        mAdapterRecord.setEmptyView(createEmptyView())
        rvLunCai.layoutManager = LinearLayoutManager(mContext)
        rvLunCai.adapter = mAdapterRecord
        // Scrolling to the end calls loadData again with the current basicAdapter page.
        mAdapterRecord.loadMoreModule.isEnableLoadMore = true
        mAdapterRecord.loadMoreModule.setOnLoadMoreListener { loadData() }

        //条目点击
        mAdapterRecord.setOnItemClickListener { _, _, p->
            val bean = mAdapterRecord.getItem(p)
            LunCaiDetailActivity.startByCaseId(mContext, bean.id)
        }

        //子试图点击
        mAdapterRecord.addChildClickViewIds(R.id.ivDelete)
        mAdapterRecord.setOnItemChildClickListener { _, view, p->
            if (view.id == R.id.ivDelete) {
                val bean = mAdapterRecord.getItem(p)
                val listener = object : LunCaiFuncDialog.OnFuncListener {
                    override fun onDelete(bean: LunCaiRecordListModel) {
                        // Uses the position p captured when the dialog opened, not a fresh lookup
                        // by id.
                        deleteRecord(bean.id, p)
                    }
                    override fun onEditName(caseId: Long, name: String) {
                        renameRecord(caseId, name, p)
                    }
                }
                val dialog = LunCaiFuncDialog(mActivity, bean, listener)
                dialog.show()
            }
        }
    }

    /**
     * Page 1 makes the success branch replace the list instead of appending.
     */
    private fun resetAndLoad() {
        basicAdapter = 1
        loadData()
    }

    private fun loadData() {
        if (daYunAdapter == null) {
            onLoadFailed()
            return
        }

        showLoadingDialog("正在加载")
        val request = RxHttp.postForm("api/paiPan/getUserWealthList")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("page", basicAdapter)
        request.add("limit", pageSize)
        // Both values are read through a safe call; the null check above has already returned if
        // the model was missing.
        request.add("solarTime", daYunAdapter?.solarTime)
        request.add("sex", daYunAdapter?.sex)
        val call = request.asClass(LunCaiRecordListResp::class.java)
            .to(RxLife.toMain(this))
        call.subscribe({
            dismissLoadingDialog()
            // An empty page counts as a failure: on page 1 the list is cleared; on later pages the
            // counter is left unchanged, so the next load-more requests the same page again.
            if (it.code == 200 && it.data.isNotEmpty()) {
                if (basicAdapter == 1) {
                    mAdapterRecord.setList(it.data)
                    rvLunCai.scrollToPosition(0)
                } else {
                    mAdapterRecord.addData(it.data)
                }
                // Example: pageCount 3 and page 1 moves the counter to 2; on page 3 it ends
                // paging.
                if (it.pageCount <= basicAdapter) {
                    mAdapterRecord.loadMoreModule.loadMoreEnd(true)
                } else {
                    basicAdapter++
                    mAdapterRecord.loadMoreModule.loadMoreComplete()
                }
                tvLunCaiTips.visibility = View.VISIBLE
                dismissLoadingDialog()
            } else {
                onLoadFailed()
            }
        }, {
            onLoadFailed()
        })
    }

    /**
     * On page 1 the list is cleared so the empty view shows and the tips text is hidden; on later
     * pages already-shown rows are kept and load-more may be triggered again.
     */
    private fun onLoadFailed() {
        dismissLoadingDialog()
        // Clamps any value below 1 back to the first page.
        if (basicAdapter < 1) {
            basicAdapter = 1
        }
        if (basicAdapter == 1) {
            mAdapterRecord.setList(null)
            tvLunCaiTips.visibility = View.GONE
        } else {
            mAdapterRecord.loadMoreModule.loadMoreComplete()
        }
    }

    private fun deleteRecord(id: Long, position: Int) {
        showLoadingDialog("正在删除")
        val request = RxHttp.postForm("api/paiPan/delUserWealth")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("userWealthId", id)
        val call = request.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
        call.subscribe({
            dismissLoadingDialog()
            if (it.code == 200) {
                // Removes the row locally rather than reloading, so paging state is unchanged.
                mAdapterRecord.removeAt(position)
                // The tips text is hidden once the last row is gone, matching the empty state set
                // by onLoadFailed.
                if (mAdapterRecord.data.isEmpty()) {
                    tvLunCaiTips.visibility = View.GONE
                }
                dismissLoadingDialog()
            } else {
                showInfoTip(rvLunCai, "删除失败：${it.msg}")
            }
        }, {
            dismissLoadingDialog()
            showInfoTip(rvLunCai, "删除失败：${it.message}")
        })
    }

    private fun renameRecord(id: Long, newName: String, position: Int) {
        showLoadingDialog("正在修改")
        val request = RxHttp.postForm("api/paiPan/renameUserWealthLog")
        request.add("userWealthId", id)
        request.add("userWealthLogName", newName)
        val call = request.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
        call.subscribe({
            dismissLoadingDialog()
            if (it.code == 200) {
                // The item at position is mutated in place, then setData refreshes just that row.
                val bean = mAdapterRecord.getItem(position)
                bean.wealthName = newName
                mAdapterRecord.setData(position, bean)
                dismissLoadingDialog()
            } else {
                showInfoTip(rvLunCai, "修改失败：${it.msg}")
            }
        }, {
            dismissLoadingDialog()
            showInfoTip(rvLunCai, "修改失败：${it.message}")
        })
    }

    /**
     * Passing null as parent leaves the layout's root layout params unapplied; the adapter shows
     * this view while its data is empty.
     */
    private fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.common_list_empty_view, null)
        emptyView.findViewById<TextView>(R.id.tvTips).text = "当前八字还未生成过论财！"
        return emptyView
    }

    private fun setupAddButton() {
        val addView = viewAddLunCai
        addView.setOnClickListener {
            //400毫秒内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce: clicks at 1000 and 1300 ms give a gap of 300, so the second is ignored and
            // the stored time stays 1000; a click at 1450 gives 450 and is handled. Checkable
            // views skip the time check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(addView) > 400L || addView is Checkable) {
                ClickUtils.setLastClickTime(addView, currentTimeMillis)
                // An existing record asks for confirmation first; an empty list generates
                // directly.
                if (mAdapterRecord.data.isNotEmpty()) {
                    showRegenerateTip()
                } else {
                    onGenerate()
                }
            }
        }
    }

    private fun showRegenerateTip() {
        val listener = object : CommonTipsDialog.TipListener {
            override fun doRightEvent(dialog: CommonTipsDialog) {
                onGenerate()
            }
        }
        CommonTipsDialog.showDialog(mContext, content = "您已生成过该案例八字论财报告，确认再次生成？",
            rightText = "再次生成", rightTextColor = R.color.fzc838d, listener = listener)
    }

    private fun onGenerate() {
        // When the feature is unavailable, only the membership dialog is shown and nothing is
        // launched.
        if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_LUN_CAI)) {
            WuXingUtils.showVipTipDialog(mContext, emptyList(), "开通会员即可使用${FuncEnum.FUNC_LUN_CAI.value}", showLeft = false)
            return
        }

        val bean = daYunAdapter ?: return
        val caseName = bean.caseName
        // Reformats the stored calendar string from the first pattern to the dash-separated one
        // before passing it on; the integer flag becomes a boolean by comparing with 1.
        val solarCalendar = DateUtils2.convertDateFormat(bean.solarCalendar, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm")
        LunCaiDetailActivity.startWithDetails(mContext, caseName, solarCalendar, bean.solarTime, bean.address, bean.latitude, bean.longitude, bean.sex, bean.isDst, bean.isSplitZiShi == 1)
    }

    /**
     * Runs on the main thread, so it may start activities and touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_SELECT_CASE -> {
                // Only a case model together with an object2 of 4 is handled; other selections are
                // ignored.
                if (event.object1 is ComposingStickCaseModel && event.object2 == 4) {
                    val bean = event.object1 as ComposingStickCaseModel
                    val caseName = bean.caseName
                    val solarCalendar = DateUtils2.convertDateFormat(bean.solarCalendar, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm")
                    LunCaiDetailActivity.startWithDetails(mContext, caseName, solarCalendar, bean.solarTime, bean.address, bean.latitude, bean.longitude, bean.sex, bean.isDst, bean.isSplitZiShi == 1)
                }
            }
            // Reloads from the first page so a newly added record appears at the top of a fresh
            // list.
            EventTagConfig.TAG_ADD_LUN_CAI_RECORD -> {
                resetAndLoad()
            }
        }
    }
}
