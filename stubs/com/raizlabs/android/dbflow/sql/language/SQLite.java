// Small replacement for DBFlow 4 (not served by any registry here), written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    /** SELECT * */
    public static Select select() {
        return new Select("*");
    }

    /** SELECT COUNT(*) */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
