package SMom.MsgManager;

import SMom.CEnvelope;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

class CTcpManagerSlave extends Thread {

    private Socket socket;
    private BufferedReader reader;
    private PrintStream writer;    
	private String mstrRemoteMsgManagerAddress;
	private CTcpManager mTcpManager;

	private String mstrLastError;
	public String LastError() {
		return mstrLastError; 	
	}
	
    /**
     * Constructor
     * @param manager Manager that owns this connection.
     */
	public CTcpManagerSlave(CTcpManager manager) {

		super();
		mTcpManager = manager;
	}
	
	
    public CTcpManagerSlave(CTcpManager manager, Socket socket) throws IOException {
    	this(manager);
    	this.socket = socket;
    	openStreams(this.socket);
    }
    
    private void openStreams(Socket socket) throws IOException {
    	mstrRemoteMsgManagerAddress = socket.getInetAddress().getHostAddress() + ':' + String.valueOf(socket.getPort());    	
    	reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    	writer = new PrintStream (socket.getOutputStream());
    }

    
    public boolean StartConnecting(String host, int port) {
		
		try {
			socket = new Socket();
			socket.setReuseAddress(true);
			
			// bind to local public interface
			socket.bind(new InetSocketAddress(InetAddress.getLocalHost(), mTcpManager.getPort()));
			
			// And connect to the Slave host
			socket.connect(new InetSocketAddress(host, port));
			
			openStreams(socket);

			return (true);
		} catch (Exception e) {
			mstrLastError = "Errore in StartConnecting " + e.toString();
			return (false);
		}
    }
    
	/**
     * Sends a message to target.
     * @param msg Message to send.
     * @return false if an error occurs during data transmission.
     */
	public boolean SendTCPMessage(CEnvelope msg) {
		
		try {
			writer.println(msg.toString());
			return (true);
		} catch (Exception e) {
			mstrLastError = "Errore in Scrittura: " + e.toString();
			return (false);
		}
	}
	
    /** 
     * Main loop. Listens to remote data and passes it to the manager.
     */
    public void run() {
    		
            try {
                while (true) {
                	String data = reader.readLine();
                	// connessione chiusa dal remoto
                	if (data == null)
                		throw new IOException("Connection closed");
                
                	OnDataArrival(data);
                }
                
            } catch (Exception e) {
            	mTcpManager.RemoveRemoteHost(this);
            }
    }
	
    private void OnDataArrival(String data) {
    	try {
	    	CEnvelope msg = new CEnvelope(data);
	    	
	    	mTcpManager.SendToYou(msg, mstrRemoteMsgManagerAddress);
    	} catch (Exception e)
    	{}

    }
}
