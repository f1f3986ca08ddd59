// Stand-in for Xaero's World Map's chunk highlighter: the map reads a chunk's colours through
// getChunkHighlitColors.
package xaero.map.highlight;

public abstract class ChunkHighlighter extends AbstractHighlighter {
    protected ChunkHighlighter(boolean coveringOutsideDiscovered) {
    }

    public abstract boolean chunkIsHighlit(int dimension, int chunkX, int chunkZ);

    /** The centre's colour, then the top, right, bottom and left sides'. */
    protected abstract int[] getColors(int dimension, int chunkX, int chunkZ);

    /** Null where the chunk is not highlit. */
    public int[] getChunkHighlitColors(int dimension, int chunkX, int chunkZ) {
        return chunkIsHighlit(dimension, chunkX, chunkZ) ? getColors(dimension, chunkX, chunkZ) : null;
    }
}
