/*
 * Builds AWT top-level windows in three forms: one showing a given Panel, one hosting an Applet so
 * it can run as a standalone program, and one showing a fixed help text in a TextArea. Every
 * constructor ends up calling Listener, which stores whether closing should end the JVM and
 * registers the frame as its own WindowListener. Only windowClosing does anything: it hides and
 * disposes the window, then calls System.exit(0) when the stored flag is true.
 */
package CyneVan;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 in diverse versioni, frame di visualizzazione
 */


public class frame extends Frame implements WindowListener {

    /**
     * Set only by Listener and read only in windowClosing; false means closing just disposes this
     * window.
     */
    private boolean chiudi=false;


    /**
     * crea frame con inseriti un Panel
     */
    public frame (Panel contenente) {
	super ("Ecco dove avevo messo le mie barche!");
	setSize(300,300);
	setLayout(new BorderLayout());
	add(contenente,BorderLayout.CENTER);
	setVisible(true);
	// Passing false keeps the program running when this secondary window is closed.
	Listener(false);

    }


    /**
     * crea un frame con inserita un'Applet: applet.init() deve
     * contenere la criazione dell'Applet
     * @param chiudi - se TRUE alla chiusura termina il programma
     */
    public frame (Applet applet, boolean chiudi) {
	super ("Battaglia Navale 1.1 ...By Acme Giochi");
	setSize(750,400);
	setLayout(new BorderLayout());
	add(applet,BorderLayout.CENTER);
	// Outside a browser nothing calls init, so the frame calls it after adding the applet, before
	// the window is shown.
	applet.init();
	setVisible(true);
	// Lays the frame out again so the components that init added are sized and placed.
	validate();
	Listener(chiudi);
    }


    /**
     * @see frame(Applet,boolean)
     */
    public frame (Applet applet) {
	// Defaults to true, so closing the window of a standalone applet ends the whole program.
	this(applet,true);
    }
    
    
    /**
     * frame con aiuto in Applicazione
     */
    public frame () {
	super("Istruzioni per: Battaglia Navale 1.1!");
	setSize(550,350);
	setLayout(new BorderLayout());
	TextArea area=new TextArea();
	area.append("Battaglia Navale 1.1 By Acme Giochi\n"+
		    "maggio 2000\n"+
		    "Freeware\n"+
		    "info@acme.example\n"+
		    "http://acme.example\n");
	area.append("Per giocare alla Battaglia Navale, selezionate il numero di caselle\n");
	area.append("di larghezza e altezza per il vostro campo di gioco (10 per Default).\n");
	area.append("Poi selezionate il numero di barche di ogni lunghezza. STATE ATTENTI perché se il\n");
	area.append("terreno è troppo piccolo rispetto al numero di barche da inserire,il computer potrebbe\n");
	area.append("avere dei problemi nel posizionare le sue, quindi Attenzione!\n");
	area.append("Scegliete il livello di difficoltà e premete 'Inizio Partita'\n");
	area.append("I messaggi in basso nello schermo vi indicano i passi da seguire: ora disponete\n");
	area.append("le vostre barche cliccando sulla tabella di sinistra che dovrebbe essere apparsa.\n");
	area.append("Quando avete disposto le vostre barche cliccate sul bottone di prima con scritto\n");
	area.append("'Comincia!'. Se il computer si accorge che vi siete sbagliati a posizionare le\n");
	area.append("barche (ne avete attaccate due oppure le avete legate per un vertice o ne avete messo un\n");
	area.append("numero sbagliato) ve lo dirà, altrimenti vi dirà che potete cominciare.\n");
	area.append("Cliccate sulla tabella a destra. Anche il computer farà la sua puntata e vi fornirà\n");
	area.append("il risultato di questa prima giocata.\n");
	area.append("Il gioco va avanti fino a quando uno dei due non colpisce tutte le barche dell'avversario!\n");
	area.append("Un pezzo di nave rosso, significa colpita, se diventa azzurro-blu tutta la barca significa\n");
	area.append("che è stata affondata.\n");
	area.append("In ogni momento potete terminare la partita con l'apposito bottone.\n");
	area.append("N.B. Il programma funziona SIA come Applet SIA Stand Alone. E' necessario Java 1.2.2\n");
	area.append("\nPer ogni informazione o Bug contattatemi.\n BUON DIVERTIMENTO!");
	add(area,BorderLayout.CENTER);
	setVisible(true);
	Listener(false);
    }


    /**
     * setta il WindowListener per il frame
     * @param chiudi - se TRUE alla chiusura fa'
     * System.exit(0), altrimenti solo dispose()
     */
    private void Listener(boolean chiudi) {	
	// Stored in the field because windowClosing runs later and has no access to this parameter.
	this.chiudi=chiudi;
	// Each constructor reaches this call once, so the frame gets exactly one listener.
	addWindowListener(this);
    }


    // fine costruttori, inizio window listener

    public void windowActivated (WindowEvent evt) {
    }
    
    public void windowClosed (WindowEvent evt) {
    }
    
    public void windowClosing (WindowEvent evt) {
	setVisible(false);
	dispose();
	// With chiudi false, only this window goes away and any other open frames keep working.
	if (chiudi) {
	    System.exit(0);
	}
    }
    
    public void windowDeactivated(WindowEvent evt) {
    }
    
    public void windowDeiconified (WindowEvent evt) {
    }
    
    public void windowIconified (WindowEvent evt) {
    }
    
    public void windowOpened (WindowEvent evt) {
    }

}
