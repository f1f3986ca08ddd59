/*
 * Puts a ClaimsHighlighter into each Xaero world map session's highlighter registry on the client,
 * checking once per client tick after driving the claim-sync retries. lastSession records the last
 * session already handled, so the reflective work runs only when the session changes.
 */
package com.lw.ftbxaerocompat;

import com.lw.ftbxaerocompat.network.MessageSyncClaims;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import xaero.map.WorldMapSession;
import xaero.map.highlight.AbstractHighlighter;
import xaero.map.highlight.HighlighterRegistry;

@Mod.EventBusSubscriber(modid = Tags.MOD_ID, value = Side.CLIENT)
public class ClientEventHandler {

    private static WorldMapSession lastSession = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MessageSyncClaims.Handler.runRetries();

        WorldMapSession session = WorldMapSession.getCurrentSession();
        // lastSession is set only after the highlighter is found or added. A null session, a
        // missing map processor or a reflection failure leaves it unchanged, so the next tick
        // tries again.
        if (session == lastSession) return;

        if (session == null || session.getMapProcessor() == null) return;

        try {
            HighlighterRegistry registry = session.getMapProcessor().getHighlighterRegistry();
            Field hlField = HighlighterRegistry.class.getDeclaredField("highlighters");
            hlField.setAccessible(true);
            List<AbstractHighlighter> existing = (List<AbstractHighlighter>) hlField.get(registry);
            // A registry that already holds a ClaimsHighlighter is marked as done without adding a
            // second one.
            for (AbstractHighlighter h : existing) {
                if (h instanceof ClaimsHighlighter) {
                    lastSession = session;
                    return;
                }
            }
            List<AbstractHighlighter> extended = new ArrayList<>(existing);
            extended.add(new ClaimsHighlighter());
            // the registry holds an unmodifiable list, so it is replaced with an extended copy
            hlField.set(registry, Collections.unmodifiableList(extended));
            lastSession = session;
        } catch (Exception ignored) {}
    }
}
