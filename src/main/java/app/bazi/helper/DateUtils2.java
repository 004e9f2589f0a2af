package app.bazi.helper;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public class DateUtils2 {

    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<>();
    /**
     * DateTimeFormatter is immutable, so this shared instance can be used from any thread. Its
     * fields must match the pattern's widths, such as two-digit hours.
     */
    final public static DateTimeFormatter DEFAULT_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");


    /**
     * 获取星期
     *
     * @param date date
     * @return String
     */
    public static String getWeekdayNameOf(String date, String pattern) {
        // A blank or unparsable date therefore yields today's weekday.
        Calendar calendar = parseCalendar(date, pattern);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK); // 返回1（周日）到7（周六）
        return getWeekdayName(weekday);
    }

    /**
     * 获取2小时后的时间
     *
     * @param currentTime 格式为 yyyy-MM-dd HH:mm
     * @return 格式为 yyyy-MM-dd HH:mm 的2小时后的时间字符串
     */
    public static String addTwoHours(String currentTime) {
        return addToDateTime(currentTime, Calendar.HOUR_OF_DAY, 2);
    }

    /**
     * @param strDate strDate
     * @return long
     */
    public static long parseToMillis(String strDate) {
        return parseToMillisWithFormat(strDate, "yyyy-MM-dd HH:mm:ss");
    }

    public static long parseToMillisWithFormat(String strDate, String pattern) {
        // A new formatter is created per call, because SimpleDateFormat holds mutable state and is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();// new个date文档，这个文档默认为当前系统时间与日期
        try {
            // SimpleDateFormat is lenient by default and parses from the start of the string
            // without requiring all of it to be consumed. On failure, 0 is returned, which is the
            // epoch itself.
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    public static String formatMillis(long millis, String pattern) {
        // The device's default zone is used, so the same millis can format to different wall-clock
        // times on devices in different zones.
        ZoneId zoneId = ZoneId.systemDefault();
        return Instant.ofEpochMilli(millis)
                .atZone(zoneId)
                .toLocalDateTime()
                .format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * 获取格式化的当前日期时间
     *
     * @return 格式为 "yyyy-MM-dd HH:mm" 的当前日期时间字符串
     */
    public static String currentDateTime() {
        return formatNow("yyyy-MM-dd HH:mm");
    }

    /**
     * 判断时间是否在23:00到23:59之间
     *
     * @param timeStr 时间字符串，格式为 yyyy-MM-dd HH:mm
     * @return 如果时间在23:00到23:59之间返回true，否则返回false
     */
    public static boolean isLastHourOfDay(String timeStr) {
        // Every failure, including a null input, is caught here and reported as false.
        try {
            // 定义日期时间格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

            // 将字符串解析为LocalDateTime
            LocalDateTime dateTime = LocalDateTime.parse(timeStr, formatter);

            // 获取小时和分钟
            int hour = dateTime.getHour();
            int minute = dateTime.getMinute();

            // 判断是否在23:00到23:59之间
            return hour == 23 && minute >= 0 && minute <= 59;
        } catch (Exception e) {
            // 解析异常，返回false
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取2小时前的时间
     *
     * @param currentTime 格式为 yyyy-MM-dd HH:mm
     * @return 格式为 yyyy-MM-dd HH:mm 的2小时前的时间字符串
     */
    public static String subtractTwoHours(String currentTime) {
        return addToDateTime(currentTime, Calendar.HOUR_OF_DAY, -2);
    }

    /**
     * 格式化Calendar为字符串
     *
     * @param calendar Calendar对象
     * @param pattern  日期格式，如 "yyyy-MM-dd"
     * @return 格式化后的日期字符串
     */
    public static String formatCalendar(Calendar calendar, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The default zone and locale of the device apply to the output.
        return sdf.format(calendar.getTime());
    }

    /**
     * 解析字符串为Calendar对象
     *
     * @param dateStr 日期字符串
     * @param pattern 日期格式，如 "yyyy-MM-dd"
     * @return Calendar对象
     */
    public static Calendar parseCalendar(String dateStr, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Empty input and parse failures both return the current time, not an error. Callers
        // cannot tell them apart from a real value.
        if (TextUtils.isEmpty(dateStr)) {
            return calendar;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(dateStr);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 获取格式化的当前时间
     *
     * @return String
     */
    public static String currentTime() {
        // 获取当前时间
        Date currentTime = new Date();
        // 创建时间格式化对象
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // 格式化时间
        return formatter.format(currentTime);
    }

    /**
     * 获取当前年份
     *
     * @return String 当前年份的字符串表示
     */
    public static String currentYear() {
        // 获取当前时间
        Date currentTime = new Date();
        // 创建时间格式化对象，只提取年份
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        return formatter.format(currentTime);
    }

    /**
     * 获取指定日期时间加减指定时间后的字符串
     *
     * @param dateTime 原始时间，格式为 yyyy-MM-dd HH:mm
     * @param unit     Calendar中的时间单位常量，如 Calendar.YEAR、Calendar.MONTH、Calendar.DAY_OF_MONTH等
     * @param offset   要加减的数值，正数表示加，负数表示减
     * @return 计算后的新时间字符串，格式为 yyyy-MM-dd HH:mm
     */
    public static String addToDateTime(String dateTime, int unit, int offset) {
        // 创建一个SimpleDateFormat，指定日期格式，注意这里应该是yyyy-MM-dd HH:mm
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Calendar.add carries into larger fields, so "23:30" plus two hours lands at "01:30" on
        // the next day. Only ParseException is caught. A failed parse returns "".
        try {
            // 解析字符串为Date对象
            Date date = sdf.parse(dateTime);
            // 将Date转换为Calendar
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 使用传入的单位和偏移量进行时间计算
            calendar.add(unit, offset);

            // 将结果转换回字符串
            String result = sdf.format(calendar.getTime());
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
            return ""; // 返回空字符串作为错误处理
        }
    }

    /**
     * 判断两个时间戳是否是同一天
     *
     * @param time1 第一个时间戳（毫秒）
     * @param time2 第二个时间戳（毫秒）
     * @return 如果是同一天返回true，否则返回false
     */
    public static boolean isSameDay(long time1, long time2) {
        // Days are compared in the device's zone. Two instants one minute apart that straddle
        // local midnight count as different days.
        ZoneId systemZone = ZoneId.systemDefault(); // 使用系统默认时区
        // 将时间戳转换为 LocalDate 进行比较
        LocalDate date1 = Instant.ofEpochMilli(time1).atZone(systemZone).toLocalDate();
        LocalDate date2 = Instant.ofEpochMilli(time2).atZone(systemZone).toLocalDate();

        // 比较两个日期是否相等
        return date1.equals(date2);
    }

    /**
     * 判断给定时间是否在指定范围内
     *
     * @param target 目标时间
     * @param start  范围开始时间 (yyyy-MM-dd HH:mm)
     * @param end    范围结束时间 (yyyy-MM-dd HH:mm)
     * @return 如果目标时间在范围内返回true，否则返回false
     */
    public static boolean isWithinRange(String target, String start, String end) {
        LocalDateTime targetDate = LocalDateTime.parse(target, DEFAULT_FORMATTER);
        LocalDateTime startDate = LocalDateTime.parse(start, DEFAULT_FORMATTER);
        LocalDateTime endDate = LocalDateTime.parse(end, DEFAULT_FORMATTER);

        // Both ends are inclusive. Unlike isLastHourOfDay, a parse failure here throws
        // DateTimeParseException to the caller.
        return !targetDate.isBefore(startDate) && !targetDate.isAfter(endDate);
    }

    /**
     * 获取指定天数之后的日期
     *
     * @param day day
     * @return String
     */
    public static String getDateAfterDays(int day) {
        // The offset is counted from the current moment. A negative day moves backwards and
        // crosses month and year boundaries.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // 添加指定天数
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return sdf.format(calendar.getTime());
    }

    /**
     * 根据指定格式获取当前日期
     *
     * @param pattern pattern
     * @return String
     */
    public static String formatNow(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    /**
     * 获取格式化的当前日期
     *
     * @return String
     */
    public static String currentDateDotted() {
        // 获取当前日期
        Date currentDate = new Date();
        // 创建日期格式化对象
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // 格式化日期
        return formatter.format(currentDate);
    }

    /**
     * 将时间戳转换为日期字符串
     *
     * @param timeMillis 时间戳（毫秒）
     * @return 格式为 yyyy-MM-dd 的日期字符串
     */
    public static String formatMillisAsDate(long timeMillis) {
        return formatMillis(timeMillis, "yyyy-MM-dd");
    }

    /**
     * 将日期字符串从一种格式转换为另一种格式
     *
     * @param dateStr    日期字符串
     * @param fromFormat 原始日期格式，如 "yyyy-MM-dd"
     * @param toFormat   目标日期格式，如 "yyyy年MM月dd日"
     * @return 格式转换后的日期字符串，转换失败时返回原字符串
     */
    public static String convertFormat(String dateStr, String fromFormat, String toFormat) {
        try {
            SimpleDateFormat inputSdf = new SimpleDateFormat(fromFormat);
            SimpleDateFormat outputSdf = new SimpleDateFormat(toFormat);
            Date date = inputSdf.parse(dateStr);
            return outputSdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the input is returned unchanged, so an unconvertible string looks like a
            // converted one.
            return dateStr;
        }
    }

    /**
     * 解析日期时间字符串为Calendar对象
     *
     * @param dateTime 日期时间字符串，格式为 "yyyy-MM-dd HH:mm"
     * @return Calendar对象，解析失败时返回当前时间的Calendar
     */
    public static Calendar parseDateTimeToCalendar(String dateTime) {
        return parseCalendar(dateTime, "yyyy-MM-dd HH:mm");
    }

    /**
     * 计算两个日期之间的天数差
     *
     * @param startDate 开始日期，格式为 "yyyy-MM-dd"
     * @param endDate   结束日期，格式为 "yyyy-MM-dd"
     * @return 两个日期之间的天数差
     */
    public static long daysBetween(String startDate, String endDate) {
        LocalDate start = LocalDate.parse(startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        LocalDate end = LocalDate.parse(endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // The result is negative when endDate is before startDate. January 30 to February 1 of the
        // same year gives 2. Unparsable input throws DateTimeParseException.
        return ChronoUnit.DAYS.between(start, end);
    }

    /**
     * 两个日期（"yyyy-MM-dd"）之间相隔的天数，不分先后
     */
    public static long calculateDiffDays(String date1, String date2) {
        return Math.abs(daysBetween(date1, date2));
    }

    /**
     * 根据星期数字获取中文星期名称
     *
     * @param weekday 星期数字 (1-7，周日到周六)
     * @return 中文星期名称
     */
    public static String getWeekdayName(int weekday) {
        String weekdayName;
        switch (weekday) {
            case Calendar.SUNDAY:
                weekdayName = "星期日";
                break;
            case Calendar.MONDAY:
                weekdayName = "星期一";
                break;
            case Calendar.TUESDAY:
                weekdayName = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekdayName = "星期三";
                break;
            case Calendar.THURSDAY:
                weekdayName = "星期四";
                break;
            case Calendar.FRIDAY:
                weekdayName = "星期五";
                break;
            case Calendar.SATURDAY:
                weekdayName = "星期六";
                break;
            default:
                // Any value outside 1 to 7 gives an empty name.
                weekdayName = "";
                break;
        }
        return weekdayName;
    }

    // 以下为调用方使用的其他写法，与对应方法相同

    /** 同convertFormat */
    public static String convertDateFormat(String dateStr, String fromFormat, String toFormat) {
        return convertFormat(dateStr, fromFormat, toFormat);
    }

    /** 同formatNow */
    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    /** 同currentDateTime，格式为 yyyy-MM-dd HH:mm */
    public static String getCurrentDate() {
        return currentDateTime();
    }

    /** 同formatMillis */
    public static String longToString(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    /** 同getWeekdayName */
    public static String conventWeekDesc(int weekday) {
        return getWeekdayName(weekday);
    }

    /** 是否晚子时（23:00到23:59），同isLastHourOfDay */
    public static boolean isRatHour(String timeStr) {
        return isLastHourOfDay(timeStr);
    }

    /** 当前日期，格式为 yyyy.MM.dd，同currentDateDotted */
    public static String getDateByString() {
        return currentDateDotted();
    }
}
