/*
 * Holds one debug call's level, message key and format arguments until it is printed.
 */
package com.weltalin.pxrpg.impl;

class DebugEntry {
	String level;
	String  message;
	Object[] args;
}
