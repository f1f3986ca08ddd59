// Stand-in for Xaero's World Map's branch region, which holds the regions of the zoom level below.
package xaero.map.region;

import java.util.Arrays;
import java.util.List;

public class BranchLeveledRegion extends LeveledRegion<LeveledRegion<?>> {
    private final List<LeveledRegion<?>> children;

    public BranchLeveledRegion(LeveledRegion<?>... children) {
        this.children = Arrays.asList(children);
    }

    public void setShouldCheckForUpdatesRecursive(boolean value) {
        shouldCheckForUpdates = value;
        for (LeveledRegion<?> child : children) {
            if (child instanceof BranchLeveledRegion) {
                ((BranchLeveledRegion) child).setShouldCheckForUpdatesRecursive(value);
            } else {
                child.shouldCheckForUpdates = value;
            }
        }
    }
}
