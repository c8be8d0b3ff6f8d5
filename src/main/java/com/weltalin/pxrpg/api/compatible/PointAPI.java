/*
 * Point integration marker that reuses NumericalAPI's bank and balance operations without change.
 */
package com.weltalin.pxrpg.api.compatible;

public interface PointAPI extends NumericalAPI {
}
