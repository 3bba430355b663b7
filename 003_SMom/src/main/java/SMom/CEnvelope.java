package SMom;

import SMom.Exceptions.CCannotConvertStringToEnvelopeException;

/*
 * Envelope is the Only data structure that can be in and out from SMom. It is composed of sender, receiver and msg.
 * All the other SMom Components know how to read and process content of the envelope.   
 * @pre no operations on class are performed on null or empty objects   
 */
public class CEnvelope
{
	/**
	 * Separates the three length prefixes in the serialized form; changing it breaks parsing of
	 * strings already produced.
	 */
	protected static String CharDelimiter = ":";
	private ISender mSender;
	private IReceiver mReceiver;
	private String mstrMessage;
	private CEnvelopeTrace mTraceRoute;

	public CEnvelope(ISender oSender, IReceiver oReceiver, String strMsg)
	{
		mSender = oSender;
		mReceiver = oReceiver;		
		mstrMessage = strMsg;
	}
	
	/**
	 * The receiver is wrapped in a CEmptySender, so msgArrived on it does nothing; delivery
	 * depends on a dispatcher matching the ID.
	 */
	public CEnvelope(ISender oSender, String strReceiverId , String strMsg)
	{
		//receiver is given only by its ObjectID
		this(oSender, new CEmptySender(strReceiverId), strMsg);		
	};
	
	//constructor for Empty Envelope
	public CEnvelope()
	{
		mSender = null;
		mReceiver = null;
		mstrMessage = "";
	};
	
	/*
	 * Constructs the envelope serialized by method#toString that is passed in parameter
	 * strSentEnvelope - serialized envelope
	 */
	public CEnvelope(String strSentEnvelope) throws CCannotConvertStringToEnvelopeException  
	{
		// The object is filled in by fromString; on failure the constructor throws instead of
		// leaving a half-built envelope.
		if (fromString(strSentEnvelope) == false)
		{
			throw new CCannotConvertStringToEnvelopeException("SMom.CEnvelope", strSentEnvelope);
		};
		
	};
	
	public CEnvelopeTrace getTraceRoute()
	{
		return mTraceRoute;
	};

	public void setTraceRoute(CEnvelopeTrace oEnvelopeTrace)
	{
		mTraceRoute = oEnvelopeTrace;		
	};
	
	public ISender getSender()
	{
		return mSender;
	};
	
	public void setSender(ISender oSender)
	{
		mSender = oSender;		
	};
	
	public IReceiver getReceiver()
	{
		return mReceiver;
	};
	
	public void setReceiver(IReceiver oReceiver)
	{
		mReceiver = oReceiver;
	};
	
	public void setReceiverByObjectID(String strReceiverObjectId)
	{
		setReceiver(new CEmptySender(strReceiverObjectId));		
	}
	
	public String getMessage()
	{
		return mstrMessage;
	};
	
	public void setMessage(String strMsg)
	{
		mstrMessage = strMsg;
	};
	
	/*
	 * Serializes the contained information to the string   
	 */
	public String toString()
	{
		// Format is senderLen:receiverLen:msgLen: then the three values joined, e.g. sender "ab",
		// receiver "c", message "hi" gives "2:1:2:abchi". The lengths let IDs and message hold
		// colons. Throws NullPointerException if sender, receiver or message is null.
		String strResult = (getSender().getObjectID().length()) +  CharDelimiter
							+ (getReceiver().getObjectID().length()) +  CharDelimiter
							+ (getMessage().length()) + CharDelimiter
							+ getSender().getObjectID()
							+ getReceiver().getObjectID()
							+ getMessage();
		return strResult;
	};

	/*
	 * Reconstructs the Envelope from String 
	 * if the construction failed it returns false   
	 */
	private boolean fromString(String strEnvelopeString)
	{
		try {
		//parse the String and init the objects
		String[] strLen = strEnvelopeString.split(CharDelimiter,4);	//parse first 3 values
		int nSenderLen = Integer.parseInt(strLen[0]);
		int nReceiverLen = Integer.parseInt(strLen[1]);
		int nMsgLen = Integer.parseInt(strLen[2]);
		// Start of the payload: for "2:1:2:abchi" it is 1+1+1+3 = 6.
		int nIndex = strLen[0].length() + strLen[1].length()
						+strLen[2].length() + 3;		//sum of length of 3 numbers + 3 colons
						
		setSender(new CEmptySender(strEnvelopeString.substring(nIndex, nIndex+nSenderLen)));
		nIndex += nSenderLen;
		setReceiver(new CEmptySender(strEnvelopeString.substring(nIndex, nIndex+nReceiverLen)));
		nIndex += nReceiverLen; 
		setMessage(strEnvelopeString.substring(nIndex, nIndex+nMsgLen));		
		}
		catch (Exception oExep) {
			return false;
		};
		return true;		
	};
	
	/*
	 * Replay informs the sender that his Envelope was received.
	 * strMsg is passed to the sender  
	 */
	public boolean Replay(String strMsg, ISender oSenderToNotify_)
	{
		ISender oSenderToNotify;
		if (oSenderToNotify_==null) {
			// With no sender given, the reply appears to come from this envelope's receiver ID.
			oSenderToNotify = new CEmptySender(getReceiver().getObjectID());
		}
		else {
			oSenderToNotify = oSenderToNotify_;
		};
		
		// Needs a trace route with a local MsgManager set; otherwise this throws
		// NullPointerException. The reply goes back to the original sender's ID.
		return 
			getTraceRoute().getLocalMsgManager().Send(
					new CEnvelope(oSenderToNotify, getSender().getObjectID(),strMsg),
					getTraceRoute().getRemoteMsgManagerAddress());

	};
	
};
