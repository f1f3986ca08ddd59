/*
 * Runs the mod's server and client jobs in one process: server-side claims reach the client as
 * MessageSyncClaims, the client stores them in FTBClaimsManager, and claim changes lead to a map
 * refresh. Before each test the mod is loaded for the client side, and a fresh claim store and a
 * server with one online player are set up. The client's claims for dimensions 0 and 1 are
 * emptied, and a map session is opened over a world whose overworld holds one branch region. Tests
 * post events on Forge's bus and run client ticks, which run the tasks queued before them and then
 * post START and END.
 */
package com.lw.ftbxaerocompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.feed_the_beast.ftblib.lib.data.ForgeTeam;
import com.feed_the_beast.ftblib.lib.data.Universe;
import com.feed_the_beast.ftblib.lib.math.ChunkDimPos;
import com.feed_the_beast.ftbutilities.data.ClaimedChunk;
import com.feed_the_beast.ftbutilities.data.ClaimedChunks;
import com.feed_the_beast.ftbutilities.events.chunks.ChunkModifiedEvent;
import com.lw.ftbxaerocompat.network.MessageSyncClaims;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xaero.map.MapProcessor;
import xaero.map.WorldMapSession;
import xaero.map.highlight.AbstractHighlighter;
import xaero.map.highlight.HighlighterRegistry;
import xaero.map.region.BranchLeveledRegion;
import xaero.map.region.LeveledRegion;
import xaero.map.world.MapDimension;
import xaero.map.world.MapWorld;

/** The jobs of the mod as a single-player game runs them: server and client in one process. */
public class ModJobsTest {
    private static final ForgeTeam RED = new ForgeTeam("Red", 0xFFCC2222);

    private final EntityPlayerMP player = new EntityPlayerMP("Player");
    private final HighlighterRegistry registry = new HighlighterRegistry();
    private final MapWorld world = new MapWorld();
    private final MapProcessor processor = new MapProcessor(registry, world);
    /**
     * The tests use this region's shouldCheckForUpdates flag to see whether a refresh reached the
     * map.
     */
    private final BranchLeveledRegion branch = new BranchLeveledRegion(new LeveledRegion<>());

    @Before
    public void startGame() throws Exception {
        // This runs for every test, but the stub bus ignores a class it has already registered, so
        // handlers still get each event once.
        Loader.loadMods(Side.CLIENT, FTBXaeroCompat.class, ClientEventHandler.class);
        // ClaimedChunks.instance is static, so a fresh store keeps one test's claims out of the
        // next.
        ClaimedChunks.instance = new ClaimedChunks();
        MinecraftServer server = new MinecraftServer();
        server.func_184103_al().func_181057_v().add(player);
        Universe.load(server);
        // The client's stored claims are static too, and an empty map clears each dimension the
        // tests use.
        FTBClaimsManager.setDimensionClaims(0, new HashMap<>());
        FTBClaimsManager.setDimensionClaims(1, new HashMap<>());
        MapDimension overworld = new MapDimension(0, registry);
        // The overworld's loaded regions hold the branch, so a refresh of dimension 0 can reach
        // it.
        overworld.getLayeredMapRegions().getLoadedListUnsynced().add(branch);
        world.addDimension(overworld);
        WorldMapSession.setCurrentSession(new WorldMapSession(processor));
    }

    /** Lets the refreshes a test queued finish on its own map. */
    @After
    public void finishQueuedTasks() {
        // Runs the tasks queued during the test while this test's world and branch still belong to
        // the session.
        tick();
    }

    private static ClaimedChunk claim(int dim, int x, int z) {
        // The stub store only queues the chunk; getAllChunks lists it only after processQueue has
        // run.
        ClaimedChunk chunk = new ClaimedChunk(new ChunkDimPos(x, z, dim), RED);
        ClaimedChunks.instance.addChunk(chunk);
        return chunk;
    }

    private void login() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private static void tick() {
        // A task queued from inside this tick runs at once rather than waiting for the next one.
        Minecraft.func_71410_x().func_71407_l();
    }

    private static long claimsHighlighters(HighlighterRegistry registry) {
        return registry.getHighlighters().stream().filter(h -> h instanceof ClaimsHighlighter).count();
    }

    @Test
    public void loginSendsEveryValidClaimOfEachDimensionWhileClaimsAreActive() {
        claim(0, 1, 1);
        claim(1, -4, 7);
        claim(0, 5, 5).setInvalid();
        ClaimedChunks active = ClaimedChunks.instance;
        // With no store, ClaimedChunks.isActive() is false, and this login sends nothing.
        ClaimedChunks.instance = null;
        login();
        assertFalse(FTBClaimsManager.isClaimed(0, 1, 1));

        ClaimedChunks.instance = active;
        // With the store back, both dimensions reach the client, but the chunk marked invalid at
        // (0,5,5) does not.
        login();
        assertTrue(FTBClaimsManager.isClaimed(0, 1, 1));
        assertTrue(FTBClaimsManager.isClaimed(1, -4, 7));
        assertFalse(FTBClaimsManager.isClaimed(0, 5, 5));
    }

    @Test
    public void aQueuedClaimReachesTheClientAfterClaimed() {
        // claim only queued this chunk, yet the Claimed event alone gets it to the client.
        MinecraftForge.EVENT_BUS.post(new ChunkModifiedEvent.Claimed(claim(0, 2, -3)));
        assertTrue(FTBClaimsManager.isClaimed(0, 2, -3));
    }

    @Test
    public void unclaimedDropsTheChunkWhileStillListedAndClearsTheLastOne() {
        // Dimension 0 gets two claims and dimension 1 gets one, so removing last empties dimension
        // 1.
        ClaimedChunk gone = claim(0, 0, 0);
        claim(0, 1, 0);
        ClaimedChunk last = claim(1, 4, 4);
        login();
        // The stub store cannot remove a chunk, so gone is still in it when Unclaimed is posted,
        // and the client must drop it anyway.
        MinecraftForge.EVENT_BUS.post(new ChunkModifiedEvent.Unclaimed(gone));
        MinecraftForge.EVENT_BUS.post(new ChunkModifiedEvent.Unclaimed(last));
        assertFalse(FTBClaimsManager.isClaimed(0, 0, 0));
        assertTrue(FTBClaimsManager.isClaimed(0, 1, 0));
        assertFalse(FTBClaimsManager.isClaimed(1, 4, 4));
    }

    @Test
    public void theLoadedFlagFollowsLoadedAndUnloaded() {
        ClaimedChunk chunk = claim(0, 0, 0);
        login();
        // The event carries only the chunk, so the flag is set before posting.
        chunk.setLoaded(true);
        MinecraftForge.EVENT_BUS.post(new ChunkModifiedEvent.Loaded(chunk));
        assertTrue(FTBClaimsManager.getClaim(0, 0, 0).isLoaded);
        chunk.setLoaded(false);
        MinecraftForge.EVENT_BUS.post(new ChunkModifiedEvent.Unloaded(chunk));
        assertFalse(FTBClaimsManager.getClaim(0, 0, 0).isLoaded);
    }

    @Test
    public void aMessageKeepsEveryFieldThroughItsBytes() {
        Map<Long, FTBClaimsManager.ClaimInfo> claims = new HashMap<>();
        // The negative coordinates, non-ASCII team title and separately given fill and border
        // check each field's encoding, and the four-argument ClaimInfo keeps both colours as
        // given.
        claims.put(FTBClaimsManager.makeKey(-7, -9),
                new FTBClaimsManager.ClaimInfo(0x11223344, 0x55667788, "\u00c9quipe \u2603", true));
        ByteBuf buf = Unpooled.buffer();
        new MessageSyncClaims(-1, claims).toBytes(buf);
        MessageSyncClaims read = new MessageSyncClaims();
        read.fromBytes(buf);
        // Nothing is left unread, so fromBytes consumed exactly what toBytes wrote.
        assertEquals(0, buf.readableBytes());

        // The message is handled as on the client side, so the claims are stored for dimension -1.
        new MessageSyncClaims.Handler().onMessage(read, new MessageContext(Side.CLIENT));
        FTBClaimsManager.ClaimInfo info = FTBClaimsManager.getClaim(-1, -7, -9);
        assertEquals(0x11223344, info.fillColor);
        assertEquals(0x55667788, info.borderColor);
        assertEquals("\u00c9quipe \u2603", info.teamName);
        assertTrue(info.isLoaded);
    }

    @Test
    public void theRefreshWaitsForTheMapThenClearsHashesAndFlagsBranchRegions() {
        // As the last test shows, an end tick adds the claims highlighter to the session's
        // registry, and this tick does that before the hash is read.
        tick();
        int before = world.getDimension(0).getHighlightHandler().getRegionHash(0, 0);
        WorldMapSession session = WorldMapSession.getCurrentSession();
        // With no current session, the refresh queued by login has no map, and after two ticks the
        // branch is still unflagged.
        WorldMapSession.setCurrentSession(null);
        claim(0, 3, 3);
        login();
        tick();
        tick();
        assertFalse(branch.shouldCheckForUpdates());

        // Restoring the session lets the next tick finish the refresh: the branch is flagged, and
        // the hash of region (0,0), which holds chunk (3,3), changes.
        WorldMapSession.setCurrentSession(session);
        tick();
        assertTrue(branch.shouldCheckForUpdates());
        assertNotEquals(before, world.getDimension(0).getHighlightHandler().getRegionHash(0, 0));
    }

    @Test
    public void aFinalizingMapStopsTheRefreshAndAServerSideMessageIsIgnored() {
        // A finalizing map drops the refresh rather than keeping it, since a tick after finalizing
        // ends still leaves the branch unflagged.
        processor.setFinalizing(true);
        claim(0, 3, 3);
        login();
        tick();
        processor.setFinalizing(false);
        tick();
        assertFalse(branch.shouldCheckForUpdates());

        Map<Long, FTBClaimsManager.ClaimInfo> claims = new HashMap<>();
        claims.put(FTBClaimsManager.makeKey(9, 9), new FTBClaimsManager.ClaimInfo(0xFF000000, "Red", false));
        // Handled as on the server side, the message stores nothing.
        new MessageSyncClaims.Handler().onMessage(new MessageSyncClaims(0, claims), new MessageContext(Side.SERVER));
        assertFalse(FTBClaimsManager.isClaimed(0, 9, 9));
    }

    @Test
    public void endTicksAddOneClaimsHighlighterBesideTheOthersOncePerSession() {
        AbstractHighlighter other = new AbstractHighlighter() {
            public boolean regionHasHighlights(int dimension, int regionX, int regionZ) {
                return false;
            }

            public int calculateRegionHash(int dimension, int regionX, int regionZ) {
                return 0;
            }
        };
        HighlighterRegistry withOther = new HighlighterRegistry(other);
        WorldMapSession.setCurrentSession(new WorldMapSession(new MapProcessor(withOther, world)));
        // A START phase alone adds no ClaimsHighlighter.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertEquals(0, claimsHighlighters(withOther));

        tick();
        tick();
        // Two full ticks leave exactly one ClaimsHighlighter, placed after the highlighter the
        // registry started with.
        assertEquals(2, withOther.getHighlighters().size());
        assertSame(other, withOther.getHighlighters().get(0));
        assertEquals(1, claimsHighlighters(withOther));

        // A new session over the original registry gets its own ClaimsHighlighter on the next
        // tick.
        WorldMapSession.setCurrentSession(new WorldMapSession(processor));
        tick();
        assertEquals(1, claimsHighlighters(registry));
    }
}
