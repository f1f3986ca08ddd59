// Stand-in for FTB Utilities' claimed chunk.
package com.feed_the_beast.ftbutilities.data;

import com.feed_the_beast.ftblib.lib.data.ForgeTeam;
import com.feed_the_beast.ftblib.lib.math.ChunkDimPos;

public class ClaimedChunk {
    private final ChunkDimPos pos;
    private final ForgeTeam team;
    private boolean loaded;
    private boolean invalid;

    public ClaimedChunk(ChunkDimPos pos, ForgeTeam team) {
        this.pos = pos;
        this.team = team;
    }

    public ChunkDimPos getPos() {
        return pos;
    }

    public ForgeTeam getTeam() {
        return team;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid() {
        invalid = true;
    }
}
