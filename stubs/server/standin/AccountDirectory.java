package standin;

/**
 * Stand-in servers (not the app): what the call-signalling stand-in asks of the HTTP stand-in's
 * accounts, so that both servers share one set of accounts when they run in one program.
 */
public interface AccountDirectory {

    /** True when an account made by signUp has this sip and password. */
    boolean checkLogin(String sip, String password);

    /** The sip of the account that holds this phone number (its set phone or a rented number), or null. */
    String sipOfNumber(String number);

    /** The account's points now. */
    int pointsOf(String sip);

    /** A call that was answered has ended: the HTTP side bills it (rate table, points) under callId. */
    void callEnded(String callId, String callerSip, String callee, long seconds);
}
