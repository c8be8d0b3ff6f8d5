/*
 * Economy integration marker that adds nothing to NumericalAPI's bank and balance operations.
 */
package com.weltalin.pxrpg.api.compatible;

public interface EconomyAPI extends NumericalAPI {
}
