/*
 * Declares a DBFlow database through the annotation, which takes its name and schema version from
 * the two constants below.
 */
package com.milerio.detector.database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(version = MacSupplierDataBase.VERSION, name = MacSupplierDataBase.NAME)
public class MacSupplierDataBase {

    public static final String NAME = "macsupplier";
    public static final int VERSION = 1;
}
