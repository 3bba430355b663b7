/*
 * Error for a remote invocation whose timeout ran out, built on CSMomException.
 */
package SMom.Exceptions;

public class CTimeOutExpiredException extends CSMomException
{
	protected static String ERROR_MESSAGE = "TimeOut for Remote Invocation has expired!"; 

	//default constructor
	public CTimeOutExpiredException()
	{
		// With null source and details, the message is just ERROR_MESSAGE.
		this(null, null);
	};
	
	//constructor with two params mandatory !!! 
	public CTimeOutExpiredException(String strSource, String strDetails)
	{
		super(strSource, strDetails, ERROR_MESSAGE);
		
	};
};
