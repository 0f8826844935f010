package unnamed;

/**
 * A group: its id, name and small picture.
 */
public final class MapRecord
{
	public long id;
	public String name;
	public String picUrl;

	public MapRecord() {
	}

	/**
	 * Fetches the group by id and copies the first returned group; an empty result throws.
	 */
	public MapRecord(long gid) {
		GroupsRequest request = new GroupsRequest(gid);
		request.send();
		// Only the first returned group is copied; any others are ignored.
		id = request.groups[0].id;
		name = request.groups[0].name;
		picUrl = request.groups[0].picUrl;
	}
}
