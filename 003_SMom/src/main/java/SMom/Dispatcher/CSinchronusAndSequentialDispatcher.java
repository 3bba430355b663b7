package SMom.Dispatcher;

import SMom.CEnvelope;
import SMom.IReceiver;
import SMom.MsgManager.IMsgManager;

import java.util.Enumeration;
import java.util.Vector;

/*
 * This class stores the list of all registered receivers 
 * and delivers each arriving message to the receiver it is addressed to by calling its msgArrived method.
 * It is Sequential and Synchronous.  
 */
public class CSinchronusAndSequentialDispatcher implements IDispatcher
{
	/**
	 * Stays null until setMsgManager is called; Send then returns false.
	 */
	private IMsgManager mMsgManager;
	//** List of receivers
	private Vector /*IReceiver*/ mReceivers;
	
	public CSinchronusAndSequentialDispatcher()
	{
		mReceivers = new Vector();		
	};
	
	/*
	 * Gets the assigned communication model implmentation
	 * that is used for sending messages   
	 */
	public IMsgManager getMsgManager()
	{
		return mMsgManager;
	};
	
	/*
	 * Assigns communication method that is used for sending messages   
	 */
	public void setMsgManager(IMsgManager oMsgManager)
	{
		mMsgManager = oMsgManager;
	};
	
	/*
	 * Registers oReceiver so that envelopes addressed to it are delivered to it
	 * The recevier to register mustn't be Null/Empty   
	 */
	public boolean Register(IReceiver oReceiver)
	{
		// No duplicate check; registering the same receiver twice adds it twice, and the second
		// copy never gets messages since delivery stops at the first match.
		mReceivers.addElement(oReceiver); 
		return true;
	};

	/*
	 * UnRegisters oReceiver, then no envelopes are delivered to it 
	 */
	public boolean UnRegister(IReceiver oReceiver){
		// Removes only the first occurrence, compared with equals; returns true even when nothing
		// was removed.
		mReceivers.removeElement(oReceiver);
		return true;
	};

	/*
	 * UnRegisters the first Object with strObjectID 
	 */
	public boolean UnRegister(String strObjectID) {
		IReceiver oReceiver = null;
		 
		Enumeration en = mReceivers.elements();
		while(en.hasMoreElements()) {
			oReceiver = (IReceiver)en.nextElement();
			// Throws NullPointerException if a registered receiver has a null ObjectID.
			if (oReceiver.getObjectID().equals(strObjectID)) {
				return UnRegister(oReceiver);
			};
		}

		return false;
 	};
 	
	/*
	 * CallBack for IMsgManager that is called from MsgManager to
	 * execute this Envelop   
	 */
	public boolean msgArrived(CEnvelope oEvn) {
		//deliver to the first receiver whose ObjectID matches the envelope's receiver
		IReceiver oReceiver = null;		
		// Linear scan in registration order; the envelope goes to one receiver at most, on the
		// calling thread.
		for (int nPos = 0; nPos<mReceivers.size(); nPos++) {
			oReceiver = (IReceiver)mReceivers.elementAt(nPos);
			if (oReceiver.getObjectID().equals(oEvn.getReceiver().getObjectID())) {
				oReceiver.msgArrived(oEvn);
				return true;
			};
		};
			
		// False means no registered receiver had the envelope's receiver ID.
		return false;
	};
	
	//** Send a Msg via the assigned MsgManager
	public boolean Send(CEnvelope oEvn, String sRemoteAddress) {
		
		if (getMsgManager() != null) {
			return getMsgManager().Send(oEvn, sRemoteAddress);
		}
		return false;
	};
	
	protected void finalize() {
		mReceivers = null;
	};

}
