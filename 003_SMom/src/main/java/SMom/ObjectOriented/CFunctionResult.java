package SMom.ObjectOriented;

import SMom.CEnvelope;
import SMom.Exceptions.CCannotConvertEnvelopeToCFunctionResultException;
import SMom.ObjectOriented.Values.CValue;

/**
 * This class provides a way to encaplulate the Object returned from the execution of 
 * CProcedure commanded by a CDynamicStub.CallRemoteFunction
 * 
 * @see SMom.ObjectOriented.CDynamicStub
 */
public class CFunctionResult {
	public CValue FunctionResult;
	
	private boolean mblnResultIsValid;
	
	private String mstrInstanceID;
	
	private String mstrName;
	
	protected static String CharDelimiter = ":";
	
	public CFunctionResult(CProcedure applyResultTo, boolean isValid, CValue returnValue) {
		setFunctionName(applyResultTo.getName());
		setInstanceID(applyResultTo.getInstanceID());
		
		setIsValid(isValid);
		
		FunctionResult = returnValue;
	}
	
	public CFunctionResult(CEnvelope fromEnvelope) 
	throws CCannotConvertEnvelopeToCFunctionResultException {
		
		try {
			if (fromEnvelope(fromEnvelope) == false)
				throw (new CCannotConvertEnvelopeToCFunctionResultException());
		} catch (RuntimeException e) {
			// a message cut short or with no numbers where its lengths should be
			throw (new CCannotConvertEnvelopeToCFunctionResultException("SMom.CFunctionResult", e.toString()));
		}
	}

	public String getInstanceID() {return mstrInstanceID;}
	private void setInstanceID(String newVal) {mstrInstanceID = newVal; }

	public boolean IsValid() {
		return mblnResultIsValid && FunctionResult != null;
	}
	
	public void setIsValid(boolean newVal) {
		mblnResultIsValid = newVal;
	}
	
	private void setFunctionName(String newVal) {mstrName = newVal; }

	public String getFunctionName() {return mstrName;}
	
	public String toMsgEnvelope() {
		String strPrefix = "";
		String strPayload = "";
		
		strPrefix = String.valueOf(getInstanceID().length()) + CharDelimiter + String.valueOf(getFunctionName().length()) + CharDelimiter;
	
		// Strutture le info di base del messaggio
		strPayload = strPrefix + getInstanceID() + getFunctionName() + (this.IsValid() ? "1" : "0");
		if (FunctionResult != null) {		
			strPayload = strPayload + FunctionResult.getType() + CharDelimiter + String.valueOf(FunctionResult.getActualValueToString().length()) + CharDelimiter + FunctionResult.getActualValueToString();
		}
		
		return (strPayload);
	}
	
	protected boolean fromEnvelope(CEnvelope fromEnvelope) {
		String strRemToParse = fromEnvelope.getMessage();
		String[] strLen = strRemToParse.split(CharDelimiter, 3);
		int InstanceID_len, Name_len;
		
		InstanceID_len = Integer.parseInt(strLen[0]);
		Name_len = Integer.parseInt(strLen[1]);		

		int sstart = strLen[0].length()+
					 strLen[1].length()+
					 CharDelimiter.length() * 2;
		
		setInstanceID(fromEnvelope.getMessage().substring(sstart, sstart + InstanceID_len));
		sstart = sstart + InstanceID_len;

		setFunctionName(fromEnvelope.getMessage().substring(sstart, sstart + Name_len));
		sstart = sstart + Name_len;
		
		setIsValid(fromEnvelope.getMessage().charAt(sstart) == '1');
		sstart = sstart + 1;
		
		// Se esiste almeno un carattere prova il parsing
		try {
			CValue Ret;
			Ret = CProcedure.parseFromString(fromEnvelope.getMessage().substring(sstart));
			FunctionResult = Ret;
			
			// Nessun carattere dopo il flag: il valore di ritorno era void
			if (Ret != null || sstart == fromEnvelope.getMessage().length()) {
				return (true);
			} else {
				return(false);	
			}
		} catch (IndexOutOfBoundsException e) {
			// Niente da parsare, il valore di ritorno era void
			return(true);
		}

	}
}
