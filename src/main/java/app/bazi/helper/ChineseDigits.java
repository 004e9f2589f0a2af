package app.bazi.helper;

import android.text.TextUtils;

public class ChineseDigits {
    /**
     * Replaces single-digit pieces with Chinese numerals, so "2024-5" split on "-" gives "2024-五".
     * Longer or non-numeric pieces throw and stay unchanged.
     */
    public static String convertDigits(String origin, String regex) {
        String numbers[] = new String[]{"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        for (String number : origin.split(regex)) {
            if (!TextUtils.isEmpty(number)) {
                try {
                    origin = origin.replaceAll(number, numbers[Integer.parseInt(number)]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return origin;
    }
}
