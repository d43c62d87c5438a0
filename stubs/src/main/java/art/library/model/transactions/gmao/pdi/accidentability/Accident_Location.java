// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.accidentability;

import java.io.Serializable;

/** Where an accident happened. */
public class Accident_Location implements Serializable {

	public String road;
	public String roadSide;
	public Accident_Location_KP kp;
}
