/*
 * Single-method predicate deciding whether a reflective Constructor is accepted.
 */
package com.weltalin.pxrpg.impl;

import java.lang.reflect.Constructor;

public interface ConstructorFilter {
    boolean test(Constructor<?> constructor);
}
