import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

/**
 * Alert that is used whenever an error condition arises. Gets
 * reused throughout the lifetime of the MIDlet.
 */
public final class ErrorAlert extends Alert {

    public SMOB midlet;

    public ErrorAlert (SMOB m) {
	super ("");

	// FOREVER keeps the alert up until the user dismisses it.
	setTimeout (Alert.FOREVER);
	midlet = m;
    }

	/**
	 * To show a messages alert dialog.
	 * @param title The title to show at top of the alert.
	 * @param text  The body of the alert.
	 */
    public final void showError (String title, String text) {
	setTitle (title);
	setString (text);

	Displayable current =
	    midlet.display.getCurrent ();
	// Already shown, this alert keeps its next screen, and before the first screen there is none
	// to return to. No alert can be the next screen: over the about alert, the error leads to the
	// contact list, as the about alert did.
	if (current == this || current == null)
	    return;
	if (current instanceof Alert)
	    midlet.setCurrentFriendList (title, text);
	else
	    // After dismissal the display returns to whatever screen was current when the error arose.
	    midlet.display.setCurrent (this, current);
    }

	public final void showErrorOn(String title, String text, Displayable screen) {
    	setTitle (title);
    	setString(text);
    	
    	// Unlike showError, the given screen follows the alert.
    	midlet.display.setCurrent(this, screen);
    }

}
