/*
 * Keeps one shared object that signs up with the system LocationManager for network and GPS fixes,
 * stores the newest fix and passes each one to every registered LocationCallback. A caller gets
 * the object from getInstance(), calls start() with an Activity, and adds callbacks with
 * addLocationListener(), which replays the stored fix at once. If both location permissions are
 * already granted, updates are requested straight away; otherwise a PermissionPopup asks first and
 * repeats the same setup on success. getAddressFromLastLocation() reverse-geocodes the stored fix,
 * and destroy() stops updates and drops the shared object.
 */
package app.bazi.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import app.ui.permission.request.dialog.popup.PermissionPopup
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 定位工具：请求位置更新并分发给已注册的回调
 */
class LocationUtil private constructor() : LocationListener {
    private var locManager: LocationManager? = null
    private var lastLocation: Location? = null
    private var geocoder: Geocoder? = null
    /**
     * Copy-on-write list, so each dispatch loop iterates over a snapshot; callbacks added or
     * removed during a dispatch do not change that loop.
     */
    private val listeners = CopyOnWriteArrayList<LocationCallback>()

    companion object {
        private var instance: LocationUtil? = null
        // Double-checked creation: the outer null test skips the lock once the object exists, and
        // the inner test stops two racing threads from each building one.
        fun getInstance(): LocationUtil {
            if (instance == null) {
                synchronized(LocationUtil::class.java) {
                    if (instance == null) {
                        instance = LocationUtil()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes to it change who
     * receives later fixes.
     */
    fun getListeners(): CopyOnWriteArrayList<LocationCallback> {
        return listeners
    }

    /**
     * After this, getInstance() builds a fresh object with no manager, fix or geocoder, so start()
     * must be called again before any updates arrive.
     */
    fun destroy() {
        locManager?.removeUpdates(this)
        locManager = null
        listeners.clear()
        instance = null
    }

    fun start(mContext: Context): LocationUtil {
        // Only the first start() registers for updates. Later calls return at once until destroy()
        // or a denied permission request clears locManager.
        if (locManager != null) return this
        locManager = mContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (Geocoder.isPresent()) {
            geocoder = Geocoder(mContext.applicationContext, Locale.getDefault())
        }
        // start() needs an Activity because both the permission check and the popup below take it
        // as their context.
        if (mContext !is Activity)throw RuntimeException("请使用Activity上下文初始化")
        val permissions = arrayOf(
            Permission.ACCESS_COARSE_LOCATION,
            Permission.ACCESS_FINE_LOCATION
        )
        if (XXPermissions.isGranted(mContext, *permissions)) {
            try {
                // getProviders(true) lists only enabled providers, so if both network and GPS are
                // off, no update request is made here.
                val providers = locManager!!.getProviders(true)
                val networkProvider = LocationManager.NETWORK_PROVIDER
                val gpsProvider = LocationManager.GPS_PROVIDER
                if (providers.contains(networkProvider)) {
                    // Updates come at most every 3000 ms and only after a move of at least 1
                    // metre; network and GPS can both be registered, and each one's fixes go
                    // through onLocationChanged.
                    locManager!!.requestLocationUpdates(networkProvider, 3000, 1f, this)
                    val lastKnownLocation = locManager!!.getLastKnownLocation(networkProvider)
                    if (lastKnownLocation != null) {
                        lastLocation = lastKnownLocation
                        for (callback in listeners) {
                            callback.onLocationChanged(lastKnownLocation)
                        }
                    }
                    Log.e("LocationUtil", "NETWORK_PROVIDER--$lastKnownLocation"+"size:"+listeners.size)
                }
                // GPS is handled after network, so when both have a last known fix, listeners hear
                // both and lastLocation ends up holding the GPS one.
                if (providers.contains(gpsProvider)) {
                    locManager!!.requestLocationUpdates(gpsProvider, 3000, 1f, this)
                    val lastKnownLocation = locManager!!.getLastKnownLocation(gpsProvider)
                    if (lastKnownLocation != null) {
                        lastLocation = lastKnownLocation
                        for (callback in listeners) {
                            callback.onLocationChanged(lastKnownLocation)
                        }
                    }
                    Log.e("LocationUtil", "GPS_PROVIDER--$lastKnownLocation"+"size:"+listeners.size)
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The popup is asynchronous: start() returns before the user answers, and fixes begin
            // only once havePermission runs.
            PermissionPopup.request(mContext,"用于定位当前位置，实现应用的基本功能。",
                object : PermissionPopup.Callback {
                    override fun havePermission() {
                        // The event is posted before any update request, so subscribers learn the
                        // permission was granted even if the registration below fails.
                        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_PERMISSION_LOCATION))
                        try {
                            val providers = getLocationManager()!!.getProviders(true)
                            val networkProvider = LocationManager.NETWORK_PROVIDER
                            val gpsProvider = LocationManager.GPS_PROVIDER
                            if (providers.contains(networkProvider)) {
                                getLocationManager()!!.requestLocationUpdates(networkProvider, 3000, 1f, this@LocationUtil)
                                val lastKnownLocation = getLocationManager()!!.getLastKnownLocation(networkProvider)
                                if (lastKnownLocation != null) {
                                    setLastLocation(lastKnownLocation)
                                    for (callback in getListeners()) {
                                        callback.onLocationChanged(lastKnownLocation)
                                    }
                                }
                                Log.e("LocationUtil", "NETWORK_PROVIDER--$lastKnownLocation"+"size:"+getListeners().size)
                            }
                            if (providers.contains(gpsProvider)) {
                                getLocationManager()!!.requestLocationUpdates(gpsProvider, 3000, 1f, this@LocationUtil)
                                val lastKnownLocation = getLocationManager()!!.getLastKnownLocation(gpsProvider)
                                if (lastKnownLocation != null) {
                                    setLastLocation(lastKnownLocation)
                                    for (callback in getListeners()) {
                                        callback.onLocationChanged(lastKnownLocation)
                                    }
                                }
                                Log.e("LocationUtil", "GPS_PROVIDER--$lastKnownLocation"+"size:"+getListeners().size)
                            }
                        } catch (e: SecurityException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun noPermission() {
                        super.noPermission()
                        // Clearing the manager lets a later start() pass its early return and ask
                        // for permission again.
                        locManager = null
                    }
                },
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION
            )
        }
        return this
    }

    /**
     * Gives at most one address for the stored fix, or null when there is no fix, no geocoder
     * (Geocoder.isPresent() was false) or the lookup threw. getFromLocation runs synchronously and
     * blocks the calling thread.
     */
    fun getAddressFromLastLocation(): List<Address>? {
        var list: List<Address>? = null
        if (lastLocation != null && geocoder != null) {
            if (geocoder == null) return null
            try {
                list = geocoder!!.getFromLocation(lastLocation!!.latitude, lastLocation!!.longitude, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    fun getLocationManager(): LocationManager? {
        return locManager
    }

    /**
     * Only replaces the stored fix; listeners are not notified here.
     */
    fun setLastLocation(lastLocation: Location?) {
        this.lastLocation = lastLocation
    }

    /**
     * Called by the LocationManager for both registered providers; the stored fix is updated
     * before dispatch, so a callback that reads it sees this location.
     */
    override fun onLocationChanged(location: Location) {
        lastLocation = location
        for (callback in listeners) {
            callback.onLocationChanged(location)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun addLocationListener(locationListener: LocationCallback) {
        // There is no duplicate check, so adding the same callback twice means two calls for each
        // fix.
        listeners.add(locationListener)
        Log.e("LocationUtil", "addLocationListener"+listeners.size)
        // A new listener gets the stored fix at once instead of waiting for the next update, which
        // may take at least 3000 ms.
        if(lastLocation!=null)
        locationListener.onLocationChanged(lastLocation!!)
    }

    @SuppressLint("NewApi")
    override fun onFlushComplete(requestCode: Int) {

    }

    /**
     * Provider on/off changes are ignored, so turning a provider off keeps the stored fix and
     * keeps the listeners.
     */
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    /**
     * Called on every new fix and, once, on registration when a stored fix exists.
     */
    interface LocationCallback {
        fun onLocationChanged(location: Location)
    }

}
