/*
 * The builder collects settings; create copies the serializer list into a read-only list.
 */
package com.activeandroid;

import android.content.Context;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Configuration (ActiveAndroid is not served): the context, database
 * file name and version, and the type serializers that {@link ActiveAndroid#initialize} uses.
 */
public class Configuration {
    private final Context context;
    private final String databaseName;
    private final int databaseVersion;
    private final List<Class<? extends TypeSerializer>> typeSerializers;

    private Configuration(Builder builder) {
        context = builder.context;
        databaseName = builder.databaseName;
        databaseVersion = builder.databaseVersion;
        typeSerializers = Collections.unmodifiableList(
                new ArrayList<Class<? extends TypeSerializer>>(builder.typeSerializers));
    }

    Context getContext() {
        return context;
    }

    String getDatabaseName() {
        return databaseName;
    }

    int getDatabaseVersion() {
        return databaseVersion;
    }

    List<Class<? extends TypeSerializer>> getTypeSerializers() {
        return typeSerializers;
    }

    public static class Builder {
        private final Context context;
        /**
         * An unset name stays null here, which gives an in-memory SQLiteOpenHelper database,
         * whereas ActiveAndroid falls back to a manifest-named or default file.
         */
        private String databaseName;
        private int databaseVersion = 1;
        private final List<Class<? extends TypeSerializer>> typeSerializers =
                new ArrayList<Class<? extends TypeSerializer>>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            this.databaseVersion = databaseVersion;
            return this;
        }

        /** The class needs a public no-argument constructor; it is instantiated on initialize. */
        public Builder addTypeSerializer(Class<? extends TypeSerializer> typeSerializer) {
            typeSerializers.add(typeSerializer);
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}
