// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.etd;

import art.library.model.devices.Device;

/** A traffic data station: a device whose counters feed the segments' lanes. */
public class Etd extends Device {

	public Etd(String name, String address, int port) {
		super(name, address, port);
	}
}
