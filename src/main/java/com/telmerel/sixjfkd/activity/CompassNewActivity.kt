/*
 * Compass screen. While resumed it listens to the accelerometer and the magnetometer, combines the
 * latest reading of each into an azimuth, and rotates the dial and label to match.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.bazi.helper.FuncUsageRecorder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.util.FuncEnum
import kotlinx.android.synthetic.main.activity_compass_new.*

/**
 * 高级罗盘：盘面随手机朝向转动，显示当前朝向的度数与方位
 */
class CompassNewActivity : AdActivity(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)

    override fun getLayoutId(): Int = R.layout.activity_compass_new

    override fun init() {
        topBar.setTitle("高级罗盘")
        // 每次打开计一次使用，免费次数用完后需开通会员
        FuncUsageRecorder.recordFuncUse(FuncEnum.FUNC_GAO_JI_LUO_PAN)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The manager may be null; every later use goes through ?., so in that case the screen
        // stays at 北 0°.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        showDirection(0f)
    }

    override fun onResume() {
        super.onResume()
        sensorManager?.let { manager ->
            manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
            manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so no readings arrive while
        // the screen is hidden.
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> System.arraycopy(event.values, 0, gravity, 0, 3)
            Sensor.TYPE_MAGNETIC_FIELD -> System.arraycopy(event.values, 0, geomagnetic, 0, 3)
        }
        val rotation = FloatArray(9)
        // Each event refreshes only one array and reuses the other's last reading. When no
        // rotation matrix can be formed, the display keeps its previous direction.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
            // getOrientation gives the azimuth in radians from -π to π. Adding 360 and taking %
            // 360 maps it to 0–360, so -90° becomes 270°.
            showDirection(((Math.toDegrees(orientation[0].toDouble()) + 360) % 360).toFloat())
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /** 盘面反向转动，使“北”始终指向北方 */
    private fun showDirection(azimuth: Float) {
        flCompass.rotation = -azimuth
        val names = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
        // Adding 22.5 centres each 45° sector on its name: 270 gives 292.5/45 = 6, which is 西, and
        // 350 gives 8 % 8 = 0, which is 北.
        tvDirection.text = "${names[((azimuth + 22.5f) / 45).toInt() % 8]} ${azimuth.toInt()}°"
    }
}
