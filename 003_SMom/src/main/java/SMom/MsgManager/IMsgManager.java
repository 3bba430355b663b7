/*
 * The contract each message manager meets: a dispatcher for arriving envelopes, its own address, a
 * count of known peers and Send.
 */
package SMom.MsgManager;

import SMom.CEnvelope;
import SMom.Dispatcher.IDispatcher;

public interface IMsgManager {

	public abstract IDispatcher getDispatcher();

	public abstract void setDispatcher(IDispatcher newDispatcher);

	public abstract String getAddress();

	public abstract int getKnownManagerNumber();

	public abstract boolean Send(CEnvelope EnvelopeToSend, String RemoteAddress);

}
