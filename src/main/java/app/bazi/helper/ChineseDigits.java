/*
 * Replaces each regex-separated piece of a string that is a single decimal digit with its Chinese
 * numeral, keeping the separators as matched. For example "1-5" with regex "-" gives "一-五".
 */
package app.bazi.helper;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseDigits {
    public static String convertDigits(String origin, String regex) {
        String numbers[] = new String[]{"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        StringBuilder result = new StringBuilder();
        Matcher separator = Pattern.compile(regex).matcher(origin);
        int start = 0;
        while (true) {
            boolean found = separator.find();
            // The piece runs from the end of the previous match to the next match, or to the end
            // of the string after the last one.
            String number = origin.substring(start, found ? separator.start() : origin.length());
            // Empty pieces, from adjacent separators or a separator at either end, are appended
            // unchanged.
            if (!TextUtils.isEmpty(number)) {
                try {
                    // Text that is not a number, or a number outside 0 to 9, throws here and is
                    // kept as written, so "12-5" becomes "12-五".
                    number = numbers[Integer.parseInt(number)];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.append(number);
            // Stops once the trailing piece after the last separator has been appended.
            if (!found) {
                break;
            }
            result.append(separator.group());
            start = separator.end();
        }
        return result.toString();
    }
}
