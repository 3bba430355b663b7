/*
 * Remote error with no explanation, a subclass of CRemoteException.
 */
package SMom.Exceptions;

public class CUnKnownRemoteException extends CRemoteException
{
	protected static String ERROR_MESSAGE = "Remote Object Raised Unexplained Exception!"; 

	//default constructor
	public CUnKnownRemoteException()
	{
		this(null, null);
	};
	
	//constructor with two params mandatory !!! 
	public CUnKnownRemoteException(String strSource, String strDetails)
	{
		// The protected constructor of CRemoteException puts this class's text in place of the
		// generic remote text.
		super(strSource, strDetails, ERROR_MESSAGE);
		
	};
};
