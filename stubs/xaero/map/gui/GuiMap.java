// Stand-in for Xaero's World Map's map screen; its right-click menu is open while rightClickMenu is set.
package xaero.map.gui;

import net.minecraft.client.gui.GuiScreen;

public class GuiMap extends GuiScreen {
    private Object rightClickMenu;

    /** A right click (button 1) opens the menu, any other click closes it. */
    public void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        rightClickMenu = mouseButton == 1 ? new Object() : null;
    }
}
