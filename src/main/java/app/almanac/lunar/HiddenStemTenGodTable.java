/*
 * Maps heavenly stems and earthly branches to ten-god and life-stage labels through fixed
 * Chinese-character tables. getHiddenStemTenGod reads a branch's hidden-stem string, keeps only
 * its first character and hands that stem to getTenGod along with the reference stem. getTenGod
 * and getLifeStage share the public static scratchMap. Each clears it, fills it with the one table
 * chosen by the reference stem, and reads a single key, so after any call the map holds the last
 * table built. An unknown reference stem yields "", while a known stem with an unmatched key
 * yields null from the map lookup.
 */
package app.almanac.lunar;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup tables for the hidden stems of the twelve earthly branches, the ten gods
 * and the twelve life stages.
 */
public class HiddenStemTenGodTable {

    // Shared working map, refilled on every lookup.
    public static Map<String, String> scratchMap = new HashMap<>();

    // Hidden stems of each earthly branch, main stem first, separated by line breaks.
    public static final Map<String, String> hiddenStemsByBranch = new HashMap<>();

    static {
        // Each stem entry is two characters, the stem and then its element, so charAt(0) of the
        // whole string is the main stem alone. Branches with one hidden stem, such as 子 and 卯,
        // have no line break. The static block fills all twelve branches once at class load, and
        // nothing here writes to this map again.
        hiddenStemsByBranch.put("子", "癸水");
        hiddenStemsByBranch.put("丑", "己土\n癸水\n辛金");
        hiddenStemsByBranch.put("寅", "甲木\n丙火\n戊土");
        hiddenStemsByBranch.put("卯", "乙木");
        hiddenStemsByBranch.put("辰", "戊土\n乙木\n癸水");
        hiddenStemsByBranch.put("巳", "丙火\n庚金\n戊土");
        hiddenStemsByBranch.put("午", "丁火\n己土");
        hiddenStemsByBranch.put("未", "己土\n丁火\n乙木");
        hiddenStemsByBranch.put("申", "庚金\n壬水\n戊土");
        hiddenStemsByBranch.put("酉", "辛金");
        hiddenStemsByBranch.put("戌", "戊土\n辛金\n丁火");
        hiddenStemsByBranch.put("亥", "壬水\n甲木");
    }

    /**
     * Ten god of the main hidden stem of the given branch relative to the given stem,
     * or "" if the branch is unknown.
     */
    public static String getHiddenStemTenGod(String earthlyBranch, String dayZhi) {
        // An unknown or null branch gets null from the map, which TextUtils.isEmpty treats as
        // empty, so the method returns "" instead of failing on charAt.
        String hiddenStems = hiddenStemsByBranch.get(earthlyBranch);
        if (TextUtils.isEmpty(hiddenStems)) {
            return "";
        }
        // Only the first character is passed on because getTenGod keys on bare stems; the full
        // "癸水" entry would match no key and give null. Example: branch 寅 holds "甲木\n丙火\n戊土", so
        // the stem used is 甲, and with reference stem 甲 the result is 比肩.
        String modStream = String.valueOf(hiddenStems.charAt(0));
        // Second example: branch 亥 gives 壬, and under reference stem 丙 the table maps 壬 to 七杀.
        // Secondary hidden stems after the first line break never reach getTenGod.
        return getTenGod(modStream, dayZhi);
    }

    /**
     * Life stage of the given stem in the given branch, or "" if the stem is unknown.
     */
    public static String getLifeStage(String dayZhi, String lunarDayGanZi14) {
        // Clearing first drops the table left by the previous call, whichever method built it, so
        // no key from another table can answer this lookup.
        scratchMap.clear();
        // Calling equals on dayZhi means a null stem throws NullPointerException rather than
        // returning "". Yang stems in this chain (甲, 丙, 戊, 庚, 壬) step forward through the branches
        // from their 长生 branch, and yin stems (乙, 丁, 己, 辛, 癸) step backward. For 甲 the cycle runs
        // 亥 长生, 子 沐浴, 丑 冠带 and on to 戌 养.
        if (dayZhi.equals("甲")) {
            scratchMap.put("亥", "长生");
            scratchMap.put("子", "沐浴");
            scratchMap.put("丑", "冠带");
            scratchMap.put("寅", "临官");
            scratchMap.put("卯", "帝旺");
            scratchMap.put("辰", "衰");
            scratchMap.put("巳", "病");
            scratchMap.put("午", "死");
            scratchMap.put("未", "墓");
            scratchMap.put("申", "绝");
            scratchMap.put("酉", "胎");
            scratchMap.put("戌", "养");

            // Returns null, not "", when lunarDayGanZi14 is not one of the twelve branch
            // characters, since the value comes straight from the map.
            return scratchMap.get(lunarDayGanZi14);
        }

        // 乙 starts at 午 and moves backward, so 巳 is 沐浴 and 未 closes the cycle as 养.
        if (dayZhi.equals("乙")) {
            scratchMap.put("午", "长生");
            scratchMap.put("巳", "沐浴");
            scratchMap.put("辰", "冠带");
            scratchMap.put("卯", "临官");
            scratchMap.put("寅", "帝旺");
            scratchMap.put("丑", "衰");
            scratchMap.put("子", "病");
            scratchMap.put("亥", "死");
            scratchMap.put("戌", "墓");
            scratchMap.put("酉", "绝");
            scratchMap.put("申", "胎");
            scratchMap.put("未", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        // 丙 begins its cycle at 寅 and moves forward, reaching 帝旺 at 午 and 墓 at 戌.
        if (dayZhi.equals("丙")) {
            scratchMap.put("寅", "长生");
            scratchMap.put("卯", "沐浴");
            scratchMap.put("辰", "冠带");
            scratchMap.put("巳", "临官");
            scratchMap.put("午", "帝旺");
            scratchMap.put("未", "衰");
            scratchMap.put("申", "病");
            scratchMap.put("酉", "死");
            scratchMap.put("戌", "墓");
            scratchMap.put("亥", "绝");
            scratchMap.put("子", "胎");
            scratchMap.put("丑", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        if (dayZhi.equals("丁")) {
            scratchMap.put("酉", "长生");
            scratchMap.put("申", "沐浴");
            scratchMap.put("未", "冠带");
            scratchMap.put("午", "临官");
            scratchMap.put("巳", "帝旺");
            scratchMap.put("辰", "衰");
            scratchMap.put("卯", "病");
            scratchMap.put("寅", "死");
            scratchMap.put("丑", "墓");
            scratchMap.put("子", "绝");
            scratchMap.put("亥", "胎");
            scratchMap.put("戌", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        // The 戊 table is the same as the 丙 table entry for entry, both starting 长生 at 寅. An edit
        // to one is not carried over to the other.
        if (dayZhi.equals("戊")) {
            scratchMap.put("寅", "长生");
            scratchMap.put("卯", "沐浴");
            scratchMap.put("辰", "冠带");
            scratchMap.put("巳", "临官");
            scratchMap.put("午", "帝旺");
            scratchMap.put("未", "衰");
            scratchMap.put("申", "病");
            scratchMap.put("酉", "死");
            scratchMap.put("戌", "墓");
            scratchMap.put("亥", "绝");
            scratchMap.put("子", "胎");
            scratchMap.put("丑", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        // The 己 table repeats the 丁 table exactly, starting 长生 at 酉 and stepping backward.
        if (dayZhi.equals("己")) {
            scratchMap.put("酉", "长生");
            scratchMap.put("申", "沐浴");
            scratchMap.put("未", "冠带");
            scratchMap.put("午", "临官");
            scratchMap.put("巳", "帝旺");
            scratchMap.put("辰", "衰");
            scratchMap.put("卯", "病");
            scratchMap.put("寅", "死");
            scratchMap.put("丑", "墓");
            scratchMap.put("子", "绝");
            scratchMap.put("亥", "胎");
            scratchMap.put("戌", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        if (dayZhi.equals("庚")) {
            scratchMap.put("巳", "长生");
            scratchMap.put("午", "沐浴");
            scratchMap.put("未", "冠带");
            scratchMap.put("申", "临官");
            scratchMap.put("酉", "帝旺");
            scratchMap.put("戌", "衰");
            scratchMap.put("亥", "病");
            scratchMap.put("子", "死");
            scratchMap.put("丑", "墓");
            scratchMap.put("寅", "绝");
            scratchMap.put("卯", "胎");
            scratchMap.put("辰", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        if (dayZhi.equals("辛")) {
            scratchMap.put("子", "长生");
            scratchMap.put("亥", "沐浴");
            scratchMap.put("戌", "冠带");
            scratchMap.put("酉", "临官");
            scratchMap.put("申", "帝旺");
            scratchMap.put("未", "衰");
            scratchMap.put("午", "病");
            scratchMap.put("巳", "死");
            scratchMap.put("辰", "墓");
            scratchMap.put("卯", "绝");
            scratchMap.put("寅", "胎");
            scratchMap.put("丑", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        if (dayZhi.equals("壬")) {
            scratchMap.put("申", "长生");
            scratchMap.put("酉", "沐浴");
            scratchMap.put("戌", "冠带");
            scratchMap.put("亥", "临官");
            scratchMap.put("子", "帝旺");
            scratchMap.put("丑", "衰");
            scratchMap.put("寅", "病");
            scratchMap.put("卯", "死");
            scratchMap.put("辰", "墓");
            scratchMap.put("巳", "绝");
            scratchMap.put("午", "胎");
            scratchMap.put("未", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        if (dayZhi.equals("癸")) {
            scratchMap.put("卯", "长生");
            scratchMap.put("寅", "沐浴");
            scratchMap.put("丑", "冠带");
            scratchMap.put("子", "临官");
            scratchMap.put("亥", "帝旺");
            scratchMap.put("戌", "衰");
            scratchMap.put("酉", "病");
            scratchMap.put("申", "死");
            scratchMap.put("未", "墓");
            scratchMap.put("午", "绝");
            scratchMap.put("巳", "胎");
            scratchMap.put("辰", "养");

            return scratchMap.get(lunarDayGanZi14);
        }

        // Reached only when dayZhi matches none of the ten stems. scratchMap is left empty in that
        // case.
        return "";
    }

    /**
     * Ten god of the first stem relative to the second stem, or "" if the second stem is unknown.
     */
    public static String getTenGod(String modStream, String dayZhi) {
        // Clearing here matters because getLifeStage leaves branch keys in the shared map, and
        // those must not be readable under a stem lookup.
        scratchMap.clear();
        // Each branch below builds the ten relations from dayZhi's point of view, so a stem
        // against itself is 比肩 in every table. Example: dayZhi 甲 with modStream 庚 gives 七杀, while
        // modStream 辛 gives 正官.
        if (dayZhi.equals("甲")) {
            scratchMap.put("甲", "比肩");
            scratchMap.put("乙", "劫财");
            scratchMap.put("丙", "食神");
            scratchMap.put("丁", "伤官");
            scratchMap.put("戊", "偏财");
            scratchMap.put("己", "正财");
            scratchMap.put("庚", "七杀");
            scratchMap.put("辛", "正官");
            scratchMap.put("壬", "偏印");
            scratchMap.put("癸", "正印");

            // Returns null for any modStream that is not a single stem character, such as "甲木" or
            // an empty string.
            return scratchMap.get(modStream);
        }

        // For a yin reference stem, each yin-yang pair swaps labels compared with the yang table.
        // Under 乙, 甲 is 劫财 and 乙 is 比肩, and 丙 is 伤官 while 丁 is 食神, the reverse of the 甲 table.
        if (dayZhi.equals("乙")) {
            scratchMap.put("甲", "劫财");
            scratchMap.put("乙", "比肩");
            scratchMap.put("丙", "伤官");
            scratchMap.put("丁", "食神");
            scratchMap.put("戊", "正财");
            scratchMap.put("己", "偏财");
            scratchMap.put("庚", "正官");
            scratchMap.put("辛", "七杀");
            scratchMap.put("壬", "正印");
            scratchMap.put("癸", "偏印");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("丙")) {
            scratchMap.put("甲", "偏印");
            scratchMap.put("乙", "正印");
            scratchMap.put("丙", "比肩");
            scratchMap.put("丁", "劫财");
            scratchMap.put("戊", "食神");
            scratchMap.put("己", "伤官");
            scratchMap.put("庚", "偏财");
            scratchMap.put("辛", "正财");
            scratchMap.put("壬", "七杀");
            scratchMap.put("癸", "正官");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("丁")) {
            scratchMap.put("甲", "正印");
            scratchMap.put("乙", "偏印");
            scratchMap.put("丙", "劫财");
            scratchMap.put("丁", "比肩");
            scratchMap.put("戊", "伤官");
            scratchMap.put("己", "食神");
            scratchMap.put("庚", "正财");
            scratchMap.put("辛", "偏财");
            scratchMap.put("壬", "正官");
            scratchMap.put("癸", "七杀");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("戊")) {
            scratchMap.put("甲", "七杀");
            scratchMap.put("乙", "正官");
            scratchMap.put("丙", "偏印");
            scratchMap.put("丁", "正印");
            scratchMap.put("戊", "比肩");
            scratchMap.put("己", "劫财");
            scratchMap.put("庚", "食神");
            scratchMap.put("辛", "伤官");
            scratchMap.put("壬", "偏财");
            scratchMap.put("癸", "正财");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("己")) {
            scratchMap.put("甲", "正官");
            scratchMap.put("乙", "七杀");
            scratchMap.put("丙", "正印");
            scratchMap.put("丁", "偏印");
            scratchMap.put("戊", "劫财");
            scratchMap.put("己", "比肩");
            scratchMap.put("庚", "伤官");
            scratchMap.put("辛", "食神");
            scratchMap.put("壬", "正财");
            scratchMap.put("癸", "偏财");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("庚")) {
            scratchMap.put("甲", "偏财");
            scratchMap.put("乙", "正财");
            scratchMap.put("丙", "七杀");
            scratchMap.put("丁", "正官");
            scratchMap.put("戊", "偏印");
            scratchMap.put("己", "正印");
            scratchMap.put("庚", "比肩");
            scratchMap.put("辛", "劫财");
            scratchMap.put("壬", "食神");
            scratchMap.put("癸", "伤官");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("辛")) {
            scratchMap.put("甲", "正财");
            scratchMap.put("乙", "偏财");
            scratchMap.put("丙", "正官");
            scratchMap.put("丁", "七杀");
            scratchMap.put("戊", "正印");
            scratchMap.put("己", "偏印");
            scratchMap.put("庚", "劫财");
            scratchMap.put("辛", "比肩");
            scratchMap.put("壬", "伤官");
            scratchMap.put("癸", "食神");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("壬")) {
            scratchMap.put("甲", "食神");
            scratchMap.put("乙", "伤官");
            scratchMap.put("丙", "偏财");
            scratchMap.put("丁", "正财");
            scratchMap.put("戊", "七杀");
            scratchMap.put("己", "正官");
            scratchMap.put("庚", "偏印");
            scratchMap.put("辛", "正印");
            scratchMap.put("壬", "比肩");
            scratchMap.put("癸", "劫财");

            return scratchMap.get(modStream);
        }

        if (dayZhi.equals("癸")) {
            scratchMap.put("甲", "伤官");
            scratchMap.put("乙", "食神");
            scratchMap.put("丙", "正财");
            scratchMap.put("丁", "偏财");
            scratchMap.put("戊", "正官");
            scratchMap.put("己", "七杀");
            scratchMap.put("庚", "正印");
            scratchMap.put("辛", "偏印");
            scratchMap.put("壬", "劫财");
            scratchMap.put("癸", "比肩");

            return scratchMap.get(modStream);
        }

        // An unknown reference stem ends here with "" and an empty scratchMap.
        return "";
    }
}
