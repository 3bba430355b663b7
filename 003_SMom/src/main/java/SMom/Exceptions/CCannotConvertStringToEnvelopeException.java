package SMom.Exceptions;

public class CCannotConvertStringToEnvelopeException extends CSMomException {
	
	/**
	 * Not used in the message; CSMomException reads its own ERROR_MESSAGE.
	 */
	protected static String ERROR_MESSAGE = "Cannot convert String to Envelope!"; 
	
	public CCannotConvertStringToEnvelopeException(String strSource, String strDetails)
	{
		super(strSource, strDetails);		
	};
};
