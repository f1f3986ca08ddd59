// Stand-in for FTB Utilities' events on a claimed chunk.
package com.feed_the_beast.ftbutilities.events.chunks;

import com.feed_the_beast.ftbutilities.data.ClaimedChunk;

/**
 * Unlike FTB Utilities' event, which is a Forge event, this one extends no event class.
 */
public abstract class ChunkModifiedEvent {
    private final ClaimedChunk chunk;

    protected ChunkModifiedEvent(ClaimedChunk chunk) {
        this.chunk = chunk;
    }

    public ClaimedChunk getChunk() {
        return chunk;
    }

    public static class Claimed extends ChunkModifiedEvent {
        public Claimed(ClaimedChunk chunk) {
            super(chunk);
        }
    }

    public static class Unclaimed extends ChunkModifiedEvent {
        public Unclaimed(ClaimedChunk chunk) {
            super(chunk);
        }
    }

    public static class Loaded extends ChunkModifiedEvent {
        public Loaded(ClaimedChunk chunk) {
            super(chunk);
        }
    }

    public static class Unloaded extends ChunkModifiedEvent {
        public Unloaded(ClaimedChunk chunk) {
            super(chunk);
        }
    }
}
