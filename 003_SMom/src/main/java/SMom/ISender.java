package SMom;

/*
 * Every Sender is typically also a Receiver. They should be used to make equal
 * in their rights in communication.
 */
public interface ISender
{
			
	/**
	 * The only identity a sender carries; it is written into serialized envelopes.
	 */
	String getObjectID();

};
