/*
 * Supplies the English text table for ResourceBundleBase as one array whose positions act as keys.
 * Other classes fetch text with ResourceBundleBase.getString and a short index, so inserting,
 * removing or reordering an entry shifts every later index and changes the text they show.
 */
package unnamed;

public class Strings extends ResourceBundleBase {

    /**
     * A new array is built on every call; this class keeps no copy of the table.
     */
    protected String[] getStrings() {
        // Slots 7, 9 and 23 are null and slot 2 is empty, yet each still takes up an index, as do
        // repeated texts such as "OK" and "The message is empty". Months run backwards from
        // December at 11 to January at 22, so month m from 1 to 12 sits at 23 - m: March, m = 3,
        // is at 20. Entries with {0} or {1} are templates with numbered placeholders, such as "{0}
        // at {1}" and "Today at {0}". The weekday texts run from Monday to Sunday.
        return new String[]{"Cancel", "OK", "", "cancel", "OK", "OK", "Cancel", null, "cancel", null, "options",
                "December", "November", "October", "September", "August", "July", "June", "May", "April", "March",
                "February", "January", null, "To {0} people", "To: You", "To: {0}", "Login", "preview", "wall",
                "Search", "(age 1)", "(age {0})", "{1} {0}", "{0} at {1}", "{0}:{1}", "Email address", "RE:",
                "RE:  <no subject>", "RE: {0}", "You can not access user data", "Connection problem.",
                "Connection problem, press options -> refresh to retry.", "The message is empty",
                "Service temporarily unavailable, please try again later.",
                "Your session has timed out. Please log in again.", "The message is empty",
                "Incorrect email/password combination.", "Unable to send sms.", "Unable to make the call.",
                "To all guests of {0}", "done", "To members of {0}", "You are now friends with", "In this photo: {0}",
                "info", "send", "Sent", "Album: {0}", "Email:", "Info", "City:", "Message:", "Birthday:", "Subject:",
                "Gender:", "wait..", "Remember me", "refresh", "back", "cancel", "exit", "settings", "info", "log out",
                "Press \"OK\" to complete operation.", "Unable to send the friendship request.",
                "Friend requests sent successfully.", "Press \"OK\" to exit.", "Choose photos", "<no subject>",
                "Press \"OK\" to create a new album and upload photos.", "You have no photos to upload",
                "You have no messages.", "You have no news.", "No participants to display", "No messages to display.",
                "Unknown", "Today", "When:", "Password", "and",
                "Connection problem, press options -> refresh to retry.", "No album to display.", "upload",
                "{0} Likes this item", "{0} Like this item", "{0} with {1}", "Inbox", "1 friend request",
                "{0} friend requests", "Choose album", "Sign up here if you don't have an account", "Back to",
                "in {0} days", "Between you and {0}", "Between: You", "Between: {0}", "You", "go", "{0} participants",
                "Unable to complete login.", "Designed by", "Optimized for", "Load avatars", "Settings", "Credits",
                "Language", "Licences", "Info", "ok", "Change is applied after application restart", "Automatic",
                "Choose a friend first", "No friends to display.", "No results to display.",
                "Data charges may apply. Continue?", "Yes, only this time", "No, exit", "Yes, don't ask again",
                "comment", "reply", "search", "What's on your mind?", "Write something...", "News Feed",
                "Notifications", "Write a comment...", "No birthdays  to display.",
                "No friendship request  to display.", "Unable to login, please check your handset date setting.",
                "share", "Comments", "All friends", "All results", "More...", "{0} hours ago", "{0} minutes ago",
                "{0} seconds ago", "about a minute ago", "about an hour ago", "Today at {0}", "Yesterday at {0}",
                "Mon at {0}", "Tue at {0}", "Wed at {0}", "Thu at {0}", "Fri at {0}", "Sat at {0}", "Sun at {0}",
                "delete", "Sign up here", "{0}", "English", "News Feed automatic update", "{0} minutes", "No",
                "No network available. Continue?"};
    }

}
