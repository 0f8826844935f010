/*
 * Growable array list whose storage is public: elements holds the items in its first size slots,
 * and removals and clear null the slots they vacate. Methods shift elements to keep them
 * contiguous, and the array grows to about 2.7 times its length when full.
 */
package unnamed;

public final class ObjectList {
    public Object[] elements;
    public int size;

    public ObjectList() {
        this(10);
    }

    public ObjectList(int initialCapacity) {
        this.elements = new Object[initialCapacity];
        this.size = 0;
    }

    /**
     * Calls equals on each stored element, so stored elements must be non-null; returns -1 when
     * none matches.
     */
    public final int indexOf(Object o) {
        for(int i = 0; i < this.size; i++) {
            if( this.elements[i].equals(o) )
                return i;
        }
        return -1;
    }

    /**
     * Shifts later elements down by one and nulls the freed last slot; index must be below size.
     */
    public final Object removeAt(int index) {
        Object ret = this.elements[index];

        for(int i = index + 1; i < this.size; i++)
            this.elements[i - 1] = this.elements[i];
        this.size--;
        this.elements[this.size] = null;

        return ret;
    }

    /**
     * Removes only the first match, using the same equality as indexOf.
     */
    public final boolean remove(Object o) {
        int index = -1;
        for(int i = 0; i < this.size; i++) {
            if( this.elements[i].equals(o) ) {
                index = i;
                break;
            }
        }
        if(index == -1)
            return false;
        for(int i = index + 1; i < this.size; i++)
            this.elements[i - 1] = this.elements[i];
        this.size--;
        this.elements[this.size] = null;

        return true;
    }

    public final void clear() {
        for(int i = 0; i < this.size; i++)
            this.elements[i] = null;
        this.size = 0;
    }

    public final void add(Object o) {
        if( this.size >= this.elements.length )
            grow();

        this.elements[this.size] = o;
        this.size++;
    }

    public final String toString() {
        StringBuffer buff = new StringBuffer(this.size * 23);

        buff.append(super.toString()).append("{").append('\n');
        for(int i = 0; i < this.size; i++) {
            buff.append(this.elements[i]);
            buff.append('\n');
        }
        buff.append('}');

        return buff.toString();
    }

    public final Object[] toArray() {
        Object[] ret = new Object[this.size];
        System.arraycopy(this.elements, 0, ret, 0, this.size);
        return ret;
    }

    public final void trim() {
        if(this.elements.length != this.size) {
            Object[] newArray = new Object[this.size];
            System.arraycopy(this.elements, 0, newArray, 0, this.size);
            this.elements = newArray;
        }
    }

    /**
     * New length is old plus floor(old * 1.7): 10 grows to 27 and 1 to 2. An empty array would
     * stay at 0, so the extra increment makes it 1.
     */
    public final void grow() {
        int oldLength = this.elements.length;
        int newLength = oldLength + (int) (oldLength * 1.7f);

        if(newLength == oldLength)
            newLength++;

        Object[] newElements = new Object[newLength];
        System.arraycopy(this.elements, 0, newElements, 0, this.size);
        this.elements = newElements;
    }

    public final boolean isEmpty() {
        if(this.size > 0)
            return false;
        else
            return true;
    }

    /**
     * Equal when both lists have the same class, the same size and pairwise equal elements;
     * capacity does not matter.
     */
    public final boolean equals(Object o) {
        if(this == o) // identity
            return true;
        else if( o == null )
            return false;
        else if( this.getClass() != o.getClass() )
            return false;
        ObjectList list = (ObjectList) o;
        if(this.size != list.size)
            return false;
        for(int i = 0; i < this.size; i++) {
            if( !this.elements[i].equals(list.elements[i]) )
                return false;
        }
        return true;
    }

    /**
     * Inserts o at index, shifting the elements from index on up by one.
     */
    public final void insertAt(Object o, int index) {
        // index may equal size, which appends; elements from index up move one slot right,
        // starting from the end so that none is overwritten.
        if( this.size >= this.elements.length )
            grow();
        for(int i = this.size; i > index; i--)
            this.elements[i] = this.elements[i - 1];
        this.elements[index] = o;
        this.size++;
    }

    /**
     * Replaces the contents with the given array, which the list then uses as its storage.
     */
    public final void setElements(Object[] array) {
        // The array is not copied, so later changes through either reference show in both; size
        // equals its length, so the next add grows it.
        this.elements = array;
        this.size = array.length;
    }
}
