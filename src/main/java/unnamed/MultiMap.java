/*
 * All three methods synchronize on the instance, and add reuses that lock when it calls get. get
 * returns the stored Vector itself, or null for an unknown key.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps each key to a Vector of the values added under it.
 * 
 * @see java.util.Vector
 * @see java.util.Hashtable
 */
public final class MultiMap {
    public Hashtable map = new Hashtable();

    public MultiMap() {}

    public final synchronized Vector get(Object key) {
        return ((Vector) map.get(key));
    }

    public final synchronized Object add(Object key, Object value) {
        Vector list = get(key);

        if (list == null) {
            list = new Vector();
            map.put(key, list);
        }
        list.addElement(value);
        return value;
    }

    public final synchronized void clear() {
        // Empties each Vector before dropping the map, so any lists handed out earlier by get
        // become empty too.
        Enumeration values = map.elements();
        while (values.hasMoreElements()) {
            ((Vector) values.nextElement()).removeAllElements();
        }
        map.clear();
    }
}
