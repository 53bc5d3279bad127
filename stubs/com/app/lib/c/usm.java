/*
 * Stand-in for the virtual-app engine's native helper (a host program; not rebuilt here). Turning
 * off the runtime's JIT needs the engine's native library: here it does nothing.
 */
package com.app.lib.c;

public class usm {

    public static void disableJit(int sdkInt) {
    }
}
