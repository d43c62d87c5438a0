package art.client.models;

import art.client.gost.Gost;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * What the client's windows share: the model of the controllers and devices, filled from the
 * settings at the start, and the messages.
 */
public class Shared {

	public static Model model = new Model();

	public static String getMessage(final String text) {
		return Gost.getMessage(text);
	}

	/**
	 * Fills the model from settings: "controller.NAME.address" and "controller.NAME.port" of each
	 * server service's controller, "etd.NAME=ADDRESS:PORT" for each traffic data station.
	 */
	public static void loadSettings(final InputStream in) throws IOException {
		final Properties settings = new Properties();
		settings.load(in);
		final Model loaded = new Model();
		for (final String key : settings.stringPropertyNames()) {
			final String[] parts = key.split("\\.", 2);
			if (parts[0].equals("controller")) {
				final String name = parts[1].substring(0, parts[1].lastIndexOf('.'));
				final Controller.Configuration configuration = loaded.controllers.computeIfAbsent(name, n -> new Controller()).getConfiguration();
				if (key.endsWith(".address"))
					configuration.address = settings.getProperty(key);
				else
					configuration.port = Integer.parseInt(settings.getProperty(key));
			} else if (parts[0].equals("etd")) {
				final String[] address = settings.getProperty(key).split(":");
				loaded.modelDevices.devices.add(new Etd(parts[1], address[0], Integer.parseInt(address[1])));
			}
		}
		model = loaded;
	}

	public static class Model {

		public final ModelDevices modelDevices = new ModelDevices();
		private final Map<String, Controller> controllers = new HashMap<>();

		/** The controller of that server service, or null. */
		public Controller getControllerByServerServiceName(final String name) {
			return controllers.get(name);
		}
	}

	public static class ModelDevices {

		private final List<Device> devices = new ArrayList<>();

		/** The application at that address and port. */
		public Device getApplication(final String address, final int port) {
			return new Device(address + ":" + port, address, port);
		}

		/** The devices of that class, by its name. */
		public List<Device> getDevices(final String className) {
			return devices.stream().filter(d -> d.getClass().getName().equals(className)).collect(Collectors.toList());
		}
	}

	public static class Controller {

		private final Configuration configuration = new Configuration();

		public Configuration getConfiguration() {
			return configuration;
		}

		public static class Configuration {
			public String address;
			public int port;
		}
	}

}
