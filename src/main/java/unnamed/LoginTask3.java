package unnamed;

import mobi.jalrevel.facebook.midlet.Midlet;

/**
 * Background login: restores a session from memory or settings, loads the user's data, then opens
 * the main screen or the login screen.
 */
final class LoginTask3 extends Task {
   LoginTask3() {
      super((byte)0);
   }

   protected final Object execute() {
      boolean hasSession = false;
      String userId = null;
      // A positive trialExpiry with a non-empty phone number counts as an existing session, and
      // trialExpiry then serves as the user id.
      if(AppState.getInstance().trialExpiry > 0L && AppState.getInstance().phoneNumber != null && AppState.getInstance().phoneNumber.length() > 0) {
         hasSession = true;
         userId = "" + AppState.getInstance().trialExpiry;
      }

      if(!hasSession) {
         try {
            if(!AppState.isSimChanged()) {
               userId = Midlet.settings.readString(4);
               String storedPhone = Midlet.settings.readString(3);
               // Stored values shorter than two characters count as absent.
               if(storedPhone != null && userId != null && storedPhone.length() > 1 && userId.length() > 1) {
                  AppState.getInstance().phoneNumber = storedPhone;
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

      String phoneNumber;
      if((phoneNumber = AppState.getInstance().phoneNumber) != null && phoneNumber.length() > 1) {
         AppState.getInstance().appKey = "YOUR_APP_KEY";
         // Throws NumberFormatException if userId is null or not numeric; the outer catch then
         // opens the main screen.
         AppState.getInstance().trialExpiry = Long.parseLong(userId);
         long uid = AppState.getInstance().trialExpiry;

         try {
            try {
               LoaderBatch batch = new LoaderBatch();
               FqlQuery query = new FqlQuery(uid, (short)0);
               NotificationsRequest notifications = new NotificationsRequest();
               batch.submit(new CommandRequest[]{query, notifications});
               batch.execute();

               // Name and status lookups are optional, and a failure here does not stop the login.
               try {
                  AppState.setSimNumber(ResourceCache.getInstance().getRecord(uid).getDisplayName());
                  AppState.setImei(ResourceCache.getInstance().getText(uid));
               } catch (Exception ignored) {
                  ;
               }

               (new NotificationCounter()).apply(notifications);
            } catch (Exception e) {
               // Only ServiceException escapes the inner steps; any other failure is dropped so
               // the login can go on.
               if(e instanceof ServiceException) {
                  throw (ServiceException)e;
               }
            }

            try {
               (new FqlQuery(AppState.getInstance().trialExpiry, (short)3)).send();
            } catch (Exception e) {
               if(e instanceof ServiceException) {
                  throw (ServiceException)e;
               }
            }

            AppContext.instance.gameState.stop();
            Midlet.openMainScreen();
         } catch (Exception e) {
            AppContext.instance.gameState.stop();
            if(e instanceof ServiceException) {
               AppState.getInstance().phoneNumber = null;
               // Code 102 goes to the logged-out prompt; every other service error shows a generic
               // message. Both clear phoneNumber first.
               if(((ServiceException)e).payload.errorCode == 102) {
                  ServiceBase.getInstance().handleEvent("", ErrorHandler.errorLoggedOut, 1, (byte)11, new LoginAction((byte)0));
                  MainCanvas.getInstance().goHome();
               } else {
                  ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 1, (byte)11, new StringSplitter((byte)0));
                  MainCanvas.getInstance().goHome();
               }
            } else {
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
