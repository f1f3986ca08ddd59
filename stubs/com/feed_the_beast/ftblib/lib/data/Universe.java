// Stand-in for FTB Library's universe: the running server.
package com.feed_the_beast.ftblib.lib.data;

import net.minecraft.server.MinecraftServer;

public class Universe {
    private static Universe instance;

    public final MinecraftServer server;

    private Universe(MinecraftServer server) {
        this.server = server;
    }

    /** Called as the server starts. */
    public static void load(MinecraftServer server) {
        instance = new Universe(server);
    }

    public static Universe get() {
        return instance;
    }
}
