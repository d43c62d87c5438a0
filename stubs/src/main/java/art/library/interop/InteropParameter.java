// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.interop;

import java.io.Serializable;

public class InteropParameter implements Serializable {

	public String name;
	public String value;

	public InteropParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
