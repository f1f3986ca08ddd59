/*
 * Mirrors FTB Utilities chunk claims to clients as one MessageSyncClaims per dimension, each
 * holding every valid claim of that dimension keyed by makeKey. A player who logs in gets a
 * message for each dimension that has claims. A claim, unclaim, load or unload event rebuilds the
 * affected dimension from ClaimedChunks and sends it to every online player. Every send carries
 * the full dimension rather than a single change.
 */
package com.lw.ftbxaerocompat;

import com.feed_the_beast.ftblib.lib.data.ForgeTeam;
import com.feed_the_beast.ftblib.lib.data.Universe;
import com.feed_the_beast.ftbutilities.data.ClaimedChunk;
import com.feed_the_beast.ftbutilities.data.ClaimedChunks;
import com.feed_the_beast.ftbutilities.events.chunks.ChunkModifiedEvent;
import com.lw.ftbxaerocompat.network.MessageSyncClaims;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class ServerClaimSyncHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // sendTo needs a server-side player, so other player types are skipped.
        if (!(event.player instanceof EntityPlayerMP)) return;
        FTBXaeroCompat.LOGGER.info("[FTBXaeroCompat] Player logged in, sending claims sync to {}",
                event.player.func_70005_c_());
        sendFullSync((EntityPlayerMP) event.player);
    }

    @SubscribeEvent
    public static void onChunkClaimed(ChunkModifiedEvent.Claimed event) {
        // Events that arrive while ClaimedChunks is inactive are ignored, and the same check
        // guards each chunk handler.
        if (!ClaimedChunks.isActive()) return;
        if (ClaimedChunks.instance != null) {
            ClaimedChunks.instance.processQueue();
        }
        int dim = event.getChunk().getPos().dim;
        resyncDimension(dim);
    }

    @SubscribeEvent
    public static void onChunkUnclaimed(ChunkModifiedEvent.Unclaimed event) {
        if (!ClaimedChunks.isActive()) return;
        int dim = event.getChunk().getPos().dim;
        Map<Long, FTBClaimsManager.ClaimInfo> claims = buildDimensionClaims(dim);
        // The unclaimed chunk's key is removed from the rebuilt map, so the message leaves it out
        // even if getAllChunks still lists it.
        claims.remove(FTBClaimsManager.makeKey(
                event.getChunk().getPos().posX,
                event.getChunk().getPos().posZ));
        // sent even when empty so clients drop the last claim of the dimension
        broadcastClaims(dim, claims);
    }

    @SubscribeEvent
    public static void onChunkLoaded(ChunkModifiedEvent.Loaded event) {
        if (!ClaimedChunks.isActive()) return;
        int dim = event.getChunk().getPos().dim;
        resyncDimension(dim);
    }

    @SubscribeEvent
    public static void onChunkUnloaded(ChunkModifiedEvent.Unloaded event) {
        if (!ClaimedChunks.isActive()) return;
        int dim = event.getChunk().getPos().dim;
        resyncDimension(dim);
    }

    /**
     * buildAllClaims gives no entry to a dimension without valid claims, so no message is sent for
     * it.
     */
    private static void sendFullSync(EntityPlayerMP player) {
        if (!ClaimedChunks.isActive()) {
            FTBXaeroCompat.LOGGER.warn("[FTBXaeroCompat] ClaimedChunks not active, skipping sync");
            return;
        }
        Map<Integer, Map<Long, FTBClaimsManager.ClaimInfo>> all = buildAllClaims();
        FTBXaeroCompat.LOGGER.info("[FTBXaeroCompat] Sending full sync to {}: {} dimensions",
                player.func_70005_c_(), all.size());
        for (Map.Entry<Integer, Map<Long, FTBClaimsManager.ClaimInfo>> entry : all.entrySet()) {
            FTBXaeroCompat.LOGGER.info("[FTBXaeroCompat] Sending {} claims for dimension {} to {}",
                    entry.getValue().size(), entry.getKey(), player.func_70005_c_());
            FTBXaeroCompat.NETWORK.sendTo(
                    new MessageSyncClaims(entry.getKey(), entry.getValue()), player);
        }
    }

    /**
     * Sends nothing when the dimension has no valid claims; only onChunkUnclaimed broadcasts an
     * empty map.
     */
    private static void resyncDimension(int dimension) {
        if (!ClaimedChunks.isActive()) return;
        Map<Long, FTBClaimsManager.ClaimInfo> claims = buildDimensionClaims(dimension);
        if (claims != null && !claims.isEmpty()) {
            broadcastClaims(dimension, claims);
        }
    }

    private static void broadcastClaims(int dimension, Map<Long, FTBClaimsManager.ClaimInfo> claims) {
        // One message object is built and sent to each player in the server's player list.
        MessageSyncClaims msg = new MessageSyncClaims(dimension, claims);
        for (EntityPlayerMP player : Universe.get().server.func_184103_al().func_181057_v()) {
            FTBXaeroCompat.NETWORK.sendTo(msg, player);
        }
    }

    /**
     * Groups valid claims by dimension, and returns an empty map when ClaimedChunks has no
     * instance. Invalid chunks are skipped here and in buildDimensionClaims.
     */
    private static Map<Integer, Map<Long, FTBClaimsManager.ClaimInfo>> buildAllClaims() {
        Map<Integer, Map<Long, FTBClaimsManager.ClaimInfo>> result = new HashMap<>();
        if (ClaimedChunks.instance != null) {
            ClaimedChunks.instance.processQueue();
        }
        if (ClaimedChunks.instance == null) return result;
        for (ClaimedChunk chunk : ClaimedChunks.instance.getAllChunks()) {
            if (chunk.isInvalid()) continue;
            int dim = chunk.getPos().dim;
            result.computeIfAbsent(dim, k -> new HashMap<>())
                    .put(FTBClaimsManager.makeKey(chunk.getPos().posX, chunk.getPos().posZ),
                            createClaimInfo(chunk));
        }
        return result;
    }

    private static Map<Long, FTBClaimsManager.ClaimInfo> buildDimensionClaims(int dimension) {
        Map<Long, FTBClaimsManager.ClaimInfo> claims = new HashMap<>();
        // Scans every claimed chunk and keeps those in the given dimension. Both callers check
        // ClaimedChunks.isActive before calling.
        for (ClaimedChunk chunk : ClaimedChunks.instance.getAllChunks()) {
            if (chunk.isInvalid() || chunk.getPos().dim != dimension) continue;
            claims.put(FTBClaimsManager.makeKey(chunk.getPos().posX, chunk.getPos().posZ),
                    createClaimInfo(chunk));
        }
        return claims;
    }

    private static FTBClaimsManager.ClaimInfo createClaimInfo(ClaimedChunk chunk) {
        ForgeTeam team = chunk.getTeam();
        // Passes the team's color, the team's title text and the chunk's loaded flag. The
        // ClaimInfo constructor converts the color into the Xaero layout and derives the border.
        return new FTBClaimsManager.ClaimInfo(
                team.getColor().getColor().rgba(),
                team.getTitle().func_150260_c(),
                chunk.isLoaded());
    }
}
