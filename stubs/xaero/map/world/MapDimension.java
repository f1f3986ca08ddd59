// Stand-in for Xaero's World Map's dimension: its regions and its highlighting.
package xaero.map.world;

import xaero.map.highlight.DimensionHighlighterHandler;
import xaero.map.highlight.HighlighterRegistry;
import xaero.map.region.LayeredRegionManager;

public class MapDimension {
    private final int dimId;
    private final LayeredRegionManager layeredMapRegions = new LayeredRegionManager();
    private final DimensionHighlighterHandler highlightHandler;

    public MapDimension(int dimId, HighlighterRegistry registry) {
        this.dimId = dimId;
        this.highlightHandler = new DimensionHighlighterHandler(dimId, registry);
    }

    public int getDimId() {
        return dimId;
    }

    public LayeredRegionManager getLayeredMapRegions() {
        return layeredMapRegions;
    }

    public DimensionHighlighterHandler getHighlightHandler() {
        return highlightHandler;
    }
}
