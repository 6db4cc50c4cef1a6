package com.activeandroid;

/**
 * Stand-in for ActiveAndroid's entry point (ActiveAndroid is not served): opens the database named
 * by a {@link Configuration} and runs transactions on it. Tables are created when a model class is
 * first used (see {@link Registry}).
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /** Opens the configured database; a database opened by an earlier call is closed first. */
    public static void initialize(Configuration configuration) {
        // Unlike ActiveAndroid, which ignores a repeated initialize, this stub closes and reopens.
        Registry.open(configuration);
    }

    /** Closes the database; a later use needs a new {@link #initialize}. */
    public static void dispose() {
        Registry.close();
    }

    public static void beginTransaction() {
        Registry.getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Registry.getDatabase().setTransactionSuccessful();
    }

    /** Commits if setTransactionSuccessful was called since beginTransaction, else rolls back. */
    public static void endTransaction() {
        Registry.getDatabase().endTransaction();
    }
}
