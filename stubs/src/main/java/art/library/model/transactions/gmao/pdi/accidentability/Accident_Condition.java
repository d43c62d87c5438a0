// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.accidentability;

import java.io.Serializable;

/** The conditions at the time of an accident. */
public class Accident_Condition implements Serializable {

	public String ambientLight;
	public String road;
	public String weather;
}
