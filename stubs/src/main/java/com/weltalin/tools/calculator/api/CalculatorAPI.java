// Stand-in for the helper library com.weltalin.tools: evaluates the plug-in's formulas (arithmetic, comparisons, Math.*, and the text functions if/random/format).
package com.weltalin.tools.calculator.api;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Expressions are handed to the Nashorn JavaScript engine, but only after a check that they hold
 * nothing but numbers, operators, parentheses, true/false and Math.* members, so ordinary text is
 * never run as script.
 * <p>
 * Text functions, expanded innermost first before anything else:
 * <ul>
 * <li>{@code random(a,b)}: a random number in [a, b)</li>
 * <li>{@code RandomInt(a,b)}: a random whole number in [a, b]</li>
 * <li>{@code format(x,pattern)}: x through a DecimalFormat pattern such as {@code #.#} (half up)</li>
 * <li>{@code if(a,op,b{x,y})} (a comma before the brace is allowed): x when "a op b" holds, else y;
 * op is one of {@code > >= < <= = == !=}; a and b compare as numbers, or as text for = and !=</li>
 * </ul>
 */
public final class CalculatorAPI {
    private static final Pattern FUNCTION = Pattern.compile("(?<![\\w.$])(if|random|RandomInt|format)\\s*\\(");
    private static final Pattern IDENTIFIER = Pattern.compile("(?<![\\w$.])[A-Za-z_$][\\w$]*(?:\\.[A-Za-z_$][\\w$]*)*");
    private static final Pattern ALLOWED_CHARS = Pattern.compile("[0-9A-Za-z_.\\s+\\-*/%()<>=!&|?:,]*");
    private static final Pattern ASSIGNMENT = Pattern.compile("(?<![=<>!])=(?!=)|\\+\\+|--");
    private static final Pattern OPERATION = Pattern.compile("[\\w)]\\s*(?:[-+*/%<>&|?]|==|!=)|Math\\.|^\\s*!");
    private static final Set<String> NAMES = Set.of("true", "false", "NaN", "Infinity",
            "Math.abs", "Math.max", "Math.min", "Math.pow", "Math.sqrt", "Math.cbrt", "Math.floor", "Math.ceil",
            "Math.round", "Math.random", "Math.log", "Math.log10", "Math.exp", "Math.sin", "Math.cos", "Math.tan",
            "Math.asin", "Math.acos", "Math.atan", "Math.atan2", "Math.sign", "Math.trunc", "Math.hypot",
            "Math.PI", "Math.E");

    private static ScriptEngine engine;

    private CalculatorAPI() {
    }

    /** The formula's value; true/false give 1/0. A formula that cannot be evaluated gives 0. */
    public static double conversionPro(String formula) {
        String text = expandFunctions(formula == null ? "" : formula).trim();
        Object value = evaluate(text);
        if (value instanceof Number n) {
            return n.doubleValue();
        }
        if (value instanceof Boolean b) {
            return b ? 1 : 0;
        }
        System.err.println("[tools] cannot calculate: " + formula);
        return 0;
    }

    /**
     * The text with its text functions expanded; if what is left is a whole expression (it has an
     * operator or Math.*), its value ("3", "2.5", "true"). Other text comes back as it is.
     */
    public static String conversionStringPro(String text) {
        if (text == null) {
            return null;
        }
        String expanded = expandFunctions(text);
        if (OPERATION.matcher(expanded).find()) {
            String value = toText(evaluate(expanded.trim()));
            if (value != null) {
                return value;
            }
        }
        return expanded;
    }

    // ---- text functions ----

    private static String expandFunctions(String text) {
        int searchEnd = text.length();
        while (true) {
            Matcher m = FUNCTION.matcher(text);
            int start = -1;
            int open = -1;
            String name = null;
            while (m.find() && m.start() < searchEnd) {
                start = m.start();
                open = m.end() - 1;
                name = m.group(1);
            }
            if (start < 0) {
                return text;
            }
            searchEnd = start;
            int close = closing(text, open, '(', ')');
            if (close < 0) {
                continue;
            }
            String result = apply(name, text.substring(open + 1, close));
            if (result != null) {
                text = text.substring(0, start) + result + text.substring(close + 1);
            }
        }
    }

    /** Index of the bracket closing the one at {@code open}, or -1. */
    private static int closing(String text, int open, char o, char c) {
        int depth = 0;
        for (int i = open; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == o) {
                depth++;
            } else if (ch == c && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /** Splits at commas outside parentheses and braces. */
    private static List<String> splitTop(String s) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int from = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '(' || ch == '{') {
                depth++;
            } else if (ch == ')' || ch == '}') {
                depth--;
            } else if (ch == ',' && depth == 0) {
                parts.add(s.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(s.substring(from));
        return parts;
    }

    private static String apply(String name, String args) {
        List<String> parts = splitTop(args);
        switch (name) {
            case "random": {
                Double a = number(parts.get(0));
                Double b = parts.size() > 1 ? number(parts.get(1)) : null;
                if (a == null || b == null) {
                    return null;
                }
                return toText(a + ThreadLocalRandom.current().nextDouble() * (b - a));
            }
            case "RandomInt": {
                Double a = number(parts.get(0));
                Double b = parts.size() > 1 ? number(parts.get(1)) : null;
                if (a == null || b == null) {
                    return null;
                }
                return toText(ThreadLocalRandom.current().nextLong(Math.round(a), Math.round(b) + 1));
            }
            case "format": {
                Double x = number(parts.get(0));
                if (x == null || parts.size() < 2) {
                    return null;
                }
                try {
                    DecimalFormat df = new DecimalFormat(args.substring(parts.get(0).length() + 1).trim(),
                            DecimalFormatSymbols.getInstance(Locale.ROOT));
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    return df.format(x);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
            default:
                return applyIf(args);
        }
    }

    private static String applyIf(String args) {
        String s = args.trim();
        int brace = s.lastIndexOf('{');
        if (!s.endsWith("}") || brace < 0 || closing(s, brace, '{', '}') != s.length() - 1) {
            return null;
        }
        List<String> branches = splitTop(s.substring(brace + 1, s.length() - 1));
        List<String> cond = splitTop(s.substring(0, brace));
        if (cond.size() < 3) {
            return null;
        }
        String left = cond.get(0).trim();
        String op = cond.get(1).trim();
        String right = cond.get(2).trim();
        Double a = number(left);
        Double b = number(right);
        Boolean holds;
        if (a != null && b != null) {
            holds = switch (op) {
                case ">" -> a > b;
                case ">=" -> a >= b;
                case "<" -> a < b;
                case "<=" -> a <= b;
                case "=", "==" -> a.doubleValue() == b.doubleValue();
                case "!=" -> a.doubleValue() != b.doubleValue();
                default -> null;
            };
        } else {
            holds = switch (op) {
                case "=", "==" -> left.equals(right);
                case "!=" -> !left.equals(right);
                default -> null;
            };
        }
        if (holds == null) {
            return null;
        }
        String chosen = holds ? branches.get(0) : (branches.size() > 1 ? branches.get(1) : "");
        return chosen.trim();
    }

    // ---- expressions ----

    private static Double number(String expression) {
        Object v = evaluate(expression.trim());
        if (v instanceof Number n) {
            return n.doubleValue();
        }
        if (v instanceof Boolean b) {
            return b ? 1.0 : 0.0;
        }
        return null;
    }

    /** Number or Boolean, or null when the text is not a safe expression or fails. */
    private static Object evaluate(String expression) {
        if (expression.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(expression);
        } catch (NumberFormatException ignored) {
            // not a plain number
        }
        if (!isSafe(expression)) {
            return null;
        }
        try {
            Object v;
            synchronized (CalculatorAPI.class) {
                if (engine == null) {
                    engine = new NashornScriptEngineFactory().getScriptEngine("--no-java", "--language=es6");
                }
                v = engine.eval(expression);
            }
            return v instanceof Number || v instanceof Boolean ? v : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isSafe(String expression) {
        if (!ALLOWED_CHARS.matcher(expression).matches() || ASSIGNMENT.matcher(expression).find()) {
            return false;
        }
        Matcher m = IDENTIFIER.matcher(expression);
        while (m.find()) {
            if (!NAMES.contains(m.group())) {
                return false;
            }
        }
        return true;
    }

    /** Whole numbers without ".0"; null for anything but a number or boolean. */
    private static String toText(Object value) {
        if (value instanceof Boolean b) {
            return b.toString();
        }
        if (value instanceof Number n) {
            double d = n.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            return Double.toString(d);
        }
        return null;
    }
}
