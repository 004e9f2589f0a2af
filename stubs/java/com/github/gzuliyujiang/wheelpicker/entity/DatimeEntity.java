// Replacement for AndroidPicker (not served by any registry here): a date together with a time of day.
package com.github.gzuliyujiang.wheelpicker.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Calendar;

public class DatimeEntity implements Serializable {
    private DateEntity date;
    private TimeEntity time;

    public static DatimeEntity target(@NonNull Calendar calendar) {
        DatimeEntity entity = new DatimeEntity();
        entity.setDate(DateEntity.target(calendar));
        entity.setTime(TimeEntity.target(calendar));
        return entity;
    }

    public static DatimeEntity target(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return target(calendar);
    }

    public static DatimeEntity now() {
        return target(Calendar.getInstance());
    }

    public static DatimeEntity yearOnFuture(int years) {
        return onFuture(Calendar.YEAR, years);
    }

    public static DatimeEntity monthOnFuture(int months) {
        return onFuture(Calendar.MONTH, months);
    }

    public static DatimeEntity dayOnFuture(int days) {
        return onFuture(Calendar.DAY_OF_MONTH, days);
    }

    public static DatimeEntity hourOnFuture(int hours) {
        return onFuture(Calendar.HOUR_OF_DAY, hours);
    }

    public static DatimeEntity minuteOnFuture(int minutes) {
        return onFuture(Calendar.MINUTE, minutes);
    }

    private static DatimeEntity onFuture(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return target(calendar);
    }

    public DateEntity getDate() {
        return date;
    }

    public void setDate(DateEntity date) {
        this.date = date;
    }

    public TimeEntity getTime() {
        return time;
    }

    public void setTime(TimeEntity time) {
        this.time = time;
    }

    public long toTimeInMillis() {
        long millis = date == null ? 0 : date.toTimeInMillis();
        return millis + (time == null ? 0 : time.toTimeInMillis());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DatimeEntity)) {
            return false;
        }
        DatimeEntity other = (DatimeEntity) o;
        return (date == null ? other.date == null : date.equals(other.date))
                && (time == null ? other.time == null : time.equals(other.time));
    }

    @Override
    public int hashCode() {
        return (date == null ? 0 : date.hashCode()) * 31 + (time == null ? 0 : time.hashCode());
    }

    @NonNull
    @Override
    public String toString() {
        return date + " " + time;
    }
}
