// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.accidentability;

import java.io.Serializable;

/** An accident on the road network. */
public class Accident implements Serializable {

	public long identifier;
	public String type;
	public long timestamp;
	public int segment;
	public String detail;
	public boolean sand;
	public String name;
	public String description;
	public Accident_Location location;
	public Accident_Damages damages;
	public Accident_Condition condition;
	public Accident_Notification notification;
}
