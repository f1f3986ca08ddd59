// Stand-in for FTB Library's chunk position in a dimension.
package com.feed_the_beast.ftblib.lib.math;

public class ChunkDimPos {
    public final int posX;
    public final int posZ;
    public final int dim;

    public ChunkDimPos(int posX, int posZ, int dim) {
        this.posX = posX;
        this.posZ = posZ;
        this.dim = dim;
    }
}
