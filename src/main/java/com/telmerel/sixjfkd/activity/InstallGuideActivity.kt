/*
 * Shows a fixed, step-by-step guide as a vertical list. createGuideItems builds every row in the
 * order it appears, and init sets the title and back button, attaches a LinearLayoutManager and an
 * InstallGuideAdapter to rVGuide, then passes that list to the adapter. Rows differ in which
 * fields they set: some pass only drawableRes and content by name, some have no image, and the
 * separator and heading rows leave both leading fields as empty strings.
 */
package com.telmerel.sixjfkd.activity

import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.adapter.InstallGuideAdapter
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.InstallGuideModel
import app.net.oss.upload.util.lastClickTime
import kotlinx.android.synthetic.main.activity_install_guide.*

class InstallGuideActivity : BaseActivity() {
    // Rows appear in the order of this list. A row that omits a field relies on
    // InstallGuideModel's default for it, and one drawable resource id is used by two different
    // steps.
    fun createGuideItems(): ArrayList<InstallGuideModel> {
        return arrayListOf(
                InstallGuideModel("第一步", "进入设置", drawableRes = 2131623998),
                InstallGuideModel(
                    "第二步", "找到安全设置", "在设置中，找到并点击“安全“或”安全和隐私”选项",
                    2131623999
                ),
                InstallGuideModel(
                    "第三步", "更多安全设置",
                    "点击进入安全设置中心", 2131624000
                ),
                InstallGuideModel(
                    "第四步", "外部来源应用下载",
                    "将外部来源应用下载开关开启，并授权同意", 2131624001
                ),
                InstallGuideModel(
                    drawableRes = 2131624002,
                    content = "系统可能会弹出提示，点击开启关闭该功能。"
                ),
                InstallGuideModel(
                    "第五步", "安装外部来源应用",
                    "安装外部来源应用", 2131624001
                ),
                InstallGuideModel(
                    "第六步", "找到天机六爻APP",
                    "将天机六爻APP的授权开关开启", 2131624003
                ),
                InstallGuideModel(
                    drawableRes = 2131624004,
                    content = "点击允许安装应用"
                ),
                InstallGuideModel(
                    drawableRes = 2131624005,
                    content = "系统可能会弹出提示，点击开启关闭该功能。"
                ),
                InstallGuideModel(
                    "第七步", "安装应用",
                    "开启后，即可安装来自非官方渠道的应用"
                ),
                InstallGuideModel(
                    "", "",
                    "﹎﹎﹎﹎﹎﹎﹎﹎﹎﹎﹎﹎﹎﹎﹎"
                ),
                InstallGuideModel(
                    "", "",
                    "华为还是无法安装？请查看以下步骤"
                ),
                InstallGuideModel(
                    "第八步", "打开设置并找到：系统与更新。", "",
                    2131624006
                ),
                InstallGuideModel(
                    "第九步", "打开系统与更新找到：纯净模式。", "",
                    2131624007
                ),
                InstallGuideModel(
                    "第十步", "进入纯净模式关闭开关，即可正常下载。", "",
                    2131624008
                )
        )
    }
    override fun init() {
        topBar.setTitle("无法安装教程")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // 400ms 内忽略重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // A click within 400 ms of the last accepted click is ignored unless the view is
            // Checkable, so a quick double tap calls finish only once.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // Each call to init creates a new adapter and fills it from a fresh call to
        // createGuideItems, so no rows are shared with earlier instances.
        val adapter = InstallGuideAdapter()
         rVGuide.layoutManager = LinearLayoutManager(mContext)
         rVGuide.adapter = adapter
        adapter.setList(createGuideItems())
    }
    override fun getLayoutId() = R.layout.activity_install_guide
}
