package SybeZa;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.net.ServerSocket;

import static org.junit.jupiter.api.Assertions.*;

class ClsTestMainTest {

	static ClsTestMain server, client;

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	@BeforeAll
	static void start() throws Exception {
		String port = String.valueOf(freePort());
		server = new ClsTestMain(new String[] {port});
		// The client gets its own free port, apart from the server's.
		client = new ClsTestMain(new String[] {String.valueOf(freePort()), "127.0.0.1:" + port});
	}

	@AfterAll
	static void close() {
		server.dispose();
		client.dispose();
	}

	/** Types a call in the client's field and presses Enter. */
	static void type(String call) {
		// Sets the text and fires actionPerformed directly, as Enter would.
		for (Component c : client.getComponents())
			if (c instanceof TextField) {
				((TextField) c).setText(call);
				client.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, call));
			}
	}

	static void waitFor(ClsTestMain window, String text) throws Exception {
		for (int i = 0; i < 100 && !window.t.getText().contains(text); i++)
			Thread.sleep(50);
		assertTrue(window.t.getText().contains(text), window.t.getText());
	}

	@Test
	void callsAreServedAndAnswered() throws Exception {
		type("Divide 7 2");
		// The client's log is checked at once, because its line is written only after the answer
		// has arrived.
		assertTrue(client.t.getText().contains("Divide 7 2 => 3"), client.t.getText());
		assertTrue(server.t.getText().contains("Giunta Richiesta per=>Divide(7,2)"));
		type("Concatena a b c");
		assertTrue(client.t.getText().contains("Concatena a b c => abc"), client.t.getText());
		type("hello");
		// The server's log line for hello is polled instead of being checked at once.
		waitFor(server, "Giunta Richiesta per=>hello()");
	}

	@Test
	void unknownCallsAreSaid() throws Exception {
		// Divide with the wrong number of arguments, and a name that has no method.
		type("Divide 7");
		type("Nessuna");
		assertTrue(client.t.getText().contains("No procedure Divide with 1 arguments"));
		assertTrue(client.t.getText().contains("No procedure Nessuna with 0 arguments"));
		// "x" cannot be read as an int, so the exception is logged next to the call.
		type("GetSum 2 x");
		assertTrue(client.t.getText().contains("GetSum 2 x => java.lang.NumberFormatException"));
	}
}
