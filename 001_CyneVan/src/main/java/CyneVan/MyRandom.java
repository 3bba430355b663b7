package CyneVan;

import java.util.Random;

/**
 * numeri casuali per le mosse del computer
 */

public class MyRandom {

    private Random generatore=new Random();

    /**
     * @returns true o false, con la stessa probabilità
     */
    public boolean nextBoolean() {
	return generatore.nextBoolean();
    }

    /**
     * @returns un intero da 0 a n-1
     */
    public int nextInt(int n) {
	return generatore.nextInt(n);
    }

}
