/*
 * Declares three call-control operations: ending, answering and silencing calls.
 */
package net.valmetec.SecureCallAndSMSFree.telephony;

public interface ITelephony {

	public void endCall();

	public void answerRingingCall();

	public void silenceRinger();

}
