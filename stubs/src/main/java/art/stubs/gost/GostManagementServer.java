// Stand-in for the Gost management server, which the SPI window talks to through InvokesSPI: its own program,
// written from the client's calls. It keeps everything in memory and answers on a loopback port.
package art.stubs.gost;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.transactions.gmao.pdi.accidentability.Accident;
import art.library.model.transactions.gmao.pdi.dictionary.Dictionary;
import art.library.model.transactions.gmao.pdi.payments.Customer;
import art.library.model.transactions.gmao.pdi.payments.Rate;
import art.library.model.transactions.gmao.pdi.traffic.Segment;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.ObjIntConsumer;

/**
 * Answers the methods of InvokesSPI.INVOKE: list answers an array of all of that kind, get the one
 * asked for, set stores the item and answers true, delete removes it and answers true. A get or a
 * delete of an item that is not there answers an error.
 */
public class GostManagementServer implements Closeable {

	public static final int DEFAULT_PORT = 18100;

	/** The items of one kind, by their key. */
	private static class Store<K extends Comparable<K>, V> {
		final Class<V> type;
		final String parameter;
		final Function<String, K> parse;
		final Function<V, K> key;
		/** Gives an item sent with number 0 its number; null where the client always names the key. */
		final ObjIntConsumer<V> numbering;
		final Map<K, V> items = new TreeMap<>();

		Store(Class<V> type, String parameter, Function<String, K> parse, Function<V, K> key, ObjIntConsumer<V> numbering) {
			this.type = type;
			this.parameter = parameter;
			this.parse = parse;
			this.key = key;
			this.numbering = numbering;
		}
	}

	private final Map<String, Store<?, ?>> stores = Map.of(
			"Dictionary", new Store<String, Dictionary>(Dictionary.class, "name", s -> s, d -> d.name, null),
			"Segment", new Store<Integer, Segment>(Segment.class, "number", Integer::valueOf, s -> s.number, null),
			"Customer", new Store<Integer, Customer>(Customer.class, "number", Integer::valueOf, c -> c.number, (c, n) -> c.number = n),
			"Rate", new Store<Integer, Rate>(Rate.class, "number", Integer::valueOf, r -> r.number, (r, n) -> r.number = n),
			"Accident", new Store<Long, Accident>(Accident.class, "number", Long::valueOf, a -> a.identifier, null));

	private final ServerSocket serverSocket;

	public GostManagementServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final Thread thread = new Thread(this::serve, "gost-management-server");
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread(() -> handle(socket)).start();
			} catch (final IOException ex) {
				// closed
			}
		}
	}

	private void handle(Socket socket) {
		try (socket) {
			final ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			in.readObject(); // the route: this server serves one
			final InteropParameters parameters = (InteropParameters) in.readObject();
			Object answer;
			try {
				answer = new InteropResponse(answer(parameters.getParameterValue("method"), parameters));
			} catch (final Exception ex) {
				answer = new Exception(ex.getMessage());
			}
			final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(answer);
			out.flush();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/** The answer to a method named as verb and kind, such as "listSegments" or "getSegment". */
	synchronized Object answer(String method, InteropParameters parameters) throws Exception {
		final String verb = method == null ? "" : method.replaceAll("[A-Z].*", "");
		final String kind = method == null ? "" : method.substring(verb.length()).replaceAll("s$", "");
		final Store<?, ?> store = stores.get(kind);
		if (store == null || !verb.matches("list|get|set|delete"))
			throw new Exception("Unknown method " + method);
		return answer(verb, store, parameters);
	}

	private <K extends Comparable<K>, V> Object answer(String verb, Store<K, V> store, InteropParameters parameters) throws Exception {
		if (verb.equals("list"))
			return store.items.values().toArray((V[]) Array.newInstance(store.type, 0));
		if (verb.equals("set")) {
			final V item = store.type.cast(parameters.getBodycontent());
			if (item == null)
				throw new Exception("No " + store.type.getSimpleName() + " sent");
			if (store.numbering != null && Integer.valueOf(0).equals(store.key.apply(item)))
				store.numbering.accept(item, store.items.keySet().stream().mapToInt(k -> (Integer) k).max().orElse(0) + 1);
			store.items.put(store.key.apply(item), item);
			return true;
		}
		final String value = parameters.getParameterValue(store.parameter);
		final K key = store.parse.apply(value);
		final V item = verb.equals("get") ? store.items.get(key) : store.items.remove(key);
		if (item == null)
			throw new Exception("No " + store.type.getSimpleName() + " " + value);
		return verb.equals("get") ? item : Boolean.TRUE;
	}

	public static void main(String[] args) throws IOException {
		final GostManagementServer server = new GostManagementServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Gost management server stand-in listening on 127.0.0.1:" + server.getPort());
	}
}
