package art.client.invokes;

import art.client.gost.Gost;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;

public class Invokes {

	/**
	 * The session parameters of the operation, plus the name of the remote method that the server
	 * dispatches on.
	 */
	public static InteropParameters getParameters(final String operation, final String method) {
		final InteropParameters parameters = Gost.getConfiguration().getSessionParameters(operation);
		parameters.addParameter(new InteropParameter("method", method));
		return parameters;
	}

}
