// Stand-in for Xaero's World Map's highlighter: what the map asks of each one. Tooltips are optional.
package xaero.map.highlight;

import java.util.List;

import net.minecraft.util.text.ITextComponent;

public abstract class AbstractHighlighter {
    public abstract boolean regionHasHighlights(int dimension, int regionX, int regionZ);

    public abstract int calculateRegionHash(int dimension, int regionX, int regionZ);

    public ITextComponent getChunkHighlightSubtleTooltip(int dimension, int chunkX, int chunkZ) {
        return null;
    }

    public ITextComponent getChunkHighlightBluntTooltip(int dimension, int chunkX, int chunkZ) {
        return null;
    }

    public ITextComponent getBlockHighlightBluntTooltip(int dimension, int blockX, int blockZ) {
        return null;
    }

    public void addMinimapBlockHighlightTooltips(List<ITextComponent> list, int dimension, int blockX, int blockZ,
                                                 int width) {
    }
}
