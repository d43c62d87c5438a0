// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;

/** A device on the network, reached at its address and port. */
public class Device implements Serializable {

	public String name;
	public String address;
	public int port;

	public Device(String name, String address, int port) {
		this.name = name;
		this.address = address;
		this.port = port;
	}

	/**
	 * Sends the route and the parameters (with their body) to the device and returns its answer.
	 * Throws when nothing answers within timeout milliseconds or the device answers an error. This
	 * stand-in reaches every device directly, so external changes nothing.
	 */
	public InteropResponse invoke(String route, InteropParameters parameters, int timeout, boolean external) throws Exception {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(address, port), timeout);
			socket.setSoTimeout(timeout);
			final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(route);
			out.writeObject(parameters);
			out.flush();
			final Object answer = new ObjectInputStream(socket.getInputStream()).readObject();
			if (answer instanceof Exception)
				throw (Exception) answer;
			return (InteropResponse) answer;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
