/**
*  Helper class for SungkaPlayer references: type code, marshalling and narrowing.
*/

abstract public class SungkaPlayerHelper
{
  /**
   * This repository id feeds the type code and the _is_a test in narrow.
   */
  private static String  _id = "IDL:SungkaPlayer:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * The type code is created lazily and kept; the lock ensures that racing first calls do not
   * build two.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (SungkaPlayerHelper.id (), "SungkaPlayer");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static SungkaPlayer read (org.omg.CORBA.portable.InputStream istream)
  {
    // The stream builds a _SungkaPlayerStub for the incoming reference, and narrow then confirms
    // its type.
    return narrow (istream.read_Object (_SungkaPlayerStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, SungkaPlayer value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  /**
   * Null maps to null and an existing SungkaPlayer is returned unchanged; any other object must
   * pass _is_a, or BAD_PARAM is thrown.
   */
  public static SungkaPlayer narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof SungkaPlayer)
      return (SungkaPlayer)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // The fresh stub reuses obj's delegate rather than opening its own connection, which
      // requires obj to be an ObjectImpl.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _SungkaPlayerStub stub = new _SungkaPlayerStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
