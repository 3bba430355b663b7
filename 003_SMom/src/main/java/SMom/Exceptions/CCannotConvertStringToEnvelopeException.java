/*
 * Thrown by CEnvelope's string constructor, with the rejected string as details, when parsing
 * fails.
 */
package SMom.Exceptions;

public class CCannotConvertStringToEnvelopeException extends CSMomException {
	
	protected static String ERROR_MESSAGE = "Cannot convert String to Envelope!"; 
	
	public CCannotConvertStringToEnvelopeException(String strSource, String strDetails)
	{
		super(strSource, strDetails, ERROR_MESSAGE);		
	};
};
