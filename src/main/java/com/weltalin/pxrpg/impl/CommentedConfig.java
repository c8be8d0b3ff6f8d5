/*
 * Extends Bukkit's YAML configuration so that comment lines survive a load and save cycle.
 * loadFromString lets the base class parse values, then rescans the raw text, tracking indentation
 * to build dotted key paths and attaching each run of comment lines to the next key. saveToString
 * rescans the base class's output the same way and writes each stored block, indented to the key's
 * depth, above that key. Comments can also be read and replaced per key.
 */
package com.weltalin.pxrpg.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class CommentedConfig extends YamlConfiguration {

    protected static String LINE_SEPARATOR = "\n";


    // map key -> comments
    private final Map<String, CommentNote> commentNotes = new HashMap<>();

    /**
     * Keys are dotted paths such as "a.b.c", built the same way on load and save so the two
     * lookups agree.
     */
    public List<String> getComments(String key) {
        CommentNote note = commentNotes.get(key);
        if(note == null) return new ArrayList<>();
        // Returns the stored list itself, so caller changes alter what is saved; a missing key
        // gets a fresh empty list that is not stored.
        return note.comments;
    }
    public boolean hasComments(String key) {
        CommentNote note = commentNotes.get(key);
        return note != null && note.comments != null && !note.comments.isEmpty();
    }

    /**
     * Advances only one character past each match start, so overlapping matches count: "aaa" with
     * needle "aa" gives 2.
     */
    private static int countOccurrences(String s, String needle) {
        int occurrences = 0;

        while (true) {
            int found = s.indexOf(needle);
            if (found >= 0) {
                occurrences++;
                s = s.substring(found + 1);
            } else break;
        }

        return occurrences;
    }

    public void setComments(String key, List<String> commentList) {
        CommentNote note = commentNotes.get(key);
        if(note == null) {
            note = new CommentNote();
            commentNotes.put(key, note);
        }
        // A null list is stored as empty; otherwise the caller's list is kept as given.
        note.comments = commentList==null?new ArrayList<>():commentList;
    }

    static class CommentNote {
        List<String> comments = new ArrayList<>();
        /**
         * A new list holding the same strings, so later additions to the pending note do not reach
         * the stored one.
         */
        public CommentNote copy() {
            CommentNote sample = new CommentNote();
            sample.comments = new ArrayList<>(this.comments);
            return sample;
        }
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }


    /**
     * A comment line has only spaces before '#'; a key line splits into leading spaces, key and
     * value around a colon; a list item is spaces then "- ".
     */
    protected static final Pattern commentPattern = Pattern.compile("^ *#.*$");
    protected static final Pattern keyPattern = Pattern.compile("( *)(.*):(.*)");
    protected static final Pattern listItemPattern = Pattern.compile("^ *- .*$");

    /**
     * Every element is followed by a dot, so ["a", "b"] gives "a.b." and appending the current key
     * yields "a.b.c".
     */
    private static String joinKeys(List<String> subKeys) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < subKeys.size(); i++)
            sb.append(subKeys.get(i)).append(".");
        return sb.toString();
    }

    private String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {

        // Values are parsed by the base class first; an invalid document throws before any
        // comments are recorded.
        super.loadFromString(contents);

        String[] lines = contents.split(LINE_SEPARATOR);
        List<Integer> upperLevels = new ArrayList<>();

        int currentLevel = 0;
        List<String> upperNoteKey = new ArrayList<>();

        String currentSubKey = "";
        CommentNote currentNote = null;

        for (String line : lines) {
            // 看这一行是:
            // 1. 注释
            // 2. 数组里的元素
            // 3. 一行新字典的开始

            String comment = null;


            // 注释模式检表达式测
            Matcher m = commentPattern.matcher(line);
            // Consecutive comment lines gather, trimmed, into one pending note until a later line
            // claims them.
            if (m.find()) {

                comment = line;
                // 如果没有开启新Note,就要开启
                // 然后存入当前Note
                if (currentNote == null) {
                    currentNote = new CommentNote();
                }
                currentNote.comments.add(comment.trim());
                continue;
            }


            m = listItemPattern.matcher(line);
            if (m.find()) {
                // A list item discards pending comments, so comments above list entries are not
                // kept.
                currentNote = null;
                continue;
            }


            // 结束数组项,检查key
            Matcher m2 = keyPattern.matcher(line);
            if (m2.find()) {


                String space = m2.group(1);
                String key = m2.group(2);

                if ((key.startsWith("'") && key.endsWith("'")) || (key.startsWith("\"") && key.endsWith("\"")))
                    key = key.substring(1, key.length() - 1);

                // Two spaces make one level, rounded up: 2 spaces give 1, while 3 or 4 give 2.
                int level = (int) Math.ceil(space.length() / 2.0);

                // above
                if (level > currentLevel) {
                    // Going deeper pushes the previous key as a parent, together with that key's
                    // level.
                    upperNoteKey.add(currentSubKey);
                    upperLevels.add(currentLevel);
                } else if (level < currentLevel) {
                    int removeCount = currentLevel - level;
                    // Pops the parents pushed at this level or deeper. The isEmpty check stops a
                    // pop on an empty stack when the indentation does not line up.
                    while (!upperLevels.isEmpty() && upperLevels.get(upperLevels.size() - 1) >= level) {
                        upperNoteKey.remove(upperNoteKey.size() - 1);
                        upperLevels.remove(upperLevels.size() - 1);
                    }
                }

                // set current subkey and level
                currentSubKey = key;
                currentLevel = level;
            }

            // value是否设置comment
            if (currentNote != null && !line.trim().isEmpty()) {
                // Blank lines keep the note pending; the first non-blank line, usually the key
                // just read, takes it under its full path, so comments above "  b:" inside "a:" go
                // to "a.b".
                String key = joinKeys(upperNoteKey) + currentSubKey;
                commentNotes.put(key, currentNote.copy());
                currentNote = null;
            }
        }
    }


    @Override
    public String saveToString() {

        // Works on the base class's serialised text, so stored comments only reappear for keys
        // present in that dump.
        String dump = super.saveToString();

        int currentLevel = 0;
        List<String> upperNoteKey = new ArrayList<>();


        String[] lines = dump.split(LINE_SEPARATOR);


        String currentSubKey = "";

        StringBuilder sb = new StringBuilder();


        for (int i = 0; i < lines.length; i++) {

            // save the line break
            if (i != 0)
                sb.append(LINE_SEPARATOR);

            String line = lines[i];

            Matcher m2 = keyPattern.matcher(line);
            if (m2.find()) {
                String space = m2.group(1);
                String key = m2.group(2);

                if ((key.startsWith("'") && key.endsWith("'")) || (key.startsWith("\"") && key.endsWith("\"")))
                    key = key.substring(1, key.length() - 1);

                int level = (int) Math.ceil(space.length() / 2.0);

                // 如果现在要处理的字典点是下一级
                if (level > currentLevel) {
                    // 存入上一级的key
                    upperNoteKey.add(currentSubKey);

                }

                // 如果现在要处理的字典点是上一级
                else if (level < currentLevel) {
                    // 删除Value中的上上上上一级
                    int removeCount = currentLevel - level;
                    // Pops one parent per level climbed; going from level 2 back to level 0 pops
                    // two.
                    for (int j = 0; j < removeCount; j++)
                        upperNoteKey.remove(upperNoteKey.size() - 1);
                }

                currentSubKey = key;
                currentLevel = level;

                String currentKey = joinKeys(upperNoteKey) + currentSubKey;

                if (commentNotes.containsKey(currentKey)) {
                    CommentNote comment = commentNotes.get(currentKey);
                    StringBuilder spaceSb = new StringBuilder();
                    for (int j = 0; j < currentLevel; j++)
                        spaceSb.append("  ");
                    // The separating line carries the key's indentation, and each comment line is
                    // then indented two spaces per level.
                    String spaceString = spaceSb.toString();
                    // 注释块前先写一个空行
                    sb.append(spaceString).append(LINE_SEPARATOR);
                    // Comments read by loadFromString already start with '#'; others, such as
                    // those given to setComments, get a "# " prefix.
                    for (String l : comment.comments) {
                        // 都加上自定义空格
                        String cc = l.trim().startsWith("#") ? l : "# " + l;
                        sb.append(spaceString).append(cc).append(LINE_SEPARATOR);
                    }
                }

                sb.append(line);

            } else {
                sb.append(line);
            }
        }
        return sb.toString();
    }

}
