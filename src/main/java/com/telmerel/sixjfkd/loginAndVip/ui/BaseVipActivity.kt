/*
 * Loads the coupon offer from the server and keeps it in step with coupons stored locally through
 * LitePal, matched by vipType. initViews reads the stored rows into userCoupons, clears the table
 * unless a payment is processing, then calls queryActivityConfig. A successful response fills
 * couponList and, when that list is non-empty, syncs start times and reselects the coupon for the
 * chosen goods. A start time of 0 marks a coupon as not started; the clear and expire paths reset
 * it to 0 and save it.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.text.TextUtils
import app.core.ui.nav.BrandUtils
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.loginAndVip.model.ActivityConfigModel
import com.telmerel.sixjfkd.loginAndVip.model.CouponModel
import com.telmerel.sixjfkd.loginAndVip.model.VipActivityModel
import rxhttp.wrapper.param.RxHttp
import org.litepal.LitePal

/**
 * 优惠活动管理：加载优惠券、管理选中优惠券、驱动选中态更新。
 */
abstract class BaseVipActivity : BasePayActivity() {
    /**
     * Set by onGoodsSelected from getAvailableCoupon and returned by getCurrentCoupon.
     */
    var selectedCoupon: CouponModel? = null
    /**
     * Coupons from the last successful queryActivityConfig response; null until one arrives.
     */
    var couponList: ArrayList<CouponModel>? = null
    /**
     * Coupon rows read from LitePal; reloaded after the writes in syncCoupons and
     * startCouponsFromNow.
     */
    var userCoupons: List<CouponModel>? = null

    /**
     * Sent as the "key" form field by queryActivityConfig.
     */
    var daYunAdapter = "69ef10c06f259537c7a00d05"
    var vipInfo: VipActivityModel = VipActivityModel()
    var activeInfo: ActivityConfigModel = ActivityConfigModel()

    override fun initViews() {
        // Huawei devices show the coupon whatever the stored flag says.
        setHasCoupon(getSp().getBoolean("key_is_has_coupon", false) || BrandUtils.isHuawei())
        // Read before the table may be cleared; while a payment is processing the rows are kept,
        // so syncCoupons can copy their start times back.
        userCoupons = LitePal.findAll(CouponModel::class.java)
        if (!isPayProcessing) {
            LitePal.deleteAll(CouponModel::class.java)
        }
        queryActivityConfig()
    }

    fun clearCouponStartTimes() {
        couponList?.forEach {
            it.couponStartTime = 0L
        }
        userCoupons?.forEach {
            it.couponStartTime = 0L
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        setHasCoupon(false)
        // Saving false means later initViews calls start without a coupon, except on Huawei
        // devices.
        getSp().put("key_is_has_coupon", false)
        updateCoupon(selectedCoupon)
    }

    abstract fun updateCoupon(coupon: CouponModel?)

    override fun onGoodsSelected() {
        super.onGoodsSelected()
        selectedCoupon = getAvailableCoupon()
        updateCoupon(selectedCoupon)
    }

    fun refreshCoupons() {
        queryActivityConfig()
        getVipConfigFromServer(false)
    }

    override fun onStartTimeExpired() {
        super.onStartTimeExpired()
        couponList?.forEach {
            // Only coupons whose vipType equals the selected goods' productKey are reset, so
            // coupons for other goods keep running.
            val selected = getSelectedVipGoods()
            if (TextUtils.equals(selected?.productKey, it.vipType)) {
                it.couponStartTime = 0L
            }
        }
        userCoupons?.forEach {
            val selected = getSelectedVipGoods()
            if (TextUtils.equals(selected?.productKey, it.vipType)) {
                it.couponStartTime = 0L
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        updateCoupon(selectedCoupon)
    }

    override fun getAvailableCoupon(): CouponModel? {
        val coupons = couponList ?: return null
        coupons.forEach {
            val selected = getSelectedVipGoods()
            // The check couponStartTime >= 0 accepts both unstarted (0) and running coupons. The
            // first match in list order wins, and with no match it falls back to super.
            if (TextUtils.equals(selected?.productKey, it.vipType) && it.couponStartTime >= 0L) {
                return it
            }
        }
        return super.getAvailableCoupon()
    }

    fun activateCoupon() {
        getSp().put("key_is_has_coupon", true)
        // During a payment, running coupons keep their times and only unstarted ones begin;
        // otherwise every offered coupon restarts from now.
        if (isPayProcessing) {
            startUnstartedCoupons()
        } else {
            startCouponsFromNow()
        }
        setHasCoupon(true)
        // Reselecting makes the coupon for the current goods get picked and passed to
        // updateCoupon.
        if (getSelectedVipGoods() != null) onGoodsSelected()
    }

    // Restores stored start times onto the loaded coupons and removes stored coupons that are no longer offered.
    fun syncCoupons() {
        if (isPayProcessing) {
            couponList?.forEach { coupon ->
                userCoupons?.forEach {
                    // If several stored rows share a vipType, the last one's start time is kept.
                    if (TextUtils.equals(it.vipType, coupon.vipType)) coupon.couponStartTime = it.couponStartTime
                }
                // Updates the stored row with this vipType, or inserts a new one if none matches.
                coupon.saveOrUpdate("viptype=?", coupon.vipType)
            }
            userCoupons?.forEach { user ->
                var isPresent = false
                couponList?.forEach { coupon ->
                    if (TextUtils.equals(user.vipType, coupon.vipType)) isPresent = true
                }
                if (!isPresent) user.delete()
            }
            // Reloaded so userCoupons matches the table after the updates and deletes.
            userCoupons = LitePal.findAll(CouponModel::class.java)
        }
    }

    fun startCouponsFromNow() {
        couponList?.forEach {
            it.couponStartTime = System.currentTimeMillis()
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        userCoupons = LitePal.findAll(CouponModel::class.java)
    }

    fun startUnstartedCoupons() {
        couponList?.forEach {
            // Any value under 1000 ms counts as not started, which covers the 0 written by the
            // reset paths.
            if (it.couponStartTime < 1000L) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        userCoupons?.forEach {
            if (it.couponStartTime < 1000L) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
    }

    override fun getCurrentCoupon(): CouponModel? = selectedCoupon

    fun queryActivityConfig() {
        val msg = RxHttp.postForm("api/vip/queryActivityConfig")
        msg.add("key", daYunAdapter)
        msg.add("userId", UserManager.getInstance().userId)
        msg.add("isNewOld", 1)
        msg.asClass(VipActivityModel::class.java).to(RxLife.toMain(this))
            .subscribe(
                {
                    // A response whose code is not 200 changes nothing; only request errors reach
                    // onLoadError.
                    if (it.code == 200) {
                        vipInfo = it
                        couponList = it.couponList as ArrayList<CouponModel>?
                        activeInfo = it.obj ?: ActivityConfigModel()

                        // An empty or missing list skips activation, sync and reselection, so the
                        // earlier selection stays.
                        if ((couponList?.size ?: 0) > 0) {
                            if (BrandUtils.isHuawei()) activateCoupon()
                            syncCoupons()
                            onGoodsSelected()
                        }
                        // The activity start time is saved only once: when none is stored yet and
                        // the server config asks for it.
                        if (getActivityStartTime() <= 0L && activeInfo.isNeedSaveStartTime) {
                            saveStartTime("key_activity_start_time")
                        }
                        showVipStatus(10001)
                    }
                },
                { onLoadError(10001) }
            )
    }
}
