package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Delete (ActiveAndroid is not served): deletes the rows of one model
 * class that match the where clauses (all rows when there is none), with the values bound as
 * parameters.
 */
public final class Delete {
    private Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    public Delete from(Class<? extends Model> table) {
        this.type = table;
        return this;
    }

    /** A clause with '?' placeholders for the args; several where calls are joined by AND. */
    public Delete where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            this.args.addAll(Arrays.asList(args));
        }
        return this;
    }

    /** Returns the number of rows deleted. */
    public int execute() {
        if (type == null) {
            throw new IllegalStateException("from(Class) was not called");
        }
        Registry.TableInfo table = Registry.getTable(type);
        // ActiveAndroid's own delete returns no row count, but this stub returns the count.
        return Registry.getDatabase().delete(Registry.quote(table.getName()),
                where.length() > 0 ? where.toString() : null, Registry.toArgs(args));
    }
}
