package com.weltalin.pxrpg.api.adapter;

/*掉落在世界中的物品*/
public interface AdapterItem extends AdapterEntity {
    /*是否可以捡起来*/
    boolean canPick();
}
