// Stand-in for the game's chat text.
package net.minecraft.util.text;

public interface ITextComponent {
    /** The plain text. */
    String func_150260_c();
}
