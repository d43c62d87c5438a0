// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.interop;

import java.io.Serializable;

/** A remote call's answer. */
public class InteropResponse implements Serializable {

	private final Object response;

	public InteropResponse(Object response) {
		this.response = response;
	}

	@SuppressWarnings("unchecked")
	public <T> T getResponse() {
		return (T) response;
	}
}
