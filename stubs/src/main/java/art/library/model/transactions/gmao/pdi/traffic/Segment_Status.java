// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.traffic;

import java.io.Serializable;

/** Whether a segment is billable, and from and to when (epoch milliseconds). */
public class Segment_Status implements Serializable {

	public boolean billable;
	public Long timestampStart;
	public Long timestampEnd;
}
