/*
 * Login screen with email and password fields, a checkbox, a login button and a register button.
 * The constructor builds the labels, fields, checkbox and login button and turns off the canvas
 * menu. attach checks the checkbox and pre-fills the email from settings record 1. layoutPreview
 * and the two branches of layoutGame each rebuild the register button and a solid background,
 * relink focus, and replace the children list, so any of them can be rerun. onResult submits the
 * field texts to the MainScreen3 display or asks the platform to open the sign-up page.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class SignupScreen extends BaseScreen2 implements ResultListener {
	private TruncatedLabel topLabel;
	/**
	 * Uses string 13, the same as the email field's hint, and is placed above that field. topLabel
	 * uses string 67 and sits above the password field.
	 */
	private TruncatedLabel titleLabel = new TruncatedLabel(Strings.get((short) 13), Fonts.fontList);
	private ImageSprite logoImage;
	private TruncatedLabel bottomLabel;
	public CheckBox checkbox;
	public TextInputField2 emailField;
	private TextInputField2 passwordField;
	private ImageWidget loginButton;
	/**
	 * Created only by the layout methods, so it is null until one has run.
	 */
	private ImageWidget registerButton;

	public SignupScreen(MainScreen3 supervisor) {
		super(supervisor);
		this.topLabel = new TruncatedLabel(Strings.get((short) 67), Fonts.fontList);
		this.bottomLabel = new TruncatedLabel(Strings.get((short) 44), Fonts.fontList);
		this.emailField = new TextInputField2(Strings.get((short) 13), 1, Midlet.unselectedSkinPath, Midlet.selectedSkinPath);
		this.passwordField = new TextInputField2(Strings.get((short) 67), 3, Midlet.unselectedSkinPath, Midlet.selectedSkinPath);
		this.checkbox = new CheckBox(this, "checkbox/CK_unchecked_unselected.png", null);
		this.checkbox.setDefaultImage("checkbox/CK_checked_unselected.png");
		this.checkbox.loadDisabledImage("checkbox/CK_check_disable.png");
		// The checkbox images cover the unchecked, checked and disabled states.
		this.checkbox.enabled = true;
		this.loginButton = new ImageWidget(this, "button/alertFocused.png", new TruncatedLabel(Strings.get((short) 4), Fonts.fontDefault));
		this.loginButton.loadPressedImage("button/alertPressed.png");
		this.loginButton.loadFocusedImage("button/alertFocused.png");
		// The canvas menu stays disabled while this screen exists.
		MainCanvas.getInstance().setMenuEnabled(false);
	}

	public final void detach() {
	}

	public final void attach() {
		// Checked on every attach, whatever state it had before.
		checkbox.setChecked(true);
		String previousEmail;
		try {
			// A RecordStoreException is treated the same as no stored email.
			previousEmail = Midlet.settings.readString(1);
		} catch (RecordStoreException e) {
			previousEmail = null;
		}
		if (previousEmail != null) {
			// Only a stored value longer than one character pre-fills the field.
			if (previousEmail.length() > 1) {
				emailField.handleInput(previousEmail);
			}
		}
	}

	protected final void layoutPreview() {
		SignupScreen self = this;
		// The screen height is split into fifths. For a height of 320 the step is 64: the logo
		// bottom sits at 64, the email bottom at 128, the password is centered in 128–192, the
		// login button starts at 192, the checkbox bottom is at 256, and the register button is
		// centered in 256–320.
		int verticalSpacing = self.bounds.height / 5;
		self.logoImage = ImageLoader.loadSprite("loginBkg/fb_logo.png");
		self.logoImage.setY(verticalSpacing - self.logoImage.getHeight2());
		self.logoImage.setX(Config.scaleDown(26));
		// Both fields get equal side margins. With bounds width 240, origin 0 and logo x 20, the
		// fields are 200 wide.
		self.emailField.updateWidth(self.bounds.width - ((self.logoImage.getX() - self.bounds.originX) << 1));
		self.passwordField.updateWidth(self.bounds.width - ((self.logoImage.getX() - self.bounds.originX) << 1));
		self.emailField.setX(self.logoImage.getX());
		self.emailField.setY((verticalSpacing << 1) - self.emailField.getHeight2());
		LayoutHelper.placeAbove(self.titleLabel, self.emailField, Config.scaleUp(3));
		self.passwordField.setX(self.emailField.getX());
		self.passwordField.setY((verticalSpacing << 1) + ((verticalSpacing - self.passwordField.getHeight2()) >> 1));
		LayoutHelper.placeAbove(self.topLabel, self.passwordField, Config.scaleUp(3));
		LayoutHelper.alignCenterHorizontal(self.loginButton, self.passwordField);
		self.loginButton.setY(verticalSpacing * 3);
		// Puts the checkbox's right edge in line with the password field's right edge.
		self.checkbox.setX(self.passwordField.getX() + self.passwordField.getWidth2() - self.checkbox.getWidth2());
		self.checkbox.setY((verticalSpacing << 2) - self.checkbox.getHeight2());
		LayoutHelper.placeLeftOf(self.bottomLabel, self.checkbox, Config.scaleDown(3));
		LayoutHelper.alignBottomEdges(self.bottomLabel, self.checkbox);
		TextBlock description = new TextBlock(Config.scaleDown(171), Fonts.fontList);
		description.setAlignment((short) 2);
		description.setText(Strings.get((short) 79));
		self.registerButton = new ImageWidget(self, "custom/signup_portrait_wide.png", description);
		self.registerButton.loadPressedImage("custom/signup_portrait_wide_sel.png");
		// Centers the button horizontally: width 240 and a button 200 wide give x 20.
		self.registerButton.setX((self.bounds.width / 2) - (self.registerButton.getWidth2() / 2));
		self.registerButton.setY((verticalSpacing << 2) + ((verticalSpacing - self.registerButton.getHeight2()) >> 1));
		self.registerButton.exactHitTest = true;
		// A screen-sized image filled with one color, added as the first child.
		Image bgImg = Image.createImage(self.bounds.width, self.bounds.height);
		Graphics bgG = bgImg.getGraphics();
		bgG.setColor(0x3B5998);
		bgG.fillRect(0, 0, bgImg.getWidth(), bgImg.getHeight());
		ImageSprite bgSprite = new ImageSprite(bgImg);
		// Focus survives relayout: the component focused before is refocused after relinking, and
		// the email field is focused otherwise.
		BaseComponent previousFocus = self.getFocusManager().getFocused();
		self.getFocusManager().clear();
		// Sets the focus order to email, password, login, checkbox, register.
		self.getFocusManager().linkRow(new BaseComponent[] { self.emailField, self.passwordField, self.loginButton, self.checkbox, self.registerButton });
		if (previousFocus != null) {
			self.getFocusManager().focus(previousFocus);
		} else {
			self.getFocusManager().focus(self.emailField);
		}
		// Cleared so repeated layouts do not add the same children twice.
		self.children.clear();
		self.addChild(bgSprite);
		self.addChild(self.logoImage);
		self.addChild(self.titleLabel);
		self.addChild(self.topLabel);
		self.addChild(self.emailField);
		self.addChild(self.passwordField);
		self.addChild(self.bottomLabel);
		self.addChild(self.checkbox);
		self.addChild(self.loginButton);
		self.addChild(self.registerButton);
	}

	protected final void layoutGame() {
		// Two landscape layouts: the wide one puts the register button beside the fields, and the
		// normal one puts it in the top-right corner.
		if (LayoutConfig.isWideLayout()) {
			SignupScreen self = this;
			int verticalSpacing = Config.scaleUp(24);
			Image registerImage = ImageLoader.loadImage("custom/signup_landscape_wide.png");
			// The description is 4 scaled units narrower than the button image so it fits inside
			// it.
			TextBlock description = new TextBlock(registerImage.getWidth() - Config.scaleDown(4), Fonts.fontList);
			description.setLineSpacing(-1);
			description.setAlignment((short) 2);
			description.setText(Strings.get((short) 79));
			self.registerButton = new ImageWidget(self, registerImage, description);
			self.registerButton.loadPressedImage("custom/signup_landscape_wide_sel.png");
			self.registerButton.exactHitTest = true;
			self.logoImage = ImageLoader.loadSprite("loginBkg/fb_logo.png");
			self.logoImage.setY(verticalSpacing);
			self.logoImage.setX(Config.scaleDown(14));
			// Stacks the parts vertically: logo, title, email, topLabel, password.
			LayoutHelper.placeBelow(self.titleLabel, self.logoImage, verticalSpacing);
			LayoutHelper.placeBelow(self.emailField, self.titleLabel, LayoutConfig.getGap());
			// Leaves room to the right of the fields for the register button plus a scaleDown(12)
			// gap.
			self.emailField.updateWidth(self.bounds.width - self.registerButton.getWidth2() - Config.scaleDown(12) - self.emailField.getX());
			self.passwordField.updateWidth(self.emailField.getWidth2());
			LayoutHelper.placeBelow(self.topLabel, self.emailField, verticalSpacing);
			LayoutHelper.placeBelow(self.passwordField, self.topLabel, LayoutConfig.getGap());
			LayoutHelper.alignRightInScreen(self.loginButton, self.passwordField.getX());
			LayoutHelper.alignCenterVertical(self.loginButton, self.passwordField);
			LayoutHelper.alignRightInScreen(self.registerButton, 0);
			LayoutHelper.alignCenterVertical(self.registerButton, self.emailField);
			self.registerButton.exactHitTest = true;
			// The checkbox lines up with the logo's bottom and keeps a right margin equal to the
			// logo's x.
			LayoutHelper.alignBottomEdges(self.checkbox, self.logoImage);
			LayoutHelper.alignRightInScreen(self.checkbox, self.logoImage.getX());
			LayoutHelper.placeLeftOf(self.bottomLabel, self.checkbox, Config.scaleDown(3));
			LayoutHelper.alignBottomEdges(self.bottomLabel, self.checkbox);
			Image bgImg = Image.createImage(self.bounds.width, self.bounds.height);
			Graphics bgG = bgImg.getGraphics();
			bgG.setColor(0x3B5998);
			bgG.fillRect(0, 0, bgImg.getWidth(), bgImg.getHeight());
			ImageSprite bgSprite = new ImageSprite(bgImg);
			// Focus rows: the checkbox alone, then email with register, then password with login.
			BaseComponent[][] focusGrid = new BaseComponent[][] { { self.checkbox }, { self.emailField, self.registerButton }, { self.passwordField, self.loginButton } };
			BaseComponent previousFocus = self.getFocusManager().getFocused();
			self.getFocusManager().clear();
			self.getFocusManager().linkGrid(focusGrid);
			if (previousFocus != null) {
				self.getFocusManager().focus(previousFocus);
			} else {
				self.getFocusManager().focus(self.emailField);
			}
			self.children.clear();
			self.addChild(bgSprite);
			self.addChild(self.logoImage);
			self.addChild(self.titleLabel);
			self.addChild(self.topLabel);
			self.addChild(self.emailField);
			self.addChild(self.passwordField);
			self.addChild(self.bottomLabel);
			self.addChild(self.checkbox);
			self.addChild(self.loginButton);
			self.addChild(self.registerButton);
		} else {
			SignupScreen self = this;
			Image bgImg = Image.createImage(self.bounds.width, self.bounds.height);
			Graphics bgG = bgImg.getGraphics();
			bgG.setColor(0x3B5998);
			bgG.fillRect(0, 0, bgImg.getWidth(), bgImg.getHeight());
			ImageSprite bgSprite = new ImageSprite(bgImg);
			self.logoImage = ImageLoader.loadSprite("loginBkg/fb_logo.png");
			self.logoImage.setX(LayoutConfig.getMargin() << 1);
			self.logoImage.setY(LayoutConfig.getMargin() * 3);
			// This branch sizes from the canvas rather than from bounds.
			int width = MainCanvas.getInstance().getWidth();
			int height = MainCanvas.getInstance().getHeight();
			Image registerImage = ImageLoader.loadImage("custom/signup_landscape_normal.png");
			TextBlock description = new TextBlock(registerImage.getWidth() - Config.scaleDown(4), Fonts.fontList);
			description.setLineSpacing(-1);
			description.setAlignment((short) 2);
			description.setText(Strings.get((short) 79));
			self.registerButton = new ImageWidget(self, registerImage, description);
			self.registerButton.loadPressedImage("custom/signup_landscape_normal_sel.png");
			self.registerButton.exactHitTest = true;
			self.registerButton.setX(width - registerImage.getWidth());
			self.registerButton.setY(0);
			// The email field is placed below the title while the title sits at width/7. The title
			// then moves to the left edge of the centered column. With width 240, the field is 240
			// − 68 = 172 wide and the column starts at 120 − 86 = 34.
			self.titleLabel.setY(height / 4);
			self.titleLabel.setX(width / 7);
			LayoutHelper.placeBelow(self.emailField, self.titleLabel, LayoutConfig.getGap());
			self.titleLabel.setX((width / 2) - ((width - ((width << 1) / 7)) / 2));
			self.emailField.updateWidth(width - ((width << 1) / 7));
			// The password label starts at half the height, so the password field sits in the
			// third quarter.
			self.topLabel.setY((height << 1) / 4);
			self.topLabel.setX(width / 7);
			self.passwordField.setX((width / 2) - ((width - ((width << 1) / 7)) / 2));
			self.passwordField.updateWidth(width - ((width << 1) / 7));
			LayoutHelper.placeBelow(self.passwordField, self.topLabel, LayoutConfig.getGap());
			self.loginButton.setX(self.passwordField.getX());
			// Centers the login button in the last quarter: height 320 and a button 30 high give
			// 240 + 40 − 15 = 265.
			self.loginButton.setY(((height * 3) / 4) + (((height / 4) / 2) - (self.loginButton.getHeight2() / 2)));
			self.checkbox.setX(self.passwordField.getX() + self.passwordField.getWidth2() - self.checkbox.getWidth2());
			LayoutHelper.alignBottomEdges(self.checkbox, self.loginButton);
			// The text fills the gap between the login button's right edge and the checkbox, less
			// 5 px, over two lines. In this layout it is added to the children in place of
			// bottomLabel.
			TextBlock bottomText = new TextBlock(self.checkbox.getX() - (self.loginButton.getX() + self.loginButton.getWidth2()) - 5, Fonts.fontList, Strings.get((short) 44));
			bottomText.setAlignment((short) 1);
			bottomText.setLineCount(2);
			LayoutHelper.placeLeftOf(bottomText, self.checkbox, 5);
			LayoutHelper.alignBottomEdges(bottomText, self.checkbox);
			// Focus rows, top to bottom: register, email, password, then login beside the
			// checkbox.
			BaseComponent[][] focusGrid = new BaseComponent[][] { { self.registerButton }, { self.emailField }, { self.passwordField }, { self.loginButton, self.checkbox } };
			BaseComponent previousFocus = self.getFocusManager().getFocused();
			self.getFocusManager().clear();
			self.getFocusManager().linkGrid(focusGrid);
			if (previousFocus != null) {
				self.getFocusManager().focus(previousFocus);
			} else {
				self.getFocusManager().focus(self.emailField);
			}
			self.children.clear();
			self.addChild(bgSprite);
			self.addChild(self.logoImage);
			self.addChild(self.titleLabel);
			self.addChild(self.topLabel);
			self.addChild(self.emailField);
			self.addChild(self.passwordField);
			self.addChild(bottomText);
			self.addChild(self.checkbox);
			self.addChild(self.loginButton);
			self.addChild(self.registerButton);
		}
	}

	/**
	 * The event argument is not used. Only the identity of the button decides the action.
	 */
	public final void onResult(BaseComponent button, int event) {
		if (button == this.loginButton) {
			// When checkActivation returns true, the stored records 2, 3 and 4, the user id
			// and the session key are cleared before the login is submitted. A write failure does
			// not stop the login.
			if (AppState.getInstance().checkActivation()) {
				try {
					Midlet.settings.writeString("", 2);
					Midlet.settings.writeString("", 4);
					Midlet.settings.writeString("", 3);
				} catch (RecordStoreException e) {
				}
				AppState.getInstance().userId = -1L;
				AppState.getInstance().sessionKey = null;
			}
			((MainScreen3) this.display).submitCredentials(emailField.getText(), passwordField.getText());
		} else if (button == registerButton) {
			// Asks the platform to open the sign-up page. A ConnectionNotFoundException is
			// ignored, so nothing happens if it cannot open.
			try {
				((MIDlet) AppContext.getMidlet()).platformRequest("http://m.facebook.com/r.php");
			} catch (ConnectionNotFoundException e) {
			}
		}
	}
}
