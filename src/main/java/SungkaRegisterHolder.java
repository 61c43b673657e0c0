/**
 * CORBA holder that wraps one SungkaRegister reference so it can travel as an out or inout
 * argument; _read, _write and _type delegate marshalling and the type code to
 * SungkaRegisterHelper.
 */
public final class SungkaRegisterHolder implements org.omg.CORBA.portable.Streamable
{
  public SungkaRegister value = null;

  public SungkaRegisterHolder ()
  {
  }

  public SungkaRegisterHolder (SungkaRegister initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = SungkaRegisterHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    SungkaRegisterHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return SungkaRegisterHelper.type ();
  }

}
