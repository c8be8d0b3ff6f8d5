/*
 * A gem type with a fixed id, a display name and a cap on how many gems of this type one piece of
 * equipment may hold. Equality and hashing use only the id, so instances with the same id count as
 * the same key in maps and sets.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.gem.type.GemType;

public class GemTypeImpl implements GemType {
    private String display;
    private int numberIdentical;
    private final String id;

    public GemTypeImpl(String id) {
        this.id = id;
    }

    @Override
    public String getDisplay() {
        return display;
    }

    @Override
    public void setDisplay(String display) {
        this.display = display;
    }

    @Override
    public int getNumberIdentical() {
        return numberIdentical;
    }

    @Override
    public void setNumberIdentical(int number) {
        this.numberIdentical = number;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isCanSetEquip(AdapterPlayer player, EquipInter equipInter) {
        // Counts the gems in slots 0 to gemNumber-1 whose type id matches this one, and rejects
        // once that count reaches the cap. For example, a cap of 2 with two matching gems already
        // inlaid refuses a third. A cap of 0 or less rejects every inlay.
        int gemNumber = equipInter.getGemNumber();
        int count = 0;
        for (int i = 0; i < gemNumber; i++) {
            GemInter gem = equipInter.getGem(i);
            if (gem.getGemType().getId().equals(getId())) {
                count++;
            }
        }
        if (getNumberIdentical() <= count) {
            if (player != null) {
                player.sendMessage("该宝石镶嵌数量已达上限 [{0}]", getNumberIdentical());
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GemType [display=" + display + ", numberIdentical=" + numberIdentical + ", id=" + id + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GemTypeImpl other = (GemTypeImpl) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
}
