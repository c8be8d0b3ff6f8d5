/*
 * Registry of Replace entries that also rewrites a single string or a list of strings, with or
 * without a map of text arguments.
 */
package com.weltalin.pxrpg.api.replace;

import com.weltalin.pxrpg.api.register.Register;

import java.util.List;
import java.util.Map;

public interface ReplaceManager extends Register<Replace> {

    String replace(String text);

    String replace(String text, Map<String, Object> textArgs);

    List<String> replace(List<String> text, Map<String, Object> textArgs);

    List<String> replaceList(List<String> text, Map<String, Object> textArgs);
}
