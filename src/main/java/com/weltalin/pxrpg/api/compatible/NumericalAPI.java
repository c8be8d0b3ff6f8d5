/*
 * Shared contract for balance-style integrations: a player's bank can be checked and created, and
 * the balance read, compared with a requirement, or passed to makeBalance.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

public interface NumericalAPI extends API {
    /**
     * CHECK BANK EXISTS
     */
    boolean hasBank(AdapterPlayer player);

    boolean createBank(AdapterPlayer player);

    double getBalance(AdapterPlayer player);

    boolean hasBalance(AdapterPlayer player, double require);

    boolean makeBalance(AdapterPlayer player, double value);
}
