// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.payments;

import java.io.Serializable;

/** A rate per vehicle class, valid from and to a time (epoch milliseconds). */
public class Rate implements Serializable {

	public int number;
	public String name;
	public Long timestampStart;
	public Long timestampEnd;
	public double costLightVehicles;
	public double costHeavyVehicles1;
	public double costHeavyVehicles2;
	public double IVA;
	public String description;
}
