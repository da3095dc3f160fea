/*
 * Holds the custom C2D_MESSAGE permission name as a public string constant.
 */
package com.zenratia.real.flute;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zenratia.real.flute.permission.C2D_MESSAGE";
    }
}
