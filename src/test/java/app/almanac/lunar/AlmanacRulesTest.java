/*
 * Checks almanac tables against the lunar library and against the rule texts they display. The
 * first test walks 400 days from noon on 2000-01-01, comparing HiddenStemTenGodTable with the
 * library's EightChar values. The second parses each rule's content into branch lines and stem
 * runs and checks getLunarGanZhi day by day. The third checks festival lookups at the end of the
 * twelfth month. chineseNumber turns a run length written in Chinese numerals into an int.
 */
package app.almanac.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.telmerel.sixjfkd.entity.CommonModel;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The almanac tables the chart and calendar screens rest on, checked against independent sources. */
public class AlmanacRulesTest {

    /** Ten gods, main hidden stems and life stages agree with the served lunar library on a run of days. */
    @Test
    public void tenGodsHiddenStemsAndLifeStagesMatchTheLunarLibrary() {
        Solar day = Solar.fromYmdHms(2000, 1, 1, 12, 0, 0);
        // 400 consecutive days cover more than a year, so every month branch is met.
        for (int i = 0; i < 400; i++, day = day.next(1)) {
            EightChar chart = day.getLunar().getEightChar();
            String dayStem = chart.getDayGan();
            assertEquals(chart.getYearShiShenGan(), HiddenStemTenGodTable.getTenGod(chart.getYearGan(), dayStem));
            // Compares against the first entry of the library's list for the month branch.
            assertEquals(chart.getMonthShiShenZhi().get(0), HiddenStemTenGodTable.getHiddenStemTenGod(chart.getMonthZhi(), dayStem));
            assertEquals(chart.getYearDiShi(), HiddenStemTenGodTable.getLifeStage(dayStem, chart.getYearZhi()));
            assertEquals(chart.getMonthDiShi(), HiddenStemTenGodTable.getLifeStage(dayStem, chart.getMonthZhi()));
        }
        // An unknown branch gives "" rather than an exception.
        assertEquals("", HiddenStemTenGodTable.getHiddenStemTenGod("x", "甲"));
    }

    /** Each 人元司令 rule set computes the stems its displayed text spells out, day by day. */
    @Test
    public void commandingStemTablesFollowTheirRuleTexts() {
        // A line is a branch, a full-width colon and text up to 。. Each part is one or more stems
        // followed by a day count and 日. For example, 寅：戊七日丙七日甲十六日。 checks 戊 on days 1–7, 丙 on
        // 8–14 and 甲 on 15–30.
        Pattern line = Pattern.compile("([子丑寅卯辰巳午未申酉戌亥])：(.*?)。");
        Pattern part = Pattern.compile("([甲乙丙丁戊己庚辛壬癸]+)([一二三四五六七八九十]+)日");
        int checked = 0;
        for (CommonModel rule : app.almanac.lunar.ganzhi.data.LunarFestivals.INSTANCE.getFestivals()) {
            Matcher lines = line.matcher(rule.getContent());
            while (lines.find()) {
                int start = 1;
                Matcher parts = part.matcher(lines.group(2));
                while (parts.find()) {
                    // end is inclusive, so a run of 7 from day 1 ends on day 7.
                    int end = start + chineseNumber(parts.group(2)) - 1;
                    for (int d = start; d <= end; d++, checked++) {
                        String stem = app.almanac.lunar.ganzhi.data.LunarFestivals.INSTANCE
                                .getLunarGanZhi(rule.getId(), lines.group(1), d);
                        // A returned stem passes if it is one of the listed characters. Since
                        // contains("") is true, an empty stem is caught separately. The
                        // assertEquals runs only on a mismatch, where it fails and names the rule,
                        // branch and day.
                        if (!parts.group(1).contains(stem) || stem.isEmpty()) {
                            assertEquals(rule.getTitle() + " " + lines.group(1) + " day " + d, parts.group(1), stem);
                        }
                    }
                    start = end + 1;
                }
            }
        }
        // Makes sure the patterns actually matched rule texts instead of passing vacuously.
        assertTrue(checked > 2100);
        assertEquals("", app.almanac.lunar.ganzhi.data.LunarFestivals.INSTANCE.getLunarGanZhi(1, "寅", -1));
    }

    /** 除夕 is the last day of the twelfth month, whether that month has 29 or 30 days. */
    @Test
    public void newYearsEveFallsOnTheLastDayOfTheTwelfthMonth() {
        // The 2024 case ends on day 29 and the 2023 case on day 30, so one lookup is checked for
        // each month length.
        assertEquals("除夕", app.widget.calendar.lunar.LunarFestivals.INSTANCE.getFestivalOn(2024, 12, 29));
        assertNull(app.widget.calendar.lunar.LunarFestivals.INSTANCE.getFestivalOn(2023, 12, 29));
        assertEquals("除夕", app.widget.calendar.lunar.LunarFestivals.INSTANCE.getFestivalOn(2023, 12, 30));
        assertEquals("中秋节", app.widget.calendar.lunar.LunarFestivals.INSTANCE.getFestivalOn(2023, 8, 15));
    }

    private static int chineseNumber(String text) {
        String digits = "一二三四五六七八九";
        // 十 alone is 10; 七 → 7; 十六 → 1·10+6 = 16; 二十 → 20; 二十三 → 23.
        if (text.equals("十")) return 10;
        int ten = text.indexOf('十');
        if (ten < 0) return digits.indexOf(text.charAt(0)) + 1;
        int tens = ten == 0 ? 1 : digits.indexOf(text.charAt(0)) + 1;
        int ones = ten == text.length() - 1 ? 0 : digits.indexOf(text.charAt(ten + 1)) + 1;
        return tens * 10 + ones;
    }
}
