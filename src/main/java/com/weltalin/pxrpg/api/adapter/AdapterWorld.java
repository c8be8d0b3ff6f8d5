package com.weltalin.pxrpg.api.adapter;

/**
 * 处理世界的一些操作
 */
public interface AdapterWorld extends Adapter {
    /*获取该世界名字*/
    String getName();

    /*在该位置掉落物品*/
    AdapterItem dropItem(AdapterLocation adapterLocation, AdapterItemStack adapterItemStack);

    /*在该位置自然掉落物品*/
    AdapterItem dropItemNaturally(AdapterLocation adapterLocation, AdapterItemStack adapterItemStack);
}
