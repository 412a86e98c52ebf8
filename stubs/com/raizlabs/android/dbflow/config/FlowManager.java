// Small replacement for DBFlow 4 (not served by any registry here), written from this app's callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the context and opens each database on first use of one of its models.
 */
public final class FlowManager {

    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /** A new context (each test's application) closes and forgets what the previous one opened. */
    public static synchronized void init(Context context) {
        if (context != FlowManager.context) {
            for (DatabaseDefinition database : databases.values()) {
                database.close();
            }
            databases.clear();
            adapters.clear();
        }
        FlowManager.context = context;
    }

    static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return context;
    }

    /**
     * Returns the model's generated adapter (model name + "_Table"), creating its table the first
     * time.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            Table table = modelClass.getAnnotation(Table.class);
            DatabaseDefinition database = databases.get(table.database());
            if (database == null) {
                database = new DatabaseDefinition(table.database());
                databases.put(table.database(), database);
            }
            try {
                adapter = (ModelAdapter<T>) Class.forName(modelClass.getName() + "_Table", true,
                        modelClass.getClassLoader()).getConstructor(DatabaseDefinition.class)
                        .newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No adapter for " + modelClass.getName(), e);
            }
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}
