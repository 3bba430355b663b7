package SMom;

/**
 * Holds only an ObjectID, so it stands in for a sender or receiver known by ID alone, such as one
 * rebuilt from a serialized envelope.
 */
public class CEmptySender implements ISender, IReceiver
{
	private String mstrObjectID;

	//constructor 
	
	public CEmptySender(String strObjectID)
	{
		setObjectID(strObjectID);
	};

	//***********************************************************************
	//ISender Implementation
	//***********************************************************************

	/*
	 * ISender Implementation   
	 */
	public String getObjectID()
	{
		return mstrObjectID;
	};
	
	//set method for Sender
	public void setObjectID(String strObjectID)
	{
		mstrObjectID = strObjectID; 
	};

	//***********************************************************************
	//IRecevier Implementation
	//***********************************************************************

	/*
	 * Receiver must implement this method to get callback when Envelope is sent to it   
	 */
	public void msgArrived(CEnvelope oEvn)
	{
		//do nothing --- this is only Empty Sender
	};
};
