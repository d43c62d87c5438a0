// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.traffic;

import java.io.Serializable;
import java.util.List;

/** A road segment with its lengths, status and lanes in each direction. */
public class Segment implements Serializable {

	public int number;
	public String name;
	public String description;
	public Segment_Lengths lengths;
	public Segment_Status status;
	public List<Segment_Lane> lanesIncreasing;
	public List<Segment_Lane> lanesDecreasing;
}
