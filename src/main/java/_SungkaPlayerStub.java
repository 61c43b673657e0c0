/*
 * Forwards each SungkaPlayer callback to a remote object as a CORBA request. Every public method
 * boxes its arguments into an Object array and hands it to call, the one path that writes the
 * request. call picks the wire encoding for each argument from its runtime type, invokes the
 * request, and releases the reply. The argument order in each array is the order the receiving
 * side reads.
 */
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
*  Client-side stub through which the server calls a remote SungkaPlayer.
*/

public class _SungkaPlayerStub extends ObjectImpl implements SungkaPlayer
{
  /**
   * Ints are boxed as Integer so that call, which tests types, writes them with write_long.
   */
  public void playerAdded(String name, int no, int pos) { call("playerAdded", new Object[] {name, new Integer(no), new Integer(pos)}); }
  public void playerRemoved(int no) { call("playerRemoved", new Object[] {new Integer(no)}); }
  public void startTurn(int no) { call("startTurn", new Object[] {new Integer(no)}); }
  public void endTurn(int no) { call("endTurn", new Object[] {new Integer(no)}); }
  public void playerMoved(int no, int cup) { call("playerMoved", new Object[] {new Integer(no), new Integer(cup)}); }
  public void addToCup(int no, int cup, int count) { call("addToCup", SungkaRegisterServant.arrayPack(no, cup, count)); }
  public void setCup(int no, int cup, int value) { call("setCup", SungkaRegisterServant.arrayPack(no, cup, value)); }
  public void endRound() { call("endRound", new Object[] {}); }
  public void gameOver(int gameFlag) { call("gameOver", new Object[] {new Integer(gameFlag)}); }
  public void chatMessage(String msg, int player) { call("chatMessage", new Object[] {msg, new Integer(player)}); }
  public void updateBoard(int board[][]) { call("updateBoard", new Object[] {board}); }
  public void updateParams(int game[]) { call("updateParams", new Object[] {game}); }
  public void disconnect() { call("disconnect", new Object[] {}); }
  public void ping() { call("ping", new Object[] {}); }

  /*
   * Marshal the arguments in the order that SungkaPlayerPOA reads them
   * (strings as wstring, ints as long, arrays as sequences) and send the request.
   */
  private void call(String op, Object[] args)
  {
    InputStream in = null;
    try {
      // The second argument asks for a response, so _invoke waits for the reply rather than
      // sending one-way.
      OutputStream out = _request(op, true);
      for (int i = 0; i < args.length; i++) {
        // Any argument that is not a String, int[][] or int[] is cast to Integer, so another type
        // would fail with a ClassCastException before the request is sent.
        if (args[i] instanceof String) out.write_wstring((String)args[i]);
        else if (args[i] instanceof int[][]) TwoDLongArrayHelper.write(out, (int[][])args[i]);
        else if (args[i] instanceof int[]) LongArrayHelper.write(out, (int[])args[i]);
        else out.write_long(((Integer)args[i]).intValue());
      }
      in = _invoke(out);
    } catch (ApplicationException e) {
      // A user exception raised by the remote side is turned into a MARSHAL system exception that
      // carries the exception's repository id.
      throw new MARSHAL(e.getId());
    } catch (RemarshalException e) {
      // On a remarshal request the whole call is repeated with the same op and arguments; the
      // nested call releases its own reply.
      call(op, args);
    } finally {
      // Runs on every path, including when an exception left in unset.
      _releaseReply(in);
    }
  }

  /**
   * This single repository id names the interface the stub speaks for.
   */
  private static String[] __ids = {"IDL:SungkaPlayer:1.0"};

  public String[] _ids()
  {
    // Returns a clone, so a caller that changes the returned array does not change the shared
    // static one.
    return (String[])__ids.clone();
  }
}
