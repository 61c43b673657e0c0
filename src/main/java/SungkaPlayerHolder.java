/**
*  Holder class for SungkaPlayer references.
*/

public final class SungkaPlayerHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * The SungkaPlayer reference that this holder passes as an out or inout argument.
   */
  public SungkaPlayer value = null;

  public SungkaPlayerHolder()
  {
  }

  public SungkaPlayerHolder(SungkaPlayer initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    // _read and _write delegate marshalling of the reference to SungkaPlayerHelper.
    value = SungkaPlayerHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    SungkaPlayerHelper.write(o,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SungkaPlayerHelper.type();
  }

}
