// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.interop.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serialization {

	/** A deep copy through Java serialization; the object and all it holds must be Serializable. */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T object) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (final Exception ex) {
			throw new IllegalArgumentException("Cannot clone " + object, ex);
		}
	}
}
