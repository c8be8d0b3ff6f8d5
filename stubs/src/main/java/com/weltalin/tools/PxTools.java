// Stand-in for the helper library com.weltalin.tools: entry point that hands out the reflection helper.
package com.weltalin.tools;

public final class PxTools {
    private static final Reflection REFLECTION = new Reflection();

    private PxTools() {
    }

    public static Reflection getReflection() {
        return REFLECTION;
    }
}
