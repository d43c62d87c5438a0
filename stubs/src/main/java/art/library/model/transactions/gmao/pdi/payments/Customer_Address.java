// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.payments;

import java.io.Serializable;

/** A customer's postal address. */
public class Customer_Address implements Serializable {

	public String street;
	public String city;
	public String province;
	public String country;
	public String CP;
}
