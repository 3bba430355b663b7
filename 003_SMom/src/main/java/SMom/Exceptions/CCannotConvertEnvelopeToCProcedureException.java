package SMom.Exceptions;

public class CCannotConvertEnvelopeToCProcedureException extends CSMomException
{
	/**
	 * Hides the parent field; it is not used in the message the base constructor builds.
	 */
	protected static String ERROR_MESSAGE = "Envelope couldn't be converted to CProcedure!"; 

	public CCannotConvertEnvelopeToCProcedureException()
	{
		// Null arguments drop source and details from the message.
		this(null, null);
	};
	public CCannotConvertEnvelopeToCProcedureException(String strSource, String strDetails)
	{
		super(strSource, strDetails);
		
	};
};
