// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.traffic;

import java.io.Serializable;

/** A segment's length and the length that is paid for, in meters. */
public class Segment_Lengths implements Serializable {

	public int length;
	public int paymentLength;
}
