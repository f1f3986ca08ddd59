/*
 * Mod entry point. In pre-initialization it creates the network channel named by the mod id,
 * registers MessageSyncClaims on it for client-side handling, and subscribes
 * ServerClaimSyncHandler's static handlers to the Forge event bus. NETWORK stays null until
 * preInit has run, so claim syncs can only be sent after that.
 */
package com.lw.ftbxaerocompat;

import com.lw.ftbxaerocompat.network.MessageSyncClaims;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
        modid   = Tags.MOD_ID,
        name    = Tags.MOD_NAME,
        version = Tags.VERSION)
public class FTBXaeroCompat {

    public static final Logger LOGGER = LogManager.getLogger(Tags.MOD_NAME);

    public static SimpleNetworkWrapper NETWORK;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel(Tags.MOD_ID);

        NETWORK.registerMessage(MessageSyncClaims.Handler.class, MessageSyncClaims.class, 0, Side.CLIENT);

        MinecraftForge.EVENT_BUS.register(ServerClaimSyncHandler.class);
    }
}
