/*
 * Error for an envelope that could not be turned into a function result, carrying this class's
 * text with optional details and source.
 */
package SMom.Exceptions;

public class CCannotConvertEnvelopeToCFunctionResultException extends CSMomException
{
	protected static String ERROR_MESSAGE = "Envelope couldn't be converted to CFunctionResult!"; 

	//default constructor
	public CCannotConvertEnvelopeToCFunctionResultException()
	{
		// With both parts null, the exception message is just ERROR_MESSAGE.
		this(null, null);
	};
	
	//constructor with two params mandatory !!! 
	public CCannotConvertEnvelopeToCFunctionResultException(String strSource, String strDetails)
	{
		super(strSource, strDetails, ERROR_MESSAGE);
		
	};
};
