// Stand-in for Xaero's World Map's highlighting of one dimension: it caches each region's hash over the
// registry's highlighters, and the map redraws a region when its hash changes.
package xaero.map.highlight;

import java.util.HashMap;
import java.util.Map;

public class DimensionHighlighterHandler {
    private final int dimension;
    private final HighlighterRegistry registry;
    private final Map<Long, Integer> hashes = new HashMap<>();

    public DimensionHighlighterHandler(int dimension, HighlighterRegistry registry) {
        this.dimension = dimension;
        this.registry = registry;
    }

    public int getRegionHash(int regionX, int regionZ) {
        return hashes.computeIfAbsent(((long) regionX << 32) | (regionZ & 0xFFFFFFFFL), k -> {
            int hash = 0;
            for (AbstractHighlighter h : registry.getHighlighters()) {
                if (h.regionHasHighlights(dimension, regionX, regionZ)) {
                    hash = hash * 31 + h.calculateRegionHash(dimension, regionX, regionZ);
                }
            }
            return hash;
        });
    }

    public void clearCachedHashes() {
        hashes.clear();
    }
}
