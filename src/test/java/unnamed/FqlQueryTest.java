package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The FQL requests as they are built and signed. */
public class FqlQueryTest {

	@Test
	public void theProfilesRequestQueriesTheFriendList() {
		Strings.setNameIndex(new LocaleFactory());
		Strings.load();
		AppState state = AppState.getInstance();
		state.sessionKey = "key";
		state.sessionSecret = "secret";
		state.friendIds = new long[] { 5, 7 };
		FqlQuery query = new FqlQuery(1, (short) 2);
		// friendCount is never raised, so the list is cut to its first uid
		assertEquals("SELECT uid, first_name, last_name, birthday_date, status, pic_square FROM user WHERE uid IN (5)",
				query.params.get("query"));
	}
}
