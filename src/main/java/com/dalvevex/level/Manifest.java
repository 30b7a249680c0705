/*
 * Declares the app's custom permission name as a string constant.
 */
package com.dalvevex.level;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.dalvevex.level.openadsdk.permission.TT_PANGOLIN";
    }
}
