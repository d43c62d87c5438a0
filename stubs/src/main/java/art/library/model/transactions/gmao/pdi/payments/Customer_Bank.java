// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.payments;

import java.io.Serializable;

/** A customer's bank account. */
public class Customer_Bank implements Serializable {

	public String name;
	public String IBAN;
	public String description;
}
