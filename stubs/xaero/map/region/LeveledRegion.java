// Stand-in for Xaero's World Map's region at one zoom level; the map redraws it while it is flagged.
package xaero.map.region;

public class LeveledRegion<T> {
    boolean shouldCheckForUpdates;

    public boolean shouldCheckForUpdates() {
        return shouldCheckForUpdates;
    }
}
