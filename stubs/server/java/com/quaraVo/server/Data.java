package com.quaraVo.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Reads the stand-in server's content from the data folder: one file per kind, KIND.tsv, UTF-8.
 * Blank lines and lines starting with '#' are skipped; the first other line names the fields,
 * separated by tabs; each further line is one record, its fields in the same order. Inside a
 * field, \n stands for a line break, \t for a tab and \\ for a backslash. Missing trailing fields
 * read as "". Files are read on every call, so an edited file shows at the next request.
 */
class Data {
	private final File dir;

	Data(File dir) {
		this.dir = dir;
	}

	/** All records of a kind, in file order; none when the file is missing. */
	List<Map<String, String>> read(String kind) throws IOException {
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		File file = new File(dir, kind + ".tsv");
		if (!file.isFile()) {
			return records;
		}
		String[] fields = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] values = line.split("\t", -1);
			if (fields == null) {
				fields = values;
				continue;
			}
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (int i = 0; i < fields.length; i++) {
				record.put(fields[i], i < values.length ? unescape(values[i]) : "");
			}
			records.add(record);
		}
		return records;
	}

	/** The records of a kind whose field has the value. */
	List<Map<String, String>> select(String kind, String field, String value) throws IOException {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : read(kind)) {
			if (value.equals(record.get(field))) {
				found.add(record);
			}
		}
		return found;
	}

	/** The first record of a kind whose field has the value, or null. */
	Map<String, String> find(String kind, String field, String value) throws IOException {
		List<Map<String, String>> found = select(kind, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The greatest value of a field (dates compare as text), "" for no records. */
	static String latest(List<Map<String, String>> records, String field) {
		String max = "";
		for (Map<String, String> record : records) {
			String value = record.get(field);
			if (value != null && value.compareTo(max) > 0) {
				max = value;
			}
		}
		return max;
	}

	private static String unescape(String s) {
		if (s.indexOf('\\') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
