// Small replacement for DBFlow 4 (not served by any registry here), written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition of a WHERE clause.
 */
public interface SQLOperator {

    /** Appends the condition with a ? for each value, and the values in the same order to args. */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
