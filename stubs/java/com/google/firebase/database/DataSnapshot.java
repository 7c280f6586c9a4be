/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value read at a
 * node.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A Map for an object node, a List for an array, else the plain value or null. */
    public Object getValue() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        Collection<?> values = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : new ArrayList<>();
        for (Object child : values) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }
}
