/*
 * Builds every screen and Bluetooth object on the first startApp, and afterwards only switches
 * screens. The chat form and the server refer to each other, so the server is built from the form
 * and handed back through setServer before accepting starts.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet of this suite: creates the screens, the alerts and the
 * Bluetooth parts, and switches among the various screens.
 */
public class SMOB extends MIDlet {

    public Display display;
    public static ErrorAlert errorAlert;
    private Displayable lastDisplayable;

    private ChatForm messageForm;
    private ContactList contactList;

    public void startApp () {
			// display is null only on the first start; after pauseApp, startApp restores the
			// screen saved there.
			if (display == null) {
				ChatConstants.loadImages ();
				display = Display.getDisplay (this);
		
				// Created before the server, whose constructor reports failures through
				// SMOB.errorAlert.
				errorAlert = new ErrorAlert (this);
		
				messageForm = new ChatForm (this);
				BluetoothServer server = new BluetoothServer (messageForm);
				messageForm.setServer (server);
				server.startAccepting ();
		
				contactList = new ContactList (this);
				ServiceFinder finder = new ServiceFinder (contactList, server);
				contactList.setFinder (finder);
				finder.startSearch ();
		
				// The about alert is shown first and leads to the contact list once it is
				// dismissed.
				display.setCurrent (new AboutAlert (), contactList);
			}
			else
				display.setCurrent (lastDisplayable);
	}

    public void setCurrentFriendList () {
			contactList.show ();
    }

    public void setCurrentFriendList (String title, String text) {
			errorAlert.showErrorOn (title, text, contactList);
    }

    public void setCurrentFriendMessage () {
		messageForm.reset ();
    }

    public void pauseApp () {
			lastDisplayable = display.getCurrent ();
    }

    public void destroyApp (boolean unconditional) {
			notifyDestroyed ();
    }

}
