/*
 * Background task that restores or rejects a login session. It looks for a session in AppState
 * first, and otherwise in stored settings unless the SIM changed, in which case it blanks the
 * stored credential slots. With a session key it loads the user's profile and notifications and
 * then opens the main screen; without one it shows the LOGIN screen. Service errors clear the
 * session key and send the user home with an error prompt.
 */
package unnamed;

import mobi.jalrevel.facebook.midlet.Midlet;

final class LoginTask3 extends Task {
   LoginTask3() {
      super((byte)0);
   }

   protected final Object execute() {
      boolean hasSession = false;
      String userId = null;
      // A positive user id with a non-empty session key counts as an existing session.
      if(AppState.getInstance().userId > 0L && AppState.getInstance().sessionKey != null && AppState.getInstance().sessionKey.length() > 0) {
         hasSession = true;
         userId = "" + AppState.getInstance().userId;
      }

      if(!hasSession) {
         try {
            if(!AppState.isSimChanged()) {
               // Slot 4 holds the user id and slot 3 the session key; the key is adopted only when
               // both are longer than one character.
               userId = Midlet.settings.readString(4);
               String storedSessionKey = Midlet.settings.readString(3);
               if(storedSessionKey != null && userId != null && storedSessionKey.length() > 1 && userId.length() > 1) {
                  AppState.getInstance().sessionKey = storedSessionKey;
               }
            } else {
               // After a SIM change, every stored credential slot is blanked.
               Midlet.settings.writeString("", 8);
               Midlet.settings.writeString("", 1);
               Midlet.settings.writeString("", 2);
               Midlet.settings.writeString("", 3);
               Midlet.settings.writeString("", 4);
            }
         } catch (Exception ignored) {
            ;
         }
      }

      String sessionKey;
      // The key length must exceed 1, the same bar as the stored-key check; userId then comes
      // either from AppState or from slot 4.
      if((sessionKey = AppState.getInstance().sessionKey) != null && sessionKey.length() > 1) {
         AppState.getInstance().sessionSecret = "YOUR_APP_KEY";
         AppState.getInstance().userId = Long.parseLong(userId);
         long uid = AppState.getInstance().userId;

         try {
            try {
               // The profile query and the notifications request are submitted together and run in
               // one execute call.
               LoaderBatch batch = new LoaderBatch();
               FqlQuery query = new FqlQuery(uid, (short)0);
               NotificationsRequest notifications = new NotificationsRequest();
               batch.submit(new CommandRequest[]{query, notifications});
               batch.execute();

               try {
                  // Name and status are read from ResourceCache after the batch; a failure here is
                  // ignored and login continues.
                  AppState.setUserName(ResourceCache.getInstance().getRecord(uid).getDisplayName());
                  AppState.setUserStatus(ResourceCache.getInstance().getText(uid));
               } catch (Exception ignored) {
                  ;
               }

               (new NotificationCounter()).apply(notifications);
            } catch (Exception e) {
               // Only a ServiceException escapes to the outer handler; any other failure of this
               // step is ignored.
               if(e instanceof ServiceException) {
                  throw (ServiceException)e;
               }
            }

            try {
               (new FqlQuery(AppState.getInstance().userId, (short)3)).send();
            } catch (Exception e) {
               if(e instanceof ServiceException) {
                  throw (ServiceException)e;
               }
            }

            // gameState is stopped on the success path, in the error handler and in the no-session
            // branch.
            AppContext.instance.gameState.stop();
            Midlet.openMainScreen();
         } catch (Exception e) {
            AppContext.instance.gameState.stop();
            if(e instanceof ServiceException) {
               AppState.getInstance().sessionKey = null;
               // Code 102 goes to the logged-out prompt; every other service error shows a generic
               // message. Both clear sessionKey first.
               if(((ServiceException)e).payload.errorCode == 102) {
                  ServiceBase.getInstance().handleEvent("", ErrorHandler.errorLoggedOut, 1, (byte)11, new LoginAction((byte)0));
                  MainCanvas.getInstance().goHome();
               } else {
                  ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 1, (byte)11, new StringSplitter((byte)0));
                  MainCanvas.getInstance().goHome();
               }
            } else {
               // Errors that are not service errors still lead to the main screen.
               Midlet.openMainScreen();
            }
         }
      } else {
         AppContext.instance.gameState.stop();
         AppContext.instance.showScreenByName("LOGIN");
      }

      return null;
   }
}
