/*
 * Wraps the generic attribute-group container for one player so that each change to its groups
 * also refreshes that player's data. Setting a group always calls the owning PlayerData's
 * updateData. Removing a group calls it only when a group was actually removed. A static adapter
 * slot is kept alongside.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupGenerator;
import com.weltalin.pxrpg.api.player.PlayerData;

public class PlayerAttributeContainer extends AttributeGroupContainerImpl implements AttributeGroupContainer {
    /**
     * Shared by every instance and package-visible. It is assigned by setMainControl but not read
     * in this class.
     */
    static MainControlAdapter mainControl;

    /**
     * Sets main control.
     *
     * @param mainControlAdapter the main control adapter
     */
    public static void setMainControl(MainControlAdapter mainControlAdapter) {
        // The first non-null assignment wins and later calls are ignored. A first call with null
        // leaves the slot open for a later call.
        if (mainControl == null) {
            mainControl = mainControlAdapter;
        }
    }

    private final PlayerData playerData;

    /**
     * Instantiates a new Player attribute container.
     *
     * @param attributeGroupGenerator the attribute group generator
     * @param playerData              the player data
     */
    public PlayerAttributeContainer(AttributeGroupGenerator attributeGroupGenerator, PlayerData playerData){
        super(attributeGroupGenerator);
        this.playerData = playerData;
    }

    @Override
    public void setAttributeGroup(String type, AttributeGroup attributeGroup) {
        super.setAttributeGroup(type, attributeGroup);
        playerData.updateData();
    }

    @Override
    public AttributeGroup removeAttributeGroup(String type) {
        AttributeGroup attributeGroup = super.removeAttributeGroup(type);
        // A remove of an absent type returns null and skips the update, so no-op removals cost
        // nothing.
        if (attributeGroup != null) {
            playerData.updateData();
        }
        return attributeGroup;
    }
}
