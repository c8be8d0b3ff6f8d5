/*
 * Declares a sink that accepts any Register, whatever its element type.
 */
package com.weltalin.pxrpg.api.register;

public interface RegisterContainer {
    void appendRegister(Register<?> register);
}
