/*
 * Shows a paged list of groups for the GroupSource passed in the intent, and lets the user add,
 * rename and delete them through popup dialogs backed by form POSTs. init reads the source, wires
 * the top bar and add button, binds the refresh listeners and builds the list; the list setup ends
 * with autoRefresh, which runs onRefresh and then loadGroups. Load results go to
 * handleGroupsResult or onLoadError, which share the page counter with loadGroups. Each successful
 * change posts an EventBusBean tagged with groupSource.refreshTag: code 1 after add, 2 after
 * delete and 3 after rename.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rxjava.rxlife.RxLife
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.adapter.CheckableAdapter
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.TypeAddDialog
import com.telmerel.sixjfkd.dialog.TypeDeleteDialog
import com.telmerel.sixjfkd.entity.GroupSource
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.TypeResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class TypeActivity : AdActivity() {
    /**
     * Replaced in init before the adapter is built, because TypeAdapter takes its own copy of this
     * value in its constructor.
     */
    private var groupSource: GroupSource = GroupSource.BA_ZI

    companion object {
        fun start(mContext: Context, groupSource: GroupSource = GroupSource.BA_ZI) {
            // The extra key must match the one init reads; a missing extra falls back to BA_ZI
            // there.
            mContext.startActivity<TypeActivity>("key_group_source" to groupSource)
        }
    }

    /**
     * Next page to request. It starts at 1, is reset by a refresh and only advances after a
     * successful page that held data.
     */
    private var page = 1
    private val pageSize = 20

    private fun onRefresh(
        refreshLayout: RefreshLayout,
    ) {
        page = 1
        loadGroups()
    }

    private fun onLoadMore(
        refreshLayout: RefreshLayout,
    ) {
        loadGroups()
    }

    /**
     * Page 1 replaces the list and later pages append. For example, a first load of 20 items moves
     * page to 2; a load-more that returns nothing leaves page at 2, so the next load-more asks for
     * page 2 again.
     */
    private fun handleGroupsResult(resp: TypeResp) {
        if (resp.code == 200) {
            if (page == 1) {
                mAdapter.setList(resp.data)
                mAdapter.setEmptyView(R.layout.layout_no_data)
                // Checks the adapter after setList, so an empty first page keeps page at 1 and a
                // later load-more goes through the setList branch again.
                if (!mAdapter.data.isNullOrEmpty()) {
                    page++
                }
            } else {
                if (!resp.data.isNullOrEmpty()) {
                    mAdapter.addData(resp.data)
                    page++
                }
            }
        } else {
            // A non-200 reply leaves the list as it was and only sets the empty view when it is
            // the first page.
            if (page == 1) {
                mAdapter.setEmptyView(R.layout.layout_no_data)
            }
        }
        // Both indicators are stopped whatever the outcome, so neither a refresh nor a load-more
        // stays spinning after a reply.
        val swipeRefreshLayout: SmartRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.finishRefresh()
        }
        swipeRefreshLayout.finishLoadMore()
    }

    /**
     * page is left unchanged, so the next refresh or load-more requests the same page again.
     */
    private fun onLoadError(e: Throwable) {
        if (page == 1) {
            mAdapter.setEmptyView(R.layout.layout_no_data)
        }
        val swipeRefreshLayout: SmartRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.finishRefresh()
        }
        swipeRefreshLayout.finishLoadMore()
    }

    /**
     * Assigned in initRecyclerView, which runs before autoRefresh starts the first load that
     * reaches handleGroupsResult.
     */
    private lateinit var mAdapter: TypeAdapter

    private fun bindRefreshListeners() {
        val swipeRefreshLayout: SmartRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        swipeRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            onLoadMore(refreshLayout)
        }
    }

    private fun initRecyclerView() {
        // Built from groupSource, so init must have read the intent extra before this runs.
        mAdapter = TypeAdapter(groupSource)
        findViewById<RecyclerView>(R.id.rvType).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvType).layoutManager = LinearLayoutManager(mContext)
        // Only these two child ids reach the child click listener below.
        mAdapter.addChildClickViewIds(R.id.btnDelete, R.id.tvName)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (ClickUtils.isRapidClick()) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.btnDelete -> {
                    // The dialog calls back with the model once the user confirms; the delete
                    // request then runs, and its reply goes to deleteGroup.
                    val deleteDialog: BasePopupView =
                        TypeDeleteDialog(mContext, mAdapter.getItem(position) as TypeModel) { deleteModel: TypeModel ->
                            showTip("删除中...")
                            RxHttp.postForm(groupSource.delGroup).add("appid", "YOUR_APP_ID")
                                .add("userId", UserManager.getInstance().getUserId())
                                .add("groupId", deleteModel.id)
                                .asClass(TypeResp::class.java).to(RxLife.toMain(this@TypeActivity)).subscribe(
                                    { deleteGroup(deleteModel, it) }, {
                                        dismissTip()
                                        showInfoTip(findViewById(R.id.topBar), "删除失败！")
                                    }
                                )
                        }
                    XPopup.Builder(mContext).asCustom(deleteDialog)
                    deleteDialog.show()
                }

                R.id.tvName -> {
                    val model = mAdapter.getItem(position) as TypeModel
                    // Items with id 0 cannot be renamed (the adapter also hides their delete
                    // button), and a source with an empty rename endpoint offers no renaming at
                    // all.
                    if (model.id == 0L || groupSource.updateGroupName.isEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    showRenameDialog(model, position)
                }
            }
        }
        val swipeRefreshLayout: SmartRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        //自动刷新
        swipeRefreshLayout.autoRefresh()
    }

    /**
     * Removes the same model object that was sent, so the row goes away without a reload; a failed
     * reply appends the server message when there is one.
     */
    private fun deleteGroup(deleteModel: TypeModel, it: TypeResp) {
        dismissTip()
        if (it.code == 200) {
            showSuccessTip(findViewById(R.id.topBar), "删除成功")
            EventBus.getDefault().post(EventBusBean(groupSource.refreshTag, 2, deleteModel))
            mAdapter.remove(deleteModel)
        } else {
            showInfoTip(findViewById(R.id.topBar), "删除失败" + if (it.msg.isNullOrEmpty()) "！" else "，${it.msg}！")
        }
    }

    /**
     * Sends the current page and pageSize; RxLife.toMain delivers the reply on the main thread,
     * bound to this activity's lifecycle.
     */
    private fun loadGroups() {
        RxHttp.postForm(groupSource.getGroup).add("page", page).add("limit", pageSize)
            .add("appid", "YOUR_APP_ID").add("userId", UserManager.getInstance().getUserId())
            .asClass(TypeResp::class.java).to(RxLife.toMain(this@TypeActivity)).subscribe(
                { handleGroupsResult(it) }, { onLoadError(it) }
            )
    }

    /**
     * Changes the model in place and rebinds the row at the position taken when the name was
     * tapped, after the server returns 200.
     */
    private fun showRenameDialog(model: TypeModel, position: Int) {
        val renameDialog: BasePopupView = TypeAddDialog(mContext, "重命名分组", model.groupName) { newName: String ->
            showTip("修改中...")
            RxHttp.postForm(groupSource.updateGroupName).add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().getUserId()).add("groupId", model.id)
                .add("groupName", newName).asClass(TypeResp::class.java)
                .to(RxLife.toMain(this@TypeActivity)).subscribe(
                    {
                        dismissTip()
                        if (it.code == 200) {
                            model.groupName = newName
                            mAdapter.setData(position, model)
                            showSuccessTip(findViewById(R.id.topBar), "修改成功")
                            EventBus.getDefault()
                                .post(EventBusBean(groupSource.refreshTag, 3, model))
                        } else {
                            showInfoTip(
                                findViewById(R.id.topBar),
                                "修改失败" + if (it.msg.isNullOrEmpty()) "！" else "，${it.msg}！"
                            )
                        }
                    }, {
                        dismissTip()
                        showInfoTip(findViewById(R.id.topBar), "修改失败")
                    }
                )
        }
        XPopup.Builder(mContext).asCustom(renameDialog)
        renameDialog.show()
    }

    override fun init() {
        // A missing extra, or one of another type, falls back to BA_ZI.
        groupSource = (intent.getSerializableExtra("key_group_source") as? GroupSource) ?: GroupSource.BA_ZI
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("编辑分组")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // The last click time is kept per view through ClickUtils, and a Checkable view skips
            // the check. For example, clicks at 1000 and 1300 ms differ by 300, which is not over
            // 400, so the second is ignored.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        val addButton = findViewById<QMUIAlphaTextView>(R.id.btn_add)
        addButton.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(addButton) > 400L || addButton is Checkable) {
                ClickUtils.setLastClickTime(addButton, currentTimeMillis)
                val addDialog: BasePopupView = TypeAddDialog(mContext) { it: String ->
                    showTip("新建中...")
                    RxHttp.postForm(groupSource.addGroup).add("appid", "YOUR_APP_ID")
                        .add("userId", UserManager.getInstance().getUserId()).add("groupName", it)
                        .asClass(TypeResp::class.java).to(RxLife.toMain(this@TypeActivity)).subscribe(
                            {
                                dismissTip()
                                if (it.code == 200) {
                                    showSuccessTip(findViewById(R.id.topBar), "新建成功")
                                    // After an add, autoRefresh reloads from page 1 through
                                    // onRefresh instead of inserting the new group into the list.
                                    findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
                                    EventBus.getDefault().post(EventBusBean(groupSource.refreshTag, 1))
                                } else {
                                    showInfoTip(findViewById(R.id.topBar), "新建失败" + if (it.msg.isNullOrEmpty()) "！" else "，${it.msg}！")
                                }
                            }, {
                                dismissTip()
                                showInfoTip(findViewById(R.id.topBar), "新建失败")
                            }
                        )
                }
                XPopup.Builder(mContext).asCustom(addDialog)
                addDialog.show()
            }
        }
        // Listeners are bound first so that the autoRefresh at the end of initRecyclerView reaches
        // onRefresh.
        bindRefreshListeners()
        initRecyclerView()
    }

    override fun getLayoutId(): Int = R.layout.activity_type

    class TypeAdapter(
        private val groupSource: GroupSource,
    ) : CheckableAdapter<TypeModel, BaseViewHolder>(R.layout.item_group) {
        /**
         * Both branches set the delete button explicitly because rows are reused; a row that last
         * showed an id-0 item would otherwise keep its delete button hidden.
         */
        override fun convert(holder: BaseViewHolder, item: TypeModel) {
            if (item.id == 0L) {
                holder.setGone(R.id.btnDelete, true)
            } else {
                holder.setVisible(R.id.btnDelete, true)
            }
            holder.setText(R.id.tvName, item.groupName)
            // The count suffix depends on the source: BA_ZI lists use one label and every other
            // source uses the other.
            holder.setText(R.id.tvDesc, "共${item.caseSize}" + if (groupSource == GroupSource.BA_ZI) "案例" else "记录")
        }
    }

}
