/*
 * Process-wide cache of images, Photo objects, status texts, user profiles, RecordInfo items and
 * MapRecord records, each kept in its own Hashtable of ValueHolder entries. Every getter follows
 * the same protocol through claim. A cached entry (1) is returned at once. An absent key (2) gets
 * a placeholder flagged as loading, which the caller then loads and fills with store. A key still
 * loading elsewhere (3) makes the caller sleep and poll up to 30 times before it drops the entry
 * and throws. A failed load removes its placeholder so a later call can retry, and the preload
 * methods claim many keys at once and fill them from batch requests.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ResourceCache {

    private static ResourceCache instance = null;

    /**
     * User records, keyed by user uid.
     */
    private Hashtable recordCache;

    /**
     * <code>RecordInfo</code> items, keyed by their timestamp.
     */
    private Hashtable itemCache;

    /**
     * <code>MapRecord</code> items, keyed by their id.
     */
    private Hashtable mapCache;

    /**
     * <code>Photo</code> objects, keyed by name.
     */
    private Hashtable fontCache;

    /**
     * A cache to hold scaled images
     */
    private Hashtable scaledImageCache;

    /**
     * A cache to hold images
     */
    private Hashtable imageCache;

    /**
     * A cache to hold status text
     */
    private Hashtable textCache;

    /**
     * LRU replacers of the two image caches.
     */
    private LruCache scaledImageLru;
    private LruCache imageLru;

    /**
     * Capacity of the scaled image LRU.
     */
    private final static int PHOTO_CACHE_SIZE = 40;

    /**
     * Capacity of the image LRU.
     */
    private final static int ICON_CACHE_SIZE = 3;


    public ResourceCache() {

        mapCache = new Hashtable();
        recordCache = new Hashtable();
        fontCache = new Hashtable();
        scaledImageCache = new Hashtable();
        textCache = new Hashtable();
        imageCache = new Hashtable();
        itemCache = new Hashtable();

        itemCache = new Hashtable();

        recordCache.clear();
        fontCache.clear();
        scaledImageCache.clear();
        textCache.clear();
        imageCache.clear();
        itemCache.clear();
        mapCache.clear();

        scaledImageLru = new LruCache(PHOTO_CACHE_SIZE);
        imageLru = new LruCache(ICON_CACHE_SIZE);
    }

    /**
     * Synchronized on the class, so concurrent first calls share one instance.
     */
    public static synchronized ResourceCache getInstance() {
        if (ResourceCache.instance == null) {
            ResourceCache.instance = new ResourceCache();
        }
        return ResourceCache.instance;
    }

    /**
     * @param name The name to check
     * @return a negative value for a null, empty or "null" name, 1 otherwise
     */
    private static short validateName(final String name) {
        // The three failures return distinct codes, but every caller only tests for a negative
        // result; "NULL" or "Null" also gives -3 because the comparison ignores case.
        if (name == null) {
            return -1;
        }
        if (name.length() == 0) {
            return -2;
        }
        if (name.equalsIgnoreCase("null")) {
            return -3;
        }

        return 1;
    }

    /**
     * Shorthand for claim with no LRU, so entries claimed through it are never registered for
     * eviction.
     */
    private short claimKey(String key, final Hashtable table, boolean nonEvicting) {
        return claim(key, table, nonEvicting, null);
    }

    /**
     * Boxes the id into a Long; Long compares by value, so a fresh Long built later finds the same
     * entry.
     */
    private short claimId(final long id, final Hashtable table, boolean nonEvicting) {
        return claim(new Long(id), table, nonEvicting, null);
    }

    /**
     * Returns 1 when the entry is cached, 3 when it is still being loaded,
     * and 2 when it is absent (in which case it is claimed if requested).
     */
    private synchronized short claim(Object key, final Hashtable table, boolean nonEvicting, LruCache lru) {
        // Synchronized on the cache instance, so the check and the placeholder insert are atomic:
        // if two threads ask for an absent key with nonEvicting true, the first gets 2 and inserts
        // a holder with flag true, and the second then gets 3. With nonEvicting false, an absent
        // key only reports 2 and inserts nothing, which makes the call a pure lookup.
        short status;
        ValueHolder vh;
        if (table.containsKey(key)) {
            vh = (ValueHolder) table.get(key);
            // A true flag marks a placeholder whose value is still being loaded by the thread that
            // claimed it.
            if (vh.flag) {
                status = 3;
            }
            else {
                status = 1;
            }
        }
        else {
            status = 2;
            if (nonEvicting) {
                vh = new ValueHolder(true);
                table.put(key, vh);
                // Only the two image loaders pass an LruCache; it is given the holder, key and
                // table so it can track that entry.
                if (lru != null) {
                    lru.add(vh, key, table);
                }
            }
        }

        return status;
    }
    
    /**
     * Not synchronized; it fills the holder in place so the object already registered with an LRU
     * keeps pointing at the loaded value.
     */
    private static void store(Object obj, Object key, Hashtable table) {
        try {
            // Reuse the existing holder, or create one if there is none
            ValueHolder vh = (ValueHolder) table.get(key);
            // If the key is absent, get returns null and this line throws NullPointerException, so
            // the catch branch creates a fresh holder instead; this is what happens when the
            // placeholder was removed during the load.
            vh.value = obj;
            vh.flag = false;
            table.put(key, vh);
        }
        catch (Exception e) {
            ValueHolder vh = new ValueHolder(false);
            vh.value = obj;
            vh.flag = false;
            table.put(key, vh);
        }
    }


    /**
     * @param userUid The userUid of the user record to check
     *
     */
    public final boolean hasRecord(final long userUid) {
        // Pure lookup: true only for a fully loaded record, false for a negative uid, a missing
        // entry or one still loading.
        if (userUid < 0) {
            return false;
        }
        return (claimId(userUid, recordCache, false) == 1) ? true : false;
    }

    /**
     * @param name The name of the cache element to check
     *
     */
    public final boolean hasFont(final String name) {
        if (validateName(name) < 0) {
            return false;
        }
        return (claimKey(name, fontCache, false) == 1) ?
                true : false;
    }

    /**
     * Looks up only, never loads: when a finished image exists under the composite key, for
     * example "logo,32,16,1" for name "logo", width 32, height 16 and mode 1, its LRU entry is
     * touched and true is returned.
     */
    public final boolean releaseScaledImage(final String name, final int width,
            final int height, final short scaleMode) {

        if (validateName(name) < 0) {
            return false;
        }
        final String key = name + "," + width + "," + height + "," + scaleMode;

        if (claimKey(key, scaledImageCache, false) == 1) {
            scaledImageLru.touch((ValueHolder) scaledImageCache.get(key));
            return true;
        }
        return false;
    }

    /**
     * Works on the image table with its three-entry LRU, and returns null for a bad name where
     * getImage throws.
     */
    public final Image peekImage(final String name, final int width, final int height,
            final short scaleMode)
            throws CacheDownloadException {

        if (validateName(name) < 0) {
            return null;
        }
        return loadImage(name, width, height, scaleMode);
    }

    public final Image getImage(final String name, final int width, final int height,
            final short scaleMode)
            throws CacheDownloadException {

        // A bad name is reported as a CacheDownloadException built with code 0, the same code used
        // for a failed image load.
        if (validateName(name) < 0) {
            throw new CacheDownloadException((byte) 0);
        }
        return loadScaledImage(name, width, height, scaleMode);
    }

    private Image loadScaledImage(final String name, final int width, final int height,
            final short scaleMode)
            throws CacheDownloadException {

        String key;
        // A negative width selects the unscaled image stored under the bare name, while any other
        // width keys the scaled copy by name, width, height and mode.
        if (width < 0) {
            key = name;
        }
        else {
            key = name + "," + width + "," + height + "," + scaleMode;
        }
        short status;

        if ((status = claim(key, scaledImageCache, true, scaledImageLru)) == 1) {
            ValueHolder vh = (ValueHolder) scaledImageCache.get(key);
            // Touching the holder on each hit keeps the LRU's recency order current.
            scaledImageLru.touch(vh);
            return (Image) vh.value;
        }

        else if (status == 2) {

            Image scaledImage;

            if (width < 0) {
                scaledImage = Photo.loadImage(name);
            }
            else {
                scaledImage = Photo.scaleImage(name, width, height, scaleMode);

            }

            // Without removing the placeholder, later callers would see status 3 and wait out the
            // full polling loop for an image that never arrives.
            if (scaledImage == null) {
                LruCache.remove(key, scaledImageCache);
                throw new CacheDownloadException((byte) 0);
            }

            store(scaledImage, key, scaledImageCache);
            return scaledImage;
        }

        
        // Pause for the in-progress resource
        try {
            // One second's wait before the first poll, so the total wait can reach about 31
            // seconds before giving up.
            Thread.sleep(1000);
        }
        catch (InterruptedException iex) { ;}

        // An interrupt only cuts one sleep short; the counter still advances, so interrupts
        // shorten the wait rather than ending it.
        for (int i = 0; i < 30; ++i) {
            try {
                // This poll never claims the slot, so if it has meanwhile disappeared the recursive
                // call that follows does the load.
                if (claim(key, scaledImageCache, false, scaledImageLru) == 3) {
                    Thread.sleep(1000);
                }
                else {
                    if (width < 0) {
                        if (validateName(name) < 0) {
                            return null;
                        }
                        // The recursive call claims afresh: it returns the value if the other
                        // thread stored it, or loads it itself if that thread's placeholder was
                        // removed.
                        return loadScaledImage(name, -1, -1, (short) 0);
                    }
                    else {
                        // Going through getImage re-runs the name check before the recursive load.
                        return getImage(name,  width, height, scaleMode);
                    }
                }
            }
            catch (InterruptedException iex) { ;}
        }
        
        // Reached after 30 polls that all saw status 3; the entry is removed even though another
        // thread may still be loading it, so that thread's store later recreates it via the catch
        // branch.
        scaledImageCache.remove(key);
        throw new CacheDownloadException();
    }

    
    /**
     * Same protocol as loadScaledImage, but over the image table and its LRU, and its retries go
     * back through peekImage.
     */
    private Image loadImage(final String name, final int width, final int height,
            final short scaleMode)
            throws CacheDownloadException {

        String key;
        if (width < 0) {
            key = name;
        }
        else {
            key = name + "," + width + "," + height + "," + scaleMode;
        }
        short status;

        if ((status = claim(key, imageCache, true, imageLru)) == 1) {
            ValueHolder vh = (ValueHolder) imageCache.get(key);
            imageLru.touch(vh);
            return (Image) vh.value;
        }

        else if (status == 2) {

            Image scaledImage;
            if (width < 0) {
                scaledImage = Photo.loadImage(name);
            }
            else {
                scaledImage = Photo.scaleImage(name, width, height, scaleMode);

            }

            if (scaledImage == null) {
                LruCache.remove(key, imageCache);
                throw new CacheDownloadException((byte) 0);
            }

            store(scaledImage, key, imageCache);
            return scaledImage;
        }

        // Pause for the in-progress resource
        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException iex) { ;}

        for (int i = 0; i < 30; ++i) {
            try {
                if (claim(key, imageCache, false, imageLru) == 3) {
                    Thread.sleep(1000);
                }
                else {
                    if (width < 0) {
                        // Retrying through peekImage means a bad name yields null here rather than
                        // an exception.
                        return peekImage(name, -1, -1, (short) 0);
                    }
                    else {
                        return peekImage(name, width, height, scaleMode);
                    }
                }
            }
            catch (InterruptedException iex) { ;}
        }

        imageCache.remove(key);
        throw new CacheDownloadException();
    }
            
    /**
     * @param name The name of the resource to load
     *
     */
    public final Photo getFont(final String name) throws CacheDownloadException {

        // Photo entries are claimed without an LRU, so once loaded they stay until removed.
        if (validateName(name) < 0) {
            return null;
        }
        short status;
        
        if ((status = claimKey(name, fontCache, true)) == 1) {
            return (Photo) ((ValueHolder) fontCache.get(name)).value;
        }       
        
        else if (status == 2) {
            Photo out;
            try {
                
                // Any exception from building the Photo counts as a failed load: the placeholder
                // is dropped and CacheDownloadException is thrown in its place.
                out = new Photo(name);
                               
            }
            catch (Exception ex) {
                fontCache.remove(name);
                throw new CacheDownloadException();
            }
           
            store(out, name, fontCache);
            return out;
        }

        // Pause for the in-progress resource
            try {
            Thread.sleep(1000);
        }
            catch (InterruptedException iex) {
                        
        }

        for (int i = 0; i < 30; ++i) {
            try {
                // Polling with nonEvicting false leaves a released slot for the recursive call.
                if (claimKey(name, fontCache, false) == 3) {
                    Thread.sleep(1000);
                }
                else {
                    return getFont(name);
                }
            }
            catch (InterruptedException iex) {
                
            }
        }
                        
        fontCache.remove(name);
        throw new CacheDownloadException();
    }
    
    /**
     * Inserts an already built Status under its uid only when the uid is absent; cached or loading
     * entries are left untouched, and any exception is swallowed.
     */
    public final void cacheText(final Status textRecord) {
        if (textRecord == null) {
            return;
        }
        try {
            if (claimId(textRecord.uid, textCache, true) == 2) {
                store(textRecord, new Long(textRecord.uid), textCache);
            }
        }
        catch (Exception ex) {;}
    }

    /**
     * @param textUid The uid of the status text to return
     *
     */
    public final String getText(final long textUid) throws CacheDownloadException {
        
        if (textUid < 0) {
            return null;
        }
        short status;
        
        if ((status = claimId(textUid, textCache, true)) == 1) {
            // Only the message field is handed out, although the whole Status object stays cached.
            return ((Status) ((ValueHolder) textCache.get(new Long(textUid))).value).message;
        }
        
        else if (status == 2) {
            
            Status record;
            try {
                record = new Status(textUid);
                // A Status whose time is -1 is returned once but not cached: its placeholder is
                // removed, so the next call builds a new Status.
                if (record.time == -1) {
                    textCache.remove(new Long(textUid));
                    return record.message;
                }
            }
            catch (Exception ex) {
                textCache.remove(new Long(textUid));
                throw new CacheDownloadException();
            }
            
            store(record, new Long(textUid), textCache);
            return record.message;
            
        }

            // Pause for the in-progress resource
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException iex) {
                
            }

        for (int i = 0; i < 30; ++i) {
            try {
                if (claimId(textUid, textCache, false) == 3) {
                    Thread.sleep(1000);
                }
                else {
                    return getText(textUid);
                }
            }
        catch (InterruptedException iex) {
                }
        }
        
        textCache.remove(new Long(textUid));
        throw new CacheDownloadException();
    }

    /**
     * Same rule as cacheText: a profile is stored only if its uid was absent, and any failure is
     * silently ignored.
     */
    public final void cacheRecord(final UserProfile2 profile) {
        if (profile == null) {
            return;
        }
        
        try {
            if (claimId(profile.uid, recordCache, true) == 2) {
                store(profile, new Long(profile.uid), recordCache);
            }
        }
        catch (Exception ex) {;}
    }
            
    /**
     * @param userUid The userUid of the user to whose cache record to return
     *
     */
    public final UserProfile2 getRecord(final long userUid) throws CacheDownloadException {

        // The whole body sits inside a catch of Throwable that passes each failure through rethrow
        // unchanged, so callers see the same exception type the body threw.
        try {
            
            if (userUid < 0) {
                return null;
            }
            
            short status;
        
            if ((status = claimId(userUid, recordCache, true)) == 1) {
                return ((UserProfile2) ((ValueHolder) recordCache.get(new Long(userUid))).value);
            }
        
            else if (status == 2) {
            
                UserProfile2 record2;
                try {
                    record2 = new UserProfile2(userUid);
                }
                catch (Exception ex) {
                    recordCache.remove(new Long(userUid));
                    throw new CacheDownloadException();
                }
            
                store(record2, new Long(userUid), recordCache);
                return record2;
            
            }

            // Pause for the in-progress resource
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException iex) {
                
            }

            for (int i = 0; i < 30; ++i) {
                try {
                    if (claimId(userUid, recordCache, false) == 3) {
                        Thread.sleep(1000);
                    }
                    else {
                        return getRecord(userUid);
                    }
                }
                catch (InterruptedException iex) {
                    
                }
            }
            recordCache.remove(new Long(userUid));
            throw new CacheDownloadException();
        }
        catch (Throwable th) {
            // Passes any failure on unchanged, although none is declared
            throw rethrow(th);
        }
    }

    /**
     * @param timestamp The key of the item to return
     *
     */
    public final RecordInfo getItem(final long timestamp) throws CacheDownloadException {

        // Same claim, load, wait and poll protocol as getRecord, keyed by the timestamp and
        // building a RecordInfo on a miss.
        if (timestamp < 0) {
            return null;
        }
        
        short status;
        
        if ((status = claimId(timestamp, itemCache, true)) == 1) {
            return ((RecordInfo) ((ValueHolder) itemCache.get(new Long(timestamp))).value);
        }
        
        else if (status == 2) {
            RecordInfo out;
            try {

                out = new RecordInfo(timestamp);

            }
            catch (Exception ex) {
                itemCache.remove(new Long(timestamp));
                throw new CacheDownloadException();
            }           
           
            store(out, new Long(timestamp), itemCache);
            return out;
        }

        // Pause for the in-progress resource
        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException iex) {
                       
        }

        for (int i = 0; i < 30; ++i) {
            try {
                if (claimId(timestamp, itemCache, false) == 3) {
                    Thread.sleep(1000);
                }
                else {
                    return getItem(timestamp);
                }
            }
            catch (InterruptedException iex) {
                        
            }
        }
        
        itemCache.remove(new Long(timestamp));
        throw new CacheDownloadException();
    }

    /**
     * @param userUid The key of the map record to return
     *
     */
    public final MapRecord getMap(final long userUid) throws CacheDownloadException {

        // Same protocol again, keyed by the uid and building a MapRecord on a miss.
        if (userUid < 0) {
            return null;
        }
        short status;
        
        if ((status = claimId(userUid, mapCache, true)) == 1) {
            return ((MapRecord) ((ValueHolder) mapCache.get(new Long(userUid))).value);
        }
        
        else if (status == 2) {
            MapRecord out;
            try {

                out = new MapRecord(userUid);
            }
            catch (Exception ex) {
                mapCache.remove(new Long(userUid));
                throw new CacheDownloadException();
            }
            
            store(out, new Long(userUid), mapCache);
            return out;
        }

        // Pause for the in-progress resource
        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException iex) {
                   
        }

        for (int i = 0; i < 30; ++i) {
            try {
                if (claimId(userUid, mapCache, false) == 3) {
                    Thread.sleep(1000);
                }
                else {
                    return getMap(userUid);
                }
            }
            catch (InterruptedException iex) {
                   
            }
        }
        
        mapCache.remove(new Long(userUid));
        throw new CacheDownloadException();
    }

    /**
     * @param userUid The userUid of the user record to flush from a cache
     *
     */
    public final void evictRecord(final long userUid) {

        // Removes the entry even if it is a loading placeholder; the loader's store then recreates
        // it, and pollers that meanwhile see status 2 reload it through a recursive call.
        if (recordCache.containsKey(new Long(userUid))) {
            recordCache.remove(new Long(userUid));          
        }
    }

    /**
     * Fetches in one request the user records that are not cached yet.
     *
     * @param users  The userUids to cache
     *
     */
    public final void preloadRecords(final long[] users)
            throws CacheDownloadException {
        
        // Used as a set of uids this call claimed; duplicate uids in the array collapse into one
        // key, and only keys whose claim returned 2 are added, so records that are cached or
        // loading elsewhere are not fetched.
        final Hashtable table = new Hashtable();
        table.clear();
         
        for (int i = 0; i < users.length; ++i) {
            if (claimId(users[i], recordCache, true) == 2) {
                table.put(new Long(users[i]), new Long(users[i]));
            }
        }
             
        int len = 0;
        if ((len = table.size()) == 0) {
            return;
        }
        
        // The request order follows Hashtable enumeration order, not the order of the input array.
        final long[] tmp = new long[len];
        final Enumeration keys = table.keys();
        for (int i = 0; i < len; ++i) {
            tmp[i] = ((Long) keys.nextElement()).longValue();
        }

        try {
            final UserInfoRequest req = new UserInfoRequest(tmp);
            req.send();
            final UserProfile2[] userInfos = req.users;
            for (int i = 0; i < len; ++i) {
                // Each profile is stored under its own uid, not by position, so the response order
                // need not match the request; if fewer profiles come back than were asked for, the
                // index error is caught and the unfilled claims are released.
                store(userInfos[i], new Long(userInfos[i].uid), recordCache);
            }
        }
        catch (Exception ioe) {
            // Only placeholders still flagged as loading are removed, so profiles stored before
            // the failure stay cached.
            releaseClaims(table, recordCache);
            throw new CacheDownloadException();
        }
    }

    /**
     * Fetches in one batch the user records, items and map records that are not cached yet.
     *
     * @param users  The userUids to cache
     *
     */
    public final void preloadAll(final long[] users, final long[] timestamps,
            final long[] keys) throws CacheDownloadException {
        
        final Hashtable userTable = new Hashtable();
        final Hashtable timestampTable = new Hashtable();
        final Hashtable keyTable = new Hashtable();

        userTable.clear();
        timestampTable.clear();
        keyTable.clear();
        
        for (int i = 0; i < users.length; ++i) {
            if (claimId(users[i], recordCache, true) == 2) {
                userTable.put(new Long(users[i]), new Long(users[i]));
            }
        }
        for (int i = 0; i < timestamps.length; ++i) {
            if (claimId(timestamps[i], itemCache, true) == 2) {
                timestampTable.put(new Long(timestamps[i]), new Long(timestamps[i]));
            }
        }
        for (int i = 0; i < keys.length; ++i) {
            if (claimId(keys[i], mapCache, true) == 2) {
                keyTable.put(new Long(keys[i]), new Long(keys[i]));
            }
        }
        final int userLen = userTable.size();
        final int keyLen = keyTable.size();
        final int timestampLen = timestampTable.size();
        
        // Nothing newly claimed in any of the three tables means there is nothing to request.
        if ((userLen == 0) && (keyLen == 0) && (timestampLen == 0)) {
            return;
        }

        UserInfoRequest userInfoReq = null;
        EventsRequest getEventsReq = null;
        GroupsRequest transitionReq = null;

        if (userLen != 0) {
            final long[] tmp = new long[userLen];
            final Enumeration keysList = userTable.keys();
            for (int i = 0; i < userLen; ++i) {
                tmp[i] = ((Long) keysList.nextElement()).longValue();
            }
            userInfoReq = new UserInfoRequest(tmp);
        }

        if (timestampLen != 0) {
            final long[] tmp = new long[timestampLen];
            final Enumeration keysList = timestampTable.keys();
            for (int i = 0; i < timestampLen; ++i) {
                tmp[i] = ((Long) keysList.nextElement()).longValue();
            }
            getEventsReq = new EventsRequest(tmp);
        }
        
        if (keyLen != 0) {
            final long[] tmp = new long[keyLen];
            final Enumeration keysList = keyTable.keys();
            for (int i = 0; i < keyLen; ++i) {
                tmp[i] = ((Long) keysList.nextElement()).longValue();
            }
            transitionReq = new GroupsRequest(tmp);
        }

        try {
            LoaderBatch exec = new LoaderBatch();
            
            // Counts one slot per non-empty request so the array has no null entries; for example,
            // users and timestamps but no keys gives length 2.
            int len = 0;
            if (keyLen != 0) {
                ++len;
                    }
            if (userLen != 0) {
                        ++len;
                    }
            if (timestampLen != 0) {
                        ++len;
                    }
                    
            final CommandRequest[] reqs = new CommandRequest[len];
            int k = 0;
            // The fixed order is users, then maps, then items; in the example above reqs becomes
            // the user request followed by the events request.
            if (userLen != 0) {
                reqs[0] = userInfoReq;
                ++k;
            }
            if (keyLen != 0) {
                reqs[k] = transitionReq;
                ++k;
            }
            if (timestampLen != 0) {
                reqs[k] = getEventsReq;
            }
            exec.setRequests(reqs);
            // All requests run as one batch, and any failure in it or in the storing below
            // releases the claims in all three tables.
            exec.execute();

            if (userLen != 0) {
                final UserProfile2[] userInfos = userInfoReq.users;
                for (int i = 0; i < userLen; ++i) {
                    store(userInfos[i], new Long(userInfos[i].uid), recordCache);
                }
            }

            if (keyLen != 0) {
                // Map records are keyed by their own id and items by their own timestamp, matching
                // the keys claimed above.
                final MapRecord[] transitions = transitionReq.groups;
                for (int i = 0; i < keyLen; ++i) {
                    store(transitions[i], new Long(transitions[i].id), mapCache);
                }
            }

            if (timestampLen != 0) {
                    final RecordInfo[] roomItems = getEventsReq.events;
                
                for (int i = 0; i < timestampLen; ++i) {
                    store(roomItems[i], new Long(roomItems[i].timestamp), itemCache);
                }
            }
        }
        catch (Exception ioe) {
            releaseClaims(userTable, recordCache);
            releaseClaims(timestampTable, itemCache);
            releaseClaims(keyTable, mapCache);
            throw new CacheDownloadException();
        }
    }

    /**
     * Removes the placeholders of the given keys that are still flagged as loading.
     */
    private synchronized void releaseClaims(final Hashtable claimed, final Hashtable cache) {
        // Synchronized on the same monitor as claim, so no claim can slip in between the flag
        // check and the removal.
        final Enumeration e = claimed.keys();
        while (e.hasMoreElements()) {
            final Object k = e.nextElement();
            final ValueHolder vh = (ValueHolder) cache.get(k);
            if (vh != null && vh.flag) {
                cache.remove(k);
            }
        }
    }

    /**
     * The cast to T is erased at run time, so the compiler lets any Throwable, checked or not, be
     * thrown without a throws clause. The method never returns normally; the RuntimeException
     * return type only lets callers write throw rethrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
