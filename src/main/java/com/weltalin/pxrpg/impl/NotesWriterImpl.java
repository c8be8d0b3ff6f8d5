/*
 * Collects comment lines per YAML path and writes them into a Config. addNotes appends to a path's
 * list, replaceNotes swaps the list out, and the YamlNotesWrite methods addDef, setDef, accept and
 * setListFormat forward to these. applyNotes skips paths that already carry notes or that the list
 * format declines. For the rest it runs placeholder replacement, then stores the formatted lines.
 * The default format draws a frame of = signs and # around the lines.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class NotesWriterImpl implements YamlNotesWrite {
	
	//帧样式
	public static class FramedListFormat implements ListFormat {
		

		@Override
		public List<String> format(Config file, List<String> notes) {
			if (notes == null || notes.isEmpty()) {
				return notes;
			}
			// Width is counted in GBK bytes plus 4, so a CJK character counts as two and an ASCII
			// character as one; if the encoding throws, the length stays 0.
			int max = 0;
			for (String d : notes) {
				int len = 0;
				try {
					len = d.getBytes("GBK").length + 4;
				}catch (UnsupportedEncodingException ignore) {
				}
				max = Math.max(max, len);
			}
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<max;i++) {
				sb.append("=");
			}
			List<String> n = EmptyLists.newArrayList();
			// The border is max minus two = signs followed by " #", giving max characters: for
			// notes ["ab"], max is 6 and the border is "==== #".
			String line = sb.toString().substring(0, sb.toString().length()-2) + " #";
			n.add(line);
			for(String d : notes) {
				StringBuilder n1 = new StringBuilder(d);
				int len = 0;
				try {
					len = n1.toString().getBytes("GBK").length + 4;
				}catch (UnsupportedEncodingException ignore) {
				}
				// Shorter notes are padded with spaces up to the widest one: for ["ab", "abcd"],
				// max is 8, so "ab" gets two spaces and becomes "#  ab    #".
				if(len < max) {
					for(int i=0;i<max - len;i++) {
						n1.append(" ");
					}
				}
				n1.append("  #");
				n.add("#  " + n1.toString());
			}
			n.add(line);
			return n;
		}
		
	}
	
	public static final ListFormat defaultListFormat = new FramedListFormat();
	private ListFormat listFormat = defaultListFormat;
	

	@Override
	public ListFormat getListFormat() {
		return listFormat;
	}
	
	

	public NotesWriterImpl withListFormat(ListFormat listFormat) {
		// Null restores the framed default, so the format is never null.
		this.listFormat = listFormat == null ? defaultListFormat : listFormat;
		return this;
	}
	
	//格式定义表
	protected Map<String, List<String>> notesByPath = EmptyLists.newHashMap();

	public NotesWriterImpl() {
		withListFormat(defaultListFormat);
	}

	/**
	 * 将这些注释应用至yaml中
	 */
	public NotesWriterImpl applyNotes(Config yamlNotes) {
		for (Map.Entry<String, List<String>> e : notesByPath.entrySet()) {
			// Notes already present in the target win; nothing here overwrites them.
			if (yamlNotes.hasNotes(e.getKey())) {//如果已存在comment则跳过
				continue;
			} else {
				if (!listFormat.canFormat(yamlNotes, e.getKey())) {
					continue;
				}
				List<String> value = e.getValue();
				value = NoteTokenReplacer.getInstance().replacePlaceholders(value);
				List<String> format = listFormat.format(yamlNotes, value);
				yamlNotes.setNotes(e.getKey(), format);
			}
		}
		return this;
	}
	
	/**
	 * 设置注释 [将移除之前添加的所有注释]
	 */
	public NotesWriterImpl replaceNotes(String path, List<String> pathComments) {
		// The given list is stored as is, so later addNotes calls for this path append to the
		// caller's list.
		this.notesByPath.put(path, pathComments);
		return this;
	}

	/**
	 * 设置注释 [将移除之前添加的所有注释]
	 */
	public NotesWriterImpl replaceNotes(String path, Collection<String> pathComments) {
		return this.replaceNotes(path, EmptyLists.copyArrayListSnapshot(pathComments));
	}

	/**
	 * 设置注释 [将移除之前添加的所有注释]
	 */
	public NotesWriterImpl replaceNotes(String path, String... pathComments) {
		return this.replaceNotes(path, EmptyLists.copyArrayListSnapshot(Arrays.asList(pathComments)));
	}

	private List<String> notesFor(String path) {
		// Creates an empty list on first use, so addNotes works for a path never seen before.
		return this.notesByPath.computeIfAbsent(path, k -> EmptyLists.newArrayList());
	}
	
	/**
	 * 添加注释
	 */
	public NotesWriterImpl addNotes(String path, List<String> pathComments) {
		this.notesFor(path).addAll(pathComments);
		return this;
	}

	/**
	 * 添加注释
	 */
	public NotesWriterImpl addNotes(String path, Collection<String> pathComments) {
		return this.addNotes(path, EmptyLists.copyArrayListSnapshot(pathComments));
	}

	/**
	 * 添加注释
	 */
	public NotesWriterImpl addNotes(String path, String... pathComments) {
		return this.addNotes(path, Arrays.asList(pathComments));
	}

	@Override
	public YamlNotesWrite addDef(String s, String[] ss) {
		return addNotes(s,ss);
	}

	@Override
	public YamlNotesWrite addDef(String s, Collection collection) {
		return addNotes(s,collection);
	}

	@Override
	public YamlNotesWrite addDef(String s, List list) {
		return addNotes(s,list);
	}

	@Override
	public YamlNotesWrite setDef(String s, String[] ss) {
		return replaceNotes(s,ss);
	}

	@Override
	public YamlNotesWrite setDef(String s, Collection collection) {
		return replaceNotes(s,collection);
	}

	@Override
	public YamlNotesWrite setDef(String s, List list) {
		return replaceNotes(s,list);
	}

	@Override
	public YamlNotesWrite accept(Config config) {
		return applyNotes(config);
	}

	@Override
	public YamlNotesWrite setListFormat(ListFormat listFormat) {
		return withListFormat(listFormat);
	}
}
