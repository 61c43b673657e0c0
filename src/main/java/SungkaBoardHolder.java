/*
 * Holds a SungkaBoard reference as a CORBA Streamable so it can travel as an out or inout
 * argument; SungkaBoardHelper does the marshalling and supplies the TypeCode.
 */
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SungkaBoardHolder
    implements Streamable
{
  /**
   * Null until a constructor or _read sets it.
   */
  public SungkaBoard value;

  public SungkaBoardHolder() {
    this.value = null;
  }

  public SungkaBoardHolder(SungkaBoard initial) {
    this.value = initial;
  }

  public void _read(InputStream in_param) {
    this.value = SungkaBoardHelper.read(in_param);
  }

  public void _write(OutputStream out_param) {
    SungkaBoardHelper.write(out_param, this.value);
  }

  public TypeCode _type() {
    return SungkaBoardHelper.type();
  }

}
