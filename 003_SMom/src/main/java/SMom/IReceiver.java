package SMom;

/*
 * This is API to Dispatcher and it must be implemented in all derived classes
 * for which we want to use Dispatchers for communication
 * It is used for making Sender and Receiver equivalent in their rights
 */
public interface IReceiver
{
	//Received an Envelope from Dispatcher
	void msgArrived(CEnvelope oEvn);
	
	/**
	 * Dispatchers match envelopes to receivers by comparing this ID with equals.
	 */
	String getObjectID();
};
