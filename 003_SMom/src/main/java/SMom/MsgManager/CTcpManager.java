/*
 * A TCP message manager that is also the accept thread. StartListenforMessages opens a
 * ServerSocket and starts run, which wraps each accepted socket in a CTcpManagerSlave, records it
 * under the peer's "ip:port" and starts it. Send delivers locally or reuses or opens an outgoing
 * slave keyed by the "host:port" it was given. Each slave reports incoming envelopes through
 * SendToYou and drops itself through RemoveRemoteHost when its connection ends. mManagers is
 * shared by caller threads, the accept thread and the slave threads, so every change to it is made
 * under its own lock.
 */
package SMom.MsgManager;

import SMom.CEnvelope;
import SMom.CEnvelopeTrace;
import SMom.Dispatcher.IDispatcher;
import SMom.SMomUtilities;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;

// TODO: Gestione delle Eccezioni

public class CTcpManager extends Thread implements IMsgManager {

	/**
	 * InetAddress.getLocalHost can throw UnknownHostException, which is why both constructors
	 * declare it.
	 */
	private InetAddress mHostData = InetAddress.getLocalHost();
	private int mServerPortNumber;

	private IDispatcher mDispatcher;
	private ServerSocket mServerSocket;
	private HashMap mManagers;
	
    private static int mDEFAULT_PORT = 5230;
    
	private String mstrLastError;
	public String getLastError() {return(mstrLastError);}	
	private void setLastError(String message) {mstrLastError = message;}
	
	/**
	 * Errors are recorded, not thrown; getLastError returns only the most recent one.
	 */
	private void GenerateError(String message) {
		setLastError(message);
		return;
	}
	private void GenerateErrorGenerico(String strFunctionError, Exception e) {
		GenerateError("Errore non previsto in " + strFunctionError + SMomUtilities.vbCrLf + e.toString());
	}
	
	
	public IDispatcher getDispatcher() {return mDispatcher;}

	public void setDispatcher(IDispatcher newDispatcher) {
		mDispatcher = newDispatcher;
	}

	public String getAddress() {
		// The port shown is the listening port, so a manager built with no argument reports its
		// host address followed by ":5230".
		return (mHostData.getHostAddress() + ':' + getPort());
	}
	
	public int getPort() {
		return (mServerPortNumber);
	}
	
	/**
	 * Returns an empty string, with the error recorded, when the local host cannot be resolved.
	 */
	public String getLocalIpAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			GenerateError(e.toString());
		}
		return("");
	}
	
	public boolean Send(CEnvelope EnvelopeToSend, String RemoteAddress) {
		
		if (EnvelopeToSend.getTraceRoute() == null)
			EnvelopeToSend.setTraceRoute(new CEnvelopeTrace(getAddress()));
		else 
			EnvelopeToSend.getTraceRoute().setRemoteMsgManagerAddress(getAddress());

		
		// RemoteAddress must be non-null here; an empty string or this manager's own address sends
		// the envelope straight to the local dispatcher.
		if (RemoteAddress.equalsIgnoreCase("") || RemoteAddress.equals(getAddress())) {
			// possibile Locale
			if (getDispatcher() != null)
				return getDispatcher().msgArrived(EnvelopeToSend);
			else
				return false;
		} else {
			CTcpManagerSlave ServerToUse;
			// la mappa e' condivisa con i thread dei server: una sola connessione per indirizzo
			synchronized (mManagers) {
				// Lookup and creation happen under one lock, so two threads sending to the same
				// address end with a single connection.
				ServerToUse = FindPeerServer(RemoteAddress);
				
				if (ServerToUse == null) { // lo server non esiste
					
					// cerca di connettersi alla porta del server remoto
					String host = RemoteAddress.substring(0, RemoteAddress.indexOf(':'));
					// Text before the first ':' is the host and the rest is the port, e.g.
					// "hostA:6000" gives host "hostA" and port 6000; an address with no ':' or a
					// non-numeric port throws out of Send.
					int port = Integer.parseInt(RemoteAddress.substring(RemoteAddress.indexOf(':') + 1, RemoteAddress.length()));
					ServerToUse = new CTcpManagerSlave(this);
					// StartConnecting binds the outgoing socket to this manager's own listening
					// port. The remote side then records this connection under an "ip:port" that
					// can equal this manager's address, so its replies can reuse the same
					// connection.
					if (ServerToUse.StartConnecting(host, port) == false) {
						System.err.println(getAddress() + " Cannot Connect to " + RemoteAddress + "due to " + ServerToUse.LastError());
						GenerateError("Error in Send:" + SMomUtilities.vbCrLf + ServerToUse.LastError());
						
						return false;
					} else {
						// The slave thread is started so that data arriving on this outgoing
						// connection is read and dispatched too.
						ServerToUse.start();
						mManagers.put(RemoteAddress, ServerToUse);
					}
				}
			}
			// Writing happens outside the lock; false means the slave's PrintStream reported a
			// write error.
			return (ServerToUse.SendTCPMessage(EnvelopeToSend));
		}			
		
	}
	
	/**
	 * Called from a slave's own thread when its read loop ends.
	 */
	protected void RemoveRemoteHost(CTcpManagerSlave host) {
		// la mappa e' indicizzata per indirizzo: si rimuove per valore
		synchronized (mManagers) {
			// Entries are keyed by address, and the slave does not know its key, so the entry is
			// found through the map's values.
			mManagers.values().remove(host);
		}
		// chiamato dal thread del server, che esce da run() da solo: si chiude la sua connessione
		host.CloseSocket();
		host = null;
	}
	
	/**
	 * Callers must hold the lock on mManagers.
	 */
	private CTcpManagerSlave FindPeerServer(String remoteAddress) {
		
		if (mManagers.containsKey(remoteAddress))
			return((CTcpManagerSlave)mManagers.get(remoteAddress));
		else
			return (null);	
	}
	
	/**
	 * Incoming path: the trace records this manager as local and the peer's "ip:port" as the
	 * remote address before the dispatcher sees the envelope.
	 */
	protected boolean SendToYou(CEnvelope EnvelopeToSend, String ipAddress) {
		if (getDispatcher() != null) {
			if (EnvelopeToSend.getTraceRoute() == null) 
				EnvelopeToSend.setTraceRoute(new CEnvelopeTrace());
			
			EnvelopeToSend.getTraceRoute().setLocalMsgManager(this);
			EnvelopeToSend.getTraceRoute().setRemoteMsgManagerAddress(ipAddress);			
			
			return getDispatcher().msgArrived(EnvelopeToSend);
		} else
			return false;
	}
	
	/**
	 * Counts incoming and outgoing connections alike.
	 */
	public int getKnownManagerNumber() {
		return (mManagers.size());
	}
	
	/**
	 * A Thread can be started only once, so a second call fails on start, records the error and
	 * returns false.
	 */
	public boolean StartListenforMessages() {
		
		try {
			// creo una ServerSocket sulla porta settata 
            mServerSocket = new ServerSocket(getPort());
			this.start();
			
			return(true);
		} catch (Exception e) {
			GenerateError(e.toString());			
			return(false);
		}
	}

	/**
	 * Any failure of accept, including the ServerSocket being closed by StopListenforMessages,
	 * ends the loop through the outer catch.
	 */
	public void run() {
		
		CTcpManagerSlave slave;
		Socket socket;
		
		try {
            System.out.println("CTcpManager in ascolto su porta " + getPort());
            while (true) {
               System.out.println("Server pronto per la richiesta...");

               // il metodo accept rimane in attesa di connessioni
               socket = mServerSocket.accept();
               
               try {
                  // Opening the slave's streams can fail; only that connection is lost.
                  slave = new CTcpManagerSlave(this, socket);
               } catch (Exception e) {
                  // persa solo questa connessione: il server resta in ascolto
                  GenerateErrorGenerico("run", e);
                  continue;
               }
               
               synchronized (mManagers) {
                  // Keyed by the peer's address and source port, the same form as getAddress.
                  mManagers.put(socket.getInetAddress().getHostAddress() + ':' + socket.getPort(), slave);
               }
               
               slave.start();
           }
		} catch (Exception e) {
			GenerateErrorGenerico("run", e);
			return;
		}
	}
	
	/**
	 * mServerSocket is cleared in finally, so a second call does nothing.
	 */
	public void StopListenforMessages() {
		if (mServerSocket != null) {
			try {
				this.stop();

				// chiudo socket server
				mServerSocket.close();
			} catch (Exception e) {
				GenerateError(e.toString());
			} finally {
				mServerSocket = null;
			}
		}
	}
	
	/**
	 * No socket is opened here; listening starts with StartListenforMessages.
	 */
	public CTcpManager(int PortNumber) throws UnknownHostException {

		mServerPortNumber = PortNumber;
		mManagers = new HashMap();
	}
	
	public CTcpManager() throws UnknownHostException {
		this(mDEFAULT_PORT);
	}

}
