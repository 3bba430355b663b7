/*
 * Server side of a remote call. Each incoming envelope becomes a CProcedure. The servant's public
 * method with that name and those parameter classes is called through reflection. A non-void
 * result goes back through Replay as a valid CFunctionResult. Any failure after parsing sends back
 * an invalid result carrying the exception text.
 */
package SMom.ObjectOriented;

import SMom.CEnvelope;
import SMom.Exceptions.CCannotConvertEnvelopeToCProcedureException;
import SMom.Exceptions.CUnKnownRemoteException;
import SMom.IReceiver;
import SMom.ISender;
import SMom.ObjectOriented.Values.CValue;
import SMom.SMomUtilities;

import java.lang.reflect.Method;

public class CDynamicSkeleton implements IReceiver,  ISender {

	private String mstrObjectID = "CDynamicSkeleton|" + SMomUtilities.getUniqueIdentifier();
	private Object mServant;
			
	public String getSkeletonID() {return mstrObjectID;}
	public void setSkeletonID(String newVal) {mstrObjectID = newVal;}
	
	public Object getServant() {return mServant;}
	public void setServant(Object newVal) {mServant = newVal;}
	
	public String getObjectID() {
		return getSkeletonID();
	}

	public void msgArrived(CEnvelope fromMessage) {
		CProcedure MiaFunction;
		
		try {
			// An envelope that is not a procedure gets no reply, so a waiting caller ends with a
			// timeout.
			MiaFunction = new CProcedure(fromMessage);
		} catch (CCannotConvertEnvelopeToCProcedureException e) {
			// TODO Safe, gestire
			System.err.println(e);
			return;
		} 
		
		try {
			Method reflectFunction;
			// getMethod finds only public methods whose parameter types match exactly.
			reflectFunction = getServant().getClass().getMethod(MiaFunction.getName(), MiaFunction.GetParamsClass());
			
			Object ReturnValue;
			ReturnValue = reflectFunction.invoke(getServant(), MiaFunction.GetParams());
			
			// Nessuna risposta per le funzioni void
			if (!reflectFunction.getReturnType().equals(Void.TYPE)) {
				CFunctionResult resp;
				resp = MiaFunction.getResponseMessage(true, CValue.CreateCValue(ReturnValue));
				
				fromMessage.Replay(resp.toMsgEnvelope(), this);
			}
		} catch (Exception e) {
			System.err.println(e);
			// Lookup, invocation and conversion errors all end here and are answered with an
			// invalid result.
			fromMessage.Replay(
					MiaFunction.getResponseMessage(false,
						CValue.CreateCValue(
								new CUnKnownRemoteException("SMom.CDynamicSkeleton", e.toString()).toString())
						).toMsgEnvelope(),
				this);
		}
		
	}

}
