package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui.adapter.BaZiBasicAdapter as BasicAdapter
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.helper.BitmapUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    lateinit var mModel: CSBasicModel
    lateinit var mAdapterBasic1: BasicAdapter
    var switchOn = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            100036 -> {
                // Tag 100036 must carry a String in object1 and tag 100033 a Boolean, or the cast
                // throws.
                mModel.baZiUserCase.caseName = event.object1 as String
                val tvCaseName = findCachedViewById(R.id.tvCaseName) as TextView
                tvCaseName.text = mModel.baZiUserCase.caseName
            }

            99996 -> updateDaYunVipVisibility()

            100018 -> refreshDisplay()

            100033 -> {
                // switchOn is stored before the index check, so the new state is kept even when no
                // item is current.
                switchOn = event.object1 as Boolean
                val currentIndex = findCurrentIndex()
                // A negative index means no current item, so nothing is redrawn.
                if (currentIndex < 0) return
                if (switchOn) {
                    mAdapterBasic1.selectTianGan(mAdapterBasic1.getItem(currentIndex).tianGan)
                } else {
                    fillSiZhuDetails(currentIndex)
                }
            }

            100034 -> {
                // Only position 2 starts stitching; other positions of this tag are ignored.
                if (event.position == 2) {
                    // Bitmaps are collected on the main thread and stitched in the background
                    lifecycleScope.launch(Dispatchers.IO) {
                        val colorList = ArrayList<Bitmap>()
                        // withContext suspends this IO coroutine until the list is filled, so the
                        // emptiness check below always sees the finished list.
                        withContext(Dispatchers.Main) {
                            fillCategoryBitmaps(colorList)
                        }
                        if (colorList.isNotEmpty()) {
                            val stitchImage = BitmapUtils.stitchBitmaps(
                                context2,
                                colorList,
                                R.mipmap.bg_top_cs
                            )
                            // A null stitch result ends the job quietly, with neither a drawn
                            // image nor the empty hint.
                            if (stitchImage == null) return@launch
                            withContext(Dispatchers.Main) {
                                drawStitchedBitmap(stitchImage)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                showEmptyHint()
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Only a user who is now VIP triggers an update; other user events leave visibility as it
        // is.
        if (UserManager.getUser().isVip) {
            updateDaYunVipVisibility()
        }
    }

    fun refreshCaseInfo() {
        val iconVisible = findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton
        // When the icon is selected the real details are shown; otherwise fixed masked
        // placeholders replace them.
        if (iconVisible.isSelected) {
            val caseNameTv = findCachedViewById(R.id.tvCaseName) as TextView?
            caseNameTv?.text = if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString(
                "key_name"
            ).toString() else mModel.baZiUserCase.caseName
            val calenderDate = findCachedViewById(R.id.tvCalenderDate) as TextView?
            calenderDate?.let {
                calenderDate.text = "公历：${mModel.baZiUserCase.solarCalendar}"
            }
            val lunarCalenderDate = findCachedViewById(R.id.tvLunarCalenderDate) as TextView?
            lunarCalenderDate?.let {
                lunarCalenderDate.text = "农历：${mModel.baZi.lunarDateFormat}"
            }
        } else {
            val caseNameTv = findCachedViewById(R.id.tvCaseName) as TextView?
            caseNameTv?.text = "***"
            val calenderDate = findCachedViewById(R.id.tvCalenderDate) as TextView?
            calenderDate?.let {
                calenderDate.text = "公历：****年**月**日 **:**"
            }
            val lunarCalenderDate = findCachedViewById(R.id.tvLunarCalenderDate) as TextView?
            lunarCalenderDate?.let {
                lunarCalenderDate.text = "农历：****年*月** *时"
            }
        }
    }
}
