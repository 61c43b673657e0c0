/**
*  Server-side skeleton that dispatches incoming calls to the player operations.
*/

public abstract class SungkaPlayerPOA extends org.omg.PortableServer.Servant
	implements SungkaPlayerOperations, org.omg.CORBA.portable.InvokeHandler
{
  /**
   * Returns this servant's object reference, narrowed to SungkaPlayer by SungkaPlayerHelper; the
   * overload below gets the reference through the given ORB.
   */
  public SungkaPlayer _this() 
  {
    return SungkaPlayerHelper.narrow(
    super._this_object());
  }
  public SungkaPlayer _this(org.omg.CORBA.ORB orb) 
  {
    return SungkaPlayerHelper.narrow(
    super._this_object(orb));
  }

  /**
   * Maps each incoming operation name to the case number used by the switch in _invoke, so each
   * number here must match its case label; for example, "ping" maps to 13, which reaches case 13.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable();
  static
  {
    _methods.put("playerAdded", new java.lang.Integer(0));
    _methods.put("playerRemoved", new java.lang.Integer(1));
    _methods.put("startTurn", new java.lang.Integer(2));
    _methods.put("endTurn", new java.lang.Integer(3));
    _methods.put("playerMoved", new java.lang.Integer(4));
    _methods.put("addToCup", new java.lang.Integer(5));
    _methods.put("setCup", new java.lang.Integer(6));
    _methods.put("endRound", new java.lang.Integer(7));
    _methods.put("gameOver", new java.lang.Integer(8));
    _methods.put("chatMessage", new java.lang.Integer(9));
    _methods.put("updateBoard", new java.lang.Integer(10));
    _methods.put("updateParams", new java.lang.Integer(11));
    _methods.put("disconnect", new java.lang.Integer(12));
    _methods.put("ping", new java.lang.Integer(13));
  }

  public org.omg.CORBA.portable.OutputStream _invoke(
    String method,
    org.omg.CORBA.portable.InputStream _input,
    org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // A name missing from the table gives null and is rejected with BAD_OPERATION marked
    // COMPLETED_MAYBE.
    java.lang.Integer __method = (java.lang.Integer)_methods.get(method);
    if (__method == null)
	throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue())
    {
      case 0: // playerAdded
      {
	// Arguments must be read in the same order the caller wrote them: a wstring, then two longs.
	// Reading them in a different order would assign the values to the wrong parameters.
	String name = _input.read_wstring();
	int no = _input.read_long();
	int pos = _input.read_long();
	this.playerAdded(name, no, pos);
	// Every operation returns void, so each case only creates an empty normal reply and writes
	// nothing into it.
	out = handler.createReply();
	break;
      }

      case 1: // playerRemoved
      {
	int no = _input.read_long();
	this.playerRemoved(no);
	out = handler.createReply();
	break;
      }

      case 2: // startTurn
      {
	int no = _input.read_long();
	this.startTurn(no);
	out = handler.createReply();
	break;
      }

      case 3: // endTurn
      {
	int no = _input.read_long();
	this.endTurn(no);
	out = handler.createReply();
	break;
      }

      case 4: // playerMoved
      {
	int no = _input.read_long();
	int cup = _input.read_long();
	this.playerMoved(no, cup);
	out = handler.createReply();
	break;
      }

      case 5: // addToCup
      {
	int no = _input.read_long();
	int cup = _input.read_long();
	int count = _input.read_long();
	this.addToCup(no, cup, count);
	out = handler.createReply();
	break;
      }

      case 6: // setCup
      {
	int no = _input.read_long();
	int cup = _input.read_long();
	int count = _input.read_long();
	this.setCup(no, cup, count);
	out = handler.createReply();
	break;
      }

      case 7: // endRound
      {
	this.endRound();
	out = handler.createReply();
	break;
      }

      case 8: // gameOver
      {
	// The value read here is passed on as gameFlag.
	int winner = _input.read_long();
	this.gameOver(winner);
	out = handler.createReply();
	break;
      }

      case 9: // chatMessage
      {
	String msg = _input.read_wstring();
	int player = _input.read_long();
	this.chatMessage(msg, player);
	out = handler.createReply();
	break;
      }

      case 10: // updateBoard
      {
	// The whole 2-D board is decoded by TwoDLongArrayHelper before it reaches updateBoard.
	int board[][] = TwoDLongArrayHelper.read(_input);
	this.updateBoard(board);
	out = handler.createReply();
	break;
      }

      case 11: // updateParams
      {
	int game[] = LongArrayHelper.read(_input);
	this.updateParams(game);
	out = handler.createReply();
	break;
      }

      case 12: // disconnect
      {
	this.disconnect();
	out = handler.createReply();
	break;
      }

      case 13: // ping
      {
	this.ping();
	out = handler.createReply();
	break;
      }

      // Reached only if the table holds a number that has no case.
      default:
	throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  }

  /**
   * The repository id of the interface this servant implements, as reported by _all_interfaces.
   */
  private static String[] __ids = {
    "IDL:SungkaPlayer:1.0"};

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // Returns a clone so callers cannot change the shared static array.
    return (String[])__ids.clone();
  }

}
