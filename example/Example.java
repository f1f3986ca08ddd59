// The game's part of starting the mod, as a single-player game where server and client share the
// process: a server with the claims of the given file and one player online, a client whose map has
// those dimensions, the mod loaded on the client side, the player's login and some client ticks.
// Prints what the map shows for each claim through the highlighter it finds in the map's registry.

import com.feed_the_beast.ftblib.lib.data.ForgeTeam;
import com.feed_the_beast.ftblib.lib.data.Universe;
import com.feed_the_beast.ftblib.lib.math.ChunkDimPos;
import com.feed_the_beast.ftbutilities.data.ClaimedChunk;
import com.feed_the_beast.ftbutilities.data.ClaimedChunks;
import com.lw.ftbxaerocompat.ClaimsHighlighter;
import com.lw.ftbxaerocompat.ClientEventHandler;
import com.lw.ftbxaerocompat.FTBXaeroCompat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.relauncher.Side;

import xaero.map.MapProcessor;
import xaero.map.WorldMapSession;
import xaero.map.highlight.AbstractHighlighter;
import xaero.map.highlight.HighlighterRegistry;
import xaero.map.region.BranchLeveledRegion;
import xaero.map.region.LeveledRegion;
import xaero.map.world.MapDimension;
import xaero.map.world.MapWorld;

public class Example {
    public static void main(String[] args) throws Exception {
        // The server: one claim a line (dimension, chunk x, chunk z, ARGB hex, loaded, team title).
        ClaimedChunks.instance = new ClaimedChunks();
        Map<String, ForgeTeam> teams = new HashMap<>();
        List<ChunkDimPos> claimed = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\s+", 6);
            ChunkDimPos pos = new ChunkDimPos(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[0]));
            ClaimedChunk chunk = new ClaimedChunk(pos,
                    teams.computeIfAbsent(f[5], title -> new ForgeTeam(title, (int) Long.parseLong(f[3], 16))));
            chunk.setLoaded(Boolean.parseBoolean(f[4]));
            ClaimedChunks.instance.addChunk(chunk);
            claimed.add(pos);
        }
        MinecraftServer server = new MinecraftServer();
        Universe.load(server);
        EntityPlayerMP player = new EntityPlayerMP("Player");
        server.func_184103_al().func_181057_v().add(player);

        // The client: a map session whose world has each claimed dimension, with a branch region.
        HighlighterRegistry registry = new HighlighterRegistry();
        MapWorld world = new MapWorld();
        for (ChunkDimPos pos : claimed) {
            if (world.getDimension(pos.dim) != null) continue;
            MapDimension dimension = new MapDimension(pos.dim, registry);
            dimension.getLayeredMapRegions().getLoadedListUnsynced().add(new BranchLeveledRegion(new LeveledRegion<>()));
            world.addDimension(dimension);
        }
        WorldMapSession.setCurrentSession(new WorldMapSession(new MapProcessor(registry, world)));

        Loader.loadMods(Side.CLIENT, FTBXaeroCompat.class, ClientEventHandler.class);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_71407_l();

        ClaimsHighlighter highlighter = null;
        for (AbstractHighlighter h : registry.getHighlighters()) {
            if (h instanceof ClaimsHighlighter) highlighter = (ClaimsHighlighter) h;
        }
        for (ChunkDimPos pos : claimed) {
            StringBuilder colors = new StringBuilder();
            int[] c = highlighter.getChunkHighlitColors(pos.dim, pos.posX, pos.posZ);
            for (int i = 0; c != null && i < c.length; i++) colors.append(String.format(" %08X", c[i]));
            System.out.printf("dim %d chunk %d,%d: highlit %b, colours BGRA (fill, top, right, bottom, left)%s, tooltip \"%s\"%n",
                    pos.dim, pos.posX, pos.posZ, highlighter.chunkIsHighlit(pos.dim, pos.posX, pos.posZ), colors,
                    highlighter.getChunkHighlightBluntTooltip(pos.dim, pos.posX, pos.posZ).func_150260_c());
        }

        for (int i = 0; i < 3; i++) mc.func_71407_l();
        int count = 0;
        for (AbstractHighlighter h : registry.getHighlighters()) {
            if (h instanceof ClaimsHighlighter) count++;
        }
        System.out.println("ClaimsHighlighters in the registry: " + count);
    }
}
