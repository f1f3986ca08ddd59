/*
 * Checks on the client how a ClaimsHighlighter turns the claims FTBClaimsManager holds for one
 * dimension into map colours, region flags and hashes, and tooltips. It also checks how ClaimInfo
 * converts an ARGB colour, how chunk keys pack coordinates, and how storing a dimension's claims
 * behaves. The mod is loaded once for the class, and before each test four claims are stored under
 * DIM through put. JUnit gives each test a fresh highlighter and claim map, but FTBClaimsManager's
 * store is static, so storeClaims rewrites DIM before every test.
 */
package com.lw.ftbxaerocompat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import xaero.map.gui.GuiMap;

/** What the map shows of the claims the client holds, and the colour, key and store rules. */
public class ClaimsHighlighterTest {
    private static final int DIM = 5;

    private final ClaimsHighlighter highlighter = new ClaimsHighlighter();
    private final Map<Long, FTBClaimsManager.ClaimInfo> claims = new HashMap<>();

    @BeforeClass
    public static void loadMod() throws Exception {
        // Loading the mod also reads its English lang file into the stub language table, which
        // TextComponentTranslation formats from; without it such texts would show their bare keys.
        Loader.loadMods(Side.CLIENT, FTBXaeroCompat.class, ClientEventHandler.class);
    }

    @Before
    public void storeClaims() {
        // Red is at (0,0) and at its loaded neighbour (1,0); Blue is at (0,1) below it and at
        // (-1,-1), the only claim in a region with negative coordinates.
        put(0, 0, new FTBClaimsManager.ClaimInfo(0xFF112233, "Red", false));
        put(1, 0, new FTBClaimsManager.ClaimInfo(0xFF112233, "Red", true));
        put(0, 1, new FTBClaimsManager.ClaimInfo(0xFF445566, "Blue", false));
        put(-1, -1, new FTBClaimsManager.ClaimInfo(0xFF445566, "Blue", false));
    }

    private void put(int chunkX, int chunkZ, FTBClaimsManager.ClaimInfo info) {
        // Each entry stores the whole map again, so the manager holds every claim put so far in
        // this test.
        claims.put(FTBClaimsManager.makeKey(chunkX, chunkZ), info);
        FTBClaimsManager.setDimensionClaims(DIM, claims);
    }

    /**
     * Worked example: Red's ARGB 0xFF112233 gives the fill 0x33221146, which is blue 33, green 22,
     * red 11 and alpha 0x46 (70). A side gets alpha 0xC8 (200) where the neighbour is unclaimed or
     * another team. It keeps the fill where the neighbour is Red too, as on the right at (1,0),
     * even though that claim is loaded. The order is fill, top, right, bottom, left.
     */
    @Test
    public void colorsFillAtAlpha70WithStrongerSidesWhereTheNeighbourIsNotTheSameTeam() {
        // Top unclaimed, right the same team, bottom another team, left unclaimed.
        assertArrayEquals(new int[]{0x33221146, 0x332211C8, 0x33221146, 0x332211C8, 0x332211C8},
                highlighter.getChunkHighlitColors(DIM, 0, 0));
        // Chunk (2,0) holds no claim, so the result is null rather than an empty array.
        assertNull(highlighter.getChunkHighlitColors(DIM, 2, 0));
    }

    @Test
    public void regionsCoverTheir32By32ChunksNegativeOnesToo() {
        assertTrue(highlighter.regionHasHighlights(DIM, 0, 0));
        // Regions are 32 chunks wide and their index rounds down, so chunk (-1,-1) lies in region
        // (-1,-1), not (0,0).
        assertTrue(highlighter.regionHasHighlights(DIM, -1, -1));
        // Region (-1,0) spans chunks x -32..-1 and z 0..31, and nothing there is claimed; region
        // (1,0) starts at chunk x 32.
        assertFalse(highlighter.regionHasHighlights(DIM, -1, 0));
        assertFalse(highlighter.regionHasHighlights(DIM, 1, 0));
        // A region with claims hashes to something other than 0, and an empty region hashes to 0.
        assertNotEquals(0, highlighter.calculateRegionHash(DIM, -1, -1));
        assertEquals(0, highlighter.calculateRegionHash(DIM, 1, 0));
    }

    @Test
    public void theRegionHashFollowsTheFillColourAndTheLoadedFlag() {
        int hash = highlighter.calculateRegionHash(DIM, 0, 0);
        // Only the fill colour changes here, and the hash must change with it.
        put(0, 0, new FTBClaimsManager.ClaimInfo(0xFF998877, "Red", false));
        int recoloured = highlighter.calculateRegionHash(DIM, 0, 0);
        assertNotEquals(hash, recoloured);
        // Now only the loaded flag changes.
        put(0, 0, new FTBClaimsManager.ClaimInfo(0xFF998877, "Red", true));
        assertNotEquals(recoloured, highlighter.calculateRegionHash(DIM, 0, 0));
    }

    @Test
    public void tooltipsNameTheTeamOrTheLoadedClaimAndHideUnderTheRightClickMenu() {
        assertEquals("Red", highlighter.getChunkHighlightSubtleTooltip(DIM, 0, 0).func_150260_c());
        assertEquals("Red (chunks loaded)", highlighter.getChunkHighlightBluntTooltip(DIM, 1, 0).func_150260_c());
        // Block (-1,-16) lies in chunk (-1,-1), Blue's claim, since blocks map to chunks by
        // rounding down per 16.
        assertEquals("Blue", highlighter.getBlockHighlightBluntTooltip(DIM, -1, -16).func_150260_c());
        List<ITextComponent> lines = new ArrayList<>();
        // Block (31,15) lies in chunk (1,0), the loaded Red claim.
        highlighter.addMinimapBlockHighlightTooltips(lines, DIM, 31, 15, 100);
        assertEquals("Red (chunks loaded)", lines.get(0).func_150260_c());

        GuiMap map = new GuiMap();
        Minecraft.func_71410_x().field_71462_r = map;
        try {
            assertNotNull(highlighter.getChunkHighlightBluntTooltip(DIM, 0, 0));
            // A click with mouse button 1 on the open map, after which both tooltips come back
            // null.
            map.func_73864_a(0, 0, 1);
            assertNull(highlighter.getChunkHighlightBluntTooltip(DIM, 0, 0));
            assertNull(highlighter.getBlockHighlightBluntTooltip(DIM, 0, 0));
        } finally {
            // Clears the screen again, because every test shares the one Minecraft instance.
            Minecraft.func_71410_x().field_71462_r = null;
        }
    }

    @Test
    public void claimInfoMovesArgbIntoTheMapLayoutWithAHalfBrightBorder() {
        FTBClaimsManager.ClaimInfo info = new FTBClaimsManager.ClaimInfo(0x80FF8102, "Red", false);
        // 0x80FF8102 is A 80, R FF, G 81, B 02, and the fill holds the same bytes in B, G, R, A
        // order.
        assertEquals(0x0281FF80, info.fillColor);
        // The border halves B, G and R (02 to 01, 81 to 40, FF to 7F) and keeps alpha 80.
        assertEquals(0x01407F80, info.borderColor);
    }

    @Test
    public void keysKeepXLowAndZHighWithNegativeCoordinates() {
        // z sits in the high 32 bits and x in the low 32 bits as unsigned, so x = -1 fills only
        // the low half and z = 2 stays intact.
        assertEquals(0x00000002FFFFFFFFL, FTBClaimsManager.makeKey(-1, 2));
        assertEquals(0xFFFFFFFF00000003L, FTBClaimsManager.makeKey(3, -1));
    }

    @Test
    public void storingKeepsACopyAndAnEmptyMapClearsTheDimension() {
        // Clearing the test's own map leaves the stored claim in place, which shows the manager
        // keeps a copy.
        claims.clear();
        assertTrue(FTBClaimsManager.isClaimed(DIM, 0, 0));
        // An empty map removes every claim the dimension had.
        FTBClaimsManager.setDimensionClaims(DIM, new HashMap<>());
        assertFalse(FTBClaimsManager.isClaimed(DIM, 0, 0));
    }
}
