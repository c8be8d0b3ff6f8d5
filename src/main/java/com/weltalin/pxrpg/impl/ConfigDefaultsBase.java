package com.weltalin.pxrpg.impl;

public abstract class ConfigDefaultsBase
  extends NotesWriterImpl
{
  /**
   * This runs before subclass fields are initialised, so overrides must not read their own fields.
   */
  public ConfigDefaultsBase() {
    // subclasses register their notes as soon as they are constructed
    registerDefaults();
  }
  
  protected abstract void registerDefaults();
}
