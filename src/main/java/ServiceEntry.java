/**
 * Leightweight class to represent available services.
 */
public final class ServiceEntry {

    public String url, name;

    public ServiceEntry (String url, String name) {
	this.url = url;
	this.name = name;
    }

    /**
     * Returns the device name, so an entry prints as it appears in the contact list.
     */
    public final String toString () {
	return name;
    }

}
