/*
 * Filters the keys of a MultiMap against the text typed into a field and shows the values of the
 * matching keys as pages. The field reports input through onResult, which runs the text tests
 * selected by the bit flags in mode. Each test moves matching keys into matches and passes the
 * rest on to the next test, so a key is matched at most once. Matched keys are sorted and their
 * values gathered. The page list is then rebuilt as filter items, then results, then extras.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class AutoCompleter implements ResultListener {
    private TextInputField2 client = null;
    private PageScroller listener = null;
    private MultiMap index;
    /**
     * Values of the matched keys, cleared and refilled on every onResult.
     */
    private ObjectList results = new ObjectList();
    /**
     * Matched index keys, cleared and refilled on every onResult.
     */
    private StringList matches = new StringList();
    /**
     * Bit flags selecting which text tests onResult runs.
     */
    private int mode = MODE_STARTSWITH;
    /**
     * Items placed ahead of the results on every page rebuild; set by setFilter.
     */
    private PreparedItem[] filters;
    /**
     * Items added after the page list is set, on each onResult, even when nothing matched.
     */
    public PreparedItem[] extras;

    /**
     * The flag values are distinct powers of two, so they can be combined with | and tested with
     * &.
     */
    private final static int MODE_STARTSWITH = 2;
    private final static int MODE_ANYWHERE = 1;
    private final static int MODE_SPLIT_WORD_STARTSWITH = 4;
    private final static int MODE_ANY_WORD_STARTSWITH = 8;
    private final static int MODE_CONTAINS_ALL_WORDS = 16;

    public AutoCompleter(
            TextInputField2 client,
            PageScroller listener,
            MultiMap index
    ) {
        if (client == null || listener == null || index == null) {
            throw new IllegalArgumentException("Arguments can't be null");
        }
        // Overrides the field default, so onResult runs only the all-words test.
        this.mode = MODE_CONTAINS_ALL_WORDS;
        this.client = client;
        this.listener = listener;
        this.index = index;
        this.client.setListener(this);
        // Empty text is pushed after registering as listener; under the all-words test an empty
        // query matches every key.
        this.client.handleInput("");
    }

    public final void setIndex(MultiMap index) {
        this.index = index;
        // Re-submits the field's current text so the filtering can be redone against the new
        // index.
        client.handleInput(client.getText());
    }

    public final void onResult(BaseComponent source, int code) {
        // Pages are cleared and rebuilt from scratch, and filter items go in first so they head
        // the list.
        this.listener.clearPages();
        ObjectList pages = new ObjectList();
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                pages.add(filters[i]);
            }
        }
        if (client.getText().length() >= 0) {
            String src = client.getText().trim();
            Vector vec;
            String s, byWord;

            // reset previous results
            matches.clear();
            results.clear();
            // The query is lowercased once, and each key is lowercased inside every test, so
            // matching ignores case.
            src = src.toLowerCase();
            // e holds the keys not yet matched; each test below consumes it and replaces it with
            // the keys it rejected.
            Enumeration e = index.map.keys();

            // first
            if ((mode & MODE_STARTSWITH) > 0) {
                vec = new Vector();
                while (e.hasMoreElements()) {
                    s = (String) e.nextElement();
                    if (s.toLowerCase().startsWith(src)) {
                        matches.add(s);
                    } else {
                        vec.addElement(s);
                    }
                }
                e = vec.elements();
            }

            // second
            if ((mode & MODE_ANYWHERE) > 0) {
                vec = new Vector();
                while (e.hasMoreElements()) {
                    s = (String) e.nextElement();
                    if (s.toLowerCase().indexOf(src) != -1) {
                        matches.add(s);
                    } else {
                        vec.addElement(s);
                    }
                }
                e = vec.elements();
            }

            // third
            if ((mode & MODE_ANY_WORD_STARTSWITH) > 0) {
                vec = new Vector();
                while (e.hasMoreElements()) {
                    s = (String) e.nextElement();
                    boolean found = false;
                    int pos = 0;
                    // pos walks the start of each word: after a test at pos, it jumps just past
                    // the next space. The loop ends when no space remains (indexOf gives -1, so
                    // pos becomes 0) or when the space is the last character. For "New York" and
                    // query "yo", pos 0 fails, then pos 4 gives "york", which matches.
                    do {
                        byWord = s.toLowerCase().substring(pos);
                        if (byWord.startsWith(src)) {
                            found = true;
                            break;
                        }
                    } while ((pos = s.indexOf(' ', pos)+1) > 0 && pos < s.length());
                    if (found) {
                        matches.add(s);
                    } else {
                        vec.addElement(s);
                    }
                }
                e = vec.elements();
            }

            // fourth
            if ((mode & MODE_CONTAINS_ALL_WORDS) > 0) {
                vec = new Vector();
                while (e.hasMoreElements()) {
                    s = (String) e.nextElement();
                    // An empty query matches every key.
                    if (src.length() == 0) {
                        matches.add(s);
                    } else {
                        int nw = 0;
                        String low = s.toLowerCase();
                        // Each query word must begin at some word start in the key, and nw counts
                        // the query words found. For query "jo sm" and key "John Smith", "jo"
                        // matches at pos 0 and "sm" at pos 5. That makes nw 2, so the key matches.
                        String[] words = StringSplitter.splitByChar(src.toLowerCase(), ' ');
                        for (int i = 0; i < words.length; i++) {
                            int pos = 0;
                            do {
                                byWord = low.substring(pos);
                                if (byWord.startsWith(words[i])) {
                                    nw++;
                                    break;
                                }
                            } while ((pos = s.indexOf(' ', pos)+1) > 0 && pos < s.length());
                        }
                        if (nw == words.length) {
                            matches.add(s);
                        } else {
                            vec.addElement(s);
                        }
                    }
                }
                e = vec.elements();
            }

            // fifth
            if ((mode & MODE_SPLIT_WORD_STARTSWITH) > 0) {
                // This is the last test: a key matches when any of its space-separated words
                // begins with the query. Rejected keys are dropped rather than queued, since no
                // test follows.
                while (e.hasMoreElements()) {
                    s = (String) e.nextElement();
                    String[] words = StringSplitter.splitByChar(s.toLowerCase(), ' ');
                    for (int i = 0; i < words.length; i++) {
                        if (words[i].startsWith(src)) {
                            matches.add(s);
                            break;
                        }
                    }
                }
            }

            // sort matches...
            Sorter.sortStringList(matches);

            Vector msgs;
            // items may be longer than size, so the loop stops at matches.size.
            String[] filtersName = matches.items;
            for (int i = 0; i < matches.size; i++) {
                msgs = index.get(filtersName[i]);
                // Each key's values are appended from last to first, so results lists them in
                // reverse of the Vector's order.
                for (int j = msgs.size()-1; j >= 0; j--) {
                    results.add(msgs.elementAt(j));
                }
            }

            ObjectList list = results;
            ObjectList target = pages;

            // Appends results to pages by hand. If the pages array is too small, it is replaced by
            // one sized exactly for both lists; otherwise results go into the spare capacity. E.g.
            // 1 filter in an array of length 10 plus 4 results fits in place, giving size 5.
            if (target.size+list.size > target.elements.length) {
                Object[] array = new Object[target.size+list.size];
                System.arraycopy(target.elements, 0, array, 0, target.size);
                System.arraycopy(list.elements, 0, array, target.size, list.size);
                target.elements = array;
            } else {
                System.arraycopy(list.elements, 0, target.elements, target.size, list.size);
            }
            target.size += list.size;

            this.listener.setPages(pages);
        }
        // Extras are added one by one after setPages, so they follow the results.
        if (extras != null) {
            for (int i = 0; i < extras.length; i++) {
                this.listener.addPage(extras[i]);
            }
        }
    }

    /**
     * Replaces any earlier filters with this single item; it shows up from the next onResult.
     */
    public final void setFilter(PreparedItem item) {
        this.filters = new PreparedItem[] { item };
    }
}
