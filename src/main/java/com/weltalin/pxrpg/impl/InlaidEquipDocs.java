/*
 * Adds socket-related notes after AttributeListDocs: allowed equipment types and same-ID count.
 */
package com.weltalin.pxrpg.impl;

public class InlaidEquipDocs extends AttributeListDocs
{

	@Override
	protected void registerDefaults() {
		super.registerDefaults();
		replaceNotes("inlaid-equip-type", new String[] {"可镶嵌的装备类型(Path和Sub都能使用)"});
		replaceNotes("identical", new String[] {"可镶嵌同ID(文件名)的数量"});
	}

}
