/*
 * Shows a server-fetched list of days for one category on one date. Launcher.start opens the
 * screen only for a logged-in user and passes the category and the date as intent extras. init
 * reads both extras, titles the bar with the category, builds the list, and then posts the form
 * request. The response callback fills the adapter, so the list must be set up before the request
 * is sent.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.WelleVikListResp
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.core.util.UserManager
import app.ui.adapter.WelleVikAdapter
import com.rxjava.rxlife.RxLife
import app.net.oss.upload.util.ClickUtils
import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.functions.Consumer
import org.jetbrains.anko.internals.AnkoInternals

class CheckWelleVikDetailActivity : AdActivity() {
    private lateinit var adapter: WelleVikAdapter

    /**
     * Category read from "key_type". It is sent as the "suitable" form field and shown as the top
     * bar title.
     */
    private var suitable = ""
    /**
     * Date read from "key_date". loadLuckyDays splits it on dots into year, month and day, so it
     * needs at least two dots.
     */
    private var date = ""

    companion object Launcher {
        fun start(context: Context, type: String, selectDate: String) {
            // A user who is not logged in goes to the login screen, and this screen is not opened.
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(
                    context,
                    CheckWelleVikDetailActivity::class.java,
                    arrayOf("key_type" to type, "key_date" to selectDate)
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_check_lucky_day_detail
    }


    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        val backButton = topBar.addLeftBackImageButton()
        // Ignores repeated clicks within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Besides the 400 ms gap, a Checkable view always passes. The click time is stored
            // only when the click is accepted.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        date = intent.getStringExtra("key_date") ?: ""
        // Returning early skips both initRecyclerView and the request, so the screen stays empty
        // and only the toast appears.
        if (date.isEmpty()) {
            Toast.makeText(this, "请重新选择日期", Toast.LENGTH_SHORT).show()
            return
        }

        suitable = intent.getStringExtra("key_type") ?: ""
        if (suitable.isEmpty()) {
            Toast.makeText(this, "未获取到分类", Toast.LENGTH_SHORT).show()
            return
        }

        topBar.setTitle(suitable)

        // This call must come before loadLuckyDays, because the response callback writes into the
        // lateinit adapter.
        initRecyclerView()
        loadLuckyDays()
    }

    private fun initRecyclerView() {
        adapter = WelleVikAdapter()
        val rvWelleVik = findViewById<RecyclerView>(R.id.rvWelleVik)
        rvWelleVik.layoutManager = LinearLayoutManager(mContext)
        rvWelleVik.adapter = adapter
    }


    private fun loadLuckyDays() {
        showTip("正在加载")
        // Parts 0, 1 and 2 become the year, month and day fields. Any further parts are ignored.
        val bd = date.split(".")
        RxHttp.postForm("api/baZi/getAuspiciousDayList")
            .apply {
                add("appid", "YOUR_APP_ID")
                add("userId", UserManager.getInstance().userId)

                add("year", bd[0])
                add("month", bd[1])
                add("day", bd[2])
                add("suitable", suitable)
            }
            .asClass(WelleVikListResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<WelleVikListResp> { resp ->
                dismissTip()
                // Only code 200 counts as success. Any other code shows the server's msg in a
                // toast and leaves the list unchanged.
                if (resp.code == 200) {
                    adapter.setList(resp.obj)
                } else {
                    Toast.makeText(this, "获取数据失败啦：" + resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable> {
                dismissTip()
                Toast.makeText(this, "获取数据失败啦", Toast.LENGTH_SHORT).show()
            })
    }
}
