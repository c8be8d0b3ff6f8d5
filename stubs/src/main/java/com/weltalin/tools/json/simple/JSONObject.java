// Stand-in for the helper library com.weltalin.tools: a JSON object (json-simple's map with typed entries); toString gives JSON text.
package com.weltalin.tools.json.simple;

import java.util.Map;
import java.util.Set;

public class JSONObject extends org.json.simple.JSONObject {
    private static final long serialVersionUID = 1L;

    public JSONObject() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Map.Entry<String, Object>> entrySet() {
        return super.entrySet();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> keySet() {
        return super.keySet();
    }
}
