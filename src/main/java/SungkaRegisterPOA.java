/**
 * Servant base for SungkaRegister: a subclass supplies joinGame, and _invoke dispatches incoming
 * requests to it. _invoke looks the operation name up in a static table, reads the player
 * reference, a wide-string name and a boolean, and calls joinGame with a fresh IntHolder. It then
 * writes the returned board followed by the holder's value into the reply. Unknown operation names
 * raise BAD_OPERATION.
 */
public abstract class SungkaRegisterPOA extends org.omg.PortableServer.Servant
 implements SungkaRegisterOperations, org.omg.CORBA.portable.InvokeHandler
{

  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("joinGame", new java.lang.Integer (0));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // Any name not in the table yields null here and is rejected before the switch.
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {
       case 0:  // SungkaRegister/joinGame
       {
         SungkaPlayer playerRef = SungkaPlayerHelper.read (in);
         String playerName = in.read_wstring ();
         boolean asLiveObserver = in.read_boolean ();
         // Starts at 0; if joinGame leaves it unset, 0 is sent back.
         org.omg.CORBA.IntHolder playerNum = new org.omg.CORBA.IntHolder ();
         SungkaBoard $result = null;
         $result = this.joinGame (playerRef, playerName, asLiveObserver, playerNum);
         out = $rh.createReply();
         SungkaBoardHelper.write (out, $result);
         // The board must be written before the player number, in the order the caller reads the
         // reply.
         out.write_long (playerNum.value);
         break;
       }

       default:
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  } // _invoke

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:SungkaRegister:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // Returns a copy so callers cannot change the shared id array.
    return (String[])__ids.clone ();
  }

  public SungkaRegister _this() 
  {
    return SungkaRegisterHelper.narrow(
    super._this_object());
  }

  public SungkaRegister _this(org.omg.CORBA.ORB orb) 
  {
    return SungkaRegisterHelper.narrow(
    super._this_object(orb));
  }


} // class SungkaRegisterPOA
