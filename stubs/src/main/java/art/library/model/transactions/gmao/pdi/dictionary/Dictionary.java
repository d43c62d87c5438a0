// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.transactions.gmao.pdi.dictionary;

import java.io.Serializable;

/** A named dictionary. */
public class Dictionary implements Serializable {

	public String name;
}
