package SMom.Exceptions;

/** 
 * CSMomException is a general class used to represent any exception
 * SMom can generate while interacting with distributed objects. 
 */
public class CSMomException extends Exception {
	
	//** Custom Exception Required For CLASES OF SMOM **
	public final static int UnKnownSMomException = 10600;
	public final static int ReceiverNotFoundException = 10601;
	public final static int DispatcherNotFoundException = 10602;
	public final static int MsgManagerNotFoundException = 10603;
	
	//** Time Out Exceptions **//	
	public final static int TimeOutExpiredException = 10700; 
	public final static int MethodNotFoundException = 10701;
	public final static int VarTypeUnKnownException = 10702;
	public final static int InvalidTraceRouteDataException = 10703;
	public final static int TooManyArgumentsForCallByName = 10704; 
	
	//** Remote Exceptions **//
	public final static int RemoteException = 10705;
	public final static int UnKnownRemoteException = 10706;
	
	//** Client Side Exceptions **//
	public final static int CannotConvertStringToEnvelope = 10900;
	
	protected static String ERROR_MESSAGE =
		"Generic SMom Exception!";

	public CSMomException() {
		this(null, null);
	}

	/*
	 * Creates an SMom Exception
	 * @param strSource - source of exception
	 * @param strDetails - details on exception	
	 */
	public CSMomException(String strSource, String strDetails) {
		this(strSource, strDetails, ERROR_MESSAGE);
	}

	/*
	 * Creates an SMom Exception whose text is strErrorMessage, the ERROR_MESSAGE of its class
	 */
	protected CSMomException(String strSource, String strDetails, String strErrorMessage) {
		// Message layout is details, line break, the class's text, line break, "Source:" plus source;
		// a null part is dropped with its line break.
		super(
			((strDetails == null)? "" : (strDetails + "\r\n"))
				+ strErrorMessage
				+ ((strSource == null)
					? ""
					: ("\r\nSource:" + strSource)));
	}

	/*
	 * A static procedure that generates concrete custom exception as a result of 
	 * some invocation of method in SMom and throws it.
	 * @param eErrorNumber - number error as defined for this Error Class	
	 * @param strSource - source of exception
	 * @param strDetails - details on exception
	 */
	public static void RaiseSMomException(
		int eErrorNumber,
		String strSource,
		String strDetails)
		throws CSMomException {
		// Always throws; the exception type depends on the error number.
		throw getSMomException(
			eErrorNumber,
			strSource,
			strDetails);
	}

	/*
	 * A static procedure that generates concrete custom exception for the given error number
	 * @param eErrorNumber - number error as defined for this Error Class	
	 * @param strSource - source of exception
	 * @param strDetails - details on exception
	 */
	protected static CSMomException getSMomException(int eErrorNumber, String strSource, String strDetails)
	{
		CSMomException oExcept;
		switch (eErrorNumber) {
			// Only this code maps to a subclass; every other number, listed or not, gives a plain
			// CSMomException.
			case CannotConvertStringToEnvelope:		
				oExcept = new CCannotConvertStringToEnvelopeException(strSource, strDetails);
				break; 

			default:
				//** new Custom SMom exceptions should be handled here 
				oExcept = new CSMomException(strSource, strDetails);
			}
		return oExcept;
	}	

}
