import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Class responsible for finding, keeping track of, and handling device and
 * service discoveries.
 */
public final class ServiceFinder implements DiscoveryListener {

    private ContactList contactList;
    private BluetoothServer server;

    // Devices with this service active.
    private Vector foundServices;

    // Is a search in progress?
    private boolean searching;

    // Keep track of outstanding service searches
    // to know when we're really done.
    private int pendingSearches = 0;

    private DiscoveryAgent discoveryAgent;

    public ServiceFinder (ContactList contactList,
			  BluetoothServer server)
    {
	this.contactList = contactList;
	this.server = server;

	foundServices = new Vector ();
    }

    public final void setBeepEnabled (boolean beep) {
	server.beepEnabled = beep;
    }

	/**
	 * Start looking for nearby devices running this application.
	 */

    public final void startSearch () {
	// The flag is tested and set under the lock, so two FIND commands cannot both start an
	// inquiry. The second one gets an error and returns.
	synchronized (this) {
	    if (! searching)
		searching = true;
	    else {
		SMOB.errorAlert.showError ("ERROR",
				    "Wait until the finding procedure is finished, please.");
		return;
	    }
	}

	// The entries and the list are cleared together so that list indexes keep matching
	// foundServices indexes, which connectTo relies on.
	foundServices.removeAllElements ();

	// Update display.
	contactList.deleteAll ();
	contactList.setTitle ("WAIT...looking for contacts");

	// Start discovery of local devices.
	try {
	    discoveryAgent = LocalDevice.getLocalDevice ()
		.getDiscoveryAgent ();

	    // The inquiry runs asynchronously. Its results arrive through deviceDiscovered and
	    // inquiryCompleted on this listener.
	    discoveryAgent.startInquiry (DiscoveryAgent.GIAC, this);
	}
	catch (Throwable t) {
	    SMOB.errorAlert.showError ("ERROR", t.toString ());
	    // No inquiry runs, so no inquiryCompleted will end this search.
	    synchronized (this) {
		resetState ();
	    }
	}
    }

	/**
	 * Start a service search on each phone found.
	 */
    public final void deviceDiscovered (RemoteDevice btDevice,
					DeviceClass cod)
    {
	// Major device class 0x200: phone.
	if (cod.getMajorDeviceClass () ==
	    0x200)
	{
	    try {
		// Start an Service Inquiry.
		discoveryAgent.searchServices
		    (ChatConstants.attributeIds,
		     ChatConstants.searchUuids,
		     btDevice, this);

		// The count goes up only after searchServices returns without throwing, so a search that
		// failed to start is never waited for.
		synchronized (this) {
		    pendingSearches++;
		}
	    }
	    catch (Throwable t) {
		SMOB.errorAlert.showError ("ERROR", t.toString ());
	    }
	}
    }

	/**
	 * Called when the device inquiry ends.
	 */
    public final void inquiryCompleted (int discType) {
	// Check error code.
	if (discType ==
	    DiscoveryListener.INQUIRY_ERROR)
	    SMOB.errorAlert.showError ("ERROR",
		"There was an error reported during bluetooth inquiry.");

	synchronized (this) {

	    // The inquiry is over, but the title is reset only when no service search is pending.
	    // Otherwise the last serviceSearchCompleted resets it.
	    searching = false;

	    if (pendingSearches == 0)
		resetState ();
	}
    }

	/**
	 * Add each service found to the contact list.
	 */
    public final void servicesDiscovered (int transId,
					  ServiceRecord [] records) {
	// A null result adds nothing.
	if (records == null) return;

	for (int i = 0; i < records.length; i++) {
	    try {
		ServiceEntry oneService =
		    new ServiceEntry (records [i].getConnectionURL
				      (ServiceRecord.NOAUTHENTICATE_NOENCRYPT,
                                       false),
				      records [i].getHostDevice ().getFriendlyName (false));
		// Entries go into foundServices and the list in the same order, so a selected index finds
		// its entry. A record whose URL or name lookup throws is reported and skipped.
		foundServices.addElement (oneService);
		contactList.append
		    (oneService.name, ChatConstants.friendImage);
	    }
	    catch (Throwable t) {
		SMOB.errorAlert.showError ("ERROR", t.toString ());
	    }
	}
    }

	/**
	 * Indicate the end of the services search.
	 */
    public final void serviceSearchCompleted (int transId,
					      int error) {
	// Handle error condition.
	if (error ==
	    DiscoveryListener.SERVICE_SEARCH_ERROR)
	    SMOB.errorAlert.showError ("ERROR",
		"There was an error during bluetooth service search.");
	else if (error ==
		 DiscoveryListener.SERVICE_SEARCH_DEVICE_NOT_REACHABLE)
	    SMOB.errorAlert.showError ("ERROR",
		"It was found a device, which is no longer reachible.");

	synchronized (this) {
	    // One less outstanding search.
	    pendingSearches--;

	    if (! searching && pendingSearches == 0)
		resetState ();
	}
    }

    /**
     * Called only while holding this object's lock, from the two completion callbacks and when
     * the inquiry fails to start.
     */
    private void resetState () {
	contactList.setTitle ("Contact List");
	searching = false;
	pendingSearches = 0;
    }
    
    /**
     * To establish the connection with the device choosed.
     */
    public final boolean connectTo (final int index) {
	// Refused while an inquiry or any service search is running, since the list may still grow.
	// Returning false keeps the caller on the contact list.
	if (searching || pendingSearches > 0) {
	    SMOB.errorAlert.showError ("ERROR",
		    "Wait until the finding procedure is finished, please.");
	    return false;
	}
	// Set now, since the caller titles the chat form with it before the thread below connects.
	ConnectionState.remoteName = ((ServiceEntry) foundServices.elementAt (index)).name;
	// The blocking open runs on its own thread so the UI thread that delivered the command is not
	// held.
	new Thread () {
		/**
		 * To open the connection between the two device.
		 */
	    public final void run () {
		ServiceEntry service = (ServiceEntry)
		    foundServices.elementAt (index);
		try {
			// Only one connection is kept. If one already exists, for example accepted meanwhile,
			// the thread returns without sending the name.
			if (ConnectionState.connection != null)
			    return;
		    ConnectionState.connection =
			(StreamConnection)
			Connector.open (service.url);
		}
		catch (Throwable t) {
		    SMOB.errorAlert.showError ("ERROR", t.toString ());
		    // Without a connection there is nothing to open or send on.
		    return;
		}

		ConnectionState.remoteName = service.name;
		ConnectionState.openStreams ();

		// The first line sent is the local name. The accepting side reads it as the remote name.
		server.send (ConnectionState.localName);
	    }
	}.start ();

	return true;
    }

}
