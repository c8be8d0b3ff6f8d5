// Stand-in for the helper library com.weltalin.tools: a JSON array (json-simple's list); toString gives JSON text.
package com.weltalin.tools.json.simple;

public class JSONArray extends org.json.simple.JSONArray {
    private static final long serialVersionUID = 1L;

    public JSONArray() {
    }
}
