// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.payments;

import java.io.Serializable;

/** A customer that is billed for the traffic. */
public class Customer implements Serializable {

	public int number;
	public String name;
	public String company;
	public String department;
	public String CIF;
	public String description;
	public Customer_Address address;
	public Customer_Bank bank;
}
