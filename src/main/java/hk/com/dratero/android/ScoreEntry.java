/*
 * One parsed score row: the name looked up in component mappings, its rank, and the loader that
 * read it.
 */
package hk.com.dratero.android;

/**
 * 应用评分数据
 * 
 */
class ScoreEntry {
    /**
     * 评分的应用包名
     */
    String packageName;
    
    /**
     * 应用评分
     */
    int score;
    
    final ApplicationScoreLoader owner;
    
    ScoreEntry(ApplicationScoreLoader _owner) {
        owner = _owner;
    }
}
