package hk.com.dratero.fmquicksearch;

/**
 * Where a search session was started from, by id.
 */
public class SearchSource {
    private final int sourceId;

    public SearchSource(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return sourceId;
    }
}
