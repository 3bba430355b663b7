/*
 * Generic error for an SMom failure of unknown cause.
 */
package SMom.Exceptions;

public class CUnKnownSMomException extends CSMomException
{
	protected static String ERROR_MESSAGE = "UnKnown SMom Exception!"; 

	//default constructor
	public CUnKnownSMomException()
	{
		// With null source and details, the message is just ERROR_MESSAGE.
		this(null, null);
	};
	
	//constructor with two params mandatory !!! 
	public CUnKnownSMomException(String strSource, String strDetails)
	{
		super(strSource, strDetails, ERROR_MESSAGE);
		
	};
};
