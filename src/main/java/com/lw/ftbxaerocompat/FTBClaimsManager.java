/*
 * Holds the client's copy of team claims, one map per dimension keyed by packed chunk coordinates,
 * and answers the lookups ClaimsHighlighter makes. setDimensionClaims replaces a whole dimension
 * at once. All reads and writes go through one lock, so a lookup sees either the old or the new
 * map of a dimension. Keys must come from makeKey on both the writing and the reading side.
 */
package com.lw.ftbxaerocompat;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class FTBClaimsManager {

    /**
     * Claim data for one chunk. Colors are stored in the Xaero byte layout: blue, green, red,
     * alpha, from high byte to low.
     */
    public static class ClaimInfo {
        public final int fillColor;
        public final int borderColor;
        public final String teamName;
        public final boolean isLoaded;

        public ClaimInfo(int colorARGB, String teamName, boolean isLoaded) {
            // Example: ARGB 0xFF112233 becomes 0x332211FF, and the border becomes 0x191108FF at
            // half brightness with alpha kept.
            this.fillColor = argbToXaero(colorARGB);
            this.borderColor = darken(this.fillColor, 0.5f);
            this.teamName = teamName;
            this.isLoaded = isLoaded;
        }

        public ClaimInfo(int fillColor, int borderColor, String teamName, boolean isLoaded) {
            this.fillColor = fillColor;
            this.borderColor = borderColor;
            this.teamName = teamName;
            this.isLoaded = isLoaded;
        }

        private static int argbToXaero(int argb) {
            int a = (argb >> 24) & 0xFF;
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8)  & 0xFF;
            int b = argb & 0xFF;
            return (b << 24) | (g << 16) | (r << 8) | a;
        }

        private static int darken(int xaeroColor, float factor) {
            int b = (xaeroColor >> 24) & 0xFF;
            int g = (xaeroColor >> 16) & 0xFF;
            int r = (xaeroColor >> 8)  & 0xFF;
            int a =  xaeroColor        & 0xFF;
            // Scaling truncates toward zero, so 0x33 (51) at 0.5 becomes 25 (0x19).
            b = (int)(b * factor); g = (int)(g * factor); r = (int)(r * factor);
            return ((b & 0xFF) << 24) | ((g & 0xFF) << 16) | ((r & 0xFF) << 8) | (a & 0xFF);
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<Integer, Long2ObjectOpenHashMap<ClaimInfo>> CLAIMS_BY_DIM = new HashMap<>();

    @Nullable
    public static ClaimInfo getClaim(int dimension, int chunkX, int chunkZ) {
        synchronized (LOCK) {
            Long2ObjectOpenHashMap<ClaimInfo> dimMap = CLAIMS_BY_DIM.get(dimension);
            return dimMap == null ? null : dimMap.get(makeKey(chunkX, chunkZ));
        }
    }

    public static boolean isClaimed(int dimension, int chunkX, int chunkZ) {
        return getClaim(dimension, chunkX, chunkZ) != null;
    }

    public static void setDimensionClaims(int dimension, Map<Long, ClaimInfo> claims) {
        synchronized (LOCK) {
            // Replaces the dimension's whole map rather than merging into it. An empty map leaves
            // the dimension known but with no claims.
            CLAIMS_BY_DIM.put(dimension, new Long2ObjectOpenHashMap<>(claims));
        }
    }

    public static boolean hasClaimsInRegion(int dimension, int regionX, int regionZ) {
        synchronized (LOCK) {
            Long2ObjectOpenHashMap<ClaimInfo> dimMap = CLAIMS_BY_DIM.get(dimension);
            if (dimMap == null) return false;
            // A region covers 32 by 32 chunks starting at regionX*32, so region -1 covers chunks
            // -32 to -1. Up to 1024 lookups are made while holding the lock.
            int baseX = regionX * 32;
            int baseZ = regionZ * 32;
            for (int dx = 0; dx < 32; dx++)
                for (int dz = 0; dz < 32; dz++)
                    if (dimMap.containsKey(makeKey(baseX + dx, baseZ + dz)))
                        return true;
            return false;
        }
    }

    /**
     * Changes when a claim's position, fill color, loaded flag or a side's team match changes, the
     * neighbours across the region's edge included. Border color is not included. Returns 0 for an
     * unknown dimension or a region with no claims.
     */
    public static int calculateRegionHash(int dimension, int regionX, int regionZ) {
        synchronized (LOCK) {
            Long2ObjectOpenHashMap<ClaimInfo> dimMap = CLAIMS_BY_DIM.get(dimension);
            if (dimMap == null) return 0;
            int baseX = regionX * 32;
            int baseZ = regionZ * 32;
            // Claims are visited in a fixed order and mixed with the usual 31 multiplier. Int
            // overflow just wraps, so equal claim sets give equal hashes.
            int hash = 0;
            for (int dx = 0; dx < 32; dx++) {
                for (int dz = 0; dz < 32; dz++) {
                    int cx = baseX + dx;
                    int cz = baseZ + dz;
                    ClaimInfo info = dimMap.get(makeKey(cx, cz));
                    if (info != null) {
                        hash = hash * 31 + cx;
                        hash = hash * 31 + cz;
                        hash = hash * 31 + info.fillColor;
                        hash = hash * 31 + (info.isLoaded ? 1 : 0);
                        // The sides are drawn from the neighbours' teams, as in getColors.
                        for (long side : new long[]{makeKey(cx, cz - 1), makeKey(cx + 1, cz),
                                makeKey(cx, cz + 1), makeKey(cx - 1, cz)}) {
                            ClaimInfo neighbor = dimMap.get(side);
                            hash = hash * 31
                                    + (neighbor != null && neighbor.teamName.equals(info.teamName) ? 1 : 0);
                        }
                    }
                }
            }
            return hash;
        }
    }

    /**
     * Chunk x fills the low 32 bits and chunk z the high 32 bits. The mask stops a negative x from
     * sign-extending into z's half, so makeKey(-1, 2) is 0x00000002FFFFFFFF.
     */
    static long makeKey(int chunkX, int chunkZ) {
        return (chunkX & 0xFFFFFFFFL) | ((chunkZ & 0xFFFFFFFFL) << 32);
    }
}
