// Stand-in for Xaero's World Map's store of a dimension's regions.
package xaero.map.region;

import java.util.ArrayList;
import java.util.List;

public class LayeredRegionManager {
    private final List<LeveledRegion<?>> loaded = new ArrayList<>();

    public List<LeveledRegion<?>> getLoadedListUnsynced() {
        return loaded;
    }
}
