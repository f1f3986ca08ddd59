// Stand-in for the game's translated text: the key's translation, formatted with the arguments.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.LanguageMap;

public class TextComponentTranslation implements ITextComponent {
    private final String key;
    private final Object[] args;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String func_150260_c() {
        return String.format(LanguageMap.translateKey(key), args);
    }
}
