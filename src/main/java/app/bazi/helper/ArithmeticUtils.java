/*
 * Static decimal helpers that turn each double into a BigDecimal through Double.toString, so
 * arithmetic follows the inputs' decimal text and not their binary values, then round half up to a
 * given scale; two DecimalFormat helpers render doubles as short strings.
 */
package app.bazi.helper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ArithmeticUtils {

    // 减法运算
    public static double subtract2(double v1, double v2, int scale) {
        // Double.toString gives 0.35 as exactly 0.35, so subtract2(1.0, 0.35, 1) computes 0.65 and
        // rounds half up to 0.7.
        BigDecimal decimal1 = new BigDecimal(Double.toString(v1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(v2));
        return decimal1.subtract(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 除法运算
    public static double divide2(double v1, double v2, int scale) {
        // Only this method checks scale; a zero v2 makes BigDecimal.divide throw
        // ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("Parameter error");
        }
        return new BigDecimal(Double.toString(v1)).divide(
                new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static String formatDecimal(double v) {
        // Keeps at most two fraction digits and drops trailing zeros, so 3.0 gives "3";
        // DecimalFormat rounds half-even by default.
        NumberFormat myformat = new DecimalFormat("#.##");
        return myformat.format(v);
    }

    /**
     * 乘法运算
     */
    public static double multiply(double v1, double v2, int scale) {
        return new BigDecimal(Double.toString(v1)).multiply(
                new BigDecimal(Double.toString(v2)))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 减法运算
     */
    public static String subtractToString(double v1, double v2, int scale) {
        // toPlainString keeps trailing zeros and avoids exponent notation, so subtractToString(5,
        // 2, 2) gives "3.00".
        return new BigDecimal(Double.toString(v1)).subtract(
                new BigDecimal(Double.toString(v2)))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 保留一位小数
     */
    public static String formatOneDecimal(double v) {
        // Always prints one fraction digit but may omit the integer part, so 0.5 gives ".5".
        NumberFormat myformat = new DecimalFormat("#.0");
        return myformat.format(v);
    }
}
