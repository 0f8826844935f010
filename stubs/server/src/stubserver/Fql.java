// Stand-in for the social network's API server (test use only): a small evaluator of the FQL
// queries the phone client sends, run on the in-memory state. It knows SELECT columns (dotted
// paths too) FROM a table or a #name of the same multiquery, WHERE with = != < > <= >=, IN (a
// subquery or a list), NOT IN, AND, OR and parentheses, ORDER BY, and LIMIT [offset,] count.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Fql {

	/** Gives the result rows of another query of the same multiquery, by its name. */
	interface Named {
		List<Map<String, Object>> rows(String name);
	}

	private interface Cond {
		boolean test(Map<String, Object> row);
	}

	private interface Operand {
		Object get(Map<String, Object> row);
	}

	private final State state;
	private final long viewer;
	private final String host;
	private final Named named;
	private final String text;
	private final List<String> toks = new ArrayList<String>();
	private final List<Integer> at = new ArrayList<Integer>();
	private int p;

	private Fql(String text, State state, long viewer, String host, Named named) {
		this.text = text;
		this.state = state;
		this.viewer = viewer;
		this.host = host;
		this.named = named;
		tokenize();
	}

	static List<Map<String, Object>> run(String query, State state, long viewer, String host, Named named) {
		Fql f = new Fql(query, state, viewer, host, named);
		List<Map<String, Object>> rows = f.select();
		if (f.p < f.toks.size()) {
			throw f.error();
		}
		return rows;
	}

	// {{-------------- Tokens --------------------------

	private void tokenize() {
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int start = i;
			if (c <= ' ') {
				i++;
				continue;
			}
			if (c == '"' || c == '\'') {
				StringBuilder b = new StringBuilder().append('\'');
				i++;
				while (i < text.length() && text.charAt(i) != c) {
					if (text.charAt(i) == '\\' && i + 1 < text.length()) {
						i++;
					}
					b.append(text.charAt(i++));
				}
				i++;
				add(b.toString(), start);
			} else if (Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '-' || c == '.') {
				while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || "_#.-".indexOf(text.charAt(i)) >= 0)) {
					i++;
				}
				add(text.substring(start, i), start);
			} else if (i + 1 < text.length() && Arrays.asList("<=", ">=", "!=", "<>").contains(text.substring(i, i + 2))) {
				i += 2;
				add(text.substring(start, i), start);
			} else {
				i++;
				add(String.valueOf(c), start);
			}
		}
	}

	private void add(String tok, int pos) {
		toks.add(tok);
		at.add(pos);
	}

	private String peek() {
		return p < toks.size() ? toks.get(p) : "";
	}

	private boolean accept(String word) {
		if (peek().equalsIgnoreCase(word)) {
			p++;
			return true;
		}
		return false;
	}

	private void expect(String word) {
		if (!accept(word)) {
			throw error();
		}
	}

	private Api.Fail error() {
		return new Api.Fail(601, "Parser error: unexpected '" + peek() + "' at position "
				+ (p < at.size() ? at.get(p) : text.length()) + ".");
	}

	private static boolean isNumber(String t) {
		return t.length() > 0 && (Character.isDigit(t.charAt(0)) || (t.charAt(0) == '-' && t.length() > 1));
	}

	// {{-------------- SELECT --------------------------

	private List<Map<String, Object>> select() {
		expect("SELECT");
		List<String> cols = new ArrayList<String>();
		do {
			cols.add(peek());
			p++;
		} while (accept(","));
		expect("FROM");
		String table = peek();
		p++;
		List<Map<String, Object>> rows;
		if (table.startsWith("#")) {
			rows = named == null ? null : named.rows(table.substring(1));
			if (rows == null) {
				throw new Api.Fail(601, "Parser error: " + table + " is not a query of this multiquery.");
			}
		} else {
			rows = state.table(table, viewer, host);
			if (rows == null) {
				throw new Api.Fail(601, "Parser error: unknown table " + table + ".");
			}
			for (String col : cols) {
				checkColumn(table, col);
			}
		}
		// No check is made that the WHERE clause names an indexable column, or that a WHERE exists
		// at all; the real query language refuses such queries as not indexable.
		Cond where = null;
		if (accept("WHERE")) {
			where = or();
		}
		if (accept("ORDER")) {
			expect("BY");
			final Operand key = operand();
			final boolean desc = accept("DESC");
			accept("ASC");
			rows = new ArrayList<Map<String, Object>>(rows);
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					int c = compareValues(key.get(a), key.get(b));
					return desc ? -c : c;
				}
			});
		}
		int offset = 0;
		int limit = Integer.MAX_VALUE;
		if (accept("LIMIT")) {
			limit = number();
			if (accept(",")) {
				offset = limit;
				limit = number();
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		int skipped = 0;
		for (Map<String, Object> row : rows) {
			if (out.size() >= limit) {
				break;
			}
			if (where != null && !where.test(row)) {
				continue;
			}
			if (skipped++ < offset) {
				continue;
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			for (String col : cols) {
				// The stub expands "*" to every column of the row, while the real query language
				// has no "*" and rejects it.
				if (col.equals("*")) {
					o.putAll(row);
				} else if (row.containsKey(col.indexOf('.') < 0 ? col : col.substring(0, col.indexOf('.')))) {
					// a column the row leaves out (a post's "omit") stays out of the answer
					o.put(col, path(row, col));
				}
			}
			out.add(o);
		}
		return out;
	}

	private void checkColumn(String table, String col) {
		String first = col.indexOf('.') < 0 ? col : col.substring(0, col.indexOf('.'));
		for (String[] t : State.COLUMNS) {
			if (t[0].equals(table) && !Arrays.asList(t).subList(1, t.length).contains(first)) {
				throw new Api.Fail(602, first + " is not a member of the " + table + " table.");
			}
		}
	}

	private int number() {
		String t = peek();
		if (!isNumber(t)) {
			throw error();
		}
		p++;
		return Integer.parseInt(t);
	}

	// {{-------------- WHERE --------------------------

	private Cond or() {
		final Cond a = and();
		if (peek().equalsIgnoreCase("OR")) {
			p++;
			final Cond b = or();
			return row -> a.test(row) || b.test(row);
		}
		return a;
	}

	private Cond and() {
		final Cond a = primary();
		if (peek().equalsIgnoreCase("AND")) {
			p++;
			final Cond b = and();
			return row -> a.test(row) && b.test(row);
		}
		return a;
	}

	private Cond primary() {
		if (accept("(")) {
			Cond c = or();
			expect(")");
			return c;
		}
		if (accept("NOT")) {
			final Cond c = primary();
			return row -> !c.test(row);
		}
		final Operand left = operand();
		final boolean not = accept("NOT");
		if (accept("IN")) {
			expect("(");
			final Set<String> set = new HashSet<String>();
			if (peek().equalsIgnoreCase("SELECT")) {
				for (Map<String, Object> row : select()) {
					for (Object v : row.values()) {
						for (Object x : flat(v)) {
							set.add(norm(x));
						}
					}
				}
			} else {
				do {
					set.add(norm(operand().get(null)));
				} while (accept(","));
			}
			expect(")");
			return row -> {
				for (Object x : flat(left.get(row))) {
					if (set.contains(norm(x))) {
						return !not;
					}
				}
				return not;
			};
		}
		if (not) {
			throw error();
		}
		final String op = peek();
		if (!Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=").contains(op)) {
			throw error();
		}
		p++;
		final Operand right = operand();
		return row -> {
			for (Object a : flat(left.get(row))) {
				for (Object b : flat(right.get(row))) {
					if (a == null || b == null) {
						continue;
					}
					int c = compareValues(a, b);
					boolean eq = norm(a).equals(norm(b));
					if ((op.equals("=") && eq) || ((op.equals("!=") || op.equals("<>")) && !eq)
							|| (op.equals("<") && c < 0) || (op.equals(">") && c > 0)
							|| (op.equals("<=") && c <= 0) || (op.equals(">=") && c >= 0)) {
						return true;
					}
				}
			}
			return false;
		};
	}

	private Operand operand() {
		String t = peek();
		if (t.isEmpty()) {
			throw error();
		}
		p++;
		if (t.equals("(")) {
			Operand o = operand();
			expect(")");
			return o;
		}
		if (t.startsWith("'")) {
			final String s = t.substring(1);
			return row -> s;
		}
		if (isNumber(t)) {
			final Object n = t.indexOf('.') < 0 ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
			return row -> n;
		}
		// Only me() and now() are known here; other functions of the real query language, such as
		// lower() or strlen(), end in a parser error.
		if (accept("(")) {
			expect(")");
			if (t.equalsIgnoreCase("me")) {
				return row -> viewer;
			}
			if (t.equalsIgnoreCase("now")) {
				return row -> State.now();
			}
			throw new Api.Fail(601, "Parser error: unknown function " + t + "().");
		}
		final String name = t;
		return row -> row == null ? null : path(row, name);
	}

	// {{-------------- Values --------------------------

	/** Follows a dotted path; where it meets an array, it goes on in each element. */
	@SuppressWarnings("unchecked")
	static Object path(Object v, String path) {
		for (String part : path.split("\\.")) {
			if (v instanceof Map) {
				v = ((Map<String, Object>) v).get(part);
			} else if (v instanceof List) {
				List<Object> l = new ArrayList<Object>();
				for (Object e : (List<Object>) v) {
					l.addAll(flat(path(e, part)));
				}
				v = l;
			} else {
				return null;
			}
		}
		return v;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> flat(Object v) {
		if (v instanceof List) {
			List<Object> l = new ArrayList<Object>();
			for (Object e : (List<Object>) v) {
				l.addAll(flat(e));
			}
			return l;
		}
		return Collections.singletonList(v);
	}

	private static String norm(Object v) {
		if (v instanceof Double && ((Double) v).doubleValue() == Math.rint((Double) v)) {
			return "" + ((Double) v).longValue();
		}
		return String.valueOf(v);
	}

	private static int compareValues(Object a, Object b) {
		try {
			return Double.compare(Double.parseDouble(norm(a)), Double.parseDouble(norm(b)));
		} catch (NumberFormatException e) {
			return norm(a).compareTo(norm(b));
		}
	}
}
