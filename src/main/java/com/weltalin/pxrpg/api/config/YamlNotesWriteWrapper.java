/*
 * Forwards each YamlNotesWrite call to the wrapped delegate and then returns itself, so a chain
 * started on the wrapper stays on the wrapper whatever the delegate returns. getListFormat is the
 * one method that returns the delegate's result directly.
 */
package com.weltalin.pxrpg.api.config;

import java.util.Collection;
import java.util.List;

public class YamlNotesWriteWrapper implements YamlNotesWrite{
    private final YamlNotesWrite delegate;
    /**
     * Package-private, so only code in this package can create a wrapper, as the YamlNotesWrite
     * constants do.
     */
    YamlNotesWriteWrapper(YamlNotesWrite yamlNotesWrite){
        this.delegate=yamlNotesWrite;
    }

    @Override
    public ListFormat getListFormat() {
        return delegate.getListFormat();
    }

    @Override
    public YamlNotesWriteWrapper setListFormat(ListFormat format) {
        delegate.setListFormat(format);
        return this;
    }

    @Override
    public YamlNotesWriteWrapper accept(Config yamlNotes) {
        delegate.accept(yamlNotes);
        return this;
    }

    @Override
    public YamlNotesWriteWrapper setDef(String key,List<String> value) {
        delegate.setDef(key,value);
        return this;
    }

    @Override
    public YamlNotesWriteWrapper setDef(String key,Collection<String> value) {
        delegate.setDef(key,value);
        return this;
    }

    @Override
    public YamlNotesWriteWrapper setDef(String key,String...value) {
        delegate.setDef(key,value);
        return this;
    }

    /**
     * The declared return type here is YamlNotesWrite rather than the wrapper type the sibling
     * overrides use, so a chain continued from this call sees only interface methods.
     */
    @Override
    public YamlNotesWrite addDef(String key, List<String> value) {
        delegate.addDef(key,value);
        return this;
    }

    @Override
    public YamlNotesWriteWrapper addDef(String key, Collection<String> value) {
        delegate.addDef(key,value);
        return this;
    }

    @Override
    public YamlNotesWriteWrapper addDef(String key, String... value) {
        delegate.addDef(key,value);
        return this;
    }
}
