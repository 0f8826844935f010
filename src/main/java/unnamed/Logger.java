/*
 * Static logging facility configured from a classpath properties resource when the class loads.
 * Each config entry maps a key to a level name and an optional bracketed list of sink names,
 * parsed into a LogFilter; writing consults the default filter key, and a separate alarm key sets
 * the level of the filter copy used for low-level messages. log prefixes the level name and
 * appends elapsed seconds and free memory before handing the line to the filter's sinks. configure
 * replaces the configuration from a caller-supplied stream.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class Logger {
    private static long startTime;
    /**
     * Filters by config key; null until a configuration has loaded.
     */
    private static Hashtable loggerLevels;
    /**
     * Level names by index: debug 0, info 1, error 2, fatalerror 3; a level's number is its
     * position here.
     */
    private static String[] levelNames;
    private static String defaultFilterKey;
    private static int defaultLevel;
    private static String alarmLevelKey;
    /**
     * Messages below this level are written through a copy of the filter set to this level.
     */
    private static int alarmLevel;

    /**
     * Class used to load the configuration resource.
     */
    private static Class loggerClass;

    private static Transport createHandler(String name) {
        // Sink names are matched by their position in Transport.transports; a name not in that
        // list yields a NullSink.
        switch (indexOf(name, Transport.transports)) {
            case 2:
                return new StderrLogger();
            case 0:
                return new DefaultLogSink();
            case 1:
                return new FormLogSink(null);
            case 3:
                return new SocketMessageSink();
            default:
                return new NullSink();
        }
    }

    private static void loadConfig(InputStream is) {
        char[] delimiters = new char[]{':', '[', ']'};
        Enumeration strtok;
        if (is != null) {
            strtok = new Tokenizer(is, delimiters);
        } else {
            // With no resource a blank input is tokenized, so no entries are read and only the
            // default filter below is installed.
            strtok = new Tokenizer("   ", delimiters);
        }

        // tokenAvailable marks that the token read after a level value was not a sink list and is
        // the next entry's key.
        boolean tokenAvailable = false;
        String currentToken = null;
        Hashtable tmp = new Hashtable();

        while (strtok.hasMoreElements()) {
            ObjectList handlers = new ObjectList();
            String nextToken = null;
            // Obtain the current token
            if (!tokenAvailable) {
                currentToken = (String) strtok.nextElement();
            } else {
                tokenAvailable = false;
            }

            // Each entry is key, ':', level; anything other than ':' after the key is rejected.
            String ch = (String) strtok.nextElement();
            String level = (String) strtok.nextElement();
            if (ch.compareTo(String.valueOf(':')) != 0) {
                throw new RuntimeException("Malformed properties file.\nFound unexpected token: " + ch + " after token " + currentToken);
            }

            // Continue scanning after the log level value for the current key
            if (strtok.hasMoreElements()) {
                nextToken = (String) strtok.nextElement();
                tokenAvailable = true;
                // We have reached the start of a list of loggers
                if (nextToken.compareTo(String.valueOf('[')) == 0) {
                    // Sink names are read up to ']'; that lookahead is consumed, so the next
                    // iteration reads a fresh key.
                    nextToken = (String) strtok.nextElement();
                    while (nextToken.compareTo(String.valueOf(']')) != 0) {
                        handlers.add(createHandler(nextToken));
                        nextToken = (String) strtok.nextElement();
                    }
                    tokenAvailable = false;
                }
            }

            Transport[] sinks = new Transport[handlers.size];
            for (int i = 0; i < handlers.size; i++) {
                sinks[i] = (Transport) handlers.elements[i];
            }

            // An unknown level name maps to -1, which lets every message pass that filter.
            tmp.put(currentToken, new LogFilter(indexOf(level, levelNames), sinks));
            if (tokenAvailable) {
                currentToken = nextToken;
            }
        }

        LogFilter entry;
        // Without a default entry, one is added at debug level writing to stderr and the default
        // sink.
        if ((entry = (LogFilter) tmp.get(defaultFilterKey)) == null) {
            Transport[] sinks = new Transport[]{new StderrLogger(), new DefaultLogSink()};
            tmp.put(defaultFilterKey, new LogFilter(defaultLevel, sinks));
        }

        if ((entry = (LogFilter) tmp.get(alarmLevelKey)) != null) {
            alarmLevel = entry.level;
        }

        loggerLevels = tmp;
        String msg = new Date().toString() + "\nLog session start";
        // Level 4 is past the last name, so the session header passes any named filter level and
        // carries no level prefix.
        log(levelNames.length, msg);
    }

    private static void log(int level, String msg) {
        // Only the default filter's level and sinks are used for output.
        LogFilter filterConfig = (LogFilter) loggerLevels.get(defaultFilterKey);
        if (level >= filterConfig.level) {
            String levelStr;
            if (level >= 0 && level <= levelNames.length - 1) {
                levelStr = levelNames[level].toUpperCase();
                levelStr = levelStr + ":\t";
            } else {
                levelStr = "";
            }

            String location = "";
            // Elapsed time is measured from class loading, in seconds with a fraction; free memory
            // is divided by 1000, so 524288 bytes prints as 524 Kb.
            String time = "\t Time: " + (System.currentTimeMillis() - startTime) / 1000.0 + " Sec";
            String freeMem = "  Free memory: " + Runtime.getRuntime().freeMemory() / 1000L + " Kb";
            String line = levelStr + location + msg + time + freeMem;

            // Example: alarm level 2 and a debug message (0) write through a copy set to level 2,
            // leaving the shared default filter unchanged.
            if (level < alarmLevel) {
                // Do a "temporary" local change in the log level configuration
                LogFilter tmpConf = new LogFilter(filterConfig.level, filterConfig.getSinks());
                tmpConf.setLevel(alarmLevel);
                tmpConf.write(line);
            } else {
                filterConfig.write(line);
            }
        }

    }

    public static void configure(InputStream configuration) {
        // The configuration is cleared first; a null stream then throws and leaves loggerLevels
        // null.
        loggerLevels = null;
        if (configuration != null) {
            loadConfig(configuration);
        } else {
            throw new NullPointerException("Missing InputStream to a Log configuration file.");
        }
    }

    /**
     * Linear search returning the first matching position, or -1 when s is absent.
     */
    private static int indexOf(String s, String[] list) {
        int i = 0;

        while (!s.equals(list[i])) {
            ++i;
            if (i >= list.length) {
                i = -1;
                break;
            }
        }

        return i;
    }

    static {
        startTime = System.currentTimeMillis();
        loggerLevels = null;
        levelNames = new String[]{"debug", "info", "error", "fatalerror"};
        defaultFilterKey = "$defaultFilter";
        defaultLevel = indexOf(levelNames[0], levelNames);
        alarmLevelKey = "$RMSAlarmLevel";

        alarmLevel = indexOf(levelNames[0], levelNames);
        // The Class object is cached in loggerClass on first use; the resource is looked up at the
        // classpath root.
        InputStream is = (loggerClass == null ? (loggerClass = Logger.class) : loggerClass).getResourceAsStream("/log.filter.properties");
        loadConfig(is);
    }

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying only
     * the message.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
