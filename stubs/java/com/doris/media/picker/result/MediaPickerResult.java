// Replacement for the media picker library (not served by any registry here): what a pick returned:
// whether anything was picked, and the picked items in order.
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {

    private final boolean picker;
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(boolean picker, ArrayList<MediaModel> data) {
        this.picker = picker;
        this.data = data == null ? new ArrayList<MediaModel>() : data;
    }

    /** True when at least the requested minimum was picked. */
    public boolean isPicker() {
        return picker;
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }
}
