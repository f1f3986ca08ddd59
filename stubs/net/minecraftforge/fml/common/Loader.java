// Stand-in for Forge's loading step: creates the @Mod class, runs its pre-init handlers, subscribes the
// @Mod.EventBusSubscriber classes for this side and loads the mod's English lang file.
package net.minecraftforge.fml.common;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import net.minecraft.util.text.translation.LanguageMap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

public class Loader {
    /**
     * Mods are the classes passed in, not found by scanning as in Forge.
     */
    public static void loadMods(Side side, Class<?>... modClasses) throws Exception {
        for (Class<?> c : modClasses) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(side)) {
                MinecraftForge.EVENT_BUS.register(c);
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            Object instance = c.getConstructor().newInstance();
            for (Method m : c.getMethods()) {
                // Only pre-init handlers run here, while Forge also runs init and post-init.
                if (m.isAnnotationPresent(Mod.EventHandler.class)
                        && m.getParameterTypes()[0] == FMLPreInitializationEvent.class) {
                    m.invoke(instance, new FMLPreInitializationEvent());
                }
            }
            InputStream lang = c.getResourceAsStream("/assets/" + mod.modid() + "/lang/en_us.lang");
            if (lang != null) LanguageMap.inject(lang);
        }
    }
}
