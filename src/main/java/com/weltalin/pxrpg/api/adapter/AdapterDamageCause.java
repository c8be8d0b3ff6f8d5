/*
 * Wraps a platform damage source and gives its cause as a string.
 */
package com.weltalin.pxrpg.api.adapter;

/*伤害源类型*/
public interface AdapterDamageCause extends Adapter {
    String getDamageCauseType();
}
