/*
 * Holds one message thread's participants, text and time, and derives who a reply goes to, how the
 * thread is named and pictured, and a formatted timestamp. refresh fills kind, kindId, selectedIds
 * and summary and may wrap message. getNames and getLabel then read those fields, so refresh runs
 * before them. The local flag picks between two selection rules, and both compare against the
 * current user's id from AppState.
 */
package unnamed;

import java.util.Calendar;

public final class RecipientList {
    public long userId;
    public String details;
    public long[] ids;
    public long[] allIds;
    /**
     * Reply recipients chosen by refresh.
     */
    public long[] selectedIds=null;
    public String name;
    public boolean isFriend=false;
    public boolean isGroup=false;
    /**
     * Set by refresh to 2 when isFriend and to 1 when isGroup; otherwise it stays 0.
     */
    public int kind=0;
    public long kindId;
    public int count;
    public int sourceCount;
    public String summary;
    public String message;
    public long timeSeconds;
    public String state;
    public boolean local;
    public RecipientList(boolean local) {
        this.local = local;
    }

    public RecipientList() {}

    // Controlla se ci sono elementi consecutivi duplicati nell'array
    private static boolean hasDuplicate(long[] ids) {
        // An empty array gives a bound of -1, so the result is false. Only neighbours are
        // compared, so {1,2,1} has no duplicate.
        for (int k = 0; k < ids.length - 1; k++) {
            if (ids[k] == ids[k + 1]) return true;
        }
        return false;
    }

    public final void refresh() {
        // An event (isFriend) or group (isGroup) originator is the kind 2 or 1 thread with kindId
        // that getLabel, AlbumController.submitItems and AlbumLoader read.
        if (isFriend || isGroup) {
            // isFriend wins when both flags are set.
            kind = isFriend ? 2 : 1;
            kindId = userId;
        }
        // break resolve, taken for friends and groups, also skips the empty-recipient fallback, so
        // those threads keep exactly {userId}.
        resolve: {
        if (!local){
            try {
                 // The current user's id is read from AppState.userId throughout this class.
                 long myId = AppState.getInstance().userId;
                 // The message goes through template 16 unless the current user started the thread
                 // with at most one source.
                 if(!(userId==myId && sourceCount<=1)){
                    message=Strings.get((short)16,message);
            }
                 if(isFriend||isGroup){//single recipient instead of all in case of page or group
                    selectedIds=new long[1];
                    selectedIds[0]=userId;
                    break resolve;
                 }
                 //rimuovo me stesso dal recipient list
                 int index = 0;
                 // The result is one shorter than allIds, which assumes the current user appears
                 // exactly once: allIds {5,7,9} with myId 7 gives {5,9}. An empty allIds throws
                 // here, leaving selectedIds for the fallback.
                 selectedIds = new long[allIds.length-1];
                 for(int i=0;i<allIds.length;i++){
                    if (allIds[i] != myId) {
                        selectedIds[index] = allIds[i];
                        index++;
                    }
                 }
             }catch(Exception e){}
        }
        else{
        try{
             long myId = AppState.getInstance().userId;
             // The template is skipped only when userId and the sole allIds entry are both the
             // current user, or when userId is another user (not -1) with sourceCount 1. For
             // example, userId 42 with sourceCount 1 leaves message unchanged.
             if((userId!=myId || allIds.length!=1 || allIds[0]!=myId) && (userId==-1 || userId==myId || userId==myId || sourceCount!=1)){
                message=Strings.get((short)16,message);
             }
             if(isFriend||isGroup){//single recipient instead of all in case of page or group
                selectedIds=new long[1];
                selectedIds[0]=userId;
                break resolve;
             }
             // A null state throws; the exception is swallowed below and the code ends in the
             // allIds fallback.
             if(state.equals("0")) {
                // With one id and a userId of -1, nothing is set here, so the fallback supplies
                // allIds.
                if(ids.length==1){
                    if(userId!=myId && userId!=-1) selectedIds=ids;
                    if(userId==myId) {
                        selectedIds=new long[1];
                        selectedIds[0]=userId;
                    }
                }
                // The last id that isn't the current user wins. If both ids are the current user,
                // the slot stays 0 unless userId is also the current user. For example, ids {7,7}
                // with myId 7 and userId 3 gives {0}, which then falls back to allIds.
                if(ids.length==2){
                    selectedIds=new long[1];
                    for (int p=0;p<ids.length;p++)
                        if (ids[p] != myId) selectedIds[0]=ids[p];//select only the other guy
                    if(selectedIds[0]==0) {
                        if(userId==myId){
                            selectedIds[0]=userId;
                        }
                    }
                }
                if(ids.length>=3 && userId==myId){
                    if(hasDuplicate(ids)) selectedIds=allIds;
                    else selectedIds=ids;
                }
                // When the current user is among three or more ids, the reply narrows to the
                // originator alone.
                if(ids.length>=3 && userId!=myId){
                    if(hasDuplicate(ids)) selectedIds=allIds;
                    else{
                        //check if i'm in listed recipients
                        boolean found=false;
                        for (int p=0;p<ids.length;p++){
                            if (ids[p] == myId) found=true;
                        }
                        if(found){
                            selectedIds=new long[1];
                            selectedIds[0]=userId;
                        }
                        else selectedIds=ids;
                    }
                }
            }
            else {
                // Several ids reduce to the last one that isn't the current user.
                if(ids.length==1) selectedIds=ids;
                else {
                    selectedIds=new long[1];
                    for (int i=0;i<ids.length;i++)
                        if (ids[i] != myId) selectedIds[0]=ids[i];
                }
            }
        }catch(Exception e){}
        }
        // The null test short-circuits before length is read. A lone 0 is a slot that selection
        // left unfilled.
        if ( selectedIds==null||  (selectedIds!=null && (selectedIds.length==0)) || (selectedIds.length==1 &&  selectedIds[0]==0) ) {//no usable recipients, fall back to all ids
            selectedIds=allIds;
        }
        }
        // Runs on every path, including after break resolve; for example, 90 seconds becomes 90000
        // ms.
        long millis = timeSeconds * 1000L;
        CalendarDate cal = new CalendarDate(millis,AppState.getInstance().timeZoneOffset);
        String day=""+cal.getDay();
        // Calendar.MONTH is zero-based, so March (2) is looked up as 3.
        String m=Strings.get(cal.getField(Calendar.MONTH)+1);
        m=Strings.get((short)10, new String[] {day,m});
        String h=""+cal.getHourText();
        String min=""+cal.getMinuteText();
        String ora=Strings.get((short)12, new String[] {h,min});
        summary=Strings.get((short)11, new String[] {m,ora});
    }

    /**
     * The record is fetched before the id is compared, so a cache failure throws even for the
     * current user, whose name comes from string 85.
     */
    private static String nameOf(long id) throws CacheDownloadException {
        UserProfile2 rec = ResourceCache.getInstance().getRecord(id);
        return id==AppState.getInstance().userId ? Strings.get((short)85) : rec.name;
    }

    public final String getNames() {
    if (local){
        String names=null;
        if(selectedIds!=null && selectedIds.length>0){
            ResourceCache imageLoader = ResourceCache.getInstance();
            if(selectedIds.length==1){
                if(isFriend) {
                    try{names = imageLoader.getItem(userId).title;}catch(CacheDownloadException e){}
                }
                else if(isGroup) {
                    try{names = imageLoader.getMap(userId).name;}catch(CacheDownloadException e){}
                }
                else {
                      if(selectedIds[0]==AppState.getInstance().userId) names=Strings.get((short)85);
                      else try{names = imageLoader.getRecord(selectedIds[0]).getDisplayName();}catch(CacheDownloadException e){}
                }
            }
            else {
                try{names = nameOf(selectedIds[0]);}catch(CacheDownloadException e){}
                for (int i=1;i<selectedIds.length;i++) {
                    // A lookup that throws leaves names unchanged, so that recipient drops out of
                    // the list.
                    try{names = names+ ", " + nameOf(selectedIds[i]);}catch(CacheDownloadException e){}
                }
            }
        }
        else {
            // The exception is caught on the spot, so with no recipients this branch returns null.
            try{
                throw new Exception("OPZIONE NON GESTITA");
            }catch(Exception e){}
        }
        return names;
    }
    // Here selectedIds must be non-null. An empty array gives string 2, one id gives template 3
    // with the display name, and more ids give template 1 with the count.
    if (selectedIds.length==0) return Strings.get((short)2);
    if(selectedIds.length==1){
        try{
            return Strings.get((short)3, ResourceCache.getInstance().getRecord(selectedIds[0]).getDisplayName());
        }catch(CacheDownloadException e){}
    }
    else return Strings.get((short)1,""+selectedIds.length);
    return "";
    }

    public final String getLabel() {
        ResourceCache imageLoader = ResourceCache.getInstance();
        try{
            if(kind==2) return imageLoader.getItem(kindId).url;//label è un field dell'oggetto
            if(kind==1) return imageLoader.getMap(kindId).picUrl;//label è un field dell'oggetto
            if(kind==0) {
                long myId = AppState.getInstance().userId;
                // With two ids, the one that isn't the current user is pictured. Other cases, such
                // as three or more ids with a negative userId, fall through to the default.
                if (selectedIds!=null){
                    if(selectedIds.length==1) return imageLoader.getRecord(selectedIds[0]).getPictureUrl();
                    if(selectedIds.length==2 ) {
                        if(selectedIds[0]==myId) return imageLoader.getRecord(selectedIds[1]).getPictureUrl();
                        if(selectedIds[1]==myId) return imageLoader.getRecord(selectedIds[0]).getPictureUrl();
                    }
                    if(selectedIds.length>=3){
                       if(userId>=0) return imageLoader.getRecord(userId).getPictureUrl();
                    }
               }
            }
        }catch (Exception e){}
        // Only CacheDownloadException is caught here, so allIds must be non-null and non-empty.
        try{return imageLoader.getRecord(allIds[0]).getPictureUrl();}catch(CacheDownloadException e){}
        return "";
    }

    // Inverte l'ordine degli elementi dell'array
    public static void reverse(Object[] items) {
        int end;
        // half is length / 2 and an odd middle stays put; for example, five items swap 0 with 4
        // and 1 with 3.
        int half = (end = items.length) >> 1;
        for (int i = 0; i < half; i++) {
            end--;
            Object tmp = items[i];
            items[i] = items[end];
            items[end] = tmp;
        }
    }

}
