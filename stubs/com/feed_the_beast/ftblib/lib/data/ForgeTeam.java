// Stand-in for FTB Library's team: its title and its colour.
package com.feed_the_beast.ftblib.lib.data;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class ForgeTeam {
    private final ITextComponent title;
    private final TeamColor color;

    public ForgeTeam(String title, int colorARGB) {
        this.title = new TextComponentString(title);
        this.color = new TeamColor(new Color4I(colorARGB));
    }

    public ITextComponent getTitle() {
        return title;
    }

    public TeamColor getColor() {
        return color;
    }

    public static class TeamColor {
        private final Color4I color;

        TeamColor(Color4I color) {
            this.color = color;
        }

        public Color4I getColor() {
            return color;
        }
    }

    public static class Color4I {
        private final int argb;

        Color4I(int argb) {
            this.argb = argb;
        }

        /** The colour as ARGB. */
        public int rgba() {
            return argb;
        }
    }
}
