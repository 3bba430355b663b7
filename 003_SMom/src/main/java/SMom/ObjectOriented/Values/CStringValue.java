/*
 * Holds a String parameter value, tagged String, whose text form is the string itself.
 */
package SMom.ObjectOriented.Values;

public class CStringValue extends CValue{

    private String mValue;
    
    public CStringValue(){
     this("");
    }
    
    public CStringValue(String pValue){
        super();
        this.setValue(pValue);
    }

    public static CValue Create(Object pObject){
        return new CStringValue((String) pObject);
    }
    
    public Object toJavaObject(){
        return new String(mValue);
    }
    
    public String getActualValueToString(){
        return this.getValue();
    }

    /**
     * Any text is accepted, so this never reports failure.
     */
    public boolean setActualValueFromString(String pActualValue){
        this.setValue(pActualValue);
        return true;
    }

    public String getType(){
        return "String";
    }

    /**
     * Gives String.class by asking the stored value. This call and toJavaObject both require a
     * non-null value.
     */
    public Class getJavaClass(){
        return mValue.getClass();
    }
    
    public String getValue() {
        return mValue;
    }

    public void setValue(String pValue) {
        this.mValue = pValue;
    }



}
