/*
 * Holds an empty static init hook; calling it does nothing.
 */
package com.weltalin.pxrpg.impl;

public class Stubs {
    public static void init(){
    }
}
