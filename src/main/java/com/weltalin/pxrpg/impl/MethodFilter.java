/*
 * Predicate over reflected methods, deciding whether a given Method matches.
 */
package com.weltalin.pxrpg.impl;

import java.lang.reflect.Method;

public interface MethodFilter {
    boolean matches(Method m);
}
