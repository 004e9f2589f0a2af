/*
 * Shows the case header, the chosen pillars and the luck period as one block of text. The top
 * bar's download button saves that text view as a PNG. Every value comes from intent extras
 * written by start, and start's keys must match the ones read in init.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.graphics.Color
import android.widget.Toast
import app.bazi.helper.BitmapUtils
import app.net.oss.upload.util.singleClick
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import kotlinx.android.synthetic.main.activity_composing_download.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/** 下载排盘：按下载对话框选中的四柱与岁运生成盘面，保存为图片。 */
class ComposingDownloadActivity : AdActivity() {

    override fun getLayoutId(): Int = R.layout.activity_composing_download

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.icon_back_original_ltw, R.id.top_bar_left_img_id).singleClick { finish() }
        topBar.setTitle("下载排盘").setTextColor(Color.BLACK)
        // A missing or wrongly typed result list becomes empty and a missing model skips the
        // header, so the screen still opens with partial extras.
        @Suppress("UNCHECKED_CAST")
        val result = intent.getSerializableExtra("key_result") as? ArrayList<BaZiListOnSiZhuModel> ?: arrayListOf()
        val model = intent.getSerializableExtra("key_model") as? ComposingStickCaseModel
        val suiYunTianGan = intent.getStringExtra("key_sui_yun_tian_gan") ?: ""
        val suiYunDiZhi = intent.getStringExtra("key_sui_yun_di_zhi") ?: ""

        val text = StringBuilder()
        if (model != null) {
            text.append(model.caseName).append('\n')
            text.append("公历：").append(model.getDateFormat()).append('\n')
            text.append("农历：").append(model.getLunarDateFormat()).append("\n\n")
        }
        for (item in result) {
            text.append(item.title).append("  ").append(item.tianGan).append(item.diZhi)
            // Na yin is appended only when it is non-empty, so a row is at least the title, two
            // spaces, then the stem and branch.
            if (item.naYin.isNotEmpty()) text.append("  ").append(item.naYin)
            text.append('\n')
        }
        // The luck line appears when either part is non-empty; a missing part leaves only the
        // separating space.
        if (suiYunTianGan.isNotEmpty() || suiYunDiZhi.isNotEmpty()) {
            text.append("\n岁运：").append(suiYunTianGan).append(' ').append(suiYunDiZhi)
        }
        tvDownloadContent.text = text

        topBar.addRightTextButton("下载", R.id.top_bar_right_text_id).singleClick { saveImage() }
    }

    private fun saveImage() {
        showTip("正在保存")
        // The view is captured on the calling thread before the worker starts. Only the file save
        // runs off the main thread, and the result comes back through runOnUiThread.
        val bitmap = BitmapUtils.viewToBitmap(tvDownloadContent)
        thread {
            val path = BitmapUtils.savePngTo(mContext, bitmap, App.getInstance().getImgPath2())
            runOnUiThread {
                dismissTip()
                // A null or empty path counts as a failure.
                val msg = if (path.isNullOrEmpty()) "下载失败，请联系客服" else "下载成功，请前往手机相册查看"
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        fun start(
            context: Context,
            result: ArrayList<BaZiListOnSiZhuModel>,
            model: ComposingStickCaseModel,
            suiYunTianGanArr: String,
            suiYunDiZhiArr: String,
        ) {
            context.startActivity<ComposingDownloadActivity>(
                "key_result" to result,
                "key_model" to model,
                "key_sui_yun_tian_gan" to suiYunTianGanArr,
                "key_sui_yun_di_zhi" to suiYunDiZhiArr,
            )
        }
    }
}
