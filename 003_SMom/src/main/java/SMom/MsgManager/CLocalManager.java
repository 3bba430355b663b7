/*
 * An in-process message manager. Send stamps this manager's address into the envelope's trace
 * route, then chooses a target. A null or empty address, or this manager's own address, means its
 * own dispatcher. Any other address is matched against the managers added with Register and handed
 * to that peer's SendToYou. An address that matches no registered peer is refused with false.
 */
package SMom.MsgManager;

import SMom.CEnvelope;
import SMom.CEnvelopeTrace;
import SMom.Dispatcher.IDispatcher;
import SMom.SMomUtilities;

import java.util.Vector;

public class CLocalManager implements IMsgManager  {

	private IDispatcher mDispatcher;
	/**
	 * Generated once per instance; Send compares it with its RemoteAddress argument to pick the
	 * target manager.
	 */
	private String mAddress = "LocalManager|" + SMomUtilities.getUniqueIdentifier();
	private Vector mManagers;
	
	public IDispatcher getDispatcher() {return mDispatcher;}

	public void setDispatcher(IDispatcher newDispatcher) {
		mDispatcher = newDispatcher;
	}

	public String getAddress() {
		return mAddress;
	}
	
	public boolean Send(CEnvelope EnvelopeToSend, String RemoteAddress) {
		
		if (EnvelopeToSend.getTraceRoute() == null)
			EnvelopeToSend.setTraceRoute(new CEnvelopeTrace(getAddress()));
		else 
			EnvelopeToSend.getTraceRoute().setRemoteMsgManagerAddress(getAddress());
		
		if (RemoteAddress == null || RemoteAddress.equalsIgnoreCase("") || RemoteAddress.equals(getAddress())) {
			// possibile Locale
			return SendToYou(EnvelopeToSend);
		} else {
			// Linear scan: the first registered peer whose address equals RemoteAddress exactly
			// (case-sensitive, unlike the empty check) gets the envelope.
			for (int i=0; i < mManagers.size(); i++)
			{
				CLocalManager ptr = (CLocalManager) mManagers.elementAt(i);
				if (ptr.getAddress().equals(RemoteAddress))
					return(ptr.SendToYou(EnvelopeToSend));
			}
			
			return (false); // do NOT send data to NOT known managers
		}			
		
	}
	
	/**
	 * Marks this manager as the local one on the trace and passes the envelope to its dispatcher;
	 * without a dispatcher nothing is delivered and false is returned.
	 */
	protected boolean SendToYou(CEnvelope EnvelopeToSend) {
		if (getDispatcher() != null) {
			if (EnvelopeToSend.getTraceRoute() == null) EnvelopeToSend.setTraceRoute(new CEnvelopeTrace());
			EnvelopeToSend.getTraceRoute().setLocalMsgManager(this);
			
			return getDispatcher().msgArrived(EnvelopeToSend);
		} else
			return false;
	}
	
	public CLocalManager()
	{
		mManagers = new Vector();
	}
	
	public boolean Register(CLocalManager manager) {
		// Vector allows the same manager twice; UnRegister removes only the first occurrence.
		mManagers.addElement(manager);
		return (true);
	}
	
	public boolean UnRegister(CLocalManager manager) {
		mManagers.removeElement(manager);
		return (true);		
	}
	
	/**
	 * Index in the registry, or -1 when the manager was never registered.
	 */
	public int IsRegistered(CLocalManager manager) {
		return (mManagers.indexOf(manager));
	}

	public int getKnownManagerNumber() {
		return (mManagers.size());
	}
	
	
}
