/*
 * Abstract parameter value: each subclass supplies a type tag, text conversion both ways, and the
 * Java class and object used as call arguments.
 */
package SMom.ObjectOriented.Values;

public abstract class CValue {

    public abstract Object toJavaObject();
    
    public abstract String getActualValueToString();

    public abstract boolean setActualValueFromString(String pActualValue);

    public abstract String getType();
    
    public abstract Class getJavaClass();

    /**
     * Static methods are hidden, not overridden, so this always returns null.
     */
    public static CValue Create(Object pObject){
        return null;
    }

    
    /**
     * Picks the subclass by exact runtime class. Other types log to standard error and return
     * null, and a null argument throws NullPointerException.
     */
    public static CValue CreateCValue(Object pObject){
        if (pObject.getClass().getName().equals("java.lang.String")){
            return CStringValue.Create(pObject);
        }
        else if (pObject.getClass().getName().equals("java.lang.Integer")){
            return CInt32Value.Create(pObject);
        }
        else {
            System.err.println("CreateCValue ERROR! per " + pObject);
            return null;
        }
        
    }

}
