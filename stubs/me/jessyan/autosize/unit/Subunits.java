// Small replacement for AndroidAutoSize (not served by any registry here), written from this app's callers.
package me.jessyan.autosize.unit;

/**
 * The subunit adapted besides dp: none, or millimetres.
 */
public enum Subunits {
    NONE,
    MM
}
