// Stand-in for Xaero's World Map's session: the map of the world the client is in.
package xaero.map;

public class WorldMapSession {
    private static WorldMapSession current;

    private final MapProcessor mapProcessor;

    public WorldMapSession(MapProcessor mapProcessor) {
        this.mapProcessor = mapProcessor;
    }

    public static WorldMapSession getCurrentSession() {
        return current;
    }

    /** Called as the client joins a world (a new session) or leaves it (null). */
    public static void setCurrentSession(WorldMapSession session) {
        current = session;
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }
}
