// Replacement for the media picker library (not served by any registry here): what to pick and how
// many, set with chained calls, plus the display options the picker list adapters read.
package com.doris.media.picker.model;

import java.util.ArrayList;

public class MediaPickerParameter {

    private int type = 1;
    private int min = 1;
    private int max = 1;
    /** Colour of the confirm button of a picker screen; the system picker has its own. */
    private int sureTextColorRes;
    private int audioIconColorRes = android.R.color.holo_blue_dark;
    private int numBorderColorRes = android.R.color.white;
    private boolean light;
    private boolean needPreview;
    private boolean showNum;
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public MediaPickerParameter() {
    }

    /** Pick images. */
    public MediaPickerParameter image() {
        this.type = 1;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = Math.max(0, min);
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = Math.max(1, max);
        return this;
    }

    public MediaPickerParameter sureTextColorRes(int sureTextColorRes) {
        this.sureTextColorRes = sureTextColorRes;
        return this;
    }

    /** 1 image, 2 video, 3 audio. */
    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getAudioIconColorRes() {
        return audioIconColorRes;
    }

    public int getNumBorderColorRes() {
        return numBorderColorRes;
    }

    public boolean isLight() {
        return light;
    }

    public boolean getNeedPreview() {
        return needPreview;
    }

    public boolean getShowNum() {
        return showNum;
    }

    /** Items that start out selected. */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }
}
