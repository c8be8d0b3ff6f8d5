/*
 * Declares an attribute-carrying holder with a hole count and an open-hole flag, whose gems are
 * added, read and removed by an int level.
 */
package com.weltalin.pxrpg.api.item.gem;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;

public interface GemContainer extends AttributeSummary {
    void setHole(int hole);
    int getHole();
    void setCanOpenHole(boolean b);
    boolean canOpenHole();
    GemInter getGem(int level);
    GemInter removeGem(int level);
    int getGemNumber();
    void addGem(GemInter gemInter);
}
