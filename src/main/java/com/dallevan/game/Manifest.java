/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.dallevan.game;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.dallevan.game.permission.C2D_MESSAGE";
    }
}
