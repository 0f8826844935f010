/*
 * Builds a readable list from names, joining all but the last pair with commas and the last pair
 * with a localized word. It handles plain strings and user ids resolved through the profile cache.
 */
package unnamed;

/**
 * Helper class that joins arrays of names with the correct separators.
 */
public final class NameJoiner {
    /**
     * Built once when the class loads, with a space on each side of the localized word.
     */
    private static String separator = new StringBuffer().append(" ").append(ResourceBundleBase.getString((short)68)).append(" ").toString();

     /**
     * Join non-null strings using commas and a localized final separator.
     */
    public static String joinStrings(String[] strings) {
		String nameString = "";

        String[] input = strings;

		if (strings == null) {
			return nameString;
		}

		StringList list = new StringList();

		for (int i = 0; i < input.length; ++i) {
			String name = input[i];
			if (name != null && input.length > 0) {
				list.add(name);
			}
		}

        // Nulls are dropped first, so an all-null or empty input returns an empty string.
        String[] names = list.toArray();

        if (names.length == 0) {
            return nameString;
        }

		int numberOfNames = 0;

        if (nameString.length() > 0) {
            numberOfNames = 0;
            nameString = nameString;
        } else {
            // nameString is always empty here, so the first name seeds the result and joining
            // starts at index 1. For A, B, C this gives "A", then "A, B", then A, B, separator, C.
            numberOfNames = 1;
            nameString = names[0];
        }

        while (numberOfNames < names.length - 1) {
            nameString = new StringBuffer().append(nameString).append(", ").append(names[numberOfNames]).toString();
            ++numberOfNames;
        }

        if (names.length > 1) {
            nameString = new StringBuffer().append(nameString).append(separator).append(names[names.length - 1]).toString();
        }

        return nameString;
    }

    public static String joinUserNames(long[] senderIds) {
		UserProfile2[] profiles = new UserProfile2[senderIds.length];

        for (int i = 0; i < senderIds.length; ++i) {
            try {
                // Ids whose lookup throws a cache download error stay null and are left out of the
                // result.
                profiles[i] = ResourceCache.getInstance().getRecord(senderIds[i]);
            } catch (CacheDownloadException e) {}
        }

        UserProfile2[] found = profiles;
        StringList list = new StringList();

        for (int i = 0; i < found.length; ++i) {
            UserProfile2 profile = found[i];
            if (profile != null && found.length > 0) {
                list.add(profile.getDisplayName());
            }
        }

        String[] companionNames = list.toArray();

        if (companionNames.length == 0) {
            return "";
        }

        String result = companionNames[0];

        // Same joining as joinStrings: a single name is returned alone, and two names get only the
        // separator.
        for (int i = 1; i < companionNames.length - 1; ++i) {
            result = new StringBuffer().append(result).append(", ").append(companionNames[i]).toString();
        }

        if (companionNames.length > 1) {
            result = new StringBuffer().append(result).append(separator).append(companionNames[companionNames.length - 1]).toString();
        }

        return result;
    }
}
