/*
 * Holds the route an envelope took: the remote message manager's address and the local dispatcher
 * and message manager. CEnvelope.Replay sends its answer through the local message manager to the
 * remote address, so both must be set before Replay is called.
 */
package SMom;

import SMom.Dispatcher.IDispatcher;
import SMom.MsgManager.IMsgManager;

public class CEnvelopeTrace
{
	private String mRemoteMsgManager;
	private IDispatcher mLocalDispatcher;
	private IMsgManager mLocalMsgManager;

	//returns an empty trace route
	public CEnvelopeTrace()
	{
		// All three stay null until their setters run.
		mRemoteMsgManager = null;
		mLocalDispatcher = null;
		mLocalMsgManager = null;
		
	}	
	
	//returns the trace route initialized only with strRemoteMsgManager
	public CEnvelopeTrace(String strRemoteMsgManager)
	{
		setRemoteMsgManagerAddress(strRemoteMsgManager);
		
		mLocalDispatcher = null;
		mLocalMsgManager = null;
	}
	
	/*LocalDispatcher****************************************
	 * Dispatcher*/
	public IDispatcher getLocalDispatcher()
	{
		return mLocalDispatcher;
	};
	public void setLocalDispatcher(IDispatcher oLocalDispatcher)
	{
		mLocalDispatcher = oLocalDispatcher;
	}
	
	/*LocalMsgManager****************************************
	 * MsgManager*/
	public IMsgManager getLocalMsgManager()
	{
		return mLocalMsgManager;
	};
	/**
	 * Replay calls Send on this object; if it is left null, Replay throws a NullPointerException.
	 */
	public void setLocalMsgManager(IMsgManager oLocalMsgManager)
	{
		mLocalMsgManager = oLocalMsgManager;
	}
	
	/*Remote MsgMnager****************************************
	 * Remote MsgManager*/
	public String getRemoteMsgManagerAddress()
	{
		return mRemoteMsgManager;
	}
	public void setRemoteMsgManagerAddress(String strRemoteAddress)
	{
		mRemoteMsgManager = strRemoteAddress;
	
	}

};
