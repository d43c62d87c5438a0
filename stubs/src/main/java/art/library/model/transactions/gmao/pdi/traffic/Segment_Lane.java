// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.traffic;

import java.io.Serializable;

/** A lane of a segment and the traffic counter that counts it. */
public class Segment_Lane implements Serializable {

	public String trafficCounter;
	public int lane;
}
