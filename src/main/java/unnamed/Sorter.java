/*
 * Sorts, in place and in ascending compareTo order, vectors of Indexer rows or strings, Indexer
 * arrays and StringLists. Each public method stores its target in a static field and runs a
 * quicksort whose helpers read that field. For this reason the public methods are synchronized on
 * the class, and the helpers must only run inside them.
 */
package unnamed;

import java.util.Vector;

/**
 * Utility helpers that sort various collections in ascending order using the
 * classic quicksort algorithm. The public methods are synchronized because the
 * sort state is kept in static fields.
 */
public final class Sorter {

    private static Vector vectorToSort;
    private static StringList listToSort;
    private static Indexer[] arrayToSort;

    /** Sort the provided vector in place. */
    public static synchronized void sortList(Vector list) {
        // Inputs of zero or one element are already sorted and never touch the static state.
        if (list.size() < 2) {
            return;
        }

        vectorToSort = list;
        quickSortRowVector(0, vectorToSort.size() - 1);
        vectorToSort = null;
    }

    /** Sort an Indexer array in place. */
    public static synchronized void sortRows(Indexer[] rows) {
        if (rows.length < 2) {
            return;
        }

        arrayToSort = rows;
        quickSortRowArray(0, arrayToSort.length - 1);
        vectorToSort = null;
    }

    /** Sort the StringList in place. */
    public static synchronized void sortStringList(StringList list) {
        if (list.size < 2) {
            return;
        }

        listToSort = list;
        quickSortList(0, listToSort.size - 1);
        listToSort = null;
    }

    /** Sort a vector of strings in place. */
    public static synchronized void sortStrings(Vector list) {
        if (list.size() < 2) {
            return;
        }

        vectorToSort = list;
        quickSortStringVector(0, vectorToSort.size() - 1);
        vectorToSort = null;
    }

    private static void quickSortRowVector(int lo, int hi) {
        while (hi > lo) {
            // Partitions around the last element. i scans right for an element not below the pivot
            // and stops at the pivot itself at the latest. j scans left for one not above it, and
            // out-of-place pairs are swapped.
            int i = lo - 1;
            int j = hi;
            Indexer pivot = (Indexer) vectorToSort.elementAt(hi);

            while (true) {
                while (((Indexer) vectorToSort.elementAt(++i)).compareTo(pivot) < 0) {
                }
                // j > 0 keeps the left scan inside the vector when every element is above the
                // pivot.
                while (j > 0 && ((Indexer) vectorToSort.elementAt(--j)).compareTo(pivot) > 0) {
                }

                if (i >= j) {
                    break;
                }

                swapVector(i, j);
            }

            // Puts the pivot at its final index i. For 3, 1, 2 the pivot is 2: the first swap
            // gives 1, 3, 2, then i stops at 1 and this swap yields 1, 2, 3.
            swapVector(i, hi);

            // Recurses on the left part and loops on the right, so each partition makes only one
            // recursive call.
            quickSortRowVector(lo, i - 1);
            lo = i + 1;
        }
    }

    /**
     * Same partition scheme as quickSortRowVector, over the StringList.
     */
    private static void quickSortList(int lo, int hi) {
        while (hi > lo) {
            int i = lo - 1;
            int j = hi;
            String pivot = listToSort.get(hi);

            while (true) {
                while (listToSort.get(++i).compareTo(pivot) < 0) {
                }
                while (j > 0 && listToSort.get(--j).compareTo(pivot) > 0) {
                }

                if (i >= j) {
                    break;
                }

                swapList(i, j);
            }

            swapList(i, hi);

            quickSortList(lo, i - 1);
            lo = i + 1;
        }
    }

    /**
     * Same partition scheme as quickSortRowVector, over the Indexer array.
     */
    private static void quickSortRowArray(int lo, int hi) {
        while (hi > lo) {
            int i = lo - 1;
            int j = hi;
            Indexer pivot = arrayToSort[hi];

            while (true) {
                while (arrayToSort[++i].compareTo(pivot) < 0) {
                }
                while (j > 0 && arrayToSort[--j].compareTo(pivot) > 0) {
                }

                if (i >= j) {
                    break;
                }

                swapRowArray(i, j);
            }

            swapRowArray(i, hi);

            quickSortRowArray(lo, i - 1);
            lo = i + 1;
        }
    }

    /**
     * Same partition scheme as quickSortRowVector, comparing strings.
     */
    private static void quickSortStringVector(int lo, int hi) {
        while (hi > lo) {
            int i = lo - 1;
            int j = hi;
            String pivot = (String) vectorToSort.elementAt(hi);

            while (true) {
                while (((String) vectorToSort.elementAt(++i)).compareTo(pivot) < 0) {
                }
                while (j > 0 && ((String) vectorToSort.elementAt(--j)).compareTo(pivot) > 0) {
                }

                if (i >= j) {
                    break;
                }

                swapVector(i, j);
            }

            swapVector(i, hi);

            quickSortStringVector(lo, i - 1);
            lo = i + 1;
        }
    }

    private static void swapVector(int i, int j) {
        Object temp = vectorToSort.elementAt(i);
        vectorToSort.setElementAt(vectorToSort.elementAt(j), i);
        vectorToSort.setElementAt(temp, j);
    }

    private static void swapList(int i, int j) {
        String temp = listToSort.get(i);
        listToSort.set(i, listToSort.get(j));
        listToSort.set(j, temp);
    }

    private static void swapRowArray(int i, int j) {
        Indexer temp = arrayToSort[i];
        arrayToSort[i] = arrayToSort[j];
        arrayToSort[j] = temp;
    }
}
