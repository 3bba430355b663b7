/*
 * Error for an envelope that could not be turned into a procedure, built on CSMomException.
 */
package SMom.Exceptions;

public class CCannotConvertEnvelopeToCProcedureException extends CSMomException
{
	protected static String ERROR_MESSAGE = "Envelope couldn't be converted to CProcedure!"; 

	public CCannotConvertEnvelopeToCProcedureException()
	{
		// With null source and details, the message is just ERROR_MESSAGE.
		this(null, null);
	};
	public CCannotConvertEnvelopeToCProcedureException(String strSource, String strDetails)
	{
		super(strSource, strDetails, ERROR_MESSAGE);
		
	};
};
