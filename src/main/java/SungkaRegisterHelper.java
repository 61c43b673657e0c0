/**
*  Helper class for SungkaRegister references: type code, marshalling and narrowing.
*/

abstract public class SungkaRegisterHelper
{
  /**
   * This id is used both when building the interface type code and when narrow asks a remote
   * object whether it supports this interface.
   */
  private static String  _id = "IDL:SungkaRegister:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * The type code is built once, on first use, under the class lock so that concurrent callers see
   * the same object.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (SungkaRegisterHelper.id (), "SungkaRegister");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static SungkaRegister read (org.omg.CORBA.portable.InputStream istream)
  {
    // The reference is read with _SungkaRegisterStub as its local class and then narrowed.
    return narrow (istream.read_Object (_SungkaRegisterStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, SungkaRegister value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  /**
   * The cases are checked in order: null gives null, a local SungkaRegister is cast, and an object
   * that denies the id causes BAD_PARAM.
   */
  public static SungkaRegister narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof SungkaRegister)
      return (SungkaRegister)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // When the remote check succeeds, a new stub shares obj's delegate; obj has to be an
      // ObjectImpl for this cast.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _SungkaRegisterStub stub = new _SungkaRegisterStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
