// Stand-in for FTB Utilities' claim store: new claims wait in a queue until processQueue runs.
package com.feed_the_beast.ftbutilities.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ClaimedChunks {
    /** Set while the server runs with claims on. */
    public static ClaimedChunks instance;

    private final List<ClaimedChunk> queue = new ArrayList<>();
    private final List<ClaimedChunk> chunks = new ArrayList<>();

    public static boolean isActive() {
        return instance != null;
    }

    public void addChunk(ClaimedChunk chunk) {
        queue.add(chunk);
    }

    public void processQueue() {
        chunks.addAll(queue);
        queue.clear();
    }

    public Collection<ClaimedChunk> getAllChunks() {
        return Collections.unmodifiableList(chunks);
    }
}
