/*
 * Holds one user's profile fields and fills missing ones lazily: the display name and picture URL
 * fall back to FriendCache, the status and photo relationship are created on first access, and age
 * and days to birthday come from parsing birthDate. The uid constructor loads the fields with a
 * blocking UserInfoRequest, after which normalizeFields replaces empty or "null" text with fixed
 * defaults.
 */
package unnamed;

public final class UserProfile2 {
    
    /**
     * -2 marks an unset uid; getStatus returns null for any negative uid.
     */
    public long uid = -2L;
    public String name;
    public String surname;
    public String birthDate;
    private int age = -1;
    public int daysToBirthday = -1;
    public String pictureUrl;
    private boolean pictureLoaded = false;
    private StatusData statusInfo;
    public Relationship photoAlbum;
    private int birthMonth = 0;

    public final Relationship getPhotos() {
       
       if (photoAlbum == null) {
           photoAlbum = new Relationship(uid);
       }
        
        return photoAlbum;
    }
    
    public UserProfile2() {
    }

    /**
     * Order: status text longer than one character, then name and surname, then the FriendCache
     * entry. A cache hit stores its name (blank or "null" becomes a single space) and clears
     * surname, so later calls use the stored name; a miss returns resource string 64 and stores
     * nothing.
     */
    public final String getDisplayName() {

        if (statusInfo != null && statusInfo.getText().length() > 1) return statusInfo.getText();

        if (name != null && name.length() > 0 && !name.equals("null")) {
            return name + " " + surname;
        }

        UserProfile userDescription = 
                FriendCache.getInstance().getItem(uid);
        
        if (userDescription == null) return ResourceBundleBase.getString((short) 64);
        
        name = userDescription.name;

        if (name == null || name.length() == 0 || name.equals("null")) {
            
            name = " ";
        }
        
        surname = "";
        
        return name;
    }

    /**
     * Looks up FriendCache at most once per object: pictureLoaded stays true even when the lookup
     * finds nothing, so later calls return null without retrying.
     */
    public final String getPictureUrl() {

        if (pictureUrl == null && !pictureLoaded) {
           
            pictureLoaded = true;

            UserProfile userDescription = FriendCache.getInstance().getItem(uid);
            if (userDescription == null) return null;

            pictureUrl = userDescription.pictureUrl;
            
            return pictureUrl;
        }

        return pictureUrl;
    }

    /**
     * After normalizeFields, name ends up null, surname empty and birthDate "-"; the cached age,
     * status and picture fields are left unchanged.
     */
    public final synchronized void clear() {
        
        name = "";
        surname = "";
        birthDate = "";
        photoAlbum = null;

        normalizeFields();
    }
    
    public final StatusData getStatus() {

        if (statusInfo != null) {
            
            return this.statusInfo;
        }

        if (uid >= 0) {
            
            statusInfo = new StatusData(uid);
            
            return statusInfo;
        }

        return null;
    }

    /**
     * Blocks while the request runs; any failure, including an empty user array, is rethrown as an
     * unchecked generic exception.
     */
    public UserProfile2(long uid_) {
        
        try {
            UserInfoRequest infoRequest = new UserInfoRequest(uid_);
            infoRequest.send();
            
            uid = infoRequest.users[0].uid;
            name = infoRequest.users[0].name;
            surname = infoRequest.users[0].surname;
            birthDate = infoRequest.users[0].birthDate;
            pictureUrl = infoRequest.users[0].pictureUrl;

        } catch (Exception e) {
            throw sneakyThrow(new Exception("Impossibile recuperare l'utente"));
        }
        
        normalizeFields();
    }

    /**
     * Missing names become null, missing surnames an empty string and missing dates "-", the value
     * parseBirthDate treats as absent.
     */
    public final synchronized void normalizeFields() {
        
        try {
            if (name == null || name.equals("null") || name.length() == 0) name = null;
            if (surname == null || surname.equals("null") || surname.length() == 0) surname = "";

            if (birthDate == null || birthDate.equals("null") || birthDate.length() == 0) birthDate = "-";
        } catch (Exception e) {
        }
    }

    /**
     * Parses month/day/year or month/day text into "day monthname year", setting birthMonth, age
     * and daysToBirthday along the way. For 9/28/1983 the slashes are at 1 and 4, giving day "28",
     * year "1983" and age equal to the current year minus 1983. Text under five characters, such
     * as 9/28, returns "-" before parsing. A month outside 1 to 12 stores 0 and uses month name 0.
     * Parse errors are swallowed, and result is returned as it stood at that point.
     */
    public final String parseBirthDate() {
        
        // input : 9/28/1983
        String result = "-";
        
        if (birthDate == null || birthDate.equals("-") || birthDate.length() < 5) return result;
        
        CalendarDate calendar = CalendarDate.getInstance();
        int currentYear = calendar.getYear(); 

        try {
            String month = "";
            String day = "";
            String year = "";

            int slashPos = -1;

            slashPos = birthDate.indexOf("/");

            int numericMonth = Integer.parseInt(this.birthDate.substring(0, slashPos));

            if (numericMonth > 0 && numericMonth < 13 ) {
                
                this.birthMonth = numericMonth;
                month = ResourceBundleBase.getMonthName(this.birthMonth);
            
            } else {

                this.birthMonth = 0;
                month = ResourceBundleBase.getMonthName(this.birthMonth);                
            }
            
            int yearSlashPos = birthDate.indexOf("/", slashPos + 1);

            if (yearSlashPos > 0) {

                day = birthDate.substring(slashPos + 1, yearSlashPos);
                year = birthDate.substring(yearSlashPos + 1, birthDate.length());

                // Age is the plain difference of years; the position of today within the year is
                // not compared.
                age = currentYear - Integer.parseInt(year);

            } else {

                day = birthDate.substring(slashPos + 1, birthDate.length());
                // Without a year, age keeps its earlier value and the result ends with a space.
                year = "";
            }
            
            result = "" 
                    + day + " " 
                    + month + " " 
                    + year;
            
            // Uses the current year with a zero-based month; daysToBirthday receives the day count
            // until the birthday.
            calendar = new CalendarDate(Integer.parseInt(day), birthMonth - 1, currentYear, AppState.getInstance().timeZoneOffset);
            daysToBirthday = calendar.daysFromToday();
            
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns the cached age, otherwise parses birthDate again; -1 means no usable year.
     */
    public final int getAge() {
        
        if (age >= 0) {
            
            return age;
        }

        if (birthDate == null || birthDate.length() <= 4) {
            
            return -1;
        }

        parseBirthDate();
        
        if (age >= 0) {
                        
            return age;
        }

        return -1;
    }

    public final String toString() {
        
        String logString = "\nUSER:" + 
                            "\nuid:" + uid + 
                            "\nName:" + getDisplayName() + 
                            "\nNascita:" + birthDate + 
                            "\nPic:" + pictureUrl;
        
        return logString;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
