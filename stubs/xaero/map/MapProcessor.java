// Stand-in for Xaero's World Map's processor: its highlighters, its world and whether it is closing.
package xaero.map;

import xaero.map.highlight.HighlighterRegistry;
import xaero.map.world.MapWorld;

public class MapProcessor {
    private final HighlighterRegistry highlighterRegistry;
    private final MapWorld mapWorld;
    private boolean finalizing;

    public MapProcessor(HighlighterRegistry highlighterRegistry, MapWorld mapWorld) {
        this.highlighterRegistry = highlighterRegistry;
        this.mapWorld = mapWorld;
    }

    public HighlighterRegistry getHighlighterRegistry() {
        return highlighterRegistry;
    }

    public MapWorld getMapWorld() {
        return mapWorld;
    }

    public boolean isFinalizing() {
        return finalizing;
    }

    public void setFinalizing(boolean finalizing) {
        this.finalizing = finalizing;
    }
}
