/*
 * Runs a TCP server whose received envelopes pass through a synchronous, sequential dispatcher to
 * this receiver. A HELLO message registers a CommandFromVbListener built from the sender's object
 * ID, and BYE unregisters that ID. The port comes from the first argument or the default.
 */
package DorroTo;

import SMom.CEnvelope;
import SMom.Dispatcher.CSinchronusAndSequentialDispatcher;
import SMom.Dispatcher.IDispatcher;
import SMom.IReceiver;
import SMom.MsgManager.CTcpManager;

/** Quando riceve un messaggio "HELLO" crea
 * un CommandFromVbListener associato al mittente
 * del messaggio e lo registra presso il dispatcher
 */
public class VbWrapper implements IReceiver {

    /**
     * Used when no argument is given or when the argument fails to parse.
     */
    private static int mDEFAULTSERVERPORT = 6450;
    
    private IDispatcher mDispatcher;
    
    public String getObjectID() {
        return "VbWrapper";
    }
    
    private VbWrapper(int ServerPort) throws Exception {
        super();
        CSinchronusAndSequentialDispatcher dispatcher = new CSinchronusAndSequentialDispatcher();
        CTcpManager tcpserver = new CTcpManager(ServerPort);
        // Registration and dispatcher wiring come before listening starts, so any message arriving
        // right away already has a receiver.
        dispatcher.Register(this);
        mDispatcher = dispatcher;
        tcpserver.setDispatcher(dispatcher);
        // A false return becomes an exception carrying the manager's last error, which main prints
        // before exiting with -1.
        if (!tcpserver.StartListenforMessages())
            throw new Exception(tcpserver.getLastError());
    }   
    
    /** Riceve i messaggi HELLO e BYE
     * Di conseguenza registra e de-registra
     * dei command listeners
     */
    public void msgArrived(CEnvelope Envelope) {
        // Messages other than HELLO or BYE are ignored.
        if (Envelope.getMessage().equals("HELLO"))
            mDispatcher.Register(new CommandFromVbListener(Envelope.getSender().getObjectID()));
        else if (Envelope.getMessage().equals("BYE"))
            mDispatcher.UnRegister(Envelope.getSender().getObjectID());
    }
        
    public static void main(String[] argv) {
        int ServerPort = mDEFAULTSERVERPORT;
        
        // ------- Decodifica argomenti
        if (argv.length>0) {
            if (argv[0].equals("?")) {
                System.out.println("VbWrapper. Uso: java VbWrapper <ServerPort>");
                System.exit(0);
            } else {
                try {
                    // For example, "7000" gives port 7000, while "abc" prints the error and keeps
                    // 6450.
                    ServerPort = Integer.parseInt(argv[0]);
                } catch (Exception e) {
                    System.out.println("Cannot decode <ServerPort> " + argv[0] + " due to exception: " + e.toString() );
                }
            }
        }
        
        try {
            // The instance is not stored, and main returns right after construction.
            new VbWrapper(ServerPort);
        } catch (Exception e) {
            System.out.println("Error initializing. VbWrapper dies." + e.toString());
            e.printStackTrace(System.out);
            System.exit(-1);
        }
    }
    
}
