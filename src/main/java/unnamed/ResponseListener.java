/*
 * Callback with two onResult forms, one with a string id and one without.
 */
package unnamed;

public interface ResponseListener
{

    public abstract void onResult(String id, RecordStoreWrapper data);

    public abstract void onResult(RecordStoreWrapper data);
}
