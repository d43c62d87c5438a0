// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.interop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The named text parameters and the body of one remote call. */
public class InteropParameters implements Serializable {

	private final List<InteropParameter> parameters = new ArrayList<>();
	private Object bodycontent;

	public void addParameter(InteropParameter parameter) {
		parameters.add(parameter);
	}

	public void addBodycontent(Object bodycontent) {
		this.bodycontent = bodycontent;
	}

	/** The value of the first parameter of that name, or null. */
	public String getParameterValue(String name) {
		return parameters.stream().filter(p -> p.name.equals(name)).map(p -> p.value).findFirst().orElse(null);
	}

	public Object getBodycontent() {
		return bodycontent;
	}
}
