/*
 * Client proxy for SungkaRegister.joinGame: it sends the caller's own player reference, its name
 * and an observer flag, then reads back a board reference and the assigned player number as an out
 * parameter.
 */
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 *  Client-side stub that sends the SungkaRegister operations to the server.
 */
public class _SungkaRegisterStub extends ObjectImpl implements SungkaRegister
{
  public SungkaBoard joinGame(SungkaPlayer playerRef, String playerName, boolean asLiveObserver, org.omg.CORBA.IntHolder playerNum)
  {
    InputStream in = null;
    try {
      OutputStream out = _request("joinGame", true);
      // These three values must be written in this order, since the server reads them
      // positionally.
      SungkaPlayerHelper.write(out, playerRef);
      out.write_wstring(playerName);
      out.write_boolean(asLiveObserver);
      in = _invoke(out);
      // The board reference comes before the out parameter in the reply; playerNum must be
      // non-null to receive it.
      SungkaBoard result = SungkaBoardHelper.read(in);
      playerNum.value = in.read_long();
      return result;
    } catch (ApplicationException e) {
      throw new MARSHAL(e.getId());
    } catch (RemarshalException e) {
      // On remarshal, the request is rebuilt and sent again.
      return joinGame(playerRef, playerName, asLiveObserver, playerNum);
    } finally {
      _releaseReply(in);
    }
  }

  private static String[] __ids = {"IDL:SungkaRegister:1.0"};

  public String[] _ids()
  {
    // The array is cloned so that the static id list cannot be changed through the result.
    return (String[])__ids.clone();
  }
}
