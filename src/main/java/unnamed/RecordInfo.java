/*
 * Plain record of a timestamp, title and url; the id constructor fills it from element zero of the
 * events an EventsRequest fetches, so that request must return at least one event.
 */
package unnamed;

public final class RecordInfo
{
	public long timestamp;
	public String title;
	public String url;
	
    public RecordInfo(){
    	
    }
    
    public RecordInfo(long eid){
	    EventsRequest request = new EventsRequest(eid);
	    request.fetch();
	    timestamp = request.events[0].timestamp;
	    title = request.events[0].title;
	    url = request.events[0].url;
    }
}
