/*
 * Feeds the claims held in FTBClaimsManager into the Xaero world map's chunk highlighting. The map
 * asks per region whether anything is highlit and for a hash to spot changes, then per chunk for
 * colors and tooltips, and each answer is a lookup in FTBClaimsManager. Side colors depend on
 * neighbouring chunks, and the region hash covers those neighbours too. The only state the class
 * keeps itself is a reflection cache, used to hide blunt tooltips while the map's right-click menu
 * is open.
 */
package com.lw.ftbxaerocompat;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

import xaero.map.highlight.ChunkHighlighter;

public class ClaimsHighlighter extends ChunkHighlighter {
    /**
     * Alpha for the interior and for sides shared with the same team, then alpha for sides on a
     * team's outer edge.
     */
    private static final int FILL_ALPHA    = 70;
    private static final int BORDER_ALPHA  = 200;

    private static Field guiMapRightClickMenuField = null;
    private static Class<?> guiMapClass = null;

    /**
     * True only when the current screen is a GuiMap whose rightClickMenu holds a value. The field
     * is looked up once and cached, and any failure gives false.
     */
    private static boolean isRightClickMenuOpen() {
        try {
            if (guiMapRightClickMenuField == null) {
                guiMapClass = Class.forName("xaero.map.gui.GuiMap");
                guiMapRightClickMenuField = guiMapClass.getDeclaredField("rightClickMenu");
                guiMapRightClickMenuField.setAccessible(true);
            }
            Minecraft mc = Minecraft.func_71410_x();
            if (!guiMapClass.isInstance(mc.field_71462_r)) return false;
            Object menu = guiMapRightClickMenuField.get(mc.field_71462_r);
            return menu != null;
        } catch (Exception e) {
            return false;
        }
    }

    public ClaimsHighlighter() {
        super(true);
    }

    @Override
    public boolean regionHasHighlights(int dimension, int regionX, int regionZ) {
        return FTBClaimsManager.hasClaimsInRegion(dimension, regionX, regionZ);
    }

    @Override
    public int calculateRegionHash(int dimension, int regionX, int regionZ) {
        return FTBClaimsManager.calculateRegionHash(dimension, regionX, regionZ);
    }

    @Override
    public boolean chunkIsHighlit(int dimension, int chunkX, int chunkZ) {
        return FTBClaimsManager.isClaimed(dimension, chunkX, chunkZ);
    }

    @Override
    protected int[] getColors(int dimension, int chunkX, int chunkZ) {
        FTBClaimsManager.ClaimInfo info = FTBClaimsManager.getClaim(dimension, chunkX, chunkZ);
        if (info == null) return null;
        // The interior comes first, then the sides toward z-1, x+1, z+1 and x-1. Example: fill
        // 0x332211FF gives 0x33221146 inside and on sides facing the same team, and 0x332211C8 on
        // outer sides.
        return new int[]{
                withAlpha(info.fillColor, FILL_ALPHA),
                isSameTeam(dimension, chunkX, chunkZ - 1, info) ? withAlpha(info.fillColor, FILL_ALPHA) : withAlpha(info.fillColor, BORDER_ALPHA),
                isSameTeam(dimension, chunkX + 1, chunkZ, info) ? withAlpha(info.fillColor, FILL_ALPHA) : withAlpha(info.fillColor, BORDER_ALPHA),
                isSameTeam(dimension, chunkX, chunkZ + 1, info) ? withAlpha(info.fillColor, FILL_ALPHA) : withAlpha(info.fillColor, BORDER_ALPHA),
                isSameTeam(dimension, chunkX - 1, chunkZ, info) ? withAlpha(info.fillColor, FILL_ALPHA) : withAlpha(info.fillColor, BORDER_ALPHA)
        };
    }

    private static int withAlpha(int xaeroColor, int alpha) {
        return (xaeroColor & 0xFFFFFF00) | (alpha & 0xFF);
    }

    private static boolean isSameTeam(int dimension, int chunkX, int chunkZ, FTBClaimsManager.ClaimInfo info) {
        FTBClaimsManager.ClaimInfo neighbor = FTBClaimsManager.getClaim(dimension, chunkX, chunkZ);
        // An unclaimed neighbour counts as another team, and teams are compared by name.
        return neighbor != null && neighbor.teamName.equals(info.teamName);
    }

    @Override
    public ITextComponent getChunkHighlightSubtleTooltip(int dimension, int chunkX, int chunkZ) {
        FTBClaimsManager.ClaimInfo info = FTBClaimsManager.getClaim(dimension, chunkX, chunkZ);
        // Gives the team name, wrapped in the loaded translation key when the chunk is flagged
        // loaded, or null for an unclaimed chunk.
        return info == null ? null : info.isLoaded
                ? new TextComponentTranslation("ftbxaerocompat.tooltip.loaded", info.teamName)
                : new TextComponentString(info.teamName);
    }

    @Override
    public ITextComponent getChunkHighlightBluntTooltip(int dimension, int chunkX, int chunkZ) {
        // Hidden while the right-click menu is open, unlike the subtle tooltip.
        if (isRightClickMenuOpen()) return null;
        FTBClaimsManager.ClaimInfo info = FTBClaimsManager.getClaim(dimension, chunkX, chunkZ);
        return info == null ? null : info.isLoaded
                ? new TextComponentTranslation("ftbxaerocompat.tooltip.loaded", info.teamName)
                : new TextComponentString(info.teamName);
    }

    @Override
    public ITextComponent getBlockHighlightBluntTooltip(int dimension, int blockX, int blockZ) {
        if (isRightClickMenuOpen()) return null;
        // The arithmetic shift floors negatives: block -1 is in chunk -1 and block -17 is in chunk
        // -2.
        return getChunkHighlightBluntTooltip(dimension, blockX >> 4, blockZ >> 4);
    }

    @Override
    public void addMinimapBlockHighlightTooltips(List<ITextComponent> list,
                                                 int dimension, int blockX, int blockZ, int width) {
        // Adds the same text to the minimap list, but only when the block's chunk is claimed.
        FTBClaimsManager.ClaimInfo info = FTBClaimsManager.getClaim(dimension, blockX >> 4, blockZ >> 4);
        if (info == null) return;
        list.add(info.isLoaded
                ? new TextComponentTranslation("ftbxaerocompat.tooltip.loaded", info.teamName)
                : new TextComponentString(info.teamName));
    }
}
