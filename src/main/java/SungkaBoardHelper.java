/**
*  Helper class for SungkaBoard references: type code, marshalling and narrowing.
*/

abstract public class SungkaBoardHelper
{
  /**
   * This is the repository id that the interface type code is built from and that narrow checks
   * remote objects against.
   */
  private static String  _id = "IDL:SungkaBoard:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Builds the type code on the first call only; synchronized so that concurrent first callers
   * share one instance.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (SungkaBoardHelper.id (), "SungkaBoard");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static SungkaBoard read (org.omg.CORBA.portable.InputStream istream)
  {
    // Reads a reference whose local form is a _SungkaBoardStub, then passes it through narrow.
    return narrow (istream.read_Object (_SungkaBoardStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, SungkaBoard value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static SungkaBoard narrow (org.omg.CORBA.Object obj)
  {
    // A null comes back as null, an object of this type is only cast, and one that fails the
    // remote id check raises BAD_PARAM.
    if (obj == null)
      return null;
    else if (obj instanceof SungkaBoard)
      return (SungkaBoard)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // Otherwise a new stub takes over obj's delegate, so its calls reach the same remote object;
      // obj must be an ObjectImpl.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _SungkaBoardStub stub = new _SungkaBoardStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
