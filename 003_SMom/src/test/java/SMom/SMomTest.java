/*
 * Exercises the SMom messaging library: the envelope text format, the sequential dispatcher, the
 * local and TCP message managers, and remote calls. A remote call goes from a CDynamicStub through
 * its dispatcher and message manager to a CDynamicSkeleton, which runs the matching Servant
 * method. Its result comes back as an envelope the stub waits for. Every test has a 30-second
 * limit.
 */
package SMom;

import SMom.Dispatcher.CSinchronusAndSequentialDispatcher;
import SMom.Exceptions.*;
import SMom.MsgManager.CLocalManager;
import SMom.MsgManager.CTcpManager;
import SMom.ObjectOriented.CDynamicSkeleton;
import SMom.ObjectOriented.CDynamicStub;
import SMom.ObjectOriented.CProcedure;
import SMom.ObjectOriented.Values.CInt32Value;
import SMom.ObjectOriented.Values.CStringValue;
import SMom.ObjectOriented.Values.CValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

@Timeout(30)
class SMomTest {

	/**
	 * Target of the remote calls. Errore throws, and Vero returns a boolean, which the calls test
	 * expects to come back with no value.
	 */
	public static class Servant {
		public List<String> log = new ArrayList<>();
		public int Somma(int a, int b) { return a + b; }
		public String Unisci(String a, String b) { return a + b; }
		public void Nota(String s) { log.add(s); }
		public int Errore() { throw new IllegalStateException("rotto"); }
		public boolean Vero() { return true; }
	}

	/**
	 * Records every message it receives, under a fixed ID.
	 */
	static class Receiver implements IReceiver {
		String id; List<String> got = new ArrayList<>();
		Receiver(String id) { this.id = id; }
		public void msgArrived(CEnvelope e) { got.add(e.getMessage()); }
		public String getObjectID() { return id; }
	}

	Servant servant = new Servant();

	/** A stub and a skeleton on one dispatcher of a CLocalManager. */
	CDynamicStub localStub(String address) {
		CLocalManager manager = new CLocalManager();
		CSinchronusAndSequentialDispatcher dispatcher = new CSinchronusAndSequentialDispatcher();
		manager.setDispatcher(dispatcher);
		dispatcher.setMsgManager(manager);
		CDynamicSkeleton skeleton = new CDynamicSkeleton();
		skeleton.setServant(servant);
		dispatcher.Register(skeleton);
		CDynamicStub stub = new CDynamicStub(dispatcher, address == null ? manager.getAddress() : address,
				skeleton.getSkeletonID(), "stub");
		dispatcher.Register(stub);
		return stub;
	}

	/**
	 * The arguments travel as an Enumeration. With wait true the call returns the result; with
	 * false it returns the procedure's ID at once.
	 */
	static Object call(CDynamicStub stub, String name, boolean wait, Object... params) throws CSMomException {
		return stub.CallRemoteFunction(name, wait, Collections.enumeration(Arrays.asList(params)));
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	@Test
	void envelopeSerialisesAndParsesBack() throws Exception {
		CEnvelope e = new CEnvelope(new CEmptySender("ab"), "c", "hi");
		// Lengths of sender, receiver and message come first, then the three texts run together.
		assertEquals("2:1:2:abchi", e.toString());
		// Colons inside the fields survive because the lengths, not separators, mark where each
		// field ends.
		CEnvelope back = new CEnvelope(new CEnvelope(new CEmptySender("a:1"), "b:2", "x:y:z").toString());
		assertEquals("a:1", back.getSender().getObjectID());
		assertEquals("b:2", back.getReceiver().getObjectID());
		assertEquals("x:y:z", back.getMessage());
		// Rejected: a text with no lengths, a message length of 9 that runs past the text, and a
		// length that is not a number.
		for (String bad : new String[] {"hello", "2:1:9:abchi", "x:1:2:abchi"})
			assertThrows(CCannotConvertStringToEnvelopeException.class, () -> new CEnvelope(bad));
	}

	@Test
	void dispatcherDeliversToFirstMatchAndUnregisters() {
		CSinchronusAndSequentialDispatcher d = new CSinchronusAndSequentialDispatcher();
		Receiver first = new Receiver("r"), second = new Receiver("r"), other = new Receiver("o");
		d.Register(first);
		d.Register(second);
		d.Register(other);
		// Only the first registered receiver with a matching ID gets the message.
		assertTrue(d.msgArrived(new CEnvelope(new CEmptySender("s"), "r", "1")));
		assertEquals(Arrays.asList("1"), first.got);
		assertTrue(second.got.isEmpty() && other.got.isEmpty());
		// Unregistering by ID removes the first match, so the next message goes to the second
		// receiver.
		assertTrue(d.UnRegister("r"));
		d.msgArrived(new CEnvelope(new CEmptySender("s"), "r", "2"));
		assertEquals(Arrays.asList("2"), second.got);
		d.UnRegister(second);
		assertFalse(d.msgArrived(new CEnvelope(new CEmptySender("s"), "r", "3")));
		assertFalse(d.UnRegister("r"));
		// This dispatcher has no message manager set, and Send returns false.
		assertFalse(d.Send(new CEnvelope(new CEmptySender("s"), "o", "4"), ""));
	}

	@Test
	void localManagerDeliversToItselfOrARegisteredManager() {
		CLocalManager a = new CLocalManager(), b = new CLocalManager();
		CSinchronusAndSequentialDispatcher da = new CSinchronusAndSequentialDispatcher(),
				db = new CSinchronusAndSequentialDispatcher();
		a.setDispatcher(da);
		b.setDispatcher(db);
		Receiver ra = new Receiver("ra"), rb = new Receiver("rb");
		da.Register(ra);
		db.Register(rb);
		// A null address delivers through the manager's own dispatcher.
		assertTrue(a.Send(new CEnvelope(new CEmptySender("s"), "ra", "self"), null));
		// Another manager's address fails until that manager is registered with this one.
		assertFalse(a.Send(new CEnvelope(new CEmptySender("s"), "rb", "lost"), b.getAddress()));
		a.Register(b);
		assertTrue(a.Send(new CEnvelope(new CEmptySender("s"), "rb", "there"), b.getAddress()));
		assertFalse(a.Send(new CEnvelope(new CEmptySender("s"), "rb", "nowhere"), "LocalManager|none"));
		assertEquals(Arrays.asList("self"), ra.got);
		assertEquals(Arrays.asList("there"), rb.got);
	}

	@Test
	void procedureSurvivesItsEnvelope() throws Exception {
		// A name and a string containing colons and spaces must survive the round trip through an
		// envelope.
		CProcedure p = new CProcedure("f:g");
		p.AddParam(new CInt32Value(-42));
		p.AddParam(new CStringValue("a:b 2"));
		CProcedure back = new CProcedure(p.toEnvelope(new CEmptySender("s"), "k"));
		assertEquals(p.getInstanceID(), back.getInstanceID());
		assertEquals("f:g(-42,a:b 2)", back.toString());
		// The parameter classes come back as the primitive int and String.
		assertArrayEquals(new Class[] {Integer.TYPE, String.class}, back.GetParamsClass());
		assertThrows(CCannotConvertEnvelopeToCProcedureException.class,
				() -> new CProcedure(new CEnvelope(new CEmptySender("s"), "k", "1:1:1:abString:9:x")));
	}

	@Test
	void remoteCallsGiveValuesAndErrors() throws Exception {
		CDynamicStub stub = localStub(null);
		assertEquals(5, ((CInt32Value) call(stub, "Somma", true, 2, 3)).getValue());
		assertEquals("ab", ((CValue) call(stub, "Unisci", true, "a", "b")).getActualValueToString());
		Object id = call(stub, "Nota", false, "x");
		// Without waiting, the call returns an ID beginning with "CProcedure|", and the servant
		// still runs the call.
		assertTrue(id instanceof String && ((String) id).startsWith("CProcedure|"));
		assertEquals(Arrays.asList("x"), servant.log);
		CRemoteException remote = assertThrows(CRemoteException.class, () -> call(stub, "Errore", true));
		assertTrue(remote.getMessage().contains("InvocationTargetException"));
		// Nota returns nothing, so waiting on it ends in the 200 ms timeout.
		stub.setTimeOutMilliSeconds(200);
		assertThrows(CTimeOutExpiredException.class, () -> call(stub, "Nota", true, "y"));
		// a result with no CValue for it comes back with no value
		assertThrows(CUnKnownRemoteException.class, () -> call(stub, "Vero", true));
		// A stub aimed at an address no manager has ends in CUnKnownSMomException.
		assertThrows(CUnKnownSMomException.class, () -> call(localStub("LocalManager|none"), "Somma", true, 1, 2));
	}

	@Test
	void remoteCallOverTcp() throws Exception {
		// Two TCP managers, each on its own free port.
		CTcpManager server = new CTcpManager(freePort()), client = new CTcpManager(freePort());
		CSinchronusAndSequentialDispatcher ds = new CSinchronusAndSequentialDispatcher(),
				dc = new CSinchronusAndSequentialDispatcher();
		server.setDispatcher(ds);
		ds.setMsgManager(server);
		client.setDispatcher(dc);
		dc.setMsgManager(client);
		CDynamicSkeleton skeleton = new CDynamicSkeleton();
		// A fixed ID, so the client stub can name its target.
		skeleton.setSkeletonID("Servant");
		skeleton.setServant(servant);
		ds.Register(skeleton);
		assertTrue(server.StartListenforMessages());
		CDynamicStub stub = new CDynamicStub(dc, "127.0.0.1:" + server.getPort(), "Servant", "stub");
		dc.Register(stub);
		assertEquals(7, ((CInt32Value) call(stub, "Somma", true, 3, 4)).getValue());
		stub.setTimeOutMilliSeconds(2000);
		// CR and LF inside strings must come through the TCP link unchanged.
		assertEquals("a\r\nb\nc", ((CValue) call(stub, "Unisci", true, "a\r\n", "b\nc")).getActualValueToString());
		assertThrows(CRemoteException.class, () -> call(stub, "Errore", true));
		// A second manager on the same port cannot listen and reports false.
		assertFalse(new CTcpManager(server.getPort()).StartListenforMessages());
		server.StopListenforMessages();
	}

	@Test
	void exceptionsCarryTheirNumberAndText() {
		CSMomException e = assertThrows(CSMomException.class,
				() -> CSMomException.RaiseSMomException(CSMomException.CannotConvertStringToEnvelope, "src", "det"));
		assertEquals(CCannotConvertStringToEnvelopeException.class, e.getClass());
		assertEquals("det\r\nCannot convert String to Envelope!\r\nSource:src", e.getMessage());
		e = assertThrows(CSMomException.class,
				() -> CSMomException.RaiseSMomException(CSMomException.TimeOutExpiredException, null, null));
		assertEquals(CSMomException.class, e.getClass());
		assertEquals("Generic SMom Exception!", e.getMessage());
		assertEquals("TimeOut for Remote Invocation has expired!", new CTimeOutExpiredException().getMessage());
		assertEquals("Remote Object generated Exception!", new CRemoteException().getMessage());
		assertEquals("Remote Object Raised Unexplained Exception!", new CUnKnownRemoteException().getMessage());
		assertEquals("UnKnown SMom Exception!", new CUnKnownSMomException().getMessage());
		assertEquals("Envelope couldn't be converted to CProcedure!",
				new CCannotConvertEnvelopeToCProcedureException().getMessage());
		assertEquals("Envelope couldn't be converted to CFunctionResult!",
				new CCannotConvertEnvelopeToCFunctionResultException().getMessage());
	}
}
