/*
 * Classifies the relation between two heavenly stems, two earthly branches, or a stem and a
 * branch, using fixed lookup tables built in static initializers and returning a DirectionType, or
 * a label string for the stem-branch pairing. Every table is a public static HashMap filled during
 * class initialization, so all are complete before any method runs, and the methods only read
 * them. Each classifier maps characters to their element through stemElements or branchElements,
 * then tests the pair against relation tables in a fixed priority order and returns the first
 * match, so the order decides the answer when a pair fits several relations.
 */
package com.telmerel.sixjfkd.util.data;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds only static tables and static methods, so nothing here is created or kept per call.
 */
public class SiZhuLiuTongRelationsUtils {
    // 天干与五行关系
    public static final Map<String, String> stemElements = new HashMap<>();

    static {
        // The ten stems map to five element strings, two stems per element; stemRelation and
        // stemBranchElementRelation compare these values, so two stems sharing an element give
        // EQUAL_TO.
        stemElements.put("甲", "木");
        stemElements.put("乙", "木");
        stemElements.put("丙", "火");
        stemElements.put("丁", "火");
        stemElements.put("戊", "土");
        stemElements.put("己", "土");
        stemElements.put("庚", "金");
        stemElements.put("辛", "金");
        stemElements.put("壬", "水");
        stemElements.put("癸", "水");
    }

    // 地支与五行关系
    public static final Map<String, String> branchElements = new HashMap<>();

    static {
        // Branches use the same element strings as stems, with 土 on four branches (丑, 辰, 未, 戌) and
        // two on each other element; the shared strings let stem and branch elements be compared
        // directly.
        branchElements.put("子", "水");
        branchElements.put("丑", "土");
        branchElements.put("寅", "木");
        branchElements.put("卯", "木");
        branchElements.put("辰", "土");
        branchElements.put("巳", "火");
        branchElements.put("午", "火");
        branchElements.put("未", "土");
        branchElements.put("申", "金");
        branchElements.put("酉", "金");
        branchElements.put("戌", "土");
        branchElements.put("亥", "水");
    }

    // 天干相合关系
    public static final Map<String, String> stemCombinations = new HashMap<>();

    // 五行相生关系
    public static final Map<String, String> elementGeneration = new HashMap<>();

    static {
        // Each element maps to the one it produces, so a lookup on the first element that equals
        // the second means the first generates the second; testing both orders is how the
        // classifiers tell RIGHT_SHENG from LEFT_SHENG.
        elementGeneration.put("木", "火");
        elementGeneration.put("火", "土");
        elementGeneration.put("土", "金");
        elementGeneration.put("金", "水");
        elementGeneration.put("水", "木");
    }

    // 五行相克关系
    public static final Map<String, String> elementRestraints = new HashMap<>();

    static {
        // Each element maps to the one it restrains, e.g. 木 restrains 土; the classifiers test both
        // orders and report either as KE, so restraint keeps no direction.
        elementRestraints.put("木", "土");
        elementRestraints.put("土", "水");
        elementRestraints.put("水", "火");
        elementRestraints.put("火", "金");
        elementRestraints.put("金", "木");
    }

    // 地支相冲关系
    public static final Map<String, String> branchOpposites = new HashMap<>();

    static {
        // Stored in both directions, so a get on either branch finds its clash partner.
        branchOpposites.put("子", "午");
        branchOpposites.put("丑", "未");
        branchOpposites.put("寅", "申");
        branchOpposites.put("卯", "酉");
        branchOpposites.put("辰", "戌");
        branchOpposites.put("巳", "亥");
        branchOpposites.put("午", "子");
        branchOpposites.put("未", "丑");
        branchOpposites.put("申", "寅");
        branchOpposites.put("酉", "卯");
        branchOpposites.put("戌", "辰");
        branchOpposites.put("亥", "巳");
    }

    // 地支三合关系
    public static final Map<String, List<String>> branchTripleHarmony = new HashMap<>();

    static {
        // Four groups of three (申子辰, 寅午戌, 巳酉丑, 亥卯未); each member maps to the other two, so any two
        // members of a group count as SAN_HE, and a branch never matches itself.
        branchTripleHarmony.put("申", Arrays.asList("子", "辰"));
        branchTripleHarmony.put("子", Arrays.asList("申", "辰"));
        branchTripleHarmony.put("辰", Arrays.asList("申", "子"));
        branchTripleHarmony.put("寅", Arrays.asList("午", "戌"));
        branchTripleHarmony.put("午", Arrays.asList("寅", "戌"));
        branchTripleHarmony.put("戌", Arrays.asList("寅", "午"));
        branchTripleHarmony.put("巳", Arrays.asList("酉", "丑"));
        branchTripleHarmony.put("酉", Arrays.asList("巳", "丑"));
        branchTripleHarmony.put("丑", Arrays.asList("巳", "酉"));
        branchTripleHarmony.put("亥", Arrays.asList("卯", "未"));
        branchTripleHarmony.put("卯", Arrays.asList("亥", "未"));
        branchTripleHarmony.put("未", Arrays.asList("亥", "卯"));
    }

    // 地支六合关系
    public static final Map<String, String> branchSixHarmony = new HashMap<>();

    static {
        // Six symmetric pairs; none of them lies inside one triple-harmony group, so running the
        // SAN_HE check first never hides a LIU_HE pair.
        branchSixHarmony.put("子", "丑");
        branchSixHarmony.put("丑", "子");
        branchSixHarmony.put("寅", "亥");
        branchSixHarmony.put("亥", "寅");
        branchSixHarmony.put("卯", "戌");
        branchSixHarmony.put("戌", "卯");
        branchSixHarmony.put("辰", "酉");
        branchSixHarmony.put("酉", "辰");
        branchSixHarmony.put("巳", "申");
        branchSixHarmony.put("申", "巳");
        branchSixHarmony.put("午", "未");
        branchSixHarmony.put("未", "午");
    }

    // 地支三刑关系
    public static final Map<String, List<String>> branchPunishmentPartners = new HashMap<>();

    static {
        // 子 and 卯 point to each other, the 寅巳申 and 丑未戌 groups each list the other two members, and
        // 辰, 午, 酉 and 亥 list only themselves.
        branchPunishmentPartners.put("子", Arrays.asList("卯"));
        branchPunishmentPartners.put("卯", Arrays.asList("子"));
        branchPunishmentPartners.put("寅", Arrays.asList("巳", "申"));
        branchPunishmentPartners.put("巳", Arrays.asList("寅", "申"));
        branchPunishmentPartners.put("申", Arrays.asList("寅", "巳"));
        branchPunishmentPartners.put("丑", Arrays.asList("未", "戌"));
        branchPunishmentPartners.put("未", Arrays.asList("丑", "戌"));
        branchPunishmentPartners.put("戌", Arrays.asList("丑", "未"));
        branchPunishmentPartners.put("辰", Arrays.asList("辰"));
        branchPunishmentPartners.put("午", Arrays.asList("午"));
        branchPunishmentPartners.put("酉", Arrays.asList("酉"));
        branchPunishmentPartners.put("亥", Arrays.asList("亥"));
    }

    // 地支互刑关系 - 互刑：寅巳申能成三刑，未丑戌能成三刑。
    public static final Map<String, String> branchPunishments = new HashMap<>();

    static {
        // One partner per branch: 寅→巳→申→寅 and 丑→戌→未→丑 form cycles, so the two-way lookup in
        // branchRelation matches any two members of a cycle; 卯 has no key and is found only
        // through the 子 entry, and the four self-mapped branches make a same-branch pair of them
        // XING.
        branchPunishments.put("寅", "巳");
        branchPunishments.put("巳", "申");
        branchPunishments.put("申", "寅");
        branchPunishments.put("丑", "戌");
        branchPunishments.put("戌", "未");
        branchPunishments.put("未", "丑");
        branchPunishments.put("子", "卯");
        branchPunishments.put("酉", "酉");
        branchPunishments.put("亥", "亥");
        branchPunishments.put("午", "午");
        branchPunishments.put("辰", "辰");
    }

    static {
        // Five symmetric stem pairs, filled in the last static block though the map is declared
        // earlier; class initialization runs every block before any method can read it.
        stemCombinations.put("甲", "己");
        stemCombinations.put("己", "甲");
        stemCombinations.put("乙", "庚");
        stemCombinations.put("庚", "乙");
        stemCombinations.put("丙", "辛");
        stemCombinations.put("辛", "丙");
        stemCombinations.put("丁", "壬");
        stemCombinations.put("壬", "丁");
        stemCombinations.put("戊", "癸");
        stemCombinations.put("癸", "戊");
    }

    /**
     * RIGHT_SHENG means the first argument's element generates the second's and LEFT_SHENG the
     * reverse; KE covers restraint either way, and EQUAL_TO is the fallback when no tested
     * relation holds, including two identical elements.
     */
    public enum DirectionType {
        LEFT_SHENG,
        RIGHT_SHENG,
        KE,
        WU_HE,
        SAN_HE,
        LIU_HE,
        XING,
        CHONG,
        EQUAL_TO,
        NONE
    }

    /**
     * 判断天干与地支的五行生克关系
     */
    public static DirectionType stemBranchElementRelation(String tianGan, String diZhi) {
        // Arguments are expected to be keys of stemElements and branchElements respectively.
        String tianGanElement = stemElements.get(tianGan);
        String diZhiElement = branchElements.get(diZhi);
        // Example: 甲 (木) with 午 (火) gives RIGHT_SHENG as 木 generates 火; 甲 with 子 (水) gives
        // LEFT_SHENG; 甲 with 辰 (土) gives KE; 甲 with 寅 (木) gives EQUAL_TO.
        if (TextUtils.equals(elementGeneration.get(tianGanElement), diZhiElement)) {
            return DirectionType.RIGHT_SHENG;
        } else if (Objects.equals(elementGeneration.get(diZhiElement), tianGanElement)) {
            return DirectionType.LEFT_SHENG;
        } else if (TextUtils.equals(elementRestraints.get(tianGanElement), diZhiElement) || TextUtils.equals(elementRestraints.get(diZhiElement), tianGanElement)) {
            return DirectionType.KE;
        } else {
            return DirectionType.EQUAL_TO;
        }
    }

    /**
     * 判断地支之间的三合、六合关系
     */
    public static DirectionType branchHarmonyRelation(String diZhi1, String diZhi2) {
        // Only harmony is tested here, so clashing or punishing pairs fall through to EQUAL_TO;
        // e.g. 子 with 辰 gives SAN_HE, 子 with 丑 LIU_HE, 子 with 午 EQUAL_TO.
        List<String> harmony1 = branchTripleHarmony.get(diZhi1);
        List<String> harmony2 = branchTripleHarmony.get(diZhi2);
        if (harmony1 != null && harmony1.contains(diZhi2) || harmony2 != null && harmony2.contains(diZhi1)) {
            return DirectionType.SAN_HE;
        } else if (TextUtils.equals(branchSixHarmony.get(diZhi1), diZhi2) || TextUtils.equals(branchSixHarmony.get(diZhi2), diZhi1)) {
            return DirectionType.LIU_HE;
        } else {
            return DirectionType.EQUAL_TO;
        }
    }

    /**
     * 判断地支之间的合、刑、冲及五行生克关系
     */
    public static DirectionType branchRelation(String diZhi1, String diZhi2) {
        // Checks run from harmony to punishment to clash to the element cycles and stop at the
        // first hit, so moving a block changes the result for pairs that satisfy more than one
        // table.
        String element1 = branchElements.get(diZhi1);
        String element2 = branchElements.get(diZhi2);
        // 判断是否有三合
        List<String> harmony1 = branchTripleHarmony.get(diZhi1);
        List<String> harmony2 = branchTripleHarmony.get(diZhi2);
        if (harmony1 != null && harmony1.contains(diZhi2) || harmony2 != null && harmony2.contains(diZhi1)) {
            return DirectionType.SAN_HE;
        }
        // 判断是否有六合
        if (TextUtils.equals(branchSixHarmony.get(diZhi1), diZhi2) || TextUtils.equals(branchSixHarmony.get(diZhi2), diZhi1)) {
            return DirectionType.LIU_HE;
        }
        // 判断是否有互刑
        if (TextUtils.equals(branchPunishments.get(diZhi1), diZhi2) || TextUtils.equals(branchPunishments.get(diZhi2), diZhi1)) {
            // Because XING is tested before CHONG, 寅 with 申 and 丑 with 未, which are also
            // opposites, return XING, never CHONG; 巳 with 申 returns LIU_HE from the earlier check
            // though it is also a punishment link.
            return DirectionType.XING;
        }
        // 判断是否有相冲
        if (TextUtils.equals(branchOpposites.get(diZhi1), diZhi2) || TextUtils.equals(branchOpposites.get(diZhi2), diZhi1)) {
            // Only pairs missed above reach here, e.g. 子 with 午 gives CHONG.
            return DirectionType.CHONG;
        }
        // 判断是否有相生
        if (TextUtils.equals(elementGeneration.get(element1), element2)) {
            // Element checks apply only after every branch table misses; 寅 (木) with 巳 (火) never
            // gets here because it is a punishment link, while 卯 (木) with 午 (火) returns
            // RIGHT_SHENG.
            return DirectionType.RIGHT_SHENG;
        } else if (Objects.equals(elementGeneration.get(element2), element1)) {
            return DirectionType.LEFT_SHENG;
        }
        // A same-branch pair without a self-punishment entry, such as 子 with 子, ends as EQUAL_TO,
        // as does 寅 with 卯, both 木.
        if (TextUtils.equals(elementRestraints.get(element1), element2) || TextUtils.equals(elementRestraints.get(element2), element1)) {
            return DirectionType.KE;
        } else {
            // 返回其他关系
            return DirectionType.EQUAL_TO;
        }
    }

    /**
     * Returns 盖头, 截脚 or an empty string when neither applies; tianGan must not be null because
     * equals is called on it.
     */
    public static String stemBranchCoverCut(String tianGan, String diZhi) {
        // && binds tighter than ||, so each line is one stem-branch test; 甲 matches 辰 or 戌 through
        // a contains check on 辰戌. Every pair here has the stem's element restraining the branch's,
        // e.g. 庚 (金) over 寅 (木), though the pairs are written out rather than read from the
        // tables.
        if (tianGan.equals("甲") && ("辰戌".contains(diZhi)) ||
                tianGan.equals("乙") && ("丑未".contains(diZhi)) ||
                tianGan.equals("丙") && ("申".equals(diZhi)) ||
                tianGan.equals("丁") && ("酉".equals(diZhi)) ||
                tianGan.equals("戊") && ("子".equals(diZhi)) ||
                tianGan.equals("己") && ("亥".equals(diZhi)) ||
                tianGan.equals("庚") && ("寅".equals(diZhi)) ||
                tianGan.equals("辛") && ("卯".equals(diZhi)) ||
                tianGan.equals("壬") && ("午".equals(diZhi)) ||
                tianGan.equals("癸") && ("巳".equals(diZhi))) {
            return "盖头";
        } else if (tianGan.equals("甲") && ("申".equals(diZhi)) ||
                tianGan.equals("乙") && ("酉".equals(diZhi)) ||
                tianGan.equals("丁") && ("亥".equals(diZhi)) ||
                tianGan.equals("戊") && ("寅".equals(diZhi)) ||
                tianGan.equals("己") && ("卯".equals(diZhi)) ||
                tianGan.equals("庚") && ("午".equals(diZhi)) ||
                tianGan.equals("辛") && ("巳".equals(diZhi)) ||
                tianGan.equals("壬") && ("辰".equals(diZhi)) ||
                tianGan.equals("癸") && ("丑".equals(diZhi)) ||
                tianGan.equals("丙") && ("子".equals(diZhi)) ||
                tianGan.equals("壬") && ("戌".equals(diZhi)) ||
                tianGan.equals("癸") && ("未".equals(diZhi))) {
            // Every pair in this group has the branch's element restraining the stem's, e.g. 申 (金)
            // over 甲 (木); 壬 and 癸 each appear with two branches.
            return "截脚";
        } else {
            // Pairs in neither list get the empty label, including ones with the same element
            // pattern that are not written out, such as 甲 with 丑.
            return "";
        }
    }

    /**
     * 判断指定天干之间的关系
     */
    public static DirectionType stemRelation(String tianGan1, String tianGan2) {
        String element1 = stemElements.get(tianGan1);
        String element2 = stemElements.get(tianGan2);
        // WU_HE is checked first, so 甲 with 己 returns WU_HE although 木 restrains 土 and would
        // otherwise give KE.
        if (TextUtils.equals(stemCombinations.get(tianGan1), tianGan2) || TextUtils.equals(stemCombinations.get(tianGan2), tianGan1)) {
            return DirectionType.WU_HE;
        } else if (TextUtils.equals(elementGeneration.get(element1), element2)) {
            return DirectionType.RIGHT_SHENG;
        } else if (TextUtils.equals(elementGeneration.get(element2), element1)) {
            return DirectionType.LEFT_SHENG;
        } else if (TextUtils.equals(elementRestraints.get(element1), element2) || TextUtils.equals(elementRestraints.get(element2), element1)) {
            // 甲 with 庚 gives KE since 金 restrains 木; 甲 with 乙, both 木, falls through to EQUAL_TO.
            return DirectionType.KE;
        } else {
            return DirectionType.EQUAL_TO;
        }
    }
}
