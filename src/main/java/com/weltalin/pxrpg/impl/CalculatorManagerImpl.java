/*
 * Passes formula strings straight to CalculatorAPI, returning either a numeric result or a string
 * result.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.manager.CalculatorManager;
import com.weltalin.tools.calculator.api.CalculatorAPI;

public class CalculatorManagerImpl implements CalculatorManager {

    @Override
    public double calculation(String formula) {
        return CalculatorAPI.conversionPro(formula);
    }

    @Override
    public String calculationString(String formula) {
        return CalculatorAPI.conversionStringPro(formula);
    }
}
