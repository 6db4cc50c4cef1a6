package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From (ActiveAndroid is not served): a SELECT of whole rows of one
 * model class. The where arguments are bound as parameters; the order-by clause is SQL text.
 */
public final class From {
    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String orderBy;
    private Integer limit;
    private Integer offset;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    /** A clause with '?' placeholders for the args; several where calls are joined by AND. */
    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            this.args.addAll(Arrays.asList(args));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = offset;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(limit);
    }

    /** The first matching row, or null when there is none. */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> query(Integer rowLimit) {
        Registry.TableInfo table = Registry.getTable(type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Registry.quote(table.getName()));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (rowLimit != null || offset != null) {
            // SQLite needs a LIMIT before an OFFSET; -1 means no limit.
            sql.append(" LIMIT ").append(rowLimit != null ? rowLimit : -1);
            if (offset != null) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = Registry.getDatabase().rawQuery(sql.toString(), Registry.toArgs(args));
        try {
            while (cursor.moveToNext()) {
                rows.add(table.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
