/*
 * One servant per connected player. Each remote call is forwarded to the shared
 * SungkaRegisterServant, passing either this servant or its player index. The constructor
 * registers the servant with the POA to obtain href, its remote reference, and ends the process if
 * that fails.
 */
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

// Per-player servant that delegates its calls to SungkaRegisterServant
class SungkaBoardServant extends SungkaBoardPOA
{
  protected SungkaRegisterServant regServant;
  protected SungkaPlayer playerRef;
  protected int player;
  protected String name;
  protected SungkaBoard href;

  protected boolean isReady = false;

  SungkaBoardServant(SungkaRegisterServant regServant, SungkaPlayer playerRef, int player, String name, POA poa) {
    this.regServant = regServant;
    this.playerRef = playerRef;
    this.player = player;
    this.name = name;
    try {
      // Either POA failure is printed to the registry's log before the process exits.
      href = SungkaBoardHelper.narrow(poa.servant_to_reference(this));
    } catch (ServantNotActive e) {
      e.printStackTrace(regServant.log);
      System.exit(1);
    } catch (WrongPolicy e) {
      e.printStackTrace(regServant.log);
      System.exit(1);
    }
  }

  public void requestParams() {
    regServant.requestParams(this);
  }

  public void requestBoard() {
    regServant.requestBoard(this);
  }

  public boolean makeMove(int cup) {
    return regServant.makeMove(player, cup);
  }

  public void readyToPlay() {

    // register the player as ready
    synchronized(regServant.players) {
      if (!isReady) {
        regServant.readyToPlay(this);
        isReady = true;
      }
    }
  }
  
  public void sendChatMessage(String msg, int destPlayer) {
    regServant.sendChatMessage(player, msg);
  }

  /**
   * The body is empty on purpose: a call that returns at all shows the server is alive.
   */
  public void ping() {
  }

  public void exitGame() {
    regServant.exitGame(this);
  }
}
