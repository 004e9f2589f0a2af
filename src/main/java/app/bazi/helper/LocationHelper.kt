/*
 * Looks up coordinates for a place-name string with the platform Geocoder, and formats coordinates
 * as text with Chinese hemisphere labels and exactly two fraction digits. All callers share one
 * lazily created instance from getInstance.
 */
package app.bazi.helper

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.RemoteException
import com.telmerel.sixjfkd.App
import java.io.IOException
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

class LocationHelper {
    private val locationManager = App.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    data class LatLng(val latitude: Double, val longitude: Double)

    /**
     * Asks for at most one match and returns the first. Returns null when no geocoder backend
     * exists, nothing matches, or any exception is thrown, so callers cannot tell an error from a
     * miss.
     */
    fun geocode(address: String): LatLng? {
        if (!Geocoder.isPresent()) return null
        val geocoder = Geocoder(
            App.getInstance(),
            Locale.getDefault()
        )
        try {
            val addresses = geocoder.getFromLocationName(address, 1)
            if (addresses.isNullOrEmpty()) {
                return null
            }
            val location = addresses[0]
            return LatLng(location.latitude, location.longitude)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun formatLatLng(latitude: Double, longitude: Double): String {
        // NumberFormat is not thread-safe, so each call builds its own. Separators follow the
        // default locale.
        val nf = NumberFormat.getInstance()
        nf.minimumFractionDigits = 2
        nf.maximumFractionDigits = 2
        // Example: (-33.456, 151.2) gives 南纬33.46, 东经151.20. Zero counts as north or east.
        return "${if (latitude >= 0) "北纬" else "南纬"}${nf.format(abs(latitude))}" + // 纬度
                ", ${if (longitude >= 0) "东经" else "西经"}${nf.format(abs(longitude))}"     // 经度
    }

    /**
     * Same text as the longitude half of formatLatLng.
     */
    fun formatLongitude(longitude: Double): String {
        val nf = NumberFormat.getInstance()
        nf.minimumFractionDigits = 2
        nf.maximumFractionDigits = 2
        return "${if (longitude >= 0) "东经" else "西经"}${nf.format(abs(longitude))}" // 经度
    }

    companion object {
        @Volatile
        private var instance: LocationHelper? = null

        fun getInstance(): LocationHelper {
            // The first read skips the lock once created; the second check inside the lock stops
            // two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: LocationHelper().also { instance = it }
            }
        }
    }
}
