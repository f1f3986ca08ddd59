/*
 * Mod id, display name and version used by the mod and its channel.
 */
package com.lw.ftbxaerocompat;

public class Tags {
    public static final String MOD_ID = "ftbuxaerocompat";
    public static final String MOD_NAME = "FTBU XaeroCompat";
    public static final String VERSION = "1.0.0";
    private Tags() {}
}
