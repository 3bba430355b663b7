/*
 * Drives the battleship game through its AWT components, as a player would. Each test builds a
 * fresh BattagliaNavale in a frame, finds buttons, checkboxes, text fields and grid cells by
 * walking the component tree, and fires action and mouse events on the event thread. The checks
 * read what the game shows: the text of the 16-point output label, each cell's boat and shot
 * flags, and the computer's fleet, read by reflection from the private field BarcheCom. Tests
 * follow the game's own order of steps: options, then "Nuova Partita", then the player's ships,
 * then "Comincia!", then shots.
 */
package CyneVan;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class BattagliaNavaleTest {

	BattagliaNavale bn;
	frame finestra;

	/**
	 * A new game and window for every test, so no grid, fleet or message carries over from the
	 * previous one.
	 */
	@BeforeEach
	void apri() {
		bn = new BattagliaNavale();
		finestra = new frame(bn);
	}

	@AfterEach
	void chiudi() {
		// Disposes every frame, the help and fleet windows included, so the searches on isShowing
		// and title in the next test do not find a window left from this one.
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	/** Child JVM of the start test: the game as main() opens it, then its window is closed. */
	public static void main(String[] args) throws Exception {
		BattagliaNavale.main(args);
		// The first frame is the one main() has just opened, since nothing else has opened a
		// window in this JVM.
		Frame f = Frame.getFrames()[0];
		// Closing the window must end the JVM by itself; the start test waits for this process and
		// expects exit code 0.
		f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Depth-first search of the component tree in component order. Matches are appended to the
	 * given list, which is also returned, so one list collects the results of the whole recursion.
	 */
	static <T> List<T> trova(Container c, Class<T> tipo, List<T> lista) {
		for (Component k : c.getComponents()) {
			if (tipo.isInstance(k))
				lista.add(tipo.cast(k));
			// This is tested after the instance check, so the children of a container that itself
			// matches are collected as well.
			if (k instanceof Container)
				trova((Container) k, tipo, lista);
		}
		return lista;
	}

	<T> List<T> trova(Class<T> tipo) {
		// Searches only inside bn. Windows opened apart from it, such as the fleet window, need
		// the static form with their own root.
		return trova(bn, tipo, new ArrayList<T>());
	}

	/**
	 * Presses every button with this label, or none if no button has it. invokeAndWait means the
	 * game has finished handling the event when this returns, so output() can be read at once.
	 */
	void premi(String etichetta) throws Exception {
		for (Button b : trova(Button.class))
			if (b.getLabel().equals(etichetta))
				EventQueue.invokeAndWait(() -> bn.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, etichetta)));
	}

	/** Comincia! off the event thread, so that a placement with no end fails this test alone. */
	void comincia() {
		// assertTimeoutPreemptively runs the call on another thread and abandons it after 30
		// seconds, so a placement that never ends fails this test instead of hanging the suite.
		Button b = trova(Button.class).get(0);
		assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> bn.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Comincia!")));
	}

	/**
	 * att true is the computer's grid, the one the player shoots at; false is the player's own
	 * grid. Rows and columns start at 1, and the result is null when no such cell exists, for
	 * example before a game is built.
	 */
	casella cella(boolean att, int riga, int colonna) {
		for (casella c : trova(casella.class))
			if (c.getAtt() == att && c.getRow() == riga && c.getCol() == colonna)
				return c;
		return null;
	}

	void clic(boolean att, int riga, int colonna) throws Exception {
		casella c = cella(att, riga, colonna);
		// The cell is the event's source; position and modifiers are zero and the click count is
		// 1.
		EventQueue.invokeAndWait(() -> bn.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false)));
	}

	/**
	 * Clicking a player cell toggles its boat, so calling this twice with the same cells leaves
	 * them empty again.
	 */
	void disponi(int[][] celle) throws Exception {
		for (int[] c : celle)
			clic(false, c[0], c[1]);
	}

	/**
	 * The output label is the non-cell Label whose font size is 16; null if there is none.
	 */
	String output() {
		for (Label l : trova(Label.class))
			if (!(l instanceof casella) && l.getFont().getSize() == 16)
				return l.getText();
		return null;
	}

	/** Board size, boats of four, three, two and one, and the level. */
	void nuovaPartita(String lato, String q4, String q3, String q2, String q1, String livello) throws Exception {
		// The first five text fields, in component order, take the side and then the counts of
		// boats of length 4, 3, 2 and 1.
		String[] valori = {lato, q4, q3, q2, q1};
		List<TextField> campi = trova(TextField.class);
		for (int i = 0; i < 5; i++)
			campi.get(i).setText(valori[i]);
		for (Checkbox c : trova(Checkbox.class))
			if (c.getLabel().equals("Livello " + livello))
				c.setState(true);
		premi("Nuova Partita");
	}

	boolean[][] barcheCom() throws Exception {
		// The tests index the array with a border of one row and one column on each side, so a
		// side of 10 uses indices 0 to 11.
		Field f = BattagliaNavale.class.getDeclaredField("BarcheCom");
		f.setAccessible(true);
		return (boolean[][]) f.get(bn);
	}

	/**
	 * Counts the player's cells the computer has fired at. After the player's shots this gives the
	 * number of replies the computer has made.
	 */
	int colpiteUt(int lato) {
		int n = 0;
		for (int i = 1; i <= lato; i++)
			for (int j = 1; j <= lato; j++)
				if (cella(false, i, j).isShot())
					n++;
		return n;
	}

	/** The window that shows the computer's ships at the end: its boat cells are the computer's. */
	void finestraBarche(boolean[][] barche) {
		// If several showing frames have this title, the last one found is used.
		Frame fine = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("Ecco dove avevo messo le mie barche!"))
				fine = f;
		assertNotNull(fine);
		// Each cell's boat flag must match the array at the same row and column, so the window
		// uses the same 1-based indices as BarcheCom.
		for (casella c : trova(fine, casella.class, new ArrayList<casella>()))
			assertEquals(barche[c.getRow()][c.getCol()], c.isBoat());
	}

	@Test
	void startOpensTheGameAndClosingItEndsTheProgram() throws Exception {
		// The default window has two buttons, three level checkboxes and a side of 10.
		assertTrue(finestra.isShowing());
		assertEquals(2, trova(Button.class).size());
		assertEquals(3, trova(Checkbox.class).size());
		assertEquals("10", trova(TextField.class).get(0).getText());
		// Runs this class's main in a new JVM with the same Java home and classpath.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), BattagliaNavaleTest.class.getName()).inheritIO().start();
		boolean finito = p.waitFor(60, TimeUnit.SECONDS);
		// Kills the child JVM only if it is still alive after 60 seconds. The test passes only if
		// the JVM ended by itself with code 0.
		p.destroyForcibly();
		assertTrue(finito);
		assertEquals(0, p.exitValue());
	}

	@Test
	void istruzioniOpensAHelpWindowThatClosesAlone() throws Exception {
		premi("Istruzioni");
		Frame aiuto = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().startsWith("Istruzioni"))
				aiuto = f;
		// The help window must dispose itself on closing while the game window stays open.
		aiuto.dispatchEvent(new WindowEvent(aiuto, WindowEvent.WINDOW_CLOSING));
		assertFalse(aiuto.isDisplayable());
		assertTrue(finestra.isShowing());
	}

	@Test
	void nuovaPartitaBuildsBothGridsFromTheOptions() throws Exception {
		// "x" as the number of three-cell boats makes the options invalid: an error is shown and
		// no grid is built.
		nuovaPartita("6", "1", "x", "3", "4", "Facile");
		assertEquals("Errore! Controlla le opzioni scelte!", output());
		assertTrue(trova(casella.class).isEmpty());
		nuovaPartita("6", "1", "2", "3", "4", "Facile");
		assertEquals("Posiziona le tue Barche cliccando sulle caselle!", output());
		// A side of 6 gives 36 cells for each of the two grids.
		assertEquals(2 * 36, trova(casella.class).size());
		assertNotNull(cella(true, 6, 6));
		clic(false, 2, 3);
		assertTrue(cella(false, 2, 3).isBoat());
		// Before the game starts, a click on the computer's grid places nothing.
		clic(true, 2, 3);
		assertFalse(cella(true, 2, 3).isBoat());
		clic(false, 2, 3);
		assertFalse(cella(false, 2, 3).isBoat());
	}

	@Test
	void cominciaChecksTheLayout() throws Exception {
		// A 5 by 5 board with a single boat of two cells.
		nuovaPartita("5", "0", "0", "1", "0", "Facile");
		// Cell sets with the right number of cells but the wrong shape: a diagonal pair, and an L
		// of three cells.
		int[][][] posizionamentoErrato = {{{1, 1}, {2, 2}}, {{1, 1}, {1, 2}, {2, 2}}};
		for (int[][] celle : posizionamentoErrato) {
			disponi(celle);
			premi("Comincia!");
			assertEquals("Controlla il posizionamento delle barche e riprova!", output());
			disponi(celle);
		}
		// Cell sets with the wrong fleet: one boat of five, a single one-cell boat, and two boats
		// of two.
		int[][][] numeroErrato = {{{1, 1}, {1, 2}, {1, 3}, {1, 4}, {1, 5}}, {{1, 1}}, {{1, 1}, {1, 2}, {3, 1}, {3, 2}}};
		for (int[][] celle : numeroErrato) {
			disponi(celle);
			premi("Comincia!");
			assertEquals("Errore nel numero di Barche. Riprova!", output());
			disponi(celle);
		}
		// A horizontal pair is the one accepted layout; the game then offers "Smetti di Giocare".
		disponi(new int[][] {{1, 1}, {1, 2}});
		premi("Comincia!");
		assertEquals("Ho impostato le mie barche! Siamo Pronti. Tocca a Te.", output());
		assertEquals(1, trova(Button.class).stream().filter(b -> b.getLabel().equals("Smetti di Giocare")).count());
	}

	@Test
	void theComputerPlacesItsShipsApartInsideTheBoard() throws Exception {
		// The full fleet of one 4-, two 3-, three 2- and four 1-cell boats. The player's layout
		// keeps every boat in rows 1, 3 and 5, with a gap between boats in the same row.
		nuovaPartita("10", "1", "2", "3", "4", "Facile");
		disponi(new int[][] {{1, 1}, {1, 2}, {1, 3}, {1, 4}, {1, 6}, {1, 7}, {1, 8},
				{3, 1}, {3, 2}, {3, 3}, {3, 5}, {3, 6}, {3, 8}, {3, 9},
				{5, 1}, {5, 2}, {5, 4}, {5, 6}, {5, 8}, {5, 10}});
		premi("Comincia!");
		assertTrue(output().endsWith("Tocca a Te."));
		boolean[][] b = barcheCom();
		List<Integer> lunghezze = new ArrayList<>();
		// The scan includes the border, so any boat outside 1..10 is caught.
		for (int i = 0; i <= 11; i++)
			for (int j = 0; j <= 11; j++) {
				if (!b[i][j])
					continue;
				assertTrue(i >= 1 && i <= 10 && j >= 1 && j <= 10);
				// Checking only the two lower diagonals is enough, because every diagonal pair of
				// cells is seen once from its upper cell.
				assertFalse(b[i + 1][j + 1] || b[i + 1][j - 1]);
				// A boat cell with no boat above it or to its left starts a boat. k measures the
				// boat to the right and h downward, and the larger is its length. For example, a
				// boat at (2,3),(2,4),(2,5) starts at (2,3) with k = 3 and h = 1, giving 3.
				if (!b[i - 1][j] && !b[i][j - 1]) {
					int k = 1, h = 1;
					while (b[i][j + k])
						k++;
					while (b[i + h][j])
						h++;
					lunghezze.add(Math.max(k, h));
				}
			}
		lunghezze.sort(null);
		// The sorted lengths must be exactly the requested fleet.
		assertEquals(Arrays.asList(1, 1, 1, 1, 2, 2, 2, 3, 3, 4), lunghezze);
		premi("Smetti di Giocare");
		// A full board: the computer's first ships often leave no room for the others.
		for (int partita = 0; partita < 10; partita++) {
			// A 3 by 3 board with one boat of three cells and two of one. It is played ten times
			// because the computer places its boats at random.
			nuovaPartita("3", "0", "1", "0", "2", "Facile");
			disponi(new int[][] {{1, 1}, {1, 2}, {1, 3}, {3, 1}, {3, 3}});
			comincia();
			assertTrue(output().endsWith("Tocca a Te."), output());
			premi("Smetti di Giocare");
		}
		// Only one layout holds these 36 boats, and random placing does not find it.
		nuovaPartita("11", "0", "0", "0", "36", "Facile");
		// Odd rows and columns of 11 give 6 × 6 = 36 separate one-cell boats.
		for (int i = 1; i <= 11; i += 2)
			for (int j = 1; j <= 11; j += 2)
				clic(false, i, j);
		comincia();
		// The computer must give up with the option error, and "Nuova Partita" must bring back the
		// placing message.
		assertEquals("Errore! Controlla le opzioni scelte!", output());
		premi("Nuova Partita");
		assertEquals("Posiziona le tue Barche cliccando sulle caselle!", output());
	}

	@Test
	void aWholeGameWonAtFacile() throws Exception {
		// One boat of two cells and one of one, so three hits win the game.
		nuovaPartita("10", "0", "0", "1", "1", "Facile");
		disponi(new int[][] {{1, 1}, {1, 2}, {4, 4}});
		premi("Comincia!");
		boolean[][] b = barcheCom();
		List<int[]> due = new ArrayList<>(), uno = new ArrayList<>();
		int[] acqua = null;
		// acqua ends as the last water cell in the scan. A boat cell with a boat neighbour in its
		// row or column goes to due, the two-cell boat; the others go to uno.
		for (int i = 1; i <= 10; i++)
			for (int j = 1; j <= 10; j++)
				if (!b[i][j])
					acqua = new int[] {i, j};
				else
					(b[i - 1][j] || b[i + 1][j] || b[i][j - 1] || b[i][j + 1] ? due : uno).add(new int[] {i, j});
		clic(true, acqua[0], acqua[1]);
		assertTrue(output().startsWith("Buco nell'acqua in " + acqua[0] + ", "));
		// The computer answers each shot with one shot of its own.
		assertEquals(1, colpiteUt(10));
		String prima = output();
		// A second shot at the same cell changes neither the message nor the computer's shots.
		clic(true, acqua[0], acqua[1]);
		assertEquals(prima, output());
		assertEquals(1, colpiteUt(10));
		clic(true, due.get(0)[0], due.get(0)[1]);
		assertTrue(output().startsWith("Mi hai Colpito in "));
		clic(true, due.get(1)[0], due.get(1)[1]);
		assertTrue(output().startsWith("Affondata con ") && output().contains("Ti mancano 1 !"));
		assertEquals(casella.Affondata, cella(true, due.get(0)[0], due.get(0)[1]).getBackground());
		// Three shots by the player, three replies by the computer.
		assertEquals(3, colpiteUt(10));
		clic(true, uno.get(0)[0], uno.get(0)[1]);
		assertTrue(output().startsWith("BRAVISSIMO HAI VINTO!"));
		finestraBarche(b);
		premi("Nuova Partita");
		assertEquals("Posiziona le tue Barche cliccando sulle caselle!", output());
	}

	@ParameterizedTest
	@ValueSource(strings = {"Medio", "Difficile"})
	void aWholeGameLostFollowsUpTheComputersHits(String livello) throws Exception {
		// A single boat of four cells, at row 5, columns 3 to 6.
		nuovaPartita("10", "1", "0", "0", "0", livello);
		int[][] nave = {{5, 3}, {5, 4}, {5, 5}, {5, 6}};
		disponi(nave);
		premi("Comincia!");
		boolean[][] b = barcheCom();
		// Fires in row-major order, with t = 23 giving row 3, column 4. Cells holding the
		// computer's boats are skipped, so the player never wins, and the loop runs until the
		// computer wins.
		for (int t = 0; t < 100 && !output().startsWith("Mi Dispiace"); t++) {
			if (b[1 + t / 10][1 + t % 10])
				continue;
			// The player's grid as it was before this turn. The border left false makes the
			// neighbour checks below safe at the edges.
			boolean[][] prima = new boolean[12][12];
			boolean colpita = false;
			for (int i = 1; i <= 10; i++)
				for (int j = 1; j <= 10; j++)
					prima[i][j] = cella(false, i, j).isShot();
			for (int[] c : nave)
				colpita |= prima[c[0]][c[1]];
			clic(true, 1 + t / 10, 1 + t % 10);
			// Only turns taken after the boat has been hit are checked, and the losing turn is
			// left out.
			if (!colpita || output().startsWith("Mi Dispiace"))
				continue;
			// Every new shot by the computer must be next, in a row or column, to an earlier shot
			// that found a boat.
			for (int i = 1; i <= 10; i++)
				for (int j = 1; j <= 10; j++)
					if (!prima[i][j] && cella(false, i, j).isShot())
						assertTrue(prima[i - 1][j] && cella(false, i - 1, j).isBoat() || prima[i + 1][j] && cella(false, i + 1, j).isBoat()
								|| prima[i][j - 1] && cella(false, i, j - 1).isBoat() || prima[i][j + 1] && cella(false, i, j + 1).isBoat(),
								"sparo in " + i + "," + j);
		}
		assertTrue(output().startsWith("Mi Dispiace, HO VINTO IO, Ritenta!"), output());
		for (int[] c : nave)
			assertTrue(cella(false, c[0], c[1]).isShot());
		// Rows 4 to 6 and columns 2 to 7 are the boat plus the ring of cells around it. This block
		// is fully shot at Difficile and not fully shot at Medio.
		boolean intorno = true;
		for (int i = 4; i <= 6; i++)
			for (int j = 2; j <= 7; j++)
				intorno &= cella(false, i, j).isShot();
		assertEquals(livello.equals("Difficile"), intorno);
		finestraBarche(b);
	}

	@Test
	void smettiDiGiocareEndsTheGame() throws Exception {
		// One single-cell boat on a 5 by 5 board.
		nuovaPartita("5", "0", "0", "0", "1", "Facile");
		disponi(new int[][] {{3, 3}});
		premi("Comincia!");
		premi("Smetti di Giocare");
		assertTrue(output().endsWith("Per ricominciare seleziona Inizio Partita."));
		finestraBarche(barcheCom());
		// Once the game has stopped, shots at the computer's grid are ignored.
		clic(true, 1, 1);
		assertFalse(cella(true, 1, 1).isShot());
		premi("Nuova Partita");
		assertEquals("Posiziona le tue Barche cliccando sulle caselle!", output());
	}
}
