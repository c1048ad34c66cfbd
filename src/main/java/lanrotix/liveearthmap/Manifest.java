/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package lanrotix.liveearthmap;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "lanrotix.liveearthmap.permission.C2D_MESSAGE";
    }
}
