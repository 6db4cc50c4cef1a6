package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select (ActiveAndroid is not served): starts a query that reads
 * whole rows of one model class.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
