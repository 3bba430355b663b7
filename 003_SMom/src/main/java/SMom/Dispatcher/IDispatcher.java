package SMom.Dispatcher;

import SMom.CEnvelope;
import SMom.IReceiver;
import SMom.MsgManager.IMsgManager;

/**
 * Registers receivers, delivers arriving envelopes to them by ObjectID, and sends outgoing
 * envelopes through the assigned IMsgManager.
 */
public interface IDispatcher
{
	//** Setup of which connection type to use
	IMsgManager getMsgManager();
	void setMsgManager(IMsgManager oMsgManager);
		
	//**Registration of receivers
	boolean Register(IReceiver oReceiver);
	boolean UnRegister(IReceiver oReceiver);
	/**
	 * Removes a receiver by ObjectID instead of by reference.
	 */
	boolean UnRegister(String sObjectID);
	
	//** Receive a Msg and dispatch to receivers
	boolean msgArrived(CEnvelope oEvn);

	//** Send a Msg to oReceiver
	boolean Send(CEnvelope oEvn, String sRemoteAddress);

};
