/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.brivovan.pravin.speechplusbrowser;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brivovan.pravin.speechplusbrowser.permission.C2D_MESSAGE";
    }
}
