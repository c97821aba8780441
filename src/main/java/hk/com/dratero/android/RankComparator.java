package hk.com.dratero.android;

import java.util.Comparator;

/**
 * RankComparator是应用排序的比较器
 * @see AppInfo
 * 
 */
class RankComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareRank((AppInfo)lhs, (AppInfo)rhs);
    }
    
    /**
     * 应用的rank比较方法
     * 
     * @param a 应用对象a
     * @param b 应用对象b
     * @return 比较结果
     */
    public int compareRank(AppInfo a, AppInfo b) {
        // Higher rank sorts first. For ranks 50 and 80, the 80 app comes before the 50 app.
        return b.getRank() > a.getRank() ? 1 : (b.getRank() == a.getRank() ? 0 : -1);
    }
}
