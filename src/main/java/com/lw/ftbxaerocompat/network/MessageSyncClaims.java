/*
 * Carries one dimension's claim map from server to client, where it is stored and the Xaero world
 * map is made to redraw. toBytes writes the dimension, the entry count, then per entry the key,
 * fill colour, border colour, team name and loaded flag; fromBytes reads them back in exactly that
 * order, so the two must change together. On receipt the handler stores the map, then queues a
 * refresh on the client thread. If the map session, world or dimension is not ready, the refresh
 * is re-queued into RETRIES, which advances only when runRetries is called.
 */
package com.lw.ftbxaerocompat.network;

import com.lw.ftbxaerocompat.FTBClaimsManager;
import com.lw.ftbxaerocompat.FTBXaeroCompat;

import io.netty.buffer.ByteBuf;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import xaero.map.WorldMapSession;
import xaero.map.region.BranchLeveledRegion;
import xaero.map.region.LeveledRegion;
import xaero.map.world.MapDimension;
import xaero.map.world.MapWorld;

public class MessageSyncClaims implements IMessage {

    private int dimension;
    private Map<Long, FTBClaimsManager.ClaimInfo> claims;

    /**
     * Required so the networking layer can create an empty message and then fill it through
     * fromBytes.
     */
    public MessageSyncClaims() {
    }

    public MessageSyncClaims(int dimension, Map<Long, FTBClaimsManager.ClaimInfo> claims) {
        this.dimension = dimension;
        this.claims = claims;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(dimension);
        // The count prefix tells fromBytes how many entries follow; claims must be non-null here.
        buf.writeInt(claims.size());
        
        for (Map.Entry<Long, FTBClaimsManager.ClaimInfo> entry : claims.entrySet()) {
            buf.writeLong(entry.getKey());
            buf.writeInt(entry.getValue().fillColor);
            buf.writeInt(entry.getValue().borderColor);
            ByteBufUtils.writeUTF8String(buf, entry.getValue().teamName);
            buf.writeBoolean(entry.getValue().isLoaded);
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.dimension = buf.readInt();
        int size = buf.readInt();
        // Presized from the count; a repeated key in the stream simply overwrites the earlier
        // entry.
        this.claims = new HashMap<>(size);
        
        for (int i = 0; i < size; i++) {
            long pos = buf.readLong();
            int fillColor = buf.readInt();
            int borderColor = buf.readInt();
            String teamName = ByteBufUtils.readUTF8String(buf);
            boolean isLoaded = buf.readBoolean();
            
            claims.put(pos, new FTBClaimsManager.ClaimInfo(fillColor, borderColor, teamName, isLoaded));
        }
    }

    /**
     * Client-side handler: stores the received claims and refreshes the Xaero map cache.
     */
    public static class Handler implements IMessageHandler<MessageSyncClaims, IMessage> {

        /**
         * Attempts run from 0 to 600; once attempt 600 still finds nothing ready, no further retry
         * is queued and the refresh is dropped without a log line. At one retry per 20-per-second
         * client tick that is about 30 seconds.
         */
        private static final int MAX_RETRIES = 600;

        /**
         * Retries wait here for the next client tick, since a task queued from the client thread
         * runs at once.
         */
        private static final Queue<Runnable> RETRIES = new ArrayDeque<>();

        /** Runs the retries queued before this client tick; those they queue wait for the next. */
        public static void runRetries() {
            // The count is taken before the loop, so poll never runs past the entries that were
            // present when the loop began.
            for (int n = RETRIES.size(); n > 0; n--) RETRIES.poll().run();
        }

        @Override
        public IMessage onMessage(MessageSyncClaims message, MessageContext ctx) {
            // Only handled on the client side.
            if (!ctx.side.isClient()) return null;

            FTBXaeroCompat.LOGGER.info("[FTBXaeroCompat] Received {} claims for dimension {}",
                message.claims.size(), message.dimension);

            // Stored before the refresh is queued, so the redraw reads the new claims.
            FTBClaimsManager.setDimensionClaims(message.dimension, message.claims);

            // Refresh the Xaero cache on the client thread.
            scheduleRefresh(message.dimension, 0);

            return null;
        }

        /**
         * Schedules a cache refresh on the client thread, rescheduling itself while the
         * map session, world or dimension is not yet available.
         */
        private static void scheduleRefresh(final int dimension, final int attempt) {
            // Each retry waits for a later client tick instead of blocking, so the client thread is
            // never blocked.
            Minecraft.func_71410_x().func_152344_a(() -> {
                try {
                    WorldMapSession session = WorldMapSession.getCurrentSession();
                    if (session == null || session.getMapProcessor() == null) {
                        // Warning only on the first attempt keeps a slow map load from logging
                        // once per tick.
                        if (attempt == 0) {
                            FTBXaeroCompat.LOGGER.warn("[FTBXaeroCompat] No WorldMap session yet, retrying...");
                        }
                        if (attempt < MAX_RETRIES) RETRIES.add(() -> scheduleRefresh(dimension, attempt + 1));
                        return;
                    }

                    // A finalizing processor means the map is shutting down, so this case gives up
                    // without retrying.
                    if (session.getMapProcessor().isFinalizing()) {
                        FTBXaeroCompat.LOGGER.warn("[FTBXaeroCompat] MapProcessor is finalizing, aborting refresh");
                        return;
                    }

                    MapWorld mw = session.getMapProcessor().getMapWorld();
                    if (mw == null) {
                        if (attempt < MAX_RETRIES) RETRIES.add(() -> scheduleRefresh(dimension, attempt + 1));
                        return;
                    }

                    // The dimension id from the message is used as Xaero's dimension key
                    // unchanged.
                    MapDimension mapDim = mw.getDimension(dimension);
                    if (mapDim == null || mapDim.getLayeredMapRegions() == null) {
                        if (attempt < MAX_RETRIES) RETRIES.add(() -> scheduleRefresh(dimension, attempt + 1));
                        return;
                    }

                    FTBXaeroCompat.LOGGER.info("[FTBXaeroCompat] Refreshing Xaero cache for dimension {}", dimension);

                    // Clearing the cached highlight hashes forces the claim overlay to be
                    // recomputed from the newly stored data.
                    mapDim.getHighlightHandler().clearCachedHashes();

                    // Only loaded regions are walked; regions loaded later are drawn from the
                    // current claims anyway. Only branch regions get the recursive flag, which
                    // reaches their children.
                    for (LeveledRegion<?> region : mapDim.getLayeredMapRegions().getLoadedListUnsynced()) {
                        if (region instanceof BranchLeveledRegion) {
                            ((BranchLeveledRegion) region).setShouldCheckForUpdatesRecursive(true);
                        }
                    }

                    FTBXaeroCompat.LOGGER.info("[FTBXaeroCompat] Cache refresh complete for dimension {}", dimension);

                } catch (Exception e) {
                    // Any failure is logged and not retried, so a bad refresh leaves the old
                    // drawing until the next sync.
                    FTBXaeroCompat.LOGGER.error("[FTBXaeroCompat] Failed to refresh cache", e);
                }
            });
        }
    }
}
