/*
 * Login splash controller that paints a black background and, on the first paint only, checks
 * network availability. With a network it leaves demo mode if that is set and hides its owner.
 * Without one it raises an alert with an ExitListener and sends the canvas home. layout rebuilds
 * the children as a solid background image with the logo centred on it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Controller {
  /**
   * Cleared on the first paint so the network check runs only once.
   */
  private boolean firstShow = true;
  
  private ScreenHost owner;
  
  public LoginScreen(ScreenHost owner) { this.owner = owner; }

  
  public final void paint(Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, MainCanvas.getInstance().getWidth(), MainCanvas.getInstance().getHeight());
    
    if (this.firstShow) { this.firstShow = false;
      
      int networkStatus = 0;
      // Nokia-specific property; treat the network as available if it cannot be read
      try {
        // "available" gives 1, which hides the screen; any other value gives 0, which shows the
        // alert.
        networkStatus = System.getProperty("com.nokia.mid.networkavailability").equals("available") ? 1 : 0;
      } catch (Exception ex) {
        networkStatus = 1;
      }
      
      if (networkStatus != 0) {
        dismissAlert();
      } else {
        
        ExitListener el = 
          new ExitListener(this);
        ServiceBase.getInstance().handleEvent("", Strings.get((short)144), 2, (byte)10, el);

        MainCanvas.getInstance().goHome();
      } 
    } 
    super.paint(g);
  }
  
  /**
   * Clearing the current Displayable is tried only in demo mode; a failure there is ignored so the
   * owner is still hidden.
   */
  final void dismissAlert() {
    if (AppState.demoMode) {
      AppState.demoMode = false;
      try {
        Display.getDisplay(AppContext.getMidlet()).setCurrent(null);
      } catch (Exception ex) {}
    } 
    
    this.owner.setVisible(false);
  }
  
  private ImageSprite logo;
  
  public final void layout() {
    if (MainCanvas.getInstance().orientation == 2) {
      this.logo = ImageLoader.loadSprite("loginBkg/fb_logo.png");
      // Centres the logo: a width of 240 and a logo width of 100 give x = 70.
      this.logo.setX(this.bounds.width / 2 - this.logo.getWidth() / 2);
      this.logo.setY(this.bounds.height / 2 - this.logo.getHeight() / 2);
      Image img = Image.createImage(this.bounds.width, this.bounds.height);
      Graphics g = img.getGraphics();
      g.setColor(-12887656);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      ImageSprite bkg = new ImageSprite(img);
      // Children are cleared first so that repeated layout calls replace the background instead of
      // adding another.
      this.children.clear();
      addChild(bkg);
      addChild(this.logo);
    }
    else
    {
      this.logo = ImageLoader.loadSprite("loginBkg/fb_logo.png");
      this.logo.setX(this.bounds.width / 2 - this.logo.getWidth() / 2);
      this.logo.setY(this.bounds.height / 2 - this.logo.getHeight() / 2);
      Image img = Image.createImage(this.bounds.width, this.bounds.height);
      Graphics g = img.getGraphics();
      g.setColor(-12887656);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      ImageSprite bkg = new ImageSprite(img);
      this.children.clear();
      addChild(bkg);
      addChild(this.logo);
    } 
  }

  
  public final boolean isKeyHeld(int key)
  {
    // Reports every held key as handled.
    return true;
  }

  
  public final void attach() {}

  
  public final void detach() {}

  
  public final void handleCommand(String message) {}
}
