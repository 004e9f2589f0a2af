/*
 * Binds each media item to a grid cell: it loads the cover with Glide, shows a duration for types
 * 2 and 3 and a play or pause icon for type 3, and draws the selection as a numbered badge or a
 * check box. Selection lives in the shared selectedItems list from BaseMediaAdapter, whose order
 * gives each badge its number. With needPreview, a cover tap opens a preview through
 * SelectionListener and a separate badge or mask toggles selection; without it, the cover tap
 * itself toggles. Removing an item rebinds the later selected rows so their numbers shift down.
 */
package app.picker.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import app.core.ui.nav.DimenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class MediaPickerItemAdapter(
    parameter: MediaPickerParameter,
    listener: SelectionListener,
) : BaseMediaAdapter(
    parameter, listener, R.layout.media_picker_item
) {
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // This is the row's position in the adapter data, compared with selectedIndex below to
        // pick the play or pause icon.
        val position = getItemPosition(item)

        /* Image */
        val imageView = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        // Type 3 items load no image and drop a recycled cover; the icon is tinted only when a
        // colour other than colorPrimary is configured.
        if (item.type == 3) {
            Glide.with(context).clear(imageView)
            if (parameter.audioIconColorRes != R.color.colorPrimary) {
                imageView.setColorFilter(ContextCompat.getColor(context, parameter.audioIconColorRes))
            }
        } else {
            imageView.clearColorFilter()
            Glide.with(context)
                .load(item.path)
                .into(imageView)
        }

        /* Duration */
        if (item.type == 2 || item.type == 3) {
            // Other types set empty text so a reused holder keeps no earlier duration.
            holder.setText(R.id.mediaPicker_duration, item.durationTransform)
        } else {
            holder.setText(R.id.mediaPicker_duration, "")
        }

        val checkBox = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val checkMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val num = holder.getView<TextView>(R.id.mediaPicker_num)
        val numOval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val audioOp = holder.getView<ImageView>(R.id.mediaPicker_audio_op)

        // Holders are reused, so every selection view starts hidden and the branch for the current
        // mode turns on only the views it uses.
        checkBox.isVisible = false
        checkMask.isVisible = false

        checkBox.isChecked = selectedItems.contains(item)

        num.isVisible = false
        numOval.isVisible = false

        // The badge text is the 1-based place in selectedItems: the third item picked shows "3",
        // and an unselected one shows nothing.
        val index = selectedItems.indexOf(item)
        num.text = if (index < 0) "" else (index + 1).toString()
        numOval.text = if (index >= 0) (index + 1).toString() else ""

        // The view's background must be a GradientDrawable or this cast throws; it gets a 1 dp
        // stroke in numBorderColorRes.
        num.background = (num.background as GradientDrawable).apply {
            setStroke(DimenUtils.dpToPx(context, 1f), ContextCompat.getColor(context, parameter.numBorderColorRes))
        }

        /* Audio op */
        if (item.type == 3) {
            audioOp.isVisible = true
            // Only the row whose position equals selectedIndex shows pause, and a change to
            // selectedPosition rebinds both the old and the new row.
            if (selectedIndex == position) {
                audioOp.setImageResource(R.drawable.media_picker_pause)
            } else {
                audioOp.setImageResource(R.drawable.media_picker_play)
            }
        } else {
            audioOp.isVisible = false
        }

        if (parameter.needPreview) {
            imageView.setOnClickListener { listener.onPreviewClick(imageView, item) }
        }

        if (parameter.needPreview) {
            if (parameter.showNum) {
                numOval.isVisible = true

                // 数字模式
                numOval.setOnClickListener {
                    // Tapping a selected badge deselects it; tapping an unselected one appends it
                    // unless the limit is reached.
                    if (selectedItems.contains(item)) {
                        val i = selectedItems.indexOf(item)
                        selectedItems.removeAt(i)

                        // 需要更新指定范围的数字 show
                        val size = selectedItems.size
                        // Items after the removed one each move up a place, so only rows from
                        // index i onward need rebinding. With [A, B, C] and A removed, B and C
                        // rebind to show 1 and 2.
                        for (j in i until size) {
                            val pos = getItemPosition(selectedItems[j])
                            notifyItemChanged(pos)
                        }

                        numOval.text = ""
                    } else {
                        if (selectedItems.size < parameter.max) {
                            selectedItems.add(item)
                            // After the append, the list size equals this item's 1-based place.
                            numOval.text = selectedItems.size.toString()
                        } else {
                            // With a single-slot limit, a new tap replaces the old pick instead of
                            // being refused: the previous row is rebound to drop its mark, and
                            // this one shows 1.
                            if (parameter.max == 1) {
                                val oldPosition = getItemPosition(selectedItems[0])
                                selectedItems.clear()
                                selectedItems.add(item)
                                notifyItemChanged(oldPosition)
                                numOval.text = selectedItems.size.toString()
                            } else {
                                // With max above 1 and all slots taken, the tap leaves the
                                // selection as it is and only the listener is told.
                                listener.onMaxReached()
                            }
                        }
                    }
                }
            } else {
                checkBox.isVisible = true
                checkMask.isVisible = true

                // 选择模式
                checkMask.setOnClickListener {
                    // The rules match the badge mode, with the check box taking the badge's place.
                    if (selectedItems.contains(item)) {
                        val i = selectedItems.indexOf(item)
                        selectedItems.removeAt(i)

                        // 需要更新指定范围的数字 show
                        val size = selectedItems.size
                        for (j in i until size) {
                            val pos = getItemPosition(selectedItems[j])
                            notifyItemChanged(pos)
                        }

                        checkBox.isChecked = false
                    } else {
                        if (selectedItems.size < parameter.max) {
                            selectedItems.add(item)
                            checkBox.isChecked = true
                        } else {
                            if (parameter.max == 1) {
                                val oldPosition = getItemPosition(selectedItems[0])
                                selectedItems.clear()
                                selectedItems.add(item)
                                notifyItemChanged(oldPosition)
                                checkBox.isChecked = true
                            } else {
                                listener.onMaxReached()
                            }
                        }
                    }
                }
            }
        } else {
            // Without preview, the number shows only on selected items, while in check mode the
            // box is always visible.
            if (parameter.showNum) {
                if (selectedItems.contains(item)) {
                    num.isVisible = true
                } else {
                    num.isVisible = false
                }
            } else {
                checkBox.isVisible = true
            }

            // Here the cover tap is the toggle, and it updates both the check box and the number
            // view.
            imageView.setOnClickListener {
                if (selectedItems.contains(item)) {
                    val i = selectedItems.indexOf(item)
                    selectedItems.removeAt(i)

                    // 需要更新指定范围的数字 show
                    val size = selectedItems.size
                    for (j in i until size) {
                        val pos = getItemPosition(selectedItems[j])
                        notifyItemChanged(pos)
                    }

                    checkBox.isChecked = false
                    num.visibility = View.GONE
                } else {
                    if (selectedItems.size < parameter.max) {
                        selectedItems.add(item)
                        checkBox.isChecked = true
                        num.text = selectedItems.size.toString()
                        // The text is always set, but the number view is made visible only in
                        // number mode.
                        if (parameter.showNum) {
                            num.visibility = View.VISIBLE
                        }
                    } else {
                        if (parameter.max == 1) {
                            // This is the same single-slot replacement as in the preview modes.
                            val oldPosition = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(item)
                            notifyItemChanged(oldPosition)
                            checkBox.isChecked = true
                            num.text = selectedItems.size.toString()
                            if (parameter.showNum) {
                                num.visibility = View.VISIBLE
                            }
                        } else {
                            listener.onMaxReached()
                        }
                    }
                }
            }
        }
    }
}
