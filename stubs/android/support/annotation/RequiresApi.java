// Stand-in for the support annotations' RequiresApi (not served): a marker only.
package android.support.annotation;

/**
 * Only api, with no default; the library's annotation also has value.
 */
public @interface RequiresApi {
    int api();
}
