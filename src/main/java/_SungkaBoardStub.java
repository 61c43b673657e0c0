/*
 * Client proxy for SungkaBoard: each method packs its arguments, in order, into an Object array
 * and passes them with the operation name to one generic call routine that sends the request and
 * waits for the reply. Only makeMove reads a result; the other operations return nothing.
 */
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 *  Client-side stub that sends a player's SungkaBoard operations to the server.
 */
public class _SungkaBoardStub extends ObjectImpl implements SungkaBoard
{
  public void requestParams() { call("requestParams", new Object[] {}); }
  public void requestBoard() { call("requestBoard", new Object[] {}); }
  public void readyToPlay() { call("readyToPlay", new Object[] {}); }
  public void ping() { call("ping", new Object[] {}); }
  public void exitGame() { call("exitGame", new Object[] {}); }

  public void sendChatMessage(String msg, int destPlayer) {
    // The message is written before the player number, so the server must read them in that order.
    call("sendChatMessage", new Object[] {msg, new Integer(destPlayer)});
  }

  public boolean makeMove(int cup) {
    return ((Boolean)call("makeMove", new Object[] {new Integer(cup)})).booleanValue();
  }

  /*
   * Marshal the arguments in order (strings as wstring, ints as long),
   * send the request and return the boolean that a makeMove reply holds.
   */
  private Object call(String op, Object[] args) {
    InputStream in = null;
    try {
      // The true flag asks for a reply, and _invoke returns its stream.
      OutputStream out = _request(op, true);
      for (int i = 0; i < args.length; i++) {
        if (args[i] instanceof String) out.write_wstring((String)args[i]);
        else out.write_long(((Integer)args[i]).intValue());
      }
      in = _invoke(out);
      return op.equals("makeMove") ? new Boolean(in.read_boolean()) : null;
    } catch (ApplicationException e) {
      // A user exception from the server is rethrown as MARSHAL carrying its repository id.
      throw new MARSHAL(e.getId());
    } catch (RemarshalException e) {
      // A remarshal request sends the whole call again with the same arguments.
      return call(op, args);
    } finally {
      _releaseReply(in);
    }
  }

  private static String[] __ids = {"IDL:SungkaBoard:1.0"};

  public String[] _ids() {
    // Returns a copy so that callers cannot alter the shared static array.
    return (String[]) __ids.clone();
  }
}
