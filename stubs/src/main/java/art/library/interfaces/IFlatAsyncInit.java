// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.interfaces;

import java.util.concurrent.CompletableFuture;

/** A window whose content is built after its construction. */
public interface IFlatAsyncInit {

	/** Completes once the content is in the window. */
	CompletableFuture<Void> buildContentAsync();
}
