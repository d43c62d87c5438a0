/*
 * Calls InvokesSPI against one GostManagementServer, started once on a free port for the whole
 * class and reached through a Device. Each test sets, lists, gets and deletes one kind of record:
 * segments, customers and rates, accidents or dictionaries. The server is shared, so records stay
 * between tests; the exact counts asserted hold because each test uses its own kind. The
 * NoException variants are checked to give an empty result where the plain calls throw, including
 * against a port where no server answers.
 */
package art.client.SPI.invokes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.library.model.devices.Device;
import art.library.model.transactions.gmao.pdi.accidentability.Accident;
import art.library.model.transactions.gmao.pdi.dictionary.Dictionary;
import art.library.model.transactions.gmao.pdi.payments.Customer;
import art.library.model.transactions.gmao.pdi.payments.Rate;
import art.library.model.transactions.gmao.pdi.traffic.Segment;
import art.stubs.gost.GostManagementServer;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InvokesSPITest {

	static GostManagementServer server;
	static Device device;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 asks for a free port; the Device below uses the one bound.
		server = new GostManagementServer(0);
		device = new Device("gost", "127.0.0.1", server.getPort());
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	@Test
	void segmentsAreSetListedGotAndDeleted() throws Exception {
		for (int number : new int[] { 7, 9 }) {
			final Segment segment = new Segment();
			segment.number = number;
			segment.name = "S" + number;
			assertTrue(InvokesSPI.setSegment(device, segment).get());
		}
		// Both numbers come back, in the order 7, 9.
		assertArrayEquals(new int[] { 7, 9 }, Arrays.stream(InvokesSPI.listSegments(device).get()).mapToInt(s -> s.number).toArray());
		assertEquals("S9", InvokesSPI.getSegment(device, 9).get().name);
		assertTrue(InvokesSPI.deleteSegment(device, 7).get());
		// Once deleted, the NoException get is empty, while a second plain delete throws.
		assertTrue(InvokesSPI.getSegmentNoException(device, 7).isEmpty());
		assertThrows(Exception.class, () -> InvokesSPI.deleteSegment(device, 7));
	}

	@Test
	void customersAndRatesSentWithNumberZeroGetTheNextFreeNumber() throws Exception {
		// Number is left at its default, so Acme gets customer and rate 1 and Globex gets 2, as
		// the gets below check.
		for (String name : new String[] { "Acme", "Globex" }) {
			final Customer customer = new Customer();
			customer.name = name;
			InvokesSPI.setCustomer(device, customer);
			final Rate rate = new Rate();
			rate.name = name + " rate";
			rate.IVA = 21;
			InvokesSPI.setRate(device, rate);
		}
		assertEquals(2, InvokesSPI.listCustomers(device).get().length);
		assertEquals("Globex", InvokesSPI.getCustomer(device, 2).get().name);
		assertTrue(InvokesSPI.deleteCustomer(device, 1).get());
		assertTrue(InvokesSPI.getCustomerNoException(device, 1).isEmpty());

		assertEquals(2, InvokesSPI.listRates(device).get().length);
		assertEquals("Acme rate", InvokesSPI.getRate(device, 1).get().name);
		assertEquals(21, InvokesSPI.getRate(device, 2).get().IVA);
		assertTrue(InvokesSPI.deleteRate(device, 2).get());
		assertTrue(InvokesSPI.getRateNoException(device, 2).isEmpty());
	}

	@Test
	void accidentsAreKeptByIdentifier() throws Exception {
		// 3000000000 is beyond int range, so getting it back checks that the identifier travels as
		// a long.
		for (long identifier : new long[] { 3000000000L, 5 }) {
			final Accident accident = new Accident();
			accident.identifier = identifier;
			accident.type = "T" + identifier;
			InvokesSPI.setAccident(device, accident);
		}
		assertEquals(2, InvokesSPI.listAccidents(device).get().length);
		assertEquals("T3000000000", InvokesSPI.getAccident(device, 3000000000L).get().type);
		assertTrue(InvokesSPI.deleteAccidentNoException(device, 5).get());
		assertTrue(InvokesSPI.getAccidentNoException(device, 5).isEmpty());
	}

	@Test
	void dictionariesAreKeptByName() throws Exception {
		final Dictionary dictionary = new Dictionary();
		dictionary.name = "roads";
		assertTrue(InvokesSPI.setDictionary(device, dictionary).get());
		assertEquals("roads", InvokesSPI.getDictionary(device, "roads").get().name);
		assertTrue(InvokesSPI.deleteDictionary(device, "roads").get());
		assertTrue(InvokesSPI.getDictionaryNoException(device, "roads").isEmpty());
	}

	@Test
	void aServerThatDoesNotAnswerThrows() throws Exception {
		final int port;
		// The socket is closed before use, so no server is meant to answer on that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final Device nobody = new Device("nobody", "127.0.0.1", port);
		// The plain call throws, while the NoException call gives an empty result.
		assertThrows(Exception.class, () -> InvokesSPI.listSegments(nobody));
		assertTrue(InvokesSPI.listSegmentsNoException(nobody).isEmpty());
	}
}
