package SMom.Exceptions;

public class CUnKnownSMomException extends CSMomException
{
	/**
	 * Hides the parent field; the built message never uses it.
	 */
	protected static String ERROR_MESSAGE = "UnKnown SMom Exception!"; 

	//default constructor
	public CUnKnownSMomException()
	{
		this(null, null);
	};
	
	//constructor with two params mandatory !!! 
	public CUnKnownSMomException(String strSource, String strDetails)
	{
		super(strSource, strDetails);
		
	};
};
