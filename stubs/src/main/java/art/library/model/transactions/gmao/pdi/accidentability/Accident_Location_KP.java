// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.accidentability;

import java.io.Serializable;

/** A kilometre point and the meters past it. */
public class Accident_Location_KP implements Serializable {

	public int kp;
	public int meters;
}
