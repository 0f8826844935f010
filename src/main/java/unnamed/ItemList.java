/*
 * Wraps an ObjectList of PreparedItem entries; get casts the backing array element at an index
 * while synchronized on the list.
 */
package unnamed;

public final class ItemList
{
	public ObjectList items;
	int offset = 0;

	
	  int length = 0;

	  
	  int capacity;

	  
	  PreparedItem first = null;

	  
	  PreparedItem last = null;
	  int start = -1;
	  
	  int end = -1;

	  
	  public ItemList() { items = new ObjectList(); }


	  
	  public final synchronized PreparedItem get(int index)
	  {
	    return (PreparedItem)items.elements[index];
	  }
}
