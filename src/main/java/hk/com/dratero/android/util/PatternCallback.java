/*
 * Declares four callbacks; the last two receive the pattern as a raw List.
 */
package hk.com.dratero.android.util;

import java.util.List;

public interface PatternCallback {

    void onPatternStart();

    void onPatternCleared();

    void onPatternCellAdded(List pattern);

    void onPatternDetected(List pattern);
}
