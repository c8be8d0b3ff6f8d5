/*
 * Predicate over reflected fields, where accept returns true for a Field the caller should keep.
 */
package com.weltalin.pxrpg.impl;

import java.lang.reflect.Field;

public interface FieldFilter {
    boolean accept(Field field);
}
