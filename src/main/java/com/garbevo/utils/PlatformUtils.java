/*
 * Declares the game-save routine as a native method; AppActivity calls it on the GL thread just
 * before ending the process on exit.
 */
package com.garbevo.utils;

public class PlatformUtils {
    public static native void saveGameData();
}
