// Small replacement for DBFlow 4 (not served by any registry here), written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT on one model's table; the values of its conditions are bound as parameters.
 */
public final class Where<T> {

    private final String columns;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    /** Whether the first column of the first row is above 0: for selectCountOf, any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = query(wrapper, FlowManager.getModelAdapter(table))) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /** The first matching model, or null when none matches. */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        try (FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase(), adapter)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    private FlowCursor query(DatabaseWrapper wrapper, ModelAdapter<T> adapter) {
        StringBuilder query = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(adapter.getTableName()).append(" WHERE ");
        List<String> args = new ArrayList<>();
        conditions.appendConditionToQuery(query, args);
        return wrapper.rawQuery(query.append(" LIMIT 1").toString(), args.toArray(new String[0]));
    }
}
