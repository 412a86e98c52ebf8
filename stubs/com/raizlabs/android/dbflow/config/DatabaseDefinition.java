// Small replacement for DBFlow 4 (not served by any registry here), written from this app's callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * One @Database class: its file (name + ".db") is opened on first use, copied first from the app's
 * asset of the same name when it does not exist yet.
 */
public final class DatabaseDefinition {

    private final String fileName;
    private final int version;
    private DatabaseWrapper database;

    DatabaseDefinition(Class<?> databaseClass) {
        Database annotation = databaseClass.getAnnotation(Database.class);
        fileName = annotation.name() + ".db";
        version = annotation.version();
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            Context context = FlowManager.getContext();
            File file = context.getDatabasePath(fileName);
            if (!file.exists()) {
                copyAsset(context, file);
            }
            SQLiteDatabase db = context.openOrCreateDatabase(fileName, Context.MODE_PRIVATE, null);
            if (db.getVersion() != version) {
                db.setVersion(version);
            }
            database = new DatabaseWrapper(db);
        }
        return database;
    }

    synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private void copyAsset(Context context, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(fileName)) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy asset " + fileName, e);
        }
    }
}
