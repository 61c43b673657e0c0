/**
 * Declares joinGame, which returns a SungkaBoard and passes the player number back through an
 * IntHolder.
 */
public interface SungkaRegisterOperations 
{

  SungkaBoard joinGame (SungkaPlayer playerRef, String playerName, boolean asLiveObserver, org.omg.CORBA.IntHolder playerNum);
} // interface SungkaRegisterOperations
