package com.activeandroid.serializer;

/**
 * Stand-in for ActiveAndroid's TypeSerializer (ActiveAndroid is not served): converts a field type
 * that SQLite cannot hold (the deserialized type) to one it can (the serialized type: Long,
 * Integer, Double, Float or String) and back. Both directions must accept null.
 */
public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
