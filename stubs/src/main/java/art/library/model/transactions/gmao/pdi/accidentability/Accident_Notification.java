// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.accidentability;

import java.io.Serializable;

/** When an accident was known, notified, arrived at and left (epoch milliseconds). */
public class Accident_Notification implements Serializable {

	public Long timestampKnowledge;
	public Long timestampNotice;
	public Long timestampArrival;
	public Long timestampDeparture;
}
