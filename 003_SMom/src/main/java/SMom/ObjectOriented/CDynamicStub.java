/*
 * Client side of a remote call. CallRemoteFunction turns a name and parameters into a CProcedure
 * and sends it through the dispatcher to the skeleton ID at the remote manager address. It then
 * returns the call's instance ID or blocks in HoldResult. Replies arrive on another thread through
 * msgArrived, are stored in Risultati by instance ID, and notifyAll wakes any waiter. The stub
 * itself is the monitor for the map and the waiting.
 */
package SMom.ObjectOriented;

import SMom.CEnvelope;
import SMom.Dispatcher.IDispatcher;
import SMom.Exceptions.CCannotConvertEnvelopeToCFunctionResultException;
import SMom.Exceptions.CRemoteException;
import SMom.Exceptions.CTimeOutExpiredException;
import SMom.Exceptions.CUnKnownRemoteException;
import SMom.Exceptions.CUnKnownSMomException;
import SMom.IReceiver;
import SMom.ISender;
import SMom.ObjectOriented.Values.CValue;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

public class CDynamicStub implements ISender, IReceiver {

	private IDispatcher mDispatcher;
	private String mstrRemoteMsgManagerAddress;
	private String mstrSkeletonObjectID;
	/**
	 * Maps an instance ID to its CFunctionResult. It is read and written only while holding this
	 * stub's lock.
	 */
	private HashMap Risultati;
	
	private String mstrObjectID;
	public String getStubID() {return mstrObjectID;}
	public void setStubID(String newVal) {mstrObjectID = newVal;}
	
	private long mlngTimeOutMilliSeconds = DEFAULT_TIMEOUT_MILLI_SECONDS;
	
	private static long DEFAULT_TIMEOUT_MILLI_SECONDS = 10000;
	
	private CDynamicStub() {
		Risultati = new HashMap();
		
		setTimeOutMilliSeconds(DEFAULT_TIMEOUT_MILLI_SECONDS);
	}
	public CDynamicStub(IDispatcher ForDispatcher, 
						String RemoteMsgManagerAddress, 
						String SkeletonObjectID,
						String newStubID ) {
		// The four-argument form only adds a stub ID; without it getObjectID returns null.
		this(ForDispatcher, RemoteMsgManagerAddress, SkeletonObjectID);	
		setStubID(newStubID);
	}
	
	public CDynamicStub(IDispatcher ForDispatcher, 
						String RemoteMsgManagerAddress, 
						String SkeletonObjectID) {
		this();
		
		setDispatcher(ForDispatcher);
		setRemoteMsgManagerAddress(RemoteMsgManagerAddress);
		setRemoteSkeletonID(SkeletonObjectID);
		
	}
	
	public String getRemoteSkeletonID() {return mstrSkeletonObjectID;}
	public void setRemoteSkeletonID(String newVal) {mstrSkeletonObjectID = newVal;}
	
	public String getRemoteMsgManagerAddress() {return mstrRemoteMsgManagerAddress;}
	public void setRemoteMsgManagerAddress(String newVal) {mstrRemoteMsgManagerAddress = newVal;}

	public long getTimeOutMilliSeconds() {return mlngTimeOutMilliSeconds;}
	/**
	 * Sets the time to wait before abort a Remote Function Call
	 * @param newVal timeout in milli second to fire
	 */
	public void setTimeOutMilliSeconds(long newVal) {
		mlngTimeOutMilliSeconds = newVal;
		}
		
	public synchronized boolean IsResultArrived(String InstanceID) {
		
		return (Risultati.containsKey(InstanceID));
	}

	/**
	 * Taking a result removes it, so each reply is returned once; a second call for the same ID
	 * returns null.
	 */
	public synchronized CFunctionResult GetResult(String InstanceID) {
		
		if (IsResultArrived(InstanceID)) {
			CFunctionResult Ret;
			
			Ret = (CFunctionResult)Risultati.get(InstanceID);
			Risultati.remove(InstanceID);
			return(Ret);			
		} else 
			return(null);
	}
	
	/**
	 * A reply with an instance ID already present replaces the earlier one.
	 */
	private synchronized void ResultArrived(CFunctionResult Risultato) {
		
		Risultati.put(Risultato.getInstanceID(), Risultato);
		
	}
	
	public IDispatcher getDispatcher() {return mDispatcher;}
	public void setDispatcher(IDispatcher newDispatcher) {mDispatcher = newDispatcher; }
	
	/**
	 * Calls the functionName function on the remote object
	 * @param functionName The function of the remote object to call.
	 * @param waitForResult If true calling function blocks until Result is received or timeout occurs
	 * @param functionParams A list of CValue-compatible types to be passed as parameters of the remote function 
	 * @return <li> a CValue, the remote result, if waitForResult is set and no exception occurs  
	 * 		   <li> a String, the InstanceID, if waitForResult is false
	 * 
	 * @throws CUnKnownSMomException
	 * @throws CUnKnownRemoteException
	 * @throws CRemoteException
	 * @throws CTimeOutExpiredException
	 */
	public Object CallRemoteFunction(String functionName, boolean waitForResult, 
								Enumeration functionParams) 
	throws 
		CUnKnownSMomException, 
		CUnKnownRemoteException, 
		CRemoteException, 
		CTimeOutExpiredException {

		CProcedure MiaFunction;		
		MiaFunction = new CProcedure(functionName);

		// A null enumeration sends the call with no parameters.
		if (functionParams != null) {
		while (functionParams.hasMoreElements()) {
				MiaFunction.AddParam(CValue.CreateCValue(functionParams.nextElement()));
			}
		}
		
		// The dispatcher must be set; a refused send becomes CUnKnownSMomException rather than a
		// false return.
		if (getDispatcher().Send(MiaFunction.toEnvelope(this, mstrSkeletonObjectID), 
									getRemoteMsgManagerAddress()) == true) {
			
			// Without waiting, the caller can later use HoldResult, IsResultArrived or GetResult
			// with this ID.
			if (waitForResult)
				return HoldResult(MiaFunction.getInstanceID(), this.getTimeOutMilliSeconds());
			else
				return (MiaFunction.getInstanceID());
			
		} else
			throw (new CUnKnownSMomException("SMom.CDynamicStub", "Dispatcher couldn't Send message"));
	}
	
	/**
	 * notifyAll wakes the waiter for any reply, so the loop checks its own ID again after every
	 * wake-up. Each wait covers only the time left, e.g. with a 10000 ms timeout and 4000 ms
	 * elapsed it waits 6000 ms.
	 */
	public CValue HoldResult(String InstanceID, long TimeOut) 
	throws CUnKnownRemoteException, CRemoteException, CTimeOutExpiredException
	{

		synchronized (this) {		
			Date d1 = new Date();
			while (IsResultArrived(InstanceID) == false &&
					(new Date().getTime() - d1.getTime() < TimeOut))
			{
				try {					
					long AttesaMax = TimeOut -  (new Date().getTime() - d1.getTime());					
					System.out.println("Attendo " + AttesaMax);
					
					// wait(0) would wait with no end
					if (AttesaMax > 0)
						wait(AttesaMax);
				} catch (Exception e) {
					// An interruption stops the waiting early; the result is then looked up once
					// and may raise the timeout exception.
					break;
				}
			}
		}
		
		// A reply that arrives after this lookup stays in Risultati until GetResult is called for
		// its ID.
		CFunctionResult resp = GetResult(InstanceID);
		if (resp != null) {
			// Valid needs both the success flag and a non-null value.
			if (resp.IsValid()) {
				return resp.FunctionResult;
			} else {
				if (resp.FunctionResult != null)
				{
					throw (new CRemoteException(
							"SMom.CDynamicStub", 
							"RemoteException description:\r\n" + resp.FunctionResult.getActualValueToString()));					
				} else
				{
					throw (new CUnKnownRemoteException("SMom.CDynamicStub", null));
				}
			}
		} else {
			// No reply in time, or no reply at all, is reported as a timeout.
			throw (new CTimeOutExpiredException("SMom.CDynamicStub", "Not found Result for Request:" + InstanceID));
		}
	}
	
	public String getObjectID() {
		return getStubID();
	}
	
	/**
	 * Synchronized because notifyAll needs the monitor. An envelope that is not a function result
	 * is printed and dropped.
	 */
	public synchronized void msgArrived(CEnvelope fromMessage) {
		try {
			ResultArrived(new CFunctionResult(fromMessage));
			
			notifyAll();
		} catch (CCannotConvertEnvelopeToCFunctionResultException e) {
			System.err.println(e.toString() + "\r\nin CDynamicStub.msgArrived");
		}
		
	}
}
