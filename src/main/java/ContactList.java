/*
 * Lists the contacts found and routes its commands to the finder and the MIDlet. FIND restarts
 * discovery, selecting an entry connects and opens the chat, EXIT quits, and the beep commands
 * toggle message beeps. setFinder must run before any command, since every branch except EXIT uses
 * the finder.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The main Form for the application, shows list of friends that are currently
 * running this MIDlet.
 */
public final class ContactList extends List implements CommandListener {

	private ServiceFinder finder;
	private SMOB midlet;

	public ContactList (SMOB m) {
		super ("Contact List", List.IMPLICIT);
		midlet = m;

		addCommand(ChatConstants.findCommand);
		addCommand(ChatConstants.exitCommand);
		// Beeps start enabled in BluetoothServer, so only BEEPS OFF is offered at first. The two
		// beep commands swap places on each press.
		addCommand(ChatConstants.beepsOffCommand);
		setCommandListener (this);
	}

	public final void setFinder (ServiceFinder sf) {
		if (finder == null)
			finder = sf;
	}

	public final void commandAction (Command c,
			Displayable d) {
		if (c == ChatConstants.exitCommand) // Exit the MIDlet.
			midlet.destroyApp (true);
		else if (c == ChatConstants.findCommand) // Search for contacts.
			finder.startSearch ();
		else if (c == List.SELECT_COMMAND) {
			// connectTo returns false while a search is still running, and then the chat form is
			// not shown.
			if (finder.connectTo (getSelectedIndex ()))
				midlet.setCurrentFriendMessage ();
		}
		else if (c == ChatConstants.beepsOnCommand) {
			removeCommand (ChatConstants.beepsOnCommand);
			addCommand(ChatConstants.beepsOffCommand);
			finder.setBeepEnabled (true);
		}
		else if (c == ChatConstants.beepsOffCommand) {
			removeCommand (ChatConstants.beepsOffCommand);
			addCommand(ChatConstants.beepsOnCommand);
			finder.setBeepEnabled (false);
		}
	}

	public final void show () {
		midlet.display.setCurrent (this);
	}

}
