// Small replacement for AndroidAutoSize (not served by any registry here), written from this app's callers.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/**
 * Holds the app's unit settings.
 */
public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager unitsManager = new UnitsManager();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
