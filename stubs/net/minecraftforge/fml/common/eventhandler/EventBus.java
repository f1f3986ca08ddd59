// Stand-in for Forge's event bus: a registered class's static @SubscribeEvent methods get each posted
// event that their parameter takes.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private final Map<Class<?>, List<Method>> listeners = new LinkedHashMap<>();

    /** A class registered twice still gets each event once. */
    public void register(Class<?> target) {
        if (listeners.containsKey(target)) return;
        List<Method> methods = new ArrayList<>();
        for (Method m : target.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())) methods.add(m);
        }
        listeners.put(target, methods);
    }

    public void post(Object event) {
        for (List<Method> methods : listeners.values()) {
            for (Method m : methods) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(null, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
