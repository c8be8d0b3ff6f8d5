// Stand-in for the helper library com.weltalin.tools: parses JSON text into this library's JSONObject/JSONArray.
package com.weltalin.tools.json.simple.parser;

import com.weltalin.tools.json.simple.JSONArray;
import com.weltalin.tools.json.simple.JSONObject;

import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;

/** Numbers come back as Long or Double, as json-simple gives them. */
public class JSONParser {
    private static final ContainerFactory FACTORY = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new JSONObject();
        }

        @Override
        public List creatArrayContainer() {
            return new JSONArray();
        }
    };

    public JSONParser() {
    }

    public Object parse(String text) throws ParseException {
        try {
            return new org.json.simple.parser.JSONParser().parse(text, FACTORY);
        } catch (org.json.simple.parser.ParseException | RuntimeException e) {
            throw new ParseException("invalid JSON: " + e, e);
        }
    }
}
