/*
 * Callbacks for preview taps and a reached selection limit.
 */
package app.picker.adapter

import android.view.View
import com.doris.media.picker.model.MediaModel

interface SelectionListener {

    fun onPreviewClick(anchorView: View, item: MediaModel)

    fun onMaxReached()
}
