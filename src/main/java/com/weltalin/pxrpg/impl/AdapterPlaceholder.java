/*
 * Empty public class with no fields or methods.
 */
package com.weltalin.pxrpg.impl;

public class AdapterPlaceholder {
}
