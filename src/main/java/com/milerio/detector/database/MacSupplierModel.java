package com.milerio.detector.database;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A row of the supplier table: mac holds the first three bytes of a MAC address ("AA:BB:CC") and
 * supplier the organisation registered for them.
 */
@Table(database = MacSupplierDataBase.class)
public class MacSupplierModel {

    @PrimaryKey(autoincrement = true)
    long id;

    @Column
    @NotNull
    String mac;

    @Column
    String supplier;

    public String getSupplier() {
        return supplier;
    }
}
