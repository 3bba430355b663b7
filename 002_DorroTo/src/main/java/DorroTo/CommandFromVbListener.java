package DorroTo;

import SMom.CEnvelope;
import SMom.IReceiver;

/** Riceve i comandi che un client VB invia
 * al proprio ObjectID e li scrive sulla console
 */
public class CommandFromVbListener implements IReceiver {

    private String mstrObjectID;
    
    public CommandFromVbListener(String strObjectID) {
        super();
        mstrObjectID = strObjectID;
    }
    
    public String getObjectID() {
        return mstrObjectID;
    }
    
    public void msgArrived(CEnvelope Envelope) {
        System.out.println("Command from " + getObjectID() + ": " + Envelope.getMessage());
    }
    
}
