// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.accidentability;

import java.io.Serializable;

/** The damages of an accident and their repair. */
public class Accident_Damages implements Serializable {

	public boolean damages;
	public double quotation;
	public Long repairTimestamp;
}
