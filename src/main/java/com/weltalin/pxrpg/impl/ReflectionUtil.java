/*
 * Reflection helpers that look up fields, constructors and methods declared directly on a class,
 * either by Class object or by a fully qualified class name loaded with Class.forName. The has*
 * methods probe by catching the lookup exception, and the get* methods call them first, so a
 * missing member comes back as null instead of an exception. Field reads, field writes and method
 * calls switch accessibility on only for the duration of the access when it was off. The
 * hasMatching* methods scan all declared members with a caller-supplied filter and stop at the
 * first match.
 */
package com.weltalin.pxrpg.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * Returns null rather than throwing when the class does not declare the field itself;
     * getDeclaredField does not search superclasses, so an inherited field also yields null.
     */
    public static Field getFieldIfExists(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Field field = null;
        if (hasField(clazz, fieldName)) {
            field = clazz.getDeclaredField(fieldName);
        }
        return field;
    }

    public static Field getFieldByPath(String classPath, String fieldName) throws ClassNotFoundException, NoSuchFieldException {
        return getFieldIfExists(Class.forName(classPath), fieldName);
    }

    /**
     * The field is looked up on the object's runtime class only, so a field declared in a
     * superclass is not found and null is returned; null is also returned when the field exists
     * and holds null.
     */
    public static Object getFieldValue(Object obj, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Object value = null;
        Field field = getFieldIfExists(obj.getClass(), fieldName);
        if (field != null) {
            // When the field was not accessible, the flag is set just for the get and then
            // cleared, so the Field object is left as it was found.
            if (field.isAccessible()) {
                value = field.get(obj);
            } else {
                field.setAccessible(true);
                value = field.get(obj);
                field.setAccessible(false);
            }
        }
        return value;
    }

    /**
     * Unlike getFieldValue, this looks the field up directly and lets NoSuchFieldException
     * propagate when the runtime class does not declare it.
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (field.isAccessible()) {
            field.set(obj, value);
        } else {
            field.setAccessible(true);
            field.set(obj, value);
            field.setAccessible(false);
        }
    }

    /**
     * Returns null when no declared constructor has exactly these parameter types; public
     * constructors inherited in name only from superclasses are not considered, since
     * getDeclaredConstructor looks at this class alone.
     */
    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... parameterTypes) throws NoSuchMethodException {
        Constructor<?> constructor = null;
        if (hasConstructor(clazz, parameterTypes)) {
            constructor = clazz.getDeclaredConstructor(parameterTypes);
        }
        return constructor;
    }

    public static Constructor<?> getConstructorByPath(String classPath, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return getConstructor(Class.forName(classPath), parameterTypes);
    }

    public static Object newInstance(Constructor<?> constructor, Object... arguments) throws IllegalAccessException, InvocationTargetException, InstantiationException {
        return Checks.requireNonNull(constructor).newInstance(arguments);
    }

    /**
     * Only methods declared on clazz itself with exactly these parameter types are found;
     * inherited methods give null.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        if (hasMethod(clazz, methodName, parameterTypes)) {
            return clazz.getDeclaredMethod(methodName, parameterTypes);
        }
        return null;
    }

    public static Method getMethodByPath(String classPath, String methodName, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return getMethod(Class.forName(classPath), methodName, parameterTypes);
    }

    public static Object invokeMethod(Method method, Object object, Object... arguments) throws InvocationTargetException, IllegalAccessException {
        Object o1;
        Checks.requireNonNull(method);
        // Accessibility is turned on only around the invoke and then turned off again when it
        // started off.
        if (method.isAccessible()) {
            o1 = method.invoke(object, arguments);
        } else {
            method.setAccessible(true);
            o1 = method.invoke(object, arguments);
            method.setAccessible(false);
        }
        return o1;
    }

    /**
     * Parameter types are taken from each argument's runtime class, so the lookup only finds a
     * method declared with exactly those classes; for example an Integer argument matches a
     * parameter of type Integer but not one of type int or Number. A null argument makes getClass
     * throw NullPointerException.
     */
    public static Object invokeMethodByName(String methodName, Object object, Object... arguments) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?>[] classes = new Class[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            classes[i] = arguments[i].getClass();
        }
        Method method = getMethod(object.getClass(), methodName, classes);
        return invokeMethod(method, object, arguments);
    }

    public static boolean hasField(Class<?> clazz, String fieldName) {
        boolean has;
        try {
            Checks.requireNonNull(clazz).getDeclaredField(fieldName);
            has = true;
        } catch (NoSuchFieldException e) {
            has = false;
        }
        return has;
    }

    /**
     * Returns true at the first declared field the filter accepts; a class with no declared fields
     * gives false.
     */
    public static boolean hasMatchingField(Class<?> clazz, FieldFilter filter) {
        Checks.requireNonNull(filter);
        boolean has = false;

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (filter.accept(field)) {
                has = true;
                break;
            }
        }
        return has;
    }

    public static boolean hasFieldByPath(String classPath, String fieldName) throws ClassNotFoundException {
        return hasField(Class.forName(classPath), fieldName);
    }

    public static boolean hasConstructor(Class<?> clazz, Class<?>... parameterTypes) {
        boolean has;
        try {
            Checks.requireNonNull(clazz).getDeclaredConstructor(parameterTypes);
            has = true;
        } catch (NoSuchMethodException e) {
            has = false;
        }
        return has;
    }

    /**
     * Same early-exit scan as hasMatchingField, over declared constructors only.
     */
    public static boolean hasMatchingConstructor(Class<?> clazz, ConstructorFilter filter) {
        Checks.requireNonNull(filter);
        boolean has = false;
        Constructor<?>[] constructors = clazz.getDeclaredConstructors();
        for (Constructor<?> constructor : constructors) {
            if (filter.test(constructor)) {
                has = true;
                break;
            }
        }
        return has;
    }

    public static boolean hasConstructorByPath(String classPath, Class<?>... parameterTypes) throws ClassNotFoundException {
        return hasConstructor(Class.forName(classPath), parameterTypes);
    }

    public static boolean hasMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        boolean has;
        try {
            Checks.requireNonNull(clazz).getDeclaredMethod(methodName, parameterTypes);
            has = true;
        } catch (NoSuchMethodException e) {
            has = false;
        }
        return has;
    }

    /**
     * Same early-exit scan over methods declared on clazz; inherited methods are not passed to the
     * filter.
     */
    public static boolean hasMatchingMethod(Class<?> clazz, MethodFilter filter) {
        boolean has = false;
        Checks.requireNonNull(filter);
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (filter.matches(method)) {
                has = true;
                break;
            }
        }
        return has;
    }

    public static boolean hasMethodByPath(String classPath, String methodName, Class<?>... parameterTypes) throws ClassNotFoundException {
        return hasMethod(Class.forName(classPath), methodName, parameterTypes);
    }
}
