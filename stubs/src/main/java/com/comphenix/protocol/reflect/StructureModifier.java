// Stand-in for ProtocolLib's StructureModifier: reads and writes chosen fields of a packet object.
package com.comphenix.protocol.reflect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StructureModifier<T> {
    private final Object target;
    private final List<Field> fields;

    /** The fields, in declaration order, of the target that this modifier reaches. */
    public StructureModifier(Object target, List<Field> fields) {
        this.target = target;
        this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
        for (Field f : this.fields) {
            f.setAccessible(true);
        }
    }

    public int size() {
        return fields.size();
    }

    @SuppressWarnings("unchecked")
    public T read(int index) {
        try {
            return (T) fields.get(index).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public StructureModifier<T> write(int index, T value) {
        try {
            fields.get(index).set(target, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current values, in field order. */
    public List<T> getValues() {
        List<T> out = new ArrayList<>(fields.size());
        for (int i = 0; i < fields.size(); i++) {
            out.add(read(i));
        }
        return out;
    }
}
