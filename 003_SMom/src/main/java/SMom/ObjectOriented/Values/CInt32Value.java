/*
 * Holds a primitive int parameter value, tagged Int32, whose text form is its decimal string.
 */
package SMom.ObjectOriented.Values;

public class CInt32Value extends CValue{

    private int mValue;
    
    public CInt32Value(){
        this(0);
    }
    
    public CInt32Value(int pValue){
        super();
        this.setValue(pValue);
    }
    
    /**
     * Casts to Integer, so any other argument type throws ClassCastException.
     */
    public static CValue Create(Object pObject){
        return new CInt32Value(((Integer) pObject).intValue());
    }
    
    public Object toJavaObject(){
        return new Integer(mValue);
    }
    
    public String getActualValueToString(){
        return String.valueOf(this.getValue());
    }

    /**
     * On non-numeric text, returns false and keeps the previous value.
     */
    public boolean setActualValueFromString(String pActualValue){
        try {
            this.setValue(Integer.parseInt(pActualValue));
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    public String getType(){
        return "Int32";
    }

    /**
     * Gives the primitive int class, while toJavaObject boxes to Integer; reflection matches int
     * parameters through Integer.TYPE.
     */
    public Class getJavaClass(){
        return Integer.TYPE;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int pValue) {
        this.mValue = pValue;
    }

}
