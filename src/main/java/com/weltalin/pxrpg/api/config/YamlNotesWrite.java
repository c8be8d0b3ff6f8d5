/*
 * Fluent contract for registering string lists under keys and for list formatting against a
 * Config. setDef and addDef accept the lists as List, Collection or varargs, and every setter
 * returns a YamlNotesWrite so calls can chain. The interface also exposes one shared instance per
 * documentation set, each an impl object wrapped in YamlNotesWriteWrapper. Being interface fields,
 * these are implicitly public static final and are created once, when the interface is
 * initialized.
 */
package com.weltalin.pxrpg.api.config;

import com.weltalin.pxrpg.impl.ContainerDocs;
import com.weltalin.pxrpg.impl.DefaultConfigComments;
import com.weltalin.pxrpg.impl.EquipLoreDocs;
import com.weltalin.pxrpg.impl.EquipTypeDocs;
import com.weltalin.pxrpg.impl.GemLoreDocs;
import com.weltalin.pxrpg.impl.InlaidEquipDocs;
import com.weltalin.pxrpg.impl.ItemConfigDefaults;
import com.weltalin.pxrpg.impl.ItemDescriptions;
import com.weltalin.pxrpg.impl.ParentAttributeDocs;
import com.weltalin.pxrpg.impl.PriceAttributeDocs;
import com.weltalin.pxrpg.impl.ProfessionConfig;
import com.weltalin.pxrpg.impl.RandomAttributeDocs;
import com.weltalin.pxrpg.impl.SuitAttributeDefaults;
import com.weltalin.pxrpg.impl.SuitDefaults;

import java.util.Collection;
import java.util.List;

public interface YamlNotesWrite {
    /**
     * Hook that decides, per Config and path, whether a list is reformatted and how. The defaults
     * accept every path and return the list unchanged, so an implementation overrides only the
     * part it changes.
     */
    public interface ListFormat{
        default boolean canFormat(Config yamlNotes,String path){
            return true;
        }
        default List<String> format(Config yamlNotes, List<String> list){
            return list;
        }
    }

    ListFormat getListFormat();
    YamlNotesWrite setListFormat(ListFormat format);
    YamlNotesWrite accept(Config yamlNotes);

    YamlNotesWrite setDef(String key, List<String> value);
    YamlNotesWrite setDef(String key, Collection<String> value);
    YamlNotesWrite setDef(String key, String... value);

    YamlNotesWrite addDef(String key, List<String> value);
    YamlNotesWrite addDef(String key, Collection<String> value);
    YamlNotesWrite addDef(String key, String... value);

    /**
     * Each constant is wrapped so that chained calls return the wrapper rather than the impl
     * object. The wrapper's constructor is package-private, which allows construction here in the
     * same package.
     */
    YamlNotesWrite itemDescriptions = new YamlNotesWriteWrapper(new ItemDescriptions());
    YamlNotesWrite inlaidEquipDocs = new YamlNotesWriteWrapper(new InlaidEquipDocs());
    YamlNotesWrite equipTypeDocs = new YamlNotesWriteWrapper(new EquipTypeDocs());
    YamlNotesWrite priceAttributeDocs = new YamlNotesWriteWrapper(new PriceAttributeDocs());
    YamlNotesWrite suitAttributeDefaults = new YamlNotesWriteWrapper(new SuitAttributeDefaults());
    YamlNotesWrite parentAttributeDocs= new YamlNotesWriteWrapper(new ParentAttributeDocs());
    YamlNotesWrite randomAttributeDocs = new YamlNotesWriteWrapper(new RandomAttributeDocs());
    YamlNotesWrite itemConfigDefaults = new YamlNotesWriteWrapper(new ItemConfigDefaults());
    YamlNotesWrite equipLoreDocs = new YamlNotesWriteWrapper(new EquipLoreDocs());
    YamlNotesWrite gemLoreDocs = new YamlNotesWriteWrapper(new GemLoreDocs());
    YamlNotesWrite suitDefaults = new YamlNotesWriteWrapper(new SuitDefaults());
    YamlNotesWrite defaultConfigComments = new YamlNotesWriteWrapper(new DefaultConfigComments());
    YamlNotesWrite professionConfig = new YamlNotesWriteWrapper(new ProfessionConfig());
    YamlNotesWrite containerDocs = new YamlNotesWriteWrapper(new ContainerDocs());
}
