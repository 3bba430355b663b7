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
			CloseSocket();
			return (false);
		}
    }
    
    /**
     * Closes the connection; a thread reading from it leaves run().
     */
    void CloseSocket() {
    	try {
    		socket.close();
    	} catch (IOException e) {
    		mstrLastError = "Errore in Chiusura: " + e.toString();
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
			// PrintStream does not throw: an error in writing is only seen by checkError
			if (writer.checkError()) {
				mstrLastError = "Errore in Scrittura su " + mstrRemoteMsgManagerAddress;
				return (false);
			}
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
                	String data = ReadEnvelope();
                	// connessione chiusa dal remoto
                	if (data == null)
                		throw new IOException("Connection closed");
                
                	OnDataArrival(data);
                }
                
            } catch (Exception e) {
            	mTcpManager.RemoveRemoteHost(this);
            }
    }
	
    /**
     * Reads one envelope: a line, and the lines after it while the message is shorter than its
     * prefix says, so a line break inside the message stays in it. What follows the message on
     * its last line is not read by CEnvelope.
     * @return null if the connection is closed.
     */
    private String ReadEnvelope() throws IOException {
    	StringBuffer data = new StringBuffer();
    	int c;
    	while ((c = reader.read()) != -1) {
    		data.append((char) c);
    		if (c == '\n' && !IsIncomplete(data.toString()))
    			break;
    	}
    	return ((c == -1 && data.length() == 0) ? null : data.toString());
    }
    
    /**
     * True while what follows the prefix, with the line break just read, is no longer than the
     * sender, receiver and message that the prefix counts.
     */
    private boolean IsIncomplete(String data) {
    	try {
    		String[] strLen = data.split(":", 4);
    		return (strLen[3].length() <= Integer.parseInt(strLen[0]) + Integer.parseInt(strLen[1]) + Integer.parseInt(strLen[2]));
    	} catch (Exception e) {
    		// non e' un envelope: la riga va come e'
    		return (false);
    	}
    }
	
    private void OnDataArrival(String data) {
    	try {
	    	CEnvelope msg = new CEnvelope(data);
	    	
	    	mTcpManager.SendToYou(msg, mstrRemoteMsgManagerAddress);
    	} catch (Exception e)
    	{
    		mstrLastError = "Errore in Ricezione da " + mstrRemoteMsgManagerAddress + ": " + e.toString();
    		System.err.println(mstrLastError);
    	}

    }
}
