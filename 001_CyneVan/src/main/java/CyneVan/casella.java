package CyneVan;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;

/**
 * una casella della griglia di gioco
 */

public class casella extends Label {
  
    static Color Colpita = new Color(250, 0, 0);
    static Color NonColpita = new Color(0, 190, 255);
    static Color Barca = new Color(90, 20, 34);
    static Color Affondata = new Color(0, 120, 255);

    private int riga;
    private int colonna;
    private boolean attacco;
    private boolean giaGiocata;

    /**
     * Every cell starts empty, unplayed and in the NonColpita colour, whatever attacco is.
     */
    public casella(int riga, int colonna, boolean attacco) {
	super("",Label.CENTER);
	this.riga=riga;
	this.colonna=colonna;
	this.attacco=attacco;
	giaGiocata=false;
	setBackground(NonColpita);
	setForeground(new Color(255,255,255));
	setFont(new Font("Arial", Font.BOLD, 16));
    }

    /**
     * @returns riga
     */
    public int getRow() {
	return riga;
    }
    
    /**
     * @returns colonna
     */
    public int getCol() {
	return colonna;
    }

    /**
     * @returns attacco
     */
    public boolean getAtt() {
	return attacco;
    }


    /**
     * @returns se la Label comincia con "X", cioè se c'è una barca
     */
    public boolean isBoat() {
	// The boat marker is the label text, so setBoat, remBoat and shoot must keep "X" as the only
	// text that starts with "X"; shoot's "O" never counts as a boat.
	return getText().startsWith("X");
    }

    /**
     * @returns giaGiocata
     */
    public boolean isShot() {
	return giaGiocata;
    }

    /**
     * giaGiocata è TRUE
     */
    public void setShot () {
	giaGiocata=true;
    }


    /**
     * setta Label e background
     */
    public void setBoat() {
	setText("X");
	setBackground(Barca);
    }


    /**
     * setta background
     */
    public void setKilled() {
	setBackground(Affondata);
    }

    /**
     * setta Label e background a non colpiti
     */
    public void remBoat() {
	setText("");
	setBackground(NonColpita);
    }


    /**
     * spara sulla casella, quindi setta 
     * giaGiocata. se non c'è barca la 
     * Label setta a "O", se c'è barca il
     * background è Colpita
     */
    public boolean shoot() {
	// Marked as played before the check, so a hit and a miss both count as already shot; calling
	// again on a miss leaves "O" and still returns false.
	giaGiocata=true;
	if (isBoat()) {
	    // The "X" text is kept on a hit, so isBoat stays true and only the colour records the hit.
	    setBackground(Colpita);
	    return true;
	} else {
	    setText("O");
	    return false;
	}
    }

}
