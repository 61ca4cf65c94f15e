/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package org.solberio.membership;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE = "org.solberio.membership.permission.C2D_MESSAGE";

    }

}
