package SMom.Exceptions;

/*
 * Treat it as abstract now CRemoteException is only parent of all remote exceptions
 */
public class CRemoteException extends CSMomException
{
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
		super(strSource, strDetails, ERROR_MESSAGE);
	
	};

	//constructor for the remote exceptions that carry their own text
	protected CRemoteException(String strSource, String strDetails, String strErrorMessage)
	{
		super(strSource, strDetails, strErrorMessage);
	};
};
