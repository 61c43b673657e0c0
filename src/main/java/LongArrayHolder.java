/*
 * Wraps an int array as a CORBA Streamable out or inout argument; reading, writing and the
 * TypeCode all come from LongArrayHelper.
 */
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LongArrayHolder
    implements Streamable
{
  /**
   * IDL long maps to Java int; _read replaces this reference rather than filling the existing
   * array.
   */
  public int value[];

  public LongArrayHolder() {
    this.value = null;
  }

  public LongArrayHolder(int initial[]) {
    this.value = initial;
  }

  public void _read(InputStream in_param) {
    this.value = LongArrayHelper.read(in_param);
  }

  public void _write(OutputStream out_param) {
    LongArrayHelper.write(out_param, this.value);
  }

  public TypeCode _type() {
    return LongArrayHelper.type();
  }

}
