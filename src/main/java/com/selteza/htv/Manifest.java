package com.selteza.htv;

/**
 * Defines the Android permission needed to receive messages from GCM.
 */
public final class Manifest {
    // Make sure the permission name is unique to your application.
    public static final class permission {
        /**
         * Joins the package name and the suffix into com.selteza.htv.permission.C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE = "com.selteza.htv" + ".permission.C2D_MESSAGE";  
    }
}
