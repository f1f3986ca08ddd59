// Stand-in for Xaero's World Map's highlighter list, which it keeps unmodifiable.
package xaero.map.highlight;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HighlighterRegistry {
    private List<AbstractHighlighter> highlighters;

    public HighlighterRegistry(AbstractHighlighter... highlighters) {
        this.highlighters = Collections.unmodifiableList(Arrays.asList(highlighters));
    }

    public List<AbstractHighlighter> getHighlighters() {
        return highlighters;
    }
}
