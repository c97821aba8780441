/*
 * Sort-mode codes for the app drawer (default, alphabetical, by rank), plus sortByRank, which
 * sorts a list in place by rank.
 */
package hk.com.dratero.android;

import java.util.ArrayList;
import java.util.Collections;

/**
 * SortOrder对应程序抽屉排序的排序依据
 * 
 */
public class SortOrder {
    /**
     * 默认方式
     */
    public static int SORT_DEFAULT = 0;
    
    /**
     * 按字母表排序
     */
    public static int SORT_ALPHABETICAL = 1;
    
    /**
     * 按照推荐级别排序
     */
    public static int SORT_BY_RANK = 2;
    
    /**
     * 按照推荐级别为应用集合做排序
     * 
     * @param apps 待排序的应用集合
     */
    public static void sortByRank(ArrayList apps) {
        // RankComparator puts higher ranks first, and equal ranks keep their order because
        // Collections.sort is stable.
        Collections.sort(apps, new RankComparator());
    }
}
