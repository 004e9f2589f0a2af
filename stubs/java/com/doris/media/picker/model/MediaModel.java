// Replacement for the media picker library (not served by any registry here): one picked media item
// (a local file path plus what is known about it), with size and duration as display text.
package com.doris.media.picker.model;

import java.util.Locale;

public class MediaModel {

    private String path = "";
    private String name = "";
    /** 1 image, 2 video, 3 audio. */
    private int type = 1;
    private long size;
    private int width;
    private int height;
    /** Milliseconds; 0 for images. */
    private long duration;
    /** Epoch milliseconds. */
    private long lastModifed;

    public MediaModel() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModifed() {
        return lastModifed;
    }

    public void setLastModifed(long lastModifed) {
        this.lastModifed = lastModifed;
    }

    /** Duration as m:ss, or h:mm:ss from one hour up. */
    public String getDurationTransform() {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%d:%02d", minutes, rest);
    }

    /** Size in B, KB, MB or GB with up to two decimals, e.g. "1.5MB". */
    public String getSizeTransform() {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format(Locale.US, "%.2f", value);
        number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        return number + units[unit];
    }

    /** Two items are the same media when they have the same non-empty path. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaModel) || path.isEmpty()) {
            return false;
        }
        return path.equals(((MediaModel) other).path);
    }

    @Override
    public int hashCode() {
        return path.isEmpty() ? System.identityHashCode(this) : path.hashCode();
    }
}
