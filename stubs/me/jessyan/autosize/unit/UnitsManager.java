// Small replacement for AndroidAutoSize (not served by any registry here), written from this app's callers.
package me.jessyan.autosize.unit;

/**
 * Which units are adapted: dp, and one subunit.
 */
public final class UnitsManager {

    private boolean supportDP = true;
    private Subunits supportSubunits = Subunits.NONE;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }
}
