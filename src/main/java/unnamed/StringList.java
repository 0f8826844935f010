/*
 * Growable array of non-null strings in which size counts the used slots of items; get, set,
 * contains, remove and toArray look only at those slots. add grows the array when it is full,
 * remove closes the gap it leaves, and clear keeps the capacity.
 */
package unnamed;

public final class StringList
{
    public String[] items;
    /**
     * Both fields are public, so outside writes must keep size within items.length and the first
     * size slots non-null, since contains and remove call equals on each of them.
     */
    public int      size;

    public StringList()
    {
        this(10);
    }

    public StringList(int capacity)
    {
        // A capacity of 0 is allowed because grow raises it to 1 on the first add; a negative one
        // throws NegativeArraySizeException.
        this.items = new String[capacity];
        this.size = 0;
    }

    public final boolean contains(final String element)
    {
        if (element == null)
            throw new IllegalArgumentException("element can't be null");

        for (int i = 0; i < this.size; ++i)
            if (this.items[i].equals(element))
                return true;

        return false;
    }

    public final String get(final int index)
    {
        // Bounds come from size, not capacity, so a slot past the last element is out of range
        // even though the array has it.
        if (index < 0 || index >= this.size)
            throw new IndexOutOfBoundsException("Index " + index + " is >= " + " size " + this.size + ".");

        return this.items[index];
    }

    public final void add(final String element)
    {
        if (element == null)
            throw new IllegalArgumentException("element can't be null");

        if (this.size >= this.items.length)
            this.grow();

        this.items[this.size++] = element;
    }

    public final String set(final int index, final String element)
    {
        if (element == null)
            throw new IllegalArgumentException("element can't be null");

        if (index < 0 || index >= this.size)
            throw new IndexOutOfBoundsException("Index " + index + " is >= " + " size " + this.size + ".");

        final String old = this.items[index];

        this.items[index] = element;

        return old;
    }

    /**
     * Returns the default object description followed by the elements, one per line, enclosed in curly brackets.
     * 
     * @return a string representation of this list
     */
    public final String toString()
    {
        // The 23 characters per element only size the buffer's start; longer text still fits.
        final StringBuffer sb = new StringBuffer(this.size * 23);

        sb.append(super.toString()).append("{\n");

        for (int i = 0; i < this.size; ++i)
        {
            sb.append(this.items[i]);
            sb.append('\n');
        }

        sb.append('}');

        return sb.toString();
    }

    public final String[] toArray()
    {
        final String[] a = new String[this.size];
        System.arraycopy(this.items, 0, a, 0, this.size);
        return a;
    }

    /**
     * New capacity is the old length plus (int)(length * 1.7): 10 becomes 27 and 1 becomes 2,
     * while 0 would stay 0 and is bumped to 1. Only the first size slots are copied.
     */
    public final void grow()
    {
        final float fuzz = (float) 1.7;
        final String[] temp;
        int size = items.length;
        size += (int) (size * fuzz);
        if (size == items.length)
            size = items.length + 1;
        temp = new String[size];
        System.arraycopy(items, 0, temp, 0, this.size);
        items = temp;
    }

    /**
     * Removes the first element equal to element, shifting the later ones down; false when absent.
     */
    public final boolean remove(final String element)
    {
        for (int i = 0; i < this.size; ++i)
        {
            // With every used slot non-null, remove(null) matches nothing and returns false,
            // whereas add and contains reject null outright.
            if (this.items[i].equals(element))
            {
                for (int j = i + 1; j < this.size; ++j)
                    this.items[j - 1] = this.items[j];
                this.size--;
                // The vacated last slot is cleared so the array no longer holds the removed
                // reference.
                this.items[this.size] = null;
                return true;
            }
        }
        return false;
    }

    public final void clear()
    {
        // Only used slots are cleared; the array keeps its capacity for later adds.
        for (int i = 0; i < this.size; ++i)
            this.items[i] = null;
        this.size = 0;
    }
}
