package unnamed;

import java.util.Calendar;

import javax.microedition.midlet.MIDlet;

public final class AppLifecycle implements Lifecycle {

    public AppLifecycle(byte marker) {
    }

    public AppLifecycle() {
        // No-op
    }

    @Override
    public void pause() {
        ((MIDlet) AppContext.getMidlet()).notifyPaused();
    }

    @Override
    public void resume() {
        ((MIDlet) AppContext.getMidlet()).resumeRequest();
    }

    /**
     * The display name of the user with this id, from the resource cache; when it can't be had, the
     * same fallback text that PhotoCommentRow uses for an unknown owner.
     */
    public static String formatName(long uid) {
        try {
            return ResourceCache.getInstance().getRecord(uid).getDisplayName();
        } catch (Exception e) {
            return ResourceBundleBase.getString((short) 64);
        }
    }

    /**
     * Formats a timestamp (in seconds) relative to the current time.
     */
    public static String formatTimeAgo(long timestamp) {
        String result = "not processed";
        long numberMinutes;
        long numberHours;
        long distance;

        boolean isTomorrow = false;
        boolean isFuture = false;
        String hh;
        String mm;

        //get state
        final AppState state = AppState.getInstance();
        // Current time in seconds, shifted by the same time-zone offset used for both dates below.
        long toDay = CalendarDate.elapsedSeconds(state.timeZoneOffset);
        //get distance from now
        distance = toDay - timestamp;
        //get distance in minutes
        numberMinutes = (int) (distance / 60);
        //get distance in hours
        numberHours = (int) (distance / 3600);

        // CalendarDate takes milliseconds, so the seconds values are multiplied by 1000.
        CalendarDate workDate = new CalendarDate((timestamp * 1000), state.timeZoneOffset);
        CalendarDate todayDate = new CalendarDate(toDay * 1000, state.timeZoneOffset);

        //get today week day
        int todayWeekDay = todayDate.getField(Calendar.DAY_OF_WEEK);
        //get timestamp week day
        int timestampWeekDay = workDate.getField(Calendar.DAY_OF_WEEK);
        //get day of month
        int dayOfMonth = workDate.getField(Calendar.DAY_OF_MONTH);
        // get hour
        mm = "";
        hh = "";

        int hour = workDate.getField(Calendar.HOUR_OF_DAY);
        int minute = workDate.getField(Calendar.MINUTE);
        //get Month name
        String monthName = Strings.getMonthName(workDate.getField(Calendar.MONTH) + 1);
        // Pads minutes and hours to two digits, e.g. 9:05 becomes "09" and "05".
        if (minute < 10) {
            mm += "0" + minute;
        } else {
            mm += "" + minute;
        }
        if (hour < 10) {
            hh += "0" + hour;
        } else {
            hh += "" + hour;
        }

        // shift the week days so that Monday is 0 and Sunday is 6
        todayWeekDay -= 2;
        timestampWeekDay -= 2;
        if (todayWeekDay == -1) {
            todayWeekDay = 6;
        }
        if (timestampWeekDay == -1) {
            timestampWeekDay = 6;
        }
        if (todayWeekDay == -2) {
            todayWeekDay = 5;
        }
        if (timestampWeekDay == -2) {
            timestampWeekDay = 5;
        }

        //Check if the timestamp is on the previous week day
        if ((todayWeekDay - timestampWeekDay) == 1 || ((todayWeekDay - timestampWeekDay) == -6)) {
            isTomorrow = true;
        }
        //Check if the timestamp week day is not after today's week day
        if (todayWeekDay - timestampWeekDay >= 0) {
            isFuture = true;
        }

        // timestamp lies in the future
        if (distance < 0) {
            result = Strings.getString((short) 126);
            return result;
        }

        // Under an hour: zero and one minute both use key 126, and from two minutes on the count
        // is inserted, e.g. distance 300 s gives "5".
        if (distance < 3600) {
            if (numberMinutes == 0) {
                result = Strings.getString((short) 126);
            } else if (numberMinutes == 1) {
                result = Strings.getString((short) 126);
            } else {
                result = Strings.getString((short) 124, "" + numberMinutes);
            }
        } else if (distance < 86400) {
            // Hours are truncated, so 3599..7199 s count as 1 hour. Exactly 12 hours skips both of
            // the next two branches and gets the date form (key 129).
            if (numberHours == 1) {
                result = Strings.getString((short) 127);
            } else if (numberHours < 12) {
                result = Strings.getString((short) 123, "" + numberHours);
            } else if (numberHours > 12 && !isTomorrow) {
                result = Strings.getString((short) 128, Strings.getString((short) 12, new String[]{hh, mm}));
            } else {
                //On date
                result = Strings.getString((short) 129, Strings.getString((short) 12, new String[]{hh, mm}));
            }
        } else if (distance < 604800) {
            // Within a week on an earlier weekday: keys 130..136 follow the Monday-first index,
            // each followed by the time.
            if (isFuture) {
                switch (timestampWeekDay) {
                    case 0:
                        result = Strings.getString((short) 130, Strings.getString((short) 12, new String[]{hh, mm}));
                        break;
                    case 1:
                        result = Strings.getString((short) 131, Strings.getString((short) 12, new String[]{hh, mm}));
                        break;
                    case 2:
                        result = Strings.getString((short) 132, Strings.getString((short) 12, new String[]{hh, mm}));
                        break;
                    case 3:
                        result = Strings.getString((short) 133, Strings.getString((short) 12, new String[]{hh, mm}));
                        break;
                    case 4:
                        result = Strings.getString((short) 134, Strings.getString((short) 12, new String[]{hh, mm}));
                        break;
                    case 5:
                        result = Strings.getString((short) 135, Strings.getString((short) 12, new String[]{hh, mm}));
                        break;
                    case 6:
                        result = Strings.getString((short) 136, Strings.getString((short) 12, new String[]{hh, mm}));
                        break;
                }
            } else {
                //On other date
                String arg1 = (Strings.getString((short) 10, new String[]{"" + dayOfMonth, monthName}));
                String arg2 = Strings.getString((short) 12, new String[]{hh, mm});
                result = Strings.getString((short) 11/*AT*/, new String[]/*date AT time*/{arg1, arg2});
            }
        } else {
            //On other date
            String arg1 = (Strings.getString((short) 10, new String[]{"" + dayOfMonth, monthName}));
            String arg2 = Strings.getString((short) 12, new String[]{hh, mm});
            result = Strings.getString((short) 11, new String[]{arg1, arg2});
        }

        return result;
    }
}
