// Stand-in for Xaero's World Map's world: the dimensions it has a map of.
package xaero.map.world;

import java.util.HashMap;
import java.util.Map;

public class MapWorld {
    private final Map<Integer, MapDimension> dimensions = new HashMap<>();

    public void addDimension(MapDimension dimension) {
        dimensions.put(dimension.getDimId(), dimension);
    }

    /** Null for a dimension this world has no map of. */
    public MapDimension getDimension(int dimId) {
        return dimensions.get(dimId);
    }
}
