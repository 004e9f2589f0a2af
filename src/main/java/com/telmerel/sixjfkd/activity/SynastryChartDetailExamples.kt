/*
 * Extension on SynastryChartDetailActivity that makes the five example images and
 * ivExampleWuXingRadar visible, then hands the model and the id to applyDetailModel.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.ImageView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SynastryChartDetailModel

fun SynastryChartDetailActivity.showExamples(model: SynastryChartDetailModel,hePanId: Long) {
    findViewById<ImageView>(R.id.ivExample1).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample2).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample3).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample4).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExample5).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.ivExampleWuXingRadar).visibility = View.VISIBLE
    // The id goes in as text, e.g. 42L becomes "42".
    applyDetailModel(model, hePanId.toString())
}
