/*
 * Collects a feedback entry (type, nickname, description and one to three picked images) and posts
 * it to the server. The image list always ends with an "add" placeholder while fewer than three
 * images are picked, and refreshImageList restores that tile after each change. On submit the
 * images are uploaded one by one; each callback adds to ossUrls, and when uploadedCount reaches
 * uploadTotal, submitFeedback sends the form. The shared counters and ossUrls must be reset before
 * uploads start, since the callbacks only ever append and increment.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Checkable
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.FeedbackImgAdapter
import app.ui.adapter.FeedbackTypeAdapter
import app.core.util.KeyboardUtil
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.client.OssUploader
import app.net.oss.upload.client.UploadCallback
import com.rxjava.rxlife.RxLife
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.FeedbackImgModel
import com.telmerel.sixjfkd.entity.FeedbackTypeModel
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import rxhttp.wrapper.param.RxHttp
import kotlinx.android.synthetic.main.activity_feedback_center.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class FeedbackCenterActivity : BaseActivity() {

    /**
     * -1 means no feedback type chosen yet; submit is refused until a type is set.
     */
    private var selectedType = -1
    /**
     * Counts finished uploads, successful or failed, and is compared with uploadTotal to know when
     * to submit.
     */
    private var uploadedCount = 0
    private var uploadTotal = 0
    /**
     * Semicolon-terminated list of uploaded image addresses, e.g. "a;b;", sent as imgSrc. It is
     * cleared whenever the picked images change.
     */
    private var ossUrls = ""

    private var imageList = ArrayList<FeedbackImgModel>()
    private lateinit var imageAdapter: FeedbackImgAdapter
    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter?>

    override fun getLayoutId(): Int = R.layout.activity_feedback_center

    override fun init() {

        topBar.setTitle("反馈中心")
        val btnBack = topBar.addLeftBackImageButton()
        btnBack.setOnClickListener {
            // 400 毫秒内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // Ignores taps within 400 ms of the last accepted tap on this button; Checkable views
            // skip the check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(btnBack) > 400L || btnBack is Checkable) {
                ClickUtils.setLastClickTime(btnBack, currentTimeMillis)
                finish()
            }
        }

        // 右上角反馈记录按钮
        val rightButton = topBar.addRightTextButton("反馈记录", 2131297737)
        rightButton.setTextColor(ContextCompat.getColor(mContext, 2131100031))
        rightButton.textSize = 14f
        rightButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(rightButton) > 400L || rightButton is Checkable) {
                ClickUtils.setLastClickTime(rightButton, currentTimeMillis)
                FeedbackHistoryActivity.start(mContext)
            }
        }


        // 注册相册选择回调
        pickerMedia = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {

                // Drops the trailing "add" tile before appending the new picks, so it does not end
                // up in the middle of the list.
                if (imageList.size > 0) {
                    val temp = imageList[imageList.size - 1]
                    if (temp.isAdd) {
                        imageList.remove(temp)
                    }
                }

                for (mediaModel in result.data) {
                    imageList.add(FeedbackImgModel(mediaModel, false))
                }

                // 刷新图片列表
                refreshImageList()
            }
        }

        var user = UserManager.getInstance().user

        // Accounts with loginType "1" show their username; all others show their nickname.
        if ("1" == user.loginType) {
            etNickName.setText(user.username)
        } else {
            etNickName.setText(user.nickName)
        }

        initImageList()

        initFeedbackTypes()

        initSubmitButton()
    }


    private val maxImageCount = 3  // 最大图片数量

    /**
     * 初始化反馈类型列表
     */
    private fun initFeedbackTypes() {
        val mTypeAdapter = FeedbackTypeAdapter()
        // Two columns, so the four types show as a 2×2 grid.
        rvFeedbackType.layoutManager = GridLayoutManager(this, 2)
        rvFeedbackType.addItemDecoration(GridSpaceItemDecoration(2, 12, 30))
        rvFeedbackType.adapter = mTypeAdapter

        val types = arrayListOf(
            FeedbackTypeModel(0, "数据错误"),
            FeedbackTypeModel(1, "显示错误"),
            FeedbackTypeModel(2, "提个要求"),
            FeedbackTypeModel(3, "其他问题")
        )
        mTypeAdapter.setList(types)

        // 处理点击事件
        mTypeAdapter.setOnItemClickListener { _, _, position ->
            if (mTypeAdapter.updateCheckPosition(position)) {
                // The type is stored only when updateCheckPosition returns true for this tap.
                selectedType = mTypeAdapter.getItem(position).type
            }
        }
    }

    /**
     * 刷新图片列表
     */
    private fun refreshImageList() {
        // 检查是否需要添加"添加图片"按钮
        if (imageList.size > 0) {
            val lastItem = imageList[imageList.size - 1]
            // 如果最后一张不是添加按钮，且可以继续添加
            if (imageList.size < maxImageCount && !lastItem.isAdd) {
                imageList.add(createAddItem())
            }
        }

        imageAdapter.setList(imageList)
    }

    private fun createAddItem(): FeedbackImgModel {
        return FeedbackImgModel(com.doris.media.picker.model.MediaModel(), true)
    }

    /**
     * 初始化图片列表
     */
    private fun initImageList() {
        imageAdapter = FeedbackImgAdapter()
        rvFeedBackImage.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvFeedBackImage.adapter = imageAdapter
        imageAdapter.addChildClickViewIds(R.id.feedbackImg, R.id.feedbackImgDelete)

        imageAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // 删除图片
                R.id.feedbackImgDelete -> {
                    // The image set changes, so any recorded upload addresses no longer match and
                    // are dropped.
                    ossUrls = ""
                    // If the list was full (three images, no tile), removing one leaves two, and
                    // the refresh adds the tile back.
                    imageList.removeAt(position)
                    refreshImageList()
                }

                // 添加图片按钮
                R.id.feedbackImg -> {
                    val item = adapter.getItem(position) as FeedbackImgModel
                    // Only the placeholder opens the picker; tapping a real image does nothing
                    // here.
                    if (item.isAdd) {
                        ossUrls = ""
                        pickerMedia.launch(
                            MediaPickerParameter()
                                .sureTextColorRes(2131100031)
                                .image()
                                .min(1)
                                .max(maxImageCount - (imageList.size - 1))
                        )
                    }
                }
            }
        }

        // 初始化添加按钮
        imageList = arrayListOf(createAddItem())
        // The list starts with only the "add" tile, so the first tap opens the picker.
        imageAdapter.setList(imageList)
    }

    private fun uploadMedia(mediaModel: com.doris.media.picker.model.MediaModel) {

        // The stored file name is placed under the user's id, e.g. "<userId>/<picked file name>".
        var fileName = UserManager.getInstance().userId + "/" + mediaModel.name

        OssUploader.getInstance().uploadFile(
            fileName, mediaModel.path,
            object : UploadCallback {
                override fun onSuccess(result: String) {
                    // Addresses are appended in the order the callbacks arrive, not in list order.
                    ossUrls += result + ";"

                    uploadedCount++
                    if (uploadedCount == uploadTotal) {
                        submitFeedback()
                    }
                }

                override fun onFailure(error: String?) {
                    // A failed upload records the local file path and still counts as finished, so
                    // the submit is not held up.
                    ossUrls += mediaModel.path + ";"

                    uploadedCount++
                    if (uploadedCount == uploadTotal) {
                        submitFeedback()
                    }
                }
            })
    }

    /**
     * 提交反馈
     */
    private fun submitFeedback() {

        Log.d("testXX", "-------------mOssFileUrl: $ossUrls")
        val request = RxHttp.postForm("api/baZi/saveUserContact")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().userId)
        request.add("username", etNickName.text.toString())
        request.add("channel", getString(R.string.channel))
        request.add(
            "contactType", selectedType
        )
        request.add("contactData", etFeedBackContent.text.toString())
        request.add("imgSrc", ossUrls)
        request.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({

                dismissTip()

                val response = it as CommonNetResp
                // Code 200 closes the screen after a short success toast; any other code keeps the
                // form open and shows the server's msg.
                if (response.code == 200) {
                    val toast = Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT)
                    toast.show()
                    finish()
                } else {
                    val toast =
                        Toast.makeText(this, "提交失败(01):" + response.msg, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }, {

                // Network or parsing errors also clear the progress tip so the user can try again.
                dismissTip()

                val toast = Toast.makeText(this, "提交失败(02):" + it.message, Toast.LENGTH_SHORT)
                toast.show()
            })
    }

    /**
     * 初始化提交按钮
     */
    private fun initSubmitButton() {

        val commitView = tvCommit
        commitView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(commitView) > 400L || commitView is Checkable) {
                ClickUtils.setLastClickTime(commitView, currentTimeMillis)

                KeyboardUtil.hideKeyboard(mActivity)

                // Checks run in order type, description, images, and stop at the first one that is
                // missing.
                if (selectedType < 0) {
                    showInfoTip(topBar, "请选择反馈类型")
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(etFeedBackContent.text.toString())) {
                    showInfoTip(topBar, "请输入反馈具体描述")
                    return@setOnClickListener
                }

                uploadTotal = 0
                // Only real images count; the "add" tile is skipped.
                for (model in imageList) {
                    if (!model.isAdd) {
                        uploadTotal++
                    }
                }
                if (uploadTotal <= 0) {
                    showInfoTip(topBar, "请添加反馈图片")
                    return@setOnClickListener
                }

                showTip("正在提交")

                // Splitting "" gives one element, "a;" gives two and "a;b;" gives three, so the
                // size is one more than the number of recorded addresses.
                var oUrls = ossUrls.split(";")

                // 上传图片
                if (imageList.size > 1 && oUrls.size < 3) {
                    // Counters and ossUrls are reset before any upload starts, because the
                    // callbacks only append and increment.
                    uploadedCount = 0
                    ossUrls = ""
                    for (model in imageList) {
                        if (!model.isAdd) {
                            uploadMedia(model.mediaModel)
                        }
                    }
                } else {
                    submitFeedback()
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // Logged-in users open the feedback screen; others are sent to the login screen
            // instead.
            if (UserManager.getInstance().isLogin) {
                context.startActivity<FeedbackCenterActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
