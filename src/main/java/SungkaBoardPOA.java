/*
 * Server-side skeleton for the board. The ORB calls _invoke with an operation name, which is
 * looked up in a static table. The arguments are then read from the input stream in declared
 * order, the matching abstract SungkaBoardOperations method runs, and a reply stream is created to
 * hold any result. Subclasses supply the game logic, and _this narrows the activated servant to a
 * SungkaBoard reference.
 */
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class SungkaBoardPOA extends Servant
    implements SungkaBoardOperations, InvokeHandler
{

  // Operation name to dispatch index
  private static java.util.Hashtable _methods = new java.util.Hashtable();
  static {
    // Each index must match a switch case in _invoke; a name missing here is rejected with
    // BAD_OPERATION.
    _methods.put("requestParams", new Integer(0));
    _methods.put("requestBoard", new Integer(1));
    _methods.put("makeMove", new Integer(2));
    _methods.put("readyToPlay", new Integer(3));
    _methods.put("sendChatMessage", new Integer(4));
    _methods.put("exitGame", new Integer(5));
    _methods.put("ping", new Integer(6));
  }
  public OutputStream _invoke(String $method, InputStream in, ResponseHandler $handler) {
    OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer) _methods.get($method);
    // Unknown names fail before any argument is read, with completion reported as maybe.
    if (__method == null)
      throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue()) {

      // Generic option requests
      case 0: // requestParams
        {
          this.requestParams();
          out = $handler.createReply();
          break;
        }

      case 1: // requestBoard
        {
          this.requestBoard();
          out = $handler.createReply();
          break;
        }

      // Make a move in the game
      case 2: // makeMove
        {
          // IDL long arrives as a Java int; the read order must match the client's write order.
          int cup = in.read_long();
          boolean $result = false;
          $result = this.makeMove(cup);
          out = $handler.createReply();
          // The reply must exist before the boolean is written into it; the result is its only
          // content.
          out.write_boolean($result);
          break;
        }

      case 3: // readyToPlay
        {
          this.readyToPlay();
          out = $handler.createReply();
          break;
        }

      // Pass messages to the server
      case 4: // sendChatMessage
        {
          // Wide string first, then destination player, in the operation's parameter order.
          String msg = in.read_wstring();
          int destPlayer = in.read_long();
          this.sendChatMessage(msg, destPlayer);
          out = $handler.createReply();
          break;
        }

      case 5: // exitGame
        {
          this.exitGame();
          out = $handler.createReply();
          break;
        }

      case 6: // ping
        {
          this.ping();
          out = $handler.createReply();
          break;
        }

      default:
        throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  }

  // Type-specific CORBA::Object operations
  private static String[] __ids = {"IDL:SungkaBoard:1.0"};

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    // The clone keeps callers from altering the shared repository id array.
    return (String[]) __ids.clone();
  }

  public SungkaBoard _this() 
  {
    return SungkaBoardHelper.narrow(
    super._this_object());
  }

  public SungkaBoard _this(org.omg.CORBA.ORB orb) 
  {
    return SungkaBoardHelper.narrow(
    super._this_object(orb));
  }


}
