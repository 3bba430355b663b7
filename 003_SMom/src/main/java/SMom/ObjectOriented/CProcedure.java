/*
 * Models a named procedure call with an ordered list of typed parameter values, and converts it to
 * and from the text carried in a CEnvelope. toEnvelope writes three colon-separated counts, then
 * the instance ID, the name and each parameter as type:length:value. fromEnvelope, helped by
 * parseFromString, reads the same layout back. GetParamsClass and GetParams expose the parameters
 * as Java classes and objects in the same order.
 */
package SMom.ObjectOriented;

import SMom.CEnvelope;
import SMom.Exceptions.CCannotConvertEnvelopeToCProcedureException;
import SMom.ISender;
import SMom.ObjectOriented.Values.CInt32Value;
import SMom.ObjectOriented.Values.CStringValue;
import SMom.ObjectOriented.Values.CValue;
import SMom.SMomUtilities;

import java.util.Vector;

public class CProcedure {
    private String mstrName;
    private String mstrInstanceID;
    private Vector mParams;
    
    /**
     * Both writing and reading use this delimiter, so it must match on both ends. When reading,
     * split treats it as a regular expression.
     */
    protected static String CharDelimiter= ":";

    
    
    public CProcedure() {
        // The envelope constructor later overwrites this fresh ID with the one read from the
        // message.
        this.mstrInstanceID = "CProcedure" + "|" + SMomUtilities.getUniqueIdentifier();
        this.mParams= new Vector();
    }
    
    public CProcedure(String pName) {
        this();
        this.setName(pName);
    }
    
    public CProcedure(CEnvelope pEnvelope)throws CCannotConvertEnvelopeToCProcedureException{
        this();
        if (!fromEnvelope(pEnvelope)) {
            throw new CCannotConvertEnvelopeToCProcedureException("SMom.CProcedure", pEnvelope.getMessage());
        }
    }

    public void AddParam(CValue PValue) {
        mParams.addElement(PValue);
    }
    
    //Position parano di un parametro null se la posizione non c'è o è 0
    public CValue GetParam(int param_no){
        if (!(this.GetParamsCount()>=param_no && param_no>0)) return null;
        return (CValue) mParams.elementAt(param_no-1);
    }
    
    public int GetParamsCount(){
        return mParams.size();
    }
    
    /**
     * Returns null rather than an empty array when there are no parameters, as GetParams does, so
     * the two arrays line up index by index.
     */
    public Class[] GetParamsClass(){
    	if (this.GetParamsCount()>0){
            Class[] classs = new Class[this.GetParamsCount()];
            for (int i=1; i<=this.GetParamsCount(); i++){
                classs[i-1] = this.GetParam(i).getJavaClass();
            }
            return classs;
    	}
        else  return null;
    }
    
    public Object[] GetParams(){
        if (this.GetParamsCount()>0){
            Object[] objects = new Object[this.GetParamsCount()];
            for (int i=1; i<=this.GetParamsCount(); i++){
                objects[i-1] = this.GetParam(i).toJavaObject();
            }
            return objects;
    	}
        else  return null;
    }
    
    public void setName(String _strName){
        mstrName=_strName;
    }
    
    public String getName(){
        return mstrName;
    }

    public String getInstanceID() {
        return mstrInstanceID;
    }

    protected void setInstanceID(String pInstanceID) {
        this.mstrInstanceID=pInstanceID;
    }

    /**
     * For name "add" with Int32 5 and String "ab" this gives add(5,ab), with string values
     * unquoted.
     */
    public String toString(){
    	String out= this.getName() + "(" ;
    	for( int i= 1; i <= this.GetParamsCount(); i++) {
    		if (i>1)
    			out += ",";
    		out += this.GetParam(i).getActualValueToString();
    	}
    	return out+= ")";
    }

    /**
     * Example: an ID of length 12, name "add" and params Int32 5 and String "ab" give "12:3:2:" +
     * ID + "add" + "Int32:1:5" + "String:2:ab". Because each length counts value characters,
     * values may contain the delimiter.
     */
    public CEnvelope toEnvelope(ISender pSender, String pDestinatario) {
        String strCodificato=String.valueOf(this.getInstanceID().length()) + CharDelimiter +  
            String.valueOf(this.getName().length()) + CharDelimiter + 
            String.valueOf(this.GetParamsCount()) + CharDelimiter +
            this.getInstanceID() + this.getName();
        for (int i = 1; i <= GetParamsCount(); i++) {
        	strCodificato+=this.GetParam(i).getType()+CharDelimiter+
                    String.valueOf(this.GetParam(i).getActualValueToString().length())+CharDelimiter+
                    this.GetParam(i).getActualValueToString();
        }
    	return new CEnvelope( pSender, pDestinatario, strCodificato);
    }
    
    protected boolean fromEnvelope(CEnvelope pEnvelope){
        String strMessage= pEnvelope.getMessage();
        if (strMessage==null) return false;
        // Limit 4 keeps ID, name and parameters together as the fourth piece, so colons inside
        // them do not break the header.
        String[] values=strMessage.split(CharDelimiter, 4);
        if (values.length<4) return false;
        int iLInstanceID;
        int iLenMethodName;
        int iNParams;
        try {
            iLInstanceID=Integer.parseInt(values[0]);
            iLenMethodName=Integer.parseInt(values[1]);
            iNParams= Integer.parseInt(values[2]);
        } catch (NumberFormatException ex) {
            return false;
        }
        if (iLInstanceID<0 || iLenMethodName<0 || iNParams<0) return false;
        // Start of the ID: for header "12:3:2:" this is 2+1+1+3 = 7.
        int iInitS1= values[0].length()+values[1].length()+values[2].length()+ CharDelimiter.length() * 3;
        // These checks keep the substrings below inside the message. A length past the end fails
        // the whole parse.
        if (iLInstanceID > strMessage.length() - iInitS1) return false;
        if (iLenMethodName > strMessage.length() - iInitS1 - iLInstanceID) return false;
        setInstanceID(strMessage.substring(iInitS1, iInitS1 + iLInstanceID));
        setName(strMessage.substring(iInitS1+ iLInstanceID, iInitS1+ iLInstanceID+iLenMethodName));
        CValue paramsCValue;
        String strParams= strMessage.substring(iInitS1+ iLInstanceID + iLenMethodName);
        // Each pass reads one parameter from the front of strParams. It then drops as many
        // characters as that parameter takes when re-encoded; for example, "Int32:1:5" removes 9.
        // Text after the last parameter is not inspected.
        for (int i= 1; i<=iNParams; i++){
            paramsCValue=CProcedure.parseFromString(strParams);
            if (paramsCValue==null) return false;
            this.AddParam(paramsCValue);
            String strIntermedio= paramsCValue.getType() + CharDelimiter +  
                    String.valueOf(paramsCValue.getActualValueToString().length()) + CharDelimiter + 
                    paramsCValue.getActualValueToString();
            if (i<iNParams){
                if (strIntermedio.length()>strParams.length()) return false;
                strParams=strParams.substring(strIntermedio.length());
            }
        }
    	return true;
    }

    /**
     * Reads one type:length:value item from the front of the string and ignores what follows.
     * Returns null for null input, an unknown type tag, a bad or out-of-range length, or a value
     * its type rejects.
     */
    protected static CValue parseFromString(String pStrToParse){
        if (pStrToParse==null) return null;
        String[] values=pStrToParse.split(CharDelimiter, 3);
        if (values.length<3) return null;
        // Start of the value text: for "Int32:1:5" it is 5+1+2 = 8.
        int iOffset=values[0].length()+ values[1].length()+ CharDelimiter.length() * 2;
        CValue toRet= null;
        if (values[0].equals("String")){
            toRet=new CStringValue();
        }
        else if (values[0].equals("Int32")){
            toRet=new CInt32Value();
        }
        else {
            return toRet;
        }
        int iLength;
        try {
            iLength= Integer.parseInt (values[1]);
        } catch (NumberFormatException ex) {
            return null;
        }
        // The length must fit in what follows the offset, so the substring cannot run past the
        // end.
        if (iLength<0 || iLength > pStrToParse.length() - iOffset) return null;
        if (!toRet.setActualValueFromString( pStrToParse.substring( iOffset, iOffset+ iLength))) toRet=null;
        return toRet;
    }
    
    
    /**
     * Wraps this procedure with the success flag and the returned value.
     */
    public CFunctionResult getResponseMessage(boolean pResponseOK, CValue pReturnValue){
        return new CFunctionResult(this, pResponseOK, pReturnValue);
    }

    

}
