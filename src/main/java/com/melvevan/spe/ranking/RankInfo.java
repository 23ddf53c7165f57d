/*
 * Turns the counters in a StatsStore into a score, a rank and progress toward the next rank, and
 * turns single counters into tier digits. The constructor sums weighted counters plus tier
 * bonuses, then applyRank finds the rank index in a fixed threshold table and loads the matching
 * name and icons from resource arrays. getThreshold holds the tier limits for each achievement
 * type, which are used here and by the achievement bars; getLevelCode and getRankCode build a
 * digit string from the same limits.
 */
package com.melvevan.spe.ranking;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.utils.MiscUtils;

public class RankInfo {

    private String rankName;
    private int rankIndex;
    private Drawable icon;
    private Drawable whiteIcon;
    private Drawable bigIcon;
    private long memoryMb;

    public String[] rankNames;

    private long score;
    private int nextThreshold;
    private int progressPercent;

    /**
     * The limits are ascending: rank i covers scores above thresholds[i-1] up to and including
     * thresholds[i].
     */
    private final static int[] thresholds = {300, 1500, 3000, 7000, 13000, 25000, 50000, 100000, 200000, 999999};

    public RankInfo(Context context, StatsStore stats) {
        long secsInLauncher = stats.getDays();
        stats.getAutoCleanCount();
        int timeSavedAll = StatsStore.toHours(stats.getHours());
        long totalComputePower = stats.getExtra();
        memoryMb = stats.getFreedMemory();
        long totalGbLeft = stats.getSize();
        long totalMinStandby = stats.getBackoff();

        long firstRun = stats.getFirstRun();
        // Scales the raw value down by 1,048,576 before it enters the score; zero is left
        // unchanged.
        if (memoryMb != 0) memoryMb /= 1024 * 1024;

        // Weights per unit: extra adds 25, memory 0.5, size 0.02 and backoff 1000, and the casts
        // truncate, so 3 memory units add 1.
        score = secsInLauncher;
        score += timeSavedAll;
        score += 25L * totalComputePower;
        score += (long) (memoryMb * 0.5 * 1);
        score += (long) (totalGbLeft * 0.02);
        score += totalMinStandby * 1 * 1000;
        score += firstRun * 1;

        // Bonus points for each achievement tier reached
        if (stats.getHours() > getThreshold(1, '1')) {
            // Bonuses nest, so hours past all three tiers add 1000 + 2000 + 10000 = 13000. The
            // comparisons are strict, so a value equal to a limit earns no bonus for that tier.
            score += 1000;
            if (stats.getHours() > getThreshold(1, '2')) {
                score += 2000;
                if (stats.getHours() > getThreshold(1, '3')) {
                    score += 10000; 
                }
            }
        }

        // Size and days share the limits 1000, 5000 and 10000 but pay different bonuses.
        if (stats.getSize() > getThreshold(2, '1')) {
            score += 1000;
            if (stats.getSize() > getThreshold(2, '2')) {
                score += 2000;
                if (stats.getSize() > getThreshold(2, '3')) {
                    score += 3000; 
                }
            }
        }

        if (stats.getDays() > getThreshold(3, '1')) {
            score += 1000;
            if (stats.getDays() > getThreshold(3, '2')) {
                score += 5000;
                if (stats.getDays() > getThreshold(3, '3')) {
                    score += 10000; 
                }
            }
        }

        // Auto clean-up counts use the lower limits 100, 500 and 1000.
        if (stats.getAutoCleanCount() > getThreshold(4, '1')) {
            score += 1000;
            if (stats.getAutoCleanCount() > getThreshold(4, '2')) {
                score += 2000;
                if (stats.getAutoCleanCount() > getThreshold(4, '3')) {
                    score += 3000; 
                }
            }
        }

        applyRank(context, score);
    }

    /**
     * An unknown type or tier falls back to 1000.
     */
    public static float getThreshold(int type, char tier) {
        float f = 1000;
        switch (type) {
            case 1:
                switch (tier) {
                    case '1':
                        // Type 1 limits are in milliseconds: 24, 100 and 1000 hours.
                        f = 1000 * 60 * 60 * 24;
                        break;
                    case '2':
                        f = 1000 * 60 * 60 * 100;
                        break;
                    case '3':
                        // The long literal keeps the 3.6 billion product from overflowing int
                        // arithmetic before it is stored as a float.
                        f = 1000L * 60 * 60 * 1000;
                        break;
                }
                break;
            case 2:
            case 3:
                switch (tier) {
                    case '1':
                        f = 1000;
                        break;
                    case '2':
                        f = 5000;
                        break;
                    case '3':
                        f = 10000;
                        break;
                }
                break;
            case 4:
                switch (tier) {
                    case '1':
                        f = 100;
                        break;
                    case '2':
                        f = 500;
                        break;
                    case '3':
                        f = 1000;
                        break;
                }
                break;
        }
        return f;
    }

    /**
     * Returns "0" to "3", counting how many tier limits of type id the value under key thing
     * strictly exceeds. A null store or an absent key gives "0", and the stored value must be a
     * Long.
     */
    public static String getLevelCode(int id, StatsStore stats, int thing) {
        if (stats != null) {
            if (stats.getStats().get(thing) != null) {
                if (id == 1) {
                    if ((Long) stats.getStats().get(thing) > getThreshold(id, '3'))
                        return "3";
                    else if ((Long) stats.getStats().get(thing) > getThreshold(id, '2'))
                        return "2";
                    else if ((Long) stats.getStats().get(thing) > getThreshold(id, '1'))
                        return "1";
                    else return "0";
                } else if (id == 4)  {
                    // These literals are the same limits getThreshold returns for type 4.
                    if ((Long) stats.getStats().get(thing) > 1000)
                        return "3";
                    else if ((Long) stats.getStats().get(thing) > 500)
                        return "2";
                    else if ((Long) stats.getStats().get(thing) > 100)
                        return "1";
                    else return "0";
                } else {
                    // Any id other than 1 and 4 uses the limits 1000, 5000 and 10000 of types 2
                    // and 3.
                    if ((Long) stats.getStats().get(thing) > 10000)
                        return "3";
                    else if ((Long) stats.getStats().get(thing) > 5000)
                        return "2";
                    else if ((Long) stats.getStats().get(thing) > 1000)
                        return "1";
                    else return "0";
                }
            } else return "0";
        } else return "0";
    }

    /**
     * Produces a five-character code: a leading "0" followed by one tier digit for each of types 1
     * to 4, so tiers 1, 3, 0 and 2 give "01302".
     */
    public static String getRankCode(StatsStore stats) {
        String code = "0";
        code += getLevelCode(1, stats, 4);
        code += getLevelCode(2, stats, 8);
        code += getLevelCode(3, stats, 1);
        code += getLevelCode(4, stats, 5);
        return code;
    }

    private void applyRank(Context context, long stat) {
        Resources res = context.getResources();
        rankNames = res.getStringArray(R.array.rank1);
        TypedArray iconArray = res.obtainTypedArray(R.array.rank_icons);
        TypedArray whiteIconArray = res.obtainTypedArray(R.array.rank_icons_white);
        TypedArray bigIconArray = res.obtainTypedArray(R.array.rank_icons_big);

        int i;
        // The index advances while the score exceeds the current limit, but stops at the last rank
        // name; a score of 2000 passes 300 and 1500 and stops at index 2.
        for (i = 0; i < thresholds.length && stat > thresholds[i] && i < rankNames.length - 1; i++);

        rankIndex = i;
        rankName = rankNames[i];
        icon = iconArray.getDrawable(i);
        whiteIcon = whiteIconArray.getDrawable(i);
        bigIcon = bigIconArray.getDrawable(i);
        // The drawables are read before the arrays are recycled, because a recycled TypedArray
        // must not be used again.
        iconArray.recycle();
        whiteIconArray.recycle();
        bigIconArray.recycle();

        nextThreshold = thresholds[i];
        // For the score of 2000, achieved is 2000 - 1500 = 500 points into rank 2; rank 0 counts
        // from zero.
        long achieved = stat - ((rankIndex > 0 && rankIndex < thresholds.length) ? thresholds[rankIndex - 1] : 0);
        // The span of this rank, e.g. 3000 - 1500 = 1500.
        long total = nextThreshold - (stat - achieved);

        // Integer math rounds down to a multiple of 10: 500 * 10 / 1500 = 3, and times 10 gives
        // 30. When total is 0, the percent keeps its previous value.
        if (total != 0)
            progressPercent = MiscUtils.clampToInt(achieved * 10 / total * 10);
    }

    public static boolean isMaxRank(Context context, RankInfo r) {
        // True only when the index is the last entry of the rank name array loaded in applyRank.
        return r.rankIndex == r.rankNames.length - 1;
    }

    public int getRankIndex() {
        return this.rankIndex;
    }

    public String getRankName() {
        return rankName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getBigIcon() {
        return bigIcon;
    }

    public Drawable getWhiteIcon() {
        return whiteIcon;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public long getScore() {
        return score;
    }

    public int getNextThreshold() {
        return nextThreshold;
    }

}
