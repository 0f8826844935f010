package unnamed;

import java.util.Vector;

/**
 * A JSON array parsed from text. Its values are read under three names: items, elements and
 * values are the same Vector.
 */
public final class JsonArray {

	public final Vector items;
	public final Vector elements;
	public final Vector values;

	public JsonArray(String text) {
		// Throws JsonException when the text is not exactly one JSON array.
		this(toArray(JsonObject.parseAll(text)).items);
	}

	JsonArray(Vector items) {
		// All three names refer to one Vector; a change through one shows through the others.
		this.items = items;
		this.elements = items;
		this.values = items;
	}

	public JsonObject getObject(int index) {
		return JsonObject.toObject(value(index));
	}

	public JsonObject get(int index) {
		return getObject(index);
	}

	public JsonObject getElement(int index) {
		return getObject(index);
	}

	public long getLong(int index) {
		return JsonObject.asLong(value(index));
	}

	private Object value(int index) {
		// An out-of-range index throws JsonException, not ArrayIndexOutOfBoundsException.
		if (index < 0 || index >= items.size()) {
			throw new JsonException("no value at " + index);
		}
		return items.elementAt(index);
	}

	static JsonArray toArray(Object value) {
		if (value instanceof JsonArray) {
			return (JsonArray) value;
		}
		throw new JsonException("not an array");
	}
}
