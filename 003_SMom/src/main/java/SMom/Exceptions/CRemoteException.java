package SMom.Exceptions;

/*
 * Treat it as abstract now CRemoteException is only parent of all remote exceptions
 */
public class CRemoteException extends CSMomException
{
	/**
	 * Hides the parent field; the base constructor never reads this value.
	 */
	protected static String ERROR_MESSAGE = "Remote Object generated Exception!"; 

	//default constructor
	public CRemoteException()
	{
		// Null source and details leave out those parts of the message.
		this(null, null);
	};
	
	//constructor with two params mandatory !!! 
	public CRemoteException(String strSource, String strDetails)
	{
		super(strSource, strDetails);
	
	};
};
