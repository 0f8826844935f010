/*
 * Pairs an InboxScreen for composing with a ContextualMenuScreen and registers both as
 * controllers. It moves the composed fields from the first to the second.
 */
package unnamed;

public final class SettingsScreen extends ErrorHandler implements InputHandler2{
  public InboxScreen accountPanel = new InboxScreen(this);
  private ContextualMenuScreen messageForm= new ContextualMenuScreen(this);
  public SettingsScreen(){
      this.addController(accountPanel);
      this.addController(this.messageForm);
  }
  public final void applyPendingController() {
          // Copies the panel text, the loginField text and the passwordField text into the bottom
          // bar, title and subtitle.
          messageForm.bottomBar.setText(accountPanel.panel.getText());
          messageForm.title=accountPanel.loginField.editor.getText();
          messageForm.subtitle =accountPanel.passwordField.getText();
          // A form that is not ready is flagged with pendingRefresh instead of opening now.
          if(this.messageForm.ready) this.messageForm.openNewMessage();
          else this.messageForm.pendingRefresh=true;
          this.setPendingController(this.messageForm);
  }
  public final void onShow(){
      synchronized(this){
         if(ActionQueue2.getInstance().flagF){
           // clear both panels once after a reset request
           accountPanel.onBack();
           messageForm.bodyField.clearPages();
           messageForm.bottomBar.setText("");
           messageForm.title="";
           messageForm.subtitle="";
           messageForm.refreshView();
           ActionQueue2.getInstance().flagF=false;
         }
         // Runs on every show, so the panel lists the names of ActionQueue2's current ids.
         accountPanel.panel.setText(Strings.get((short)3, NameJoiner.joinUserNames(ActionQueue2.getInstance().ids)));
      }
  }
}
