/*
 * Holds the permission-group name as a string constant.
 */
package com.qualeren.game.darkslayer;

public final class Manifest {

    public static final class permission_group {
        public static final String NETWORK = "android.permission-group.NETWORK";
    }
}
