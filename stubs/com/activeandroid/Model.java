package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for ActiveAndroid's Model (ActiveAndroid is not served): a row of the table named by
 * the subclass's {@link com.activeandroid.annotation.Table}, with the key in the "Id" column.
 */
public abstract class Model {
    /** Null until the row is first saved or when built by hand; set when loaded from a query. */
    Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row if it has no id yet (and takes the new id), otherwise updates the row with
     * this id, inserting it again if it is gone.
     */
    public final Long save() {
        Registry.TableInfo table = Registry.getTable(getClass());
        SQLiteDatabase db = Registry.getDatabase();
        ContentValues values = table.toValues(this);
        if (mId != null) {
            int updated = db.update(Registry.quote(table.getName()), values,
                    Registry.quote(Registry.ID) + "=?", new String[] { mId.toString() });
            // ActiveAndroid only updates here and never inserts a deleted row again.
            if (updated > 0) {
                return mId;
            }
            values.put(Registry.ID, mId);
        }
        // The id column is named for a row with no other values.
        mId = db.insertOrThrow(Registry.quote(table.getName()), Registry.ID, values);
        return mId;
    }
}
