package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Internal part of the ActiveAndroid stand-in (ActiveAndroid is not served): holds the open
 * database and the serializers, and maps each Model class to its table from the {@link Table} and
 * {@link Column} annotations. A table is created (CREATE TABLE IF NOT EXISTS) the first time its
 * class is used after {@link ActiveAndroid#initialize}. Values always go to SQLite as bound
 * parameters. The database version is recorded but there are no migrations.
 */
public final class Registry {
    /** The primary key column every table has. */
    public static final String ID = "Id";

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<Class<?>, TypeSerializer>();
    private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    private Registry() {
    }

    static synchronized void open(Configuration configuration) {
        close();
        // Only the configured serializers exist in this stub. ActiveAndroid also registers its
        // built-in ones for Date, Calendar and File.
        for (Class<? extends TypeSerializer> type : configuration.getTypeSerializers()) {
            TypeSerializer serializer = newInstance(type);
            serializers.put(serializer.getDeserializedType(), serializer);
        }
        Context context = configuration.getContext();
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        helper = new SQLiteOpenHelper(context, configuration.getDatabaseName(), null,
                configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when their model class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // No migrations: missing tables are still created on first use.
            }
        };
    }

    static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        serializers.clear();
        tables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return helper.getWritableDatabase();
    }

    /** The table of a model class, created in the database if this is its first use. */
    public static synchronized TableInfo getTable(Class<? extends Model> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            getDatabase().execSQL(table.createSql());
            tables.put(type, table);
        }
        return table;
    }

    /**
     * Turns query arguments into the strings SQLite binds: a value with a serializer becomes its
     * serialized form. The column affinity then compares numbers as numbers.
     */
    public static synchronized String[] toArgs(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = args.get(i);
            if (arg != null && serializers.containsKey(arg.getClass())) {
                arg = serializers.get(arg.getClass()).serialize(arg);
            }
            // A null argument is left null, which SQLite refuses to bind.
            result[i] = arg == null ? null : arg.toString();
        }
        return result;
    }

    static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot instantiate " + type.getName(), e);
        }
    }

    /** An identifier in double quotes, for table and column names. */
    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** One mapped column: the field, the column name, and how its value is stored. */
    private static final class ColumnInfo {
        final Field field;
        final String name;
        /** The type stored in SQLite (a boxed type or String). */
        final Class<?> storedType;
        /** Null when the field's own type is stored. */
        final TypeSerializer serializer;

        ColumnInfo(Field field, String name, Class<?> storedType, TypeSerializer serializer) {
            this.field = field;
            this.name = name;
            this.storedType = storedType;
            this.serializer = serializer;
        }
    }

    /** The table of one Model class. */
    public static final class TableInfo {
        private final Class<? extends Model> type;
        private final String name;
        private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

        TableInfo(Class<? extends Model> type) {
            Table table = type.getAnnotation(Table.class);
            if (table == null) {
                throw new IllegalArgumentException(type.getName() + " has no @Table");
            }
            this.type = type;
            this.name = table.name();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    String columnName = column.name().isEmpty() ? field.getName() : column.name();
                    TypeSerializer serializer = serializers.get(field.getType());
                    Class<?> stored = serializer != null ? serializer.getSerializedType()
                            : boxed(field.getType());
                    // ActiveAndroid also stores boolean, short, byte, char, byte[], enum and
                    // Model-reference fields. This stub rejects those types unless a serializer
                    // maps them to a stored type.
                    if (sqlType(stored) == null) {
                        throw new IllegalArgumentException("unsupported column type " + field.getType().getName()
                                + " of " + type.getName() + "." + field.getName());
                    }
                    columns.add(new ColumnInfo(field, columnName, stored, serializer));
                }
            }
        }

        public String getName() {
            return name;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                    .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (ColumnInfo column : columns) {
                sql.append(", ").append(quote(column.name)).append(' ').append(sqlType(column.storedType));
            }
            return sql.append(')').toString();
        }

        /** The column values of a model, the id excluded. */
        ContentValues toValues(Model model) {
            ContentValues values = new ContentValues();
            for (ColumnInfo column : columns) {
                Object value;
                try {
                    value = column.field.get(model);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (column.serializer != null) {
                    value = column.serializer.serialize(value);
                }
                if (value == null) {
                    values.putNull(column.name);
                } else if (value instanceof Integer) {
                    values.put(column.name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column.name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(column.name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(column.name, (Double) value);
                } else {
                    values.put(column.name, value.toString());
                }
            }
            return values;
        }

        /** A new model filled from the cursor's current row. */
        public <T extends Model> T load(Cursor cursor) {
            @SuppressWarnings("unchecked")
            T model = (T) newInstance(type);
            int idIndex = cursor.getColumnIndex(ID);
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.mId = cursor.getLong(idIndex);
            }
            for (ColumnInfo column : columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index < 0) {
                    continue;
                }
                Object value = read(cursor, index, column.storedType);
                if (column.serializer != null) {
                    value = column.serializer.deserialize(value);
                }
                if (value == null && column.field.getType().isPrimitive()) {
                    // A NULL in a primitive column leaves the field at its default.
                    continue;
                }
                try {
                    column.field.set(model, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return model;
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> stored) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (stored == Integer.class) {
            return cursor.getInt(index);
        } else if (stored == Long.class) {
            return cursor.getLong(index);
        } else if (stored == Float.class) {
            return cursor.getFloat(index);
        } else if (stored == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        }
        return type;
    }

    /** The SQLite column type of a stored type, or null if it cannot be stored. */
    private static String sqlType(Class<?> stored) {
        if (stored == Integer.class || stored == Long.class) {
            return "INTEGER";
        } else if (stored == Float.class || stored == Double.class) {
            return "REAL";
        } else if (stored == String.class) {
            return "TEXT";
        }
        return null;
    }
}
