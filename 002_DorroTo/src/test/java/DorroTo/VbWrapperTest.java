/*
 * Starts the VbWrapper server and talks to it through plain sockets, as Visual Basic clients
 * would, then checks what the listeners print. System.out is replaced by an in-memory buffer for
 * the whole class, so the assertions read console text. That text is never cleared and builds up
 * across the tests. Envelopes are written as the three field lengths followed by the fields, one
 * per line.
 */
package DorroTo;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.jupiter.api.Assertions.*;

class VbWrapperTest {

	static ByteArrayOutputStream console = new ByteArrayOutputStream();
	static PrintStream systemOut = System.out;

	@BeforeAll
	static void captureConsole() {
		System.setOut(new PrintStream(console, true));
	}

	@AfterAll
	static void releaseConsole() {
		System.setOut(systemOut);
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	/** One envelope a line, as the Visual Basic client writes it. */
	static void send(PrintWriter out, String from, String to, String msg) {
		// For example, send(c, "vb1", "vb1", "SAVE") writes "3:3:4:vb1vb1SAVE" and a newline.
		out.print(from.length() + ":" + to.length() + ":" + msg.length() + ":" + from + to + msg + "\n");
		out.flush();
	}

	static void waitFor(String text) throws Exception {
		// Polls for up to about five seconds, then asserts, showing the missing text on failure.
		for (int i = 0; i < 100 && !console.toString().contains(text); i++)
			Thread.sleep(50);
		assertTrue(console.toString().contains(text), text);
	}

	@Test
	void clientsReachOnlyTheirOwnListenerUntilBye() throws Exception {
		int port = freePort();
		VbWrapper.main(new String[] {String.valueOf(port)});
		try (Socket one = new Socket("127.0.0.1", port); Socket two = new Socket("127.0.0.1", port)) {
			PrintWriter c1 = new PrintWriter(one.getOutputStream()), c2 = new PrintWriter(two.getOutputStream());
			// Sent before HELLO, so it must never be printed.
			send(c1, "vb1", "vb1", "early");
			send(c1, "vb1", "VbWrapper", "HELLO");
			send(c2, "vb2", "VbWrapper", "HELLO");
			send(c1, "vb1", "vb1", "OPEN a:b");
			send(c2, "vb2", "vb2", "SAVE");
			waitFor("Command from vb1: OPEN a:b");
			waitFor("Command from vb2: SAVE");
			send(c1, "vb1", "VbWrapper", "BYE");
			// Sent after BYE; waiting for "back" makes sure it would already have been printed if
			// it had been delivered.
			send(c1, "vb1", "vb1", "late");
			send(c1, "vb1", "VbWrapper", "HELLO");
			send(c1, "vb1", "vb1", "back");
			waitFor("Command from vb1: back");
		}
		String out = console.toString();
		assertFalse(out.contains("early") || out.contains("late"), out);
		// Each client's commands reach only the listener of its own ID.
		assertFalse(out.contains("vb2: OPEN") || out.contains("vb1: SAVE"), out);
	}

	@Test
	void badPortKeepsTheDefault() throws Exception {
		// A non-numeric port is reported, and the server still starts on 6450, which the connect
		// below confirms.
		VbWrapper.main(new String[] {"abc"});
		assertTrue(console.toString().contains("Cannot decode <ServerPort> abc"));
		new Socket("127.0.0.1", 6450).close();
	}

	@Test
	void busyPortFailsTheStart() throws Exception {
		try (ServerSocket busy = new ServerSocket(0)) {
			Constructor<VbWrapper> start = VbWrapper.class.getDeclaredConstructor(int.class);
			start.setAccessible(true);
			// Reflection wraps the constructor's exception in InvocationTargetException; the
			// cause's message must name the BindException from the taken port.
			InvocationTargetException e = assertThrows(InvocationTargetException.class,
					() -> start.newInstance(busy.getLocalPort()));
			assertTrue(e.getCause().getMessage().contains("BindException"), e.getCause().getMessage());
		}
	}
}
