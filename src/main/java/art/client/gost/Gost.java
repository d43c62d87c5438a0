package art.client.gost;

import art.client.SPI.WindowSPI;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.SwingUtilities;

/**
 * The client's start and its session: reads the settings, fills the shared model and opens the SPI
 * window.
 */
public class Gost {

	public static boolean isConnectionExternal = false;

	private static final Configuration configuration = new Configuration();

	/** What each remote call carries for the session. */
	public static class Configuration {

		public InteropParameters getSessionParameters(final String operation) {
			final InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("operation", operation));
			return parameters;
		}
	}

	public static Configuration getConfiguration() {
		return configuration;
	}

	/** The English text is the message; a '&' in it marks the mnemonic for the Flat menus and buttons. */
	public static String getMessage(final String text) {
		return text;
	}

	/** Reads the settings file given as the first argument, or the bundled settings.properties. */
	public static void main(final String[] args) throws Exception {
		try (InputStream settings = args.length > 0 ? new FileInputStream(args[0]) : Gost.class.getResourceAsStream("/settings.properties")) {
			Shared.loadSettings(settings);
		}
		SwingUtilities.invokeLater(WindowSPI::new);
	}

}
