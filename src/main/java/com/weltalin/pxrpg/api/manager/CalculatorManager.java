/*
 * Evaluates a formula string, either to a double or to a string result.
 */
package com.weltalin.pxrpg.api.manager;

public interface CalculatorManager {
    double calculation(String formula);
    String calculationString(String formula);
}
