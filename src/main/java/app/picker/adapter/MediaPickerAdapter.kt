/*
 * Binds one row of a media picker list, showing a cover, a name, an info line and a selection
 * control chosen by the parameter flags. Selection lives in the ordered selectedItems list, and an
 * item's place in it plus one is the number shown on its row. Click handlers change selectedItems
 * directly and call notifyItemChanged on rows whose state shifts. convert therefore rebuilds every
 * checked state, number and visibility from selectedItems on each bind. All three click paths use
 * the same rules: remove if present, append if below max, replace when max is 1, otherwise report
 * onMaxReached.
 */
package app.picker.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaPickerAdapter(parameter: MediaPickerParameter, listener: SelectionListener) :
    BaseMediaAdapter(parameter, listener, R.layout.media_picker_item_row) {
    /**
     * The pattern gives a zero-padded year, month and day joined by dots; it is applied to each
     * item's lastModifed on bind.
     */
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

    /**
     * Rows are recycled, so each bind must set or reset every view state it touches instead of
     * relying on defaults.
     */
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        // type 3 is audio: tint the placeholder icon instead of loading a thumbnail, and drop a
        // recycled cover
        if (item.type == 3) {
            Glide.with(context).clear(cover)
            // The tint is applied only when the configured colour differs from colorPrimary;
            // otherwise the icon keeps the colour from its own drawable.
            if (parameter.audioIconColorRes != R.color.colorPrimary) {
                cover.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        parameter.audioIconColorRes
                    )
                )
            }
        } else {
            // This removes a tint left on a recycled row that last showed type 3 before the
            // thumbnail loads.
            cover.clearColorFilter()
            Glide.with(context).load(item.path).into(cover)
        }

        holder.setText(R.id.mediaPicker_name, item.name)

        // Types 2 and 3 show their duration, and other types show their size in pixels, such as
        // "1920x1080"; the date and byte size follow, each separated by two tabs.
        val info = StringBuffer()
        if (item.type == 2 || item.type == 3) {
            info.append(item.durationTransform).append("\t\t")
        } else {
            info.append(item.width).append("x").append(item.height).append("\t\t")
        }
        // Date(Long) reads lastModifed as milliseconds since the epoch.
        info.append(dateFormat.format(Date(item.lastModifed))).append("\t\t")
            .append(item.sizeTransform)

        holder.setText(R.id.mediaPicker_info, info.toString())

        val itemLayout = holder.getView<ConstraintLayout>(R.id.mediaPicker_item)
        val check = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val checkMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val check_num_oval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val audioOp = holder.getView<ImageView>(R.id.mediaPicker_audio_op)

        if (parameter.isLight) {
            holder.setTextColor(R.id.mediaPicker_name, Color.WHITE)
            val stateList = ColorStateList.valueOf(Color.WHITE)
            check.buttonTintList = stateList
            check_num_oval.setBackgroundResource(R.drawable.media_picker_bg_check_num_oval)
        }

        // Every control starts hidden here, and the branches below reveal only the ones that apply
        // to this configuration.
        check.visibility = View.GONE
        checkMask.visibility = View.GONE
        check.isChecked = selectedItems.contains(item)

        check_num_oval.visibility = View.GONE
        audioOp.visibility = View.GONE

        // indexOf returns -1 for an unselected item, giving 0 and an empty label; the third
        // selected item gets index 3 and shows "3".
        val index = selectedItems.indexOf(item) + 1
        val numLabel = if (index > 0) "" + index else ""
        check_num_oval.text = numLabel

        if (item.type == 3) {
            audioOp.visibility = View.VISIBLE
            // The pause icon is shown only when this row's adapter position equals selectedIndex;
            // every other row shows the play icon.
            if (selectedIndex == getItemPosition(item)) {
                audioOp.setImageResource(R.drawable.media_picker_pause)
            } else {
                audioOp.setImageResource(R.drawable.media_picker_play)
            }
        }

        // With preview enabled, a tap on the row opens the preview, so selection moves to the
        // number oval or to the mask over the checkbox.
        if (parameter.needPreview) {
            itemLayout.setOnClickListener { listener.onPreviewClick(cover, item) }

            if (parameter.showNum) {
                check_num_oval.visibility = View.VISIBLE
                check_num_oval.setOnClickListener {
                    if (selectedItems.contains(item)) {
                        // later selections shift down, so their numbers must be redrawn
                        var removeIndex = selectedItems.indexOf(item)
                        selectedItems.removeAt(removeIndex)
                        // Removing an item shifts the later entries down. For example, removing B
                        // from [A, B, C] leaves [A, C], and only C's row is redrawn, now showing
                        // 2.
                        for (index in removeIndex until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[index]))
                        }
                        // The tapped row is updated in place instead of through notifyItemChanged,
                        // because its label only needs clearing.
                        check_num_oval.text = ""
                    } else if (selectedItems.size < parameter.max) {
                        selectedItems.add(item)
                        // After the append, the new list size is this item's number.
                        check_num_oval.text = "" + selectedItems.size
                    } else {
                        // single choice: replace the previous selection
                        if (parameter.max == 1) {
                            // The old item's position must be read before clear(), so that its row
                            // can be redrawn without its mark afterwards.
                            val posNeedDeselect = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(item)
                            notifyItemChanged(posNeedDeselect)
                            check_num_oval.text = "" + selectedItems.size
                        } else {
                            // When max is above 1 and already reached, the selection is left
                            // unchanged and the listener is told.
                            listener.onMaxReached()
                        }
                    }
                }
            } else {
                // The mask sits over the checkbox and takes its clicks, so the checkbox only shows
                // the state that this handler sets.
                check.visibility = View.VISIBLE
                checkMask.visibility = View.VISIBLE
                checkMask.setOnClickListener {
                    if (selectedItems.contains(item)) {
                        var removeIndex = selectedItems.indexOf(item)
                        selectedItems.removeAt(removeIndex)
                        for (index in removeIndex until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[index]))
                        }
                        check.isChecked = false
                    } else if (selectedItems.size < parameter.max) {
                        selectedItems.add(item)
                        check.isChecked = true
                    } else {
                        if (parameter.max == 1) {
                            val posNeedDeselect = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(item)
                            notifyItemChanged(posNeedDeselect)
                            check.isChecked = true
                        } else {
                            listener.onMaxReached()
                        }
                    }
                }
            }
        } else {
            // Without preview, the whole row toggles selection, and only the control picked by
            // showNum is made visible.
            if (parameter.showNum) {
                check_num_oval.visibility = View.VISIBLE
            } else {
                check.visibility = View.VISIBLE
            }
            itemLayout.setOnClickListener {
                if (selectedItems.contains(item)) {
                    var removeIndex = selectedItems.indexOf(item)
                    selectedItems.removeAt(removeIndex)
                    for (index in removeIndex until selectedItems.size) {
                        notifyItemChanged(getItemPosition(selectedItems[index]))
                    }
                    // Both the checkbox and the oval are updated because this one handler serves
                    // either layout.
                    check.isChecked = false
                    check_num_oval.text = ""
                } else if (selectedItems.size < parameter.max) {
                    selectedItems.add(item)
                    check.isChecked = true
                    check_num_oval.text = "" + selectedItems.size
                } else {
                    if (parameter.max == 1) {
                        val posNeedDeselect = getItemPosition(selectedItems[0])
                        selectedItems.clear()
                        selectedItems.add(item)
                        notifyItemChanged(posNeedDeselect)
                        check.isChecked = true
                        check_num_oval.text = "" + selectedItems.size
                    } else {
                        listener.onMaxReached()
                    }
                }
            }
        }
    }

}
