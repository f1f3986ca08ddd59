// Stand-in for the game's client: the running instance, its open screen and its client-thread tasks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public GuiScreen field_71462_r;
    private final List<Runnable> tasks = new ArrayList<>();
    private Thread thread;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    /** As in the game, a task from the client thread (here: the one running a tick) runs at once. */
    public void func_152344_a(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
            return;
        }
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** One client tick: runs the tasks queued before it began, then posts START and END. */
    public void func_71407_l() {
        List<Runnable> due;
        synchronized (tasks) {
            due = new ArrayList<>(tasks);
            tasks.clear();
        }
        thread = Thread.currentThread();
        try {
            for (Runnable task : due) task.run();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        } finally {
            thread = null;
        }
    }
}
